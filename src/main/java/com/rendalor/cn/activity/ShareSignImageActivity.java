/*
 * Builds a daily check-in mood card and publishes it as a topic, or renders a shareable image from
 * it. The user either types more than ten characters or taps the card to pick one photo, which is
 * cropped to the picture's 4:5 frame, passed to WaterMarkActivity, and shown in the card.
 * Publishing a picture captures the card's drawing cache, saves it, and uploads it on
 * UpLoadImgThread; mHandler then passes the reply to dealUploadPicSuccess, which calls
 * SendCreatePostRequest. Text-only posts call SendCreatePostRequest directly. A successful post
 * runs shareResult, which reports the user action, awards points read in process(), and finishes
 * the activity.
 */
package com.rendalor.cn.activity;

import com.rendalor.cn.module.image.SelectImagesActivity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.MetricAffectingSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.download.UpLoadImgThread;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.netrequest.CreateTopicTask;
import com.rendalor.cn.netrequest.FailedTaskManager;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.MultiLineEditText;
import com.rendalor.cn.widget.ShareLayout;
import com.rendalor.cn.widget.sharesdk.SelectShareAllDialog;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明:  分享模板
 */
public class ShareSignImageActivity extends BasicActivity {
	
	private static final String tag="ShareSignImageActivity";
	
	private View mMainLayout;
	private TextView mContentView;
	private TextView mTitleView;
	private ImageView mShareImage;
	private ImageView mMainImageView;
	private String mShareTitle="";
	private String mShareUrl="";
	private SpannableString mUsername;
	private SpannableString mShareContent;
	private SpannableString mShowcontent;
	private String mShareImagePath;
	private ShareLayout mShareLayout;
	private int mWidth;
	private int mHeight;
	private MultiLineEditText mEditText;
	/**
	 * Set to true only in handleGpuimageResult once the filtered image decodes; it keeps the
	 * publish button enabled regardless of text length and makes publishMood upload the card image
	 * instead of posting text.
	 */
	private boolean mHasSelectPic=false;
	private View mEditLayout;
	/**
	 * Compared with the "from" extra in process() to pick the user-action type, point key and
	 * success text.
	 */
	public static final int FROM_SAHRE_SESSION=1;
	public static final int FROM_SAHRE_PLAN=2;
	public static final int FROM_SAHRE_ACHIEVEMENT=3;
	public static final int FROM_SAHRE_MOOD=4;
	private int mFrom=0;
	private String mId="";
	private String mShareUserName;
	private int mUserActionType=0;
	private String mShareKey="";
	private TextView mTime;
	private TextView mMood_state;
	private ImageView mCup_logo;
	private String mShareContentpre="";
	private String mShareContentafter="";
	private PointListManager.Point mSharePoint;
	private int mShareAddPoint;// 需要增加积分
	private ProgressDialog mSendImageDialog;
	private TextView mShareTextView;
	/**
	 * Written as the "type" extra by shareMood.
	 */
	private static final int MOOD=1;
	private Typeface mCustomFont;
	/**
	 * Tells the picker result apart from the WaterMarkActivity result in onActivityResult; the
	 * crop result arrives under Crop.REQUEST_CROP instead.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int GPUIMAGE_REQUEST_CODE = 1;
	/**
	 * File saved under ROOT_PATH/.crop after cropping and handed to WaterMarkActivity; shareCommon
	 * deletes that folder.
	 */
	private String mCropImagePath;
	private String mGupImagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保持屏幕一直亮着
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.share_sign_layout);
		initTiltBar();
		mMainLayout=findViewById(R.id.main_layout);
		mMainImageView=(ImageView) findViewById(R.id.main_pic);
		mContentView=(TextView) findViewById(R.id.content);
		mTitleView=(TextView) findViewById(R.id.title);
		mShareImage=(ImageView) findViewById(R.id.share);
		mEditLayout=findViewById(R.id.edit_layout);
		mEditText=(MultiLineEditText) findViewById(R.id.edit);
		// The publish button is enabled only when the text is longer than 10 characters or a
		// picture is already chosen; with 10 characters and no picture it stays grey and disabled.
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// mShareTextView is assigned later in onCreate, so this relies on no text change
				// happening before that assignment.
				if(s.length()<=10&&!mHasSelectPic){
					mShareTextView.setTextColor(Yoga.getInstance().getResources().getColor(R.color.create_topic_hint));
					mShareTextView.setEnabled(false);
				}else{
					mShareTextView.setTextColor(Yoga.getInstance().getResources().getColor(R.color.check_more_topic));
					mShareTextView.setEnabled(true);
				}
			}
		});
		mTime = (TextView) findViewById(R.id.time);
		mShareLayout=(ShareLayout) findViewById(R.id.share_layout);
		fixView();
		mMood_state=(TextView) findViewById(R.id.mood_state);
		mCup_logo = (ImageView) findViewById(R.id.cup_logo);
		
		// The date stamp is part of the card, so it ends up in the captured bitmap.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		String text = format.format(System.currentTimeMillis());
		mTime.setText(text);
		((View)mMainLayout.getParent()).setDrawingCacheEnabled(true);
		mMainLayout.setDrawingCacheEnabled(true);
		
		// The custom font reaches the text only through CustomTypefaceSpan on the share and show
		// content.
		mCustomFont = Typeface.createFromAsset(getAssets(), "fonts/yogafont.ttf");
		
		try {
			mTitleView.setText(getIntent().getStringExtra("activitytitle"));
			mShareTitle=getIntent().getStringExtra("sharetitle");
			String sharecontent=getIntent().getStringExtra("sharecontent");
			String showcontenet=getIntent().getStringExtra("showcontent");
			mShareUrl=getIntent().getStringExtra("shareurl");
			mShareUserName=getIntent().getStringExtra("shareursername");
			mFrom=getIntent().getIntExtra("from", 0);
			// Each span covers all but the last character (INCLUSIVE_EXCLUSIVE, end length-1),
			// e.g. "abcd" gets the span on [0,3); the isEmpty checks keep the end from becoming
			// -1.
			if(!TextUtils.isEmpty(mShareUserName)){
				mUsername=new SpannableString(mShareUserName);
				mUsername.setSpan(new TypefaceSpan("normal"), 0, mShareUserName.length()-1, 
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			if(!TextUtils.isEmpty(sharecontent)){ 
				mShareContent=new SpannableString(sharecontent);
				mShareContent.setSpan(new CustomTypefaceSpan(mCustomFont), 0, sharecontent.length()-1, 
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			 if(!TextUtils.isEmpty(showcontenet)){
				 mShowcontent=new SpannableString(showcontenet);
				 mShowcontent.setSpan(new CustomTypefaceSpan(mCustomFont), 0, showcontenet.length()-1, 
						 Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RelativeLayout titlebar =(RelativeLayout) findViewById(R.id.layout_title);
		mShareTextView =(TextView) titlebar.findViewById(R.id.share_text);
		// Needs mFrom from the extras above, so it must run after them.
		process();
		
		// Starting state is edit mode: the content view and share icon are hidden, the edit box
		// and publish text are shown, and publish stays disabled until the watcher or a picture
		// result enables it.
		mCup_logo.setVisibility(View.GONE);
		mShareImage.setVisibility(View.GONE);
		mShareTextView.setVisibility(View.VISIBLE);
		mShareTextView.setEnabled(false);
		mShareTextView.setTextColor(Yoga.getInstance().getResources().getColor(R.color.create_topic_hint));
		mContentView.setVisibility(View.GONE);
		mEditLayout.setVisibility(View.VISIBLE);
		mMood_state.setVisibility(View.VISIBLE);
		mShareImage.setSelected(false);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mShareImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
			}
		});
		 mShareTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publishMood();
			}
		});
		mMainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   // Asks for at most one image; the picker answers in onActivityResult under
			   // IMAGE_REQUEST_CODE with an "action" extra.
			   Intent intentImages=new Intent(ShareSignImageActivity.this,SelectImagesActivity.class);
			   intentImages.putExtra("image_count", 0);
			   intentImages.putExtra("max_count", 1);
			   startActivityForResult(intentImages,IMAGE_REQUEST_CODE);
			}
		});
		//根据整个手机屏幕和图片的距离和比例 计算图片生成的比例和大小
		mWidth=(int) (Yoga.getScreenWidth()-2*getResources().getDimension(R.dimen.share_sign_mainlayout_left_right_padding)
				-2*getResources().getDimension(R.dimen.share_sign_pic_padding));
		mHeight=mWidth*5/4;
		Logger.d(tag, " setLayoutParams "+mWidth+" :  "+mHeight);
		ViewGroup.LayoutParams lp=mMainImageView.getLayoutParams();
		lp.width=mWidth;
		lp.height=mHeight;
		mMainImageView.setLayoutParams(lp);
		// The share layout animation starts one second after onCreate, on the thread that created
		// this Handler.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startAnimation();
			}
		},1000);
	}
	
	private void startAnimation(){
	  mShareLayout.startAnimation();
	}
	
	/**
	 * Only on devices where isSw600 is false: a height/width ratio exactly equal to 4/3 gets 54dp
	 * side margins, and a smaller ratio gets 94dp. Taller screens keep the layout's own margins.
	 */
	private void fixView(){
		int width=getResources().getDisplayMetrics().widthPixels;
		int heigh=getResources().getDisplayMetrics().heightPixels;
		float rate=(float)heigh/width;
		if(rate==4.0f/3&&!getResources().getBoolean(R.bool.isSw600)){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mShareLayout.getLayoutParams();
			if(lp!=null){
				lp.leftMargin=CommonUtil.dip2px(Yoga.getInstance(), 54);
				lp.rightMargin=CommonUtil.dip2px(Yoga.getInstance(), 54);
				mShareLayout.setLayoutParams(lp);
			}
		}else if(rate<4.0f/3&&!getResources().getBoolean(R.bool.isSw600)){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mShareLayout.getLayoutParams();
			if(lp!=null){
				lp.leftMargin=CommonUtil.dip2px(Yoga.getInstance(), 94);
				lp.rightMargin=CommonUtil.dip2px(Yoga.getInstance(), 94);
				mShareLayout.setLayoutParams(lp);
			}
		}
	}
	
	/**
	 * The crop is written to "cropped" in the cache dir with the aspect mWidth:mHeight, the same
	 * 4:5 frame as the picture view, and returns under Crop.REQUEST_CROP.
	 */
	private void beginCrop(Uri source) {
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Logger.d(tag, "beginCrop "+mWidth+" : "+mHeight);
		Crop.of(source, destination).withAspect(mWidth, mHeight).start(this);
    }
    
    /**
     * On success the crop is downscaled, saved under .crop with a millisecond timestamp name, and
     * sent to WaterMarkActivity, and the saved path is returned. A crop error shows the library's
     * message, and a cancel or a failed save returns null with nothing shown.
     */
    private String handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
        	Uri uri=Crop.getOutput(result);
        	if(uri!=null){
                // getResizeImage returns null if decoding throws, and the crop is then dropped.
                Bitmap bitmap=getResizeImage(uri.getPath());
                if(bitmap==null){
                	return null;
                }
                Logger.d(tag, "handleCrop  "+bitmap.getWidth()+" : "+bitmap.getHeight());
                try {
        			mCropImagePath=CommonUtil.saveBitmap(bitmap, ConstServer.ROOT_PATH+"/.crop/", System.currentTimeMillis()+"");
        			// The bitmap is recycled once saved, since only the file goes on to
        			// WaterMarkActivity.
        			bitmap.recycle();
        			Stat.stat(this, "255");
        			Intent intent=new Intent();
        			intent.setClass(this, WaterMarkActivity.class);
        			intent.putExtra("path",mCropImagePath);
        			startActivityForResult(intent,GPUIMAGE_REQUEST_CODE);
        			return mCropImagePath;
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
        return null;
    }
    
    private Bitmap getResizeImage(String data){
    	Bitmap surfaceBmp=null;
		try {
			surfaceBmp =lessenUriImage(data);
		} catch (Exception e1){
			e1.printStackTrace();
		}
		return surfaceBmp;
    }
    
    
    /**
     * Decodes in two passes: the first reads only the bounds, and the second samples by
     * outHeight/320 truncated, with a minimum of 1 (e.g. a 4000 px tall photo gives 4000/320=12.5,
     * so 12). The result is then rotated by the file's stored degree and scaled uniformly so its
     * width equals mWidth.
     */
    public Bitmap lessenUriImage(String path) { 
    	File file=new File(path);
        int degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inJustDecodeBounds = true; 
        BitmapFactory.decodeFile(path, options); // 此时返回bm为空 
         
        options.inJustDecodeBounds = false; 
        //计算缩放比 
        int be = (int)(options.outHeight / (float)320); 
        if (be <= 0)  
            be = 1;  
        options.inSampleSize = be; 
        //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false 
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);  
        bitmap = ImageUtils.rotaingImageView(degree, bitmap);
        Matrix matrix = new Matrix();
    	// Scaling happens after rotation, so it uses the rotated width; e.g. a 500 px wide bitmap
    	// with mWidth 1020 gets k=2.04 on both axes.
    	float k=(float)mWidth/bitmap.getWidth();
    	matrix.postScale(k, k);
		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
    }
    
    /**
     * Reads the "path" result; only a file that decodes changes the card, marks a picture as
     * chosen, and enables publish. Cancel or an undecodable file leaves everything as it was.
     */
    private void handleGpuimageResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
        	mGupImagePath=data.getStringExtra("path");
        	Bitmap bitmap=BitmapFactory.decodeFile(mGupImagePath);
        	if(bitmap!=null){
        		mMainImageView.setImageBitmap(bitmap);
        		mHasSelectPic=true;
        		mShareTextView.setTextColor(Yoga.getInstance().getResources().getColor(R.color.check_more_topic));
        		mShareTextView.setEnabled(true);
        		mShareImage.setSelected(true);
        	}
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==IMAGE_REQUEST_CODE){
			if(data!=null){
				String imagepath=null;
				// Action 0 is a camera shot with its own path and action 1 is a gallery pick using
				// the first entry; any other or missing action means no crop starts.
				if(data.getIntExtra("action", -1)==0){
					//相机拍照
					imagepath=data.getStringExtra("camera_path");
				}else if(1==data.getIntExtra("action", -1)){
					ArrayList<CharSequence> list=data.getCharSequenceArrayListExtra("images");
					if(list!=null&&list.size()>0){
						imagepath=list.get(0).toString();
					}
				}
				if(!TextUtils.isEmpty(imagepath)){
					beginCrop(Uri.fromFile(new File(imagepath)));
				}
			}
		}else if(requestCode==Crop.REQUEST_CROP){
			handleCrop(resultCode, data);
		}else if(requestCode==GPUIMAGE_REQUEST_CODE){
			handleGpuimageResult(resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the share image and opens the share dialog; the double-click guard prevents a second
	 * capture and dialog from one quick double tap.
	 */
	private void share() {
		if(CommonUtil.isFastDoubleClick()){
			return;
		}
		SpannableStringBuilder sb=new SpannableStringBuilder();
		if(mUsername!=null){
			sb=sb.append(mUsername);
		}
		if(mShareContent!=null){
			sb=sb.append(mShareContent);
		}
		// Without a chosen picture, the card shows the default image so the capture is not empty.
		if(!mHasSelectPic){
			mMainImageView.setImageResource(R.drawable.show_image_default);
		} 
		mContentView.setText(sb.toString()+"\n");
		// The capture is taken with a transparent background and the share text set; afterwards
		// the background is restored and the text switches to username plus show content.
		mMainLayout.setBackgroundColor(Color.TRANSPARENT);
		Bitmap bitmap=mMainLayout.getDrawingCache();
		mMainLayout.setBackgroundColor(Color.parseColor("#f2f0e7"));
		SpannableStringBuilder sb1=new SpannableStringBuilder();
		if(mUsername!=null){
			sb1=sb1.append(mUsername);
		}
		if(mShowcontent!=null){
			sb1=sb1.append(mShowcontent);
		}
		mContentView.setText(sb1.toString()+"\n");
		// Appends the line and logo below the capture before it is saved under .result.
		bitmap=getShareBitmapNormal(bitmap);
		try {
			String path=CommonUtil.saveBitmap(bitmap,ConstServer.ROOT_PATH+"/.result/", System.currentTimeMillis()+"" );
			mShareImagePath=path;
			if(TextUtils.isEmpty(mShareUrl)){
				mShareUrl="";
			}
			// The dialog gets the share text (username plus share content), the saved path and the
			// composed bitmap; when its callback reports ischeck, the same saved image is uploaded
			// through mHandler.
			SelectShareAllDialog mSelectShareAllDialog = new SelectShareAllDialog(this,mShareTitle.toString()
					,sb.toString(), path, mShareUrl, bitmap) {
				@Override
				public void callBack(Bitmap bitmap, String title, String content, boolean ischeck) {
					if(ischeck){
						uploadImage(mShareImagePath);
					}
				}
			};
			mSelectShareAllDialog.showShare();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Stacks the capture, a divider line and the logo on a solid background. The logo is scaled
	 * uniformly to the capture's width, and the line is stretched only horizontally. E.g. a
	 * 1020x1275 capture, a 510x200 logo and a 300x4 line give a 1020x400 logo, a 1020x4 line, and
	 * a 1020x1679 result.
	 */
	private Bitmap getShareBitmapNormal(Bitmap bitmap){
		Bitmap logo=BitmapFactory.decodeResource(getResources(), R.drawable.logo_code);
		Bitmap line=BitmapFactory.decodeResource(getResources(), R.drawable.line);
		Matrix m=new Matrix();
		float k1=(float)bitmap.getWidth()/logo.getWidth();
		m.postScale(k1, k1);
		logo=Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);
		int height=logo.getHeight()+line.getHeight();
		
		Bitmap bitmapbg=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight()+height,Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		float k=(float)bitmap.getWidth()/line.getWidth();
		matrix.postScale(k, 1.0f);
		Bitmap resizeline = Bitmap.createBitmap(line,0,0,line.getWidth(),line.getHeight(),matrix,false);
		
		Canvas canvas=new Canvas(bitmapbg);
		canvas.drawColor(Color.parseColor("#f2f0e7"));
		canvas.drawBitmap(bitmap, 0,0, null);
		canvas.drawBitmap(resizeline, 0,bitmap.getHeight(), null);
		// Offset uses the unscaled line height, which matches the stretched line because the
		// line's vertical scale is 1.
		int top=line.getHeight()+bitmap.getHeight();
		
		canvas.drawBitmap(logo, 0,top, null);
		return bitmapbg;
	}
	
	private void publishMood() {
		if(CommonUtil.isFastDoubleClick()){
			return;
		}
		// With a picture, the card itself is captured, saved and uploaded, and the topic is
		// created later from dealUploadPicSuccess. Without one, the typed text is posted directly
		// with an empty image entry.
		if(mHasSelectPic){
			Bitmap bitmap=mMainLayout.getDrawingCache();
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
			String text = format.format(System.currentTimeMillis());
			mTime.setText(text);
			try {
				String path=CommonUtil.saveBitmap(bitmap,ConstServer.ROOT_PATH+"/.result/", System.currentTimeMillis()+"" );
				mShareImagePath=path;
				uploadImage(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The progress dialog opens after the upload is started; mHandler or the topic
			// listener closes it.
			showDialog();
		}else{
			String content=mEditText.getText().toString();
			if(TextUtils.isEmpty(content)){
				CommonUtil.showToast(Yoga.getInstance(), "请输入内容");
			}else{
				SendCreatePostRequest("今日签到心情", ""+mEditText.getText().toString(), "",true);
				showDialog();
			}
		}
	}

	/**
	 * Receives UpLoadImgThread results on the thread that built the activity: what 1 carries the
	 * server reply in the "data" bundle entry, and what 2 means the upload failed.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dealUploadPicSuccess(msg);
				break;
			case 2:
				CommonUtil.showToast(ShareSignImageActivity.this, "发布心情失败，请重试");
				hideDialog();
				break;
			}
		}

	};
	
	/**
	 * The reply is the literal "fail" or JSON. Status 1 joins result.imageName and
	 * result.imagesSize as "name|size" and posts it only when it starts with "http" or contains
	 * "https". Status 0, any other status, a rejected path or a parse error just closes the
	 * dialog, with a toast for "fail" and status 0.
	 */
	private void dealUploadPicSuccess(Message msg) {
		String info = msg.getData().getString("data");
		int index=msg.getData().getInt("index");
		CommonUtil.log(1,"path1",index+",");
		if ("fail".equals(info) ) {
			CommonUtil.showToast(Yoga.getInstance(), "上传图片失败,请重试 ");
			hideDialog();
		} else {
			try {
				JSONObject object = new JSONObject(info);
				int status = object.optInt("status");
				switch (status) {
				case 0:
					object.optString("error_desc");
					CommonUtil.showToast(Yoga.getInstance(), "上传图片失败,请重试 ");
					hideDialog();					
					break;
				case 1:
					JSONObject obj = object.optJSONObject("result");
					String imageName = obj.optString("imageName");
					String imagesSize = obj.optString("imagesSize");
					String httpPath = imageName+"|"+imagesSize;
					if (!TextUtils.isEmpty(httpPath) && (httpPath.startsWith("http")||(httpPath.contains("https")))) {
						SendCreatePostRequest("今日签到心情", "", httpPath,true);
					}else{
						hideDialog();
					}
					break;
				default:
					hideDialog();
					break;
				}

			} catch (Exception e) {
				hideDialog();
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The images string is wrapped as the single entry of a JSON array, so a text-only post sends
	 * an array holding one empty string.
	 */
	public void SendCreatePostRequest(String postTitle, String postContent,String imaegs,boolean hasImage) {
		JSONArray jsonlist = new JSONArray();
		jsonlist.put(""+imaegs);
		CreateTopicTask task = new CreateTopicTask(new ProjJSONNetTaskListener(){

			@Override
			public void onConnectionRecieveData(final ProjProtocolTask t, final String str, final long contentLength) {
				Logger.d("zxc", "rec : " + str);
				// Listener callbacks are moved onto the UI thread because they touch toasts and
				// the dialog.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (!TextUtils.isEmpty(str)) {
							try {
								// The dialog closes for any non-empty reply. A failed or
								// unparsable reply also shows an error.
								if (CommonUtil.isSuccessful(str)) {
									CommonUtil.showToast(Yoga.getInstance(), "发送成功");
									shareResult();
									hideDialog();
								} else {
									CommonUtil.showToast(ShareSignImageActivity.this, "发布心情失败，请重试");
									hideDialog();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								CommonUtil.showToast(ShareSignImageActivity.this, "发布心情失败，请重试");
								hideDialog();
							}
						}
					}
				});
				
			}

			// A connection error closes the dialog without a toast.
			@Override
			public void onConnectionError(final ProjProtocolTask t, final Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hideDialog();
					}
				});
			}
		}, hasImage,jsonlist.toString(), postTitle, postContent,Yoga.getInstance().getDefault_board_id(), "","");
		ProjTaskHandler.getInstance().addTask(task);
	}
	
	/**
	 * Uploads the file with the member uid and pageType "2"; the thread reports back through
	 * mHandler, not through a return value.
	 */
	private void uploadImage(String path) {
		File file = new File(path);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", MemberManager.getInstance().getUid());
		params.put("pageType", "2");
		UpLoadImgThread uploadThread = new UpLoadImgThread(mHandler, params,file,ConstServer.getBaseUploadImageUrl(),0);
		uploadThread.start();
	}
	
	/**
	 * Clears the .crop and .gpuimage working folders before running the same reporting and points
	 * step as a successful post.
	 */
	public void shareCommon(final int code) {
		FileUtils.recursionDeleteFile(new File(ConstServer.ROOT_PATH + "/.crop/"));
		FileUtils.recursionDeleteFile(new File(ConstServer.ROOT_PATH + "/.gpuimage/"));
		shareResult();
	}
	
	/**
	 * Launches this screen in mood mode, so process() picks the check-in key. No "shareurl" or
	 * "shareursername" extras are set, so mUsername stays null and share() turns the null URL into
	 * "".
	 */
	public static void shareMood(Activity ac,String acitvitytitle,String sharetitle,String shareContent,String showContent,String key) {
		Intent intent = new Intent();
		intent.setClass(ac, ShareSignImageActivity.class);
		intent.putExtra("activitytitle", acitvitytitle);
		intent.putExtra("sharetitle", sharetitle);
		intent.putExtra("sharecontent", shareContent);
		intent.putExtra("showcontent", showContent);
		intent.putExtra("from", FROM_SAHRE_MOOD);
		intent.putExtra("type", MOOD);
		intent.putExtra("key",key);
		ac.startActivity(intent);
	}
	
	/**
	 * Maps mFrom to an action type, an id, a point key and toast text. Mood and achievement use id
	 * "0", while plan and session read "id" from the intent. Points are awarded only while the
	 * stored point's finished count is below total_count.
	 */
	private void process() {
		if (mFrom == FROM_SAHRE_ACHIEVEMENT) {
			mUserActionType = 37;
			mId = "0";
			mShareContentpre = "分享成功，积分+";
			mShareContentafter = "，明天再接再厉吧！";
			mShareKey = "share_achievement";
		} else if (mFrom == FROM_SAHRE_MOOD) {
			mUserActionType = 36;
			mId = "0";
			mShareKey = "attendance_sign";
			mShareContentpre = "签到心情发布成功，积分+";
			mShareContentafter = "，明天再接再厉吧！";
		}else if(mFrom==FROM_SAHRE_PLAN){
			mId=getIntent().getStringExtra("id");
			mUserActionType = 6;
			mShareKey = "share_planned_results";
			mShareContentpre = "计划结果分享成功，积分+";
			mShareContentafter="！再接再厉吧~";
		}else if(mFrom==FROM_SAHRE_SESSION){
			mUserActionType = 5;
			mId=getIntent().getStringExtra("id");
			mShareKey = "share_course_results";
			mShareContentpre = "课程结果分享成功，积分+";
			mShareContentafter="！再接再厉吧~";
		}
		mSharePoint = PointListManager.getInstance().getPoint(mShareKey);
		if (mSharePoint != null && mSharePoint.finished < mSharePoint.total_count) {
			mShareAddPoint = mSharePoint.addpoint;
		}
	}
	
	/**
	 * Reports the user action when a type is set and mId is non-empty, and a failed report is
	 * queued in FailedTaskManager. If points remain, a rich toast shows the awarded amount, the
	 * incremented count is stored, and the activity finishes when the toast is dismissed;
	 * otherwise it finishes at once.
	 */
	private void shareResult() {
		ProjJSONNetTaskListener shareListener = new ProjJSONNetTaskListener() {

			@Override
			public void onConnectionRecieveData(final ProjProtocolTask t, final String str, final long contentLength) {
			}

			@Override
			public void onConnectionError(final ProjProtocolTask t, final Exception e) {
				e.printStackTrace();
				FailedTaskManager.getInstance().addTask((ProjProtocolJSONTask) t);
			}
		};
		DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		};
		if (mUserActionType > 0 && !TextUtils.isEmpty(mId)) {
			UploadUserActionTask task = new UploadUserActionTask(shareListener,
					getIntent()!=null ? getIntent().getStringExtra("id") : "0", mUserActionType);
			ProjTaskHandler.getInstance().addTask(task);
		}
		if (mSharePoint != null && mSharePoint.finished < mSharePoint.total_count) {
			CommonUtil.showRichToast(this,mShareContentpre + mSharePoint.addpoint+mShareContentafter , listener);
			// Incremented and written back so the next share sees the new count against
			// total_count.
			mSharePoint.finished++;
			PointListManager.getInstance().putPoint(mShareKey, mSharePoint);
		} else {
			finish();
		}
	}
	
	/**
	 * One dialog is created lazily and reused, touches outside it do not dismiss it, and show is
	 * skipped if it is already visible, so repeated calls do not stack dialogs.
	 */
	private void showDialog() {
		if (mSendImageDialog == null) {
			mSendImageDialog = new ProgressDialog(this);
			mSendImageDialog.setCanceledOnTouchOutside(false);
		}
		if (!mSendImageDialog.isShowing()) {
			String str = getString(R.string.following);
			mSendImageDialog.setMessage(str);
			mSendImageDialog.show();
		}
	}

	private void hideDialog() {
		if (mSendImageDialog != null && mSendImageDialog.isShowing()) {
			mSendImageDialog.dismiss();
		}
	}
    
	/**
	 * Draws spanned text with the given font, applying it for both drawing and measuring so the
	 * measured widths match what is painted.
	 */
	public class CustomTypefaceSpan extends MetricAffectingSpan {
	    
	    private final Typeface typeface;

	    public CustomTypefaceSpan(Typeface typeface) {
	        this.typeface = typeface;
	    }
	    
	    @Override 
	    public void updateDrawState(TextPaint ds) {
	        apply(ds);
	    }

	    @Override 
	    public void updateMeasureState(TextPaint paint) {
	        apply(paint);
	    }

	    /**
	     * Styles the paint already had but the font lacks are faked: bold with fake-bold text and
	     * italic with a -0.25 skew. E.g. a bold paint (1) with a normal font (0) gives 1 & ~0 = 1,
	     * so fake bold is set. A paint with no typeface counts as style 0.
	     */
	    private void apply(Paint paint) {

	        Typeface oldTypeface = paint.getTypeface();
	        int oldStyle = 0;
	        if(oldTypeface!=null){
	        	oldStyle=oldTypeface.getStyle();
	        }
	        int fakeStyle = oldStyle & ~ typeface.getStyle();

	        if ((fakeStyle & Typeface.BOLD) != 0) {
	            paint.setFakeBoldText(true);
	        }

	        if ((fakeStyle & Typeface.ITALIC) != 0) {
	            paint.setTextSkewX(-0.25f);
	        }

	        paint.setTypeface(typeface);
	    }
	}
}

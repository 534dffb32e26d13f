/*
 * Builds a shareable picture card from a user name, text and an optional photo, and either shares
 * it (normal mode) or posts it as a check-in mood (mood mode); the "type" extra picks the mode.
 * Choosing a photo runs a chain of activity results: the image picker, then Crop at the card's
 * aspect ratio, then WaterMarkActivity, whose output file is shown on the card. Sharing or posting
 * takes a snapshot of the main layout from its drawing cache, saves it under ConstServer.ROOT_PATH
 * and uploads it on a thread that reports back through mHandler. A successful upload creates a
 * topic, and in mood mode a successful reply goes on to shareResult, which records the action and
 * any points. The static launch helpers fill in the extras that onCreate reads.
 */
package com.rendalor.cn.activity;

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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.model.points.PointListManager;
import com.rendalor.cn.netrequest.CreateTopicTask;
import com.rendalor.cn.netrequest.FailedTaskManager;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.widget.MultiLineEditText;
import com.rendalor.cn.widget.ShareLayout;
import com.rendalor.cn.module.image.SelectImagesActivity;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.brinetec.SelectShareAllDialog;
import com.soundcloud.android.crop.Crop;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.download.UpLoadImgThread;
import com.rendalor.cn.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareImageActivity extends BaseActivity {
	
	private static final String tag = "ShareImageActivity";
	
	/**
	 * Read from the "sharetitle" extra and passed as the title to the share dialog.
	 */
	private String mShareTitle = "";
	
	/**
	 * Read from the "shareurl" extra; share() swaps an empty or null value for "" before opening
	 * the dialog.
	 */
	private String mShareUrl = "" ;
	private TextView mContentView;
	private TextView mTitleView;
	private ImageView mShareImage;
	private View mMainLayout;
	private ImageView mMainImageView;
	private TextView mShareTextView;
	/**
	 * Prefix drawn before either text on the card; null when no user name extra was given.
	 */
	private SpannableString mUsername;
	/**
	 * Text placed on the card only while share() captures it; the screen shows mShowcontent the
	 * rest of the time.
	 */
	private SpannableString mShareContent;
	private SpannableString mShowcontent;
	private ProgressDialog mSendImageDialog;
	/**
	 * Path of the most recently saved snapshot, which the upload reads.
	 */
	private String mShareImagePath;
	private View mEditLayout;
	private MultiLineEditText mEditText;
	private TextView mTime;
	private int mType = 0;//0为分享功能，1为发心情功能
	private Typeface mCustomFont;
	private ShareLayout mShareLayout;
	private ImageView mCup_logo;
	private TextView mMood_state;
	/**
	 * Crop results come back under Crop.REQUEST_CROP and are told apart from these two codes in
	 * onActivityResult.
	 */
	private static final int GPUIMAGE_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private String mCropImagePath;
	private String mGupImagePath;
	/**
	 * Card picture width in pixels, set in onCreate and used as the crop aspect and the resize
	 * target in lessenUriImage.
	 */
	private int mWidth;
	/**
	 * Always mWidth * 5 / 4, so the picture is 4 wide by 5 tall; for example a width of 800 gives
	 * 1000.
	 */
	private int mHeight;
	private final static int MOOD = 1;
	private final static int NORMAL = 0; 
	private String mShareUserName;
	/**
	 * Set only when a watermarked image decodes in handleGpuimageResult; it enables the post
	 * button whatever the text length and makes publishMood upload a snapshot instead of posting
	 * text.
	 */
	private boolean mHasSelectPic = false;
	/**
	 * Points key from the "key" extra; it picks the bonus shown in the hint text.
	 */
	private String mPointKey = "";
	/**
	 * Narrows the card on non-sw600 screens whose height/width ratio is 4/3f or lower. For example
	 * a 768x1024 portrait screen gives k equal to 4/3f and 54dp side margins; an 800x1000 screen
	 * gives 1.25 and 94dp; taller screens keep the layout's margins.
	 */
	private void fixView(){
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;
		float k = h / (float)w;
		//4:3
        if(k == 4 / 3f && !getResources().getBoolean(R.bool.isSw600)){
        	RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mShareLayout.getLayoutParams();
        	if(l != null){
        		l.leftMargin =  CommonUtil.dip2px(Yoga.getInstance(), 54);
        		l.rightMargin =  CommonUtil.dip2px(Yoga.getInstance(), 54);
        		mShareLayout.setLayoutParams(l);
        	}
        }else if(k < 4 / 3f && !getResources().getBoolean(R.bool.isSw600)){
        	RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mShareLayout.getLayoutParams();
        	if(l != null){
        		l.leftMargin =  CommonUtil.dip2px(Yoga.getInstance(), 94);
        		l.rightMargin =  CommonUtil.dip2px(Yoga.getInstance(), 94);
        		mShareLayout.setLayoutParams(l);
        	}
        }
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the user composes the card.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.share_layout);
		mMainLayout = findViewById(R.id.main_layout);
		mMainImageView = (ImageView) findViewById(R.id.main_pic);
		mContentView = (TextView) findViewById(R.id.content);
		mTitleView = (TextView) findViewById(R.id.title);
		mShareImage = (ImageView) findViewById(R.id.share);		
		mEditLayout = findViewById(R.id.edit_layout);
		mEditText = (MultiLineEditText) findViewById(R.id.edit);
		// The post button is live only with more than 10 characters or a chosen picture: 10
		// characters leave it gray and disabled, 11 turn it white and enabled.
		mEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
				if(s.length() > 10 || mHasSelectPic){
					mShareTextView.setTextColor(Color.WHITE);
					mShareTextView.setEnabled(true);
				}else{
					mShareTextView.setTextColor(Color.GRAY);
					mShareTextView.setEnabled(false);
				}
			}
		});
		mTime = (TextView) findViewById(R.id.time);
		mShareLayout = (ShareLayout) findViewById(R.id.share_layout);
        // Must follow the lookup of mShareLayout, whose layout params it edits.
        fixView();
        mMood_state = (TextView) findViewById(R.id.mood_state);
        mCup_logo = (ImageView) findViewById(R.id.cup_logo);
		// Date stamp shown on the card, in the device's default locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		String date = format.format(Long.valueOf(System.currentTimeMillis()));
		mTime.setText(date);
		((View)mMainLayout.getParent()).setDrawingCacheEnabled(true);
		mMainLayout.setDrawingCacheEnabled(true);
		mCustomFont = Typeface.createFromAsset(getAssets(),"fonts/yogafont.ttf");
		//获取数据
		try {
			// Any exception while reading extras is printed, and the screen goes on with whatever
			// fields were set before it.
			mType = getIntent().getIntExtra("type", 0);
			mTitleView.setText(getIntent().getStringExtra("activitytitle"));
			
			mShareTitle = getIntent().getStringExtra("sharetitle");
			String sharecontent = getIntent().getStringExtra("sharecontent");
			String showcontenet = getIntent().getStringExtra("showcontent");
			mShareUrl = getIntent().getStringExtra("shareurl");
			mShareUserName = getIntent().getStringExtra("shareursername");
			mPointKey = getIntent().getStringExtra("key");
			mFrom = getIntent().getIntExtra("from", 0);
			if(!TextUtils.isEmpty(mShareUserName)){
				mUsername = new SpannableString(mShareUserName);
		        mUsername.setSpan(new TypefaceSpan ("normal"), 0, mShareUserName.length() -1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
	        
	        if(!TextUtils.isEmpty(sharecontent)){
	        	mShareContent = new SpannableString(sharecontent);
	        	// The asset font from mCustomFont is applied through CustomTypefaceSpan.
	        	mShareContent.setSpan(new CustomTypefaceSpan(mCustomFont), 0, sharecontent.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        }
	        if(!TextUtils.isEmpty(showcontenet)){
	        	mShowcontent = new SpannableString(showcontenet);
	        	mShowcontent.setSpan(new CustomTypefaceSpan(mCustomFont), 0, showcontenet.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        }
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_title);
        mShareTextView = (TextView) layout.findViewById(R.id.share_text);
         
        // Default bonus; a point found for mPointKey replaces it. A point whose addpoint is 0 or
        // less falls back to 20 in normal mode and 50 in mood mode.
        int p = 20;
        if(!TextUtils.isEmpty(mPointKey)){
	        PointListManager.Point point = PointListManager.getInstance().getPoint(mPointKey);
	        if(point != null){
	        	p = point.addpoint;	
	        }        
        }
        // Normal mode hides the text post button and shows the share icon and the read-only
        // content.
        if(mType == NORMAL){
        	mShareTextView.setVisibility(View.GONE);
        	mShareImage.setVisibility(View.VISIBLE);
        	mContentView.setVisibility(View.VISIBLE);
            mEditLayout.setVisibility(View.GONE);
            //设置内容
        	SpannableStringBuilder sb = new SpannableStringBuilder();
            if(mUsername != null){
            	sb.append(mUsername);
            }
            if(mShowcontent != null){
            	sb.append(mShowcontent);
            }
            mCup_logo.setVisibility(View.VISIBLE);
            // The screen shows the show content; share() briefly swaps in the share content for
            // the capture.
            mContentView.setText(sb.toString() + "\n");
            mMood_state.setVisibility(View.VISIBLE);
            if(p>0)
            {
            	mMood_state.setText("添加美照并分享给好友，额外获得" + p + "积分");
            }
            else
            {
            	mMood_state.setText("添加美照并分享给好友，额外获得" + 20 + "积分");
            }
        }else if(mType == MOOD){
        	mCup_logo.setVisibility(View.GONE);
        	mShareImage.setVisibility(View.GONE);
        	mShareTextView.setVisibility(View.VISIBLE); 
        	mShareTextView.setEnabled(false);
        	mShareTextView.setTextColor(Color.GRAY);
        	mContentView.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.VISIBLE);
            mMood_state.setVisibility(View.VISIBLE);
            if(p>0)
            {
            	mMood_state.setText("发布签到心情可额外获得" + p + "积分");
            }
            else
            {
            	mMood_state.setText("发布签到心情可额外获得" + 50+ "积分");
            }
        }

        // Stays unselected until handleGpuimageResult marks that a picture is set.
        mShareImage.setSelected(false);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
        });
        mShareImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share();
			}
        });
        
        mShareTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				publishMood();
			}
		});
        
        // Tapping the card opens the picker for one image; its result comes back as
        // IMAGE_REQUEST_CODE.
        mMainLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentImages = new Intent(ShareImageActivity.this,SelectImagesActivity.class);			
		        intentImages.putExtra("image_count", 0);
		        intentImages.putExtra("max_count", 1);
		        startActivityForResult(intentImages, IMAGE_REQUEST_CODE);
			}
		});
        // Screen width minus both side paddings of the layout and of the picture. For example, a
        // 1080 px screen with paddings of 40 and 20 px gives 1080 - 80 - 40 = 960, so mHeight is
        // 1200.
        mWidth = (int) (getResources().getDisplayMetrics().widthPixels - 2 * getResources().getDimension(R.dimen.share_mainlayout_left_right_padding) - 2 * getResources().getDimension(R.dimen.share_pic_padding));
        mHeight = mWidth * 5 / 4;
        Logger.d(tag," setLayoutParams " + mWidth  +" :  " + mHeight);
        ViewGroup.LayoutParams lp = mMainImageView.getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        mMainImageView.setLayoutParams(lp);
		// The card animation starts one second after creation, on the thread that runs onCreate.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startAnimation();
			}
		}, 1000);
	}
	
	private void startAnimation(){
		mShareLayout.startAnimation();
	}

	private void beginCrop(Uri source) {
        // Each crop writes to the same "cropped" file in the cache directory, so a new crop
        // replaces the previous one.
        Uri destination = Uri.fromFile(new File(this.getCacheDir(), "cropped"));
        Logger.d(tag,"beginCrop "+ mWidth + " : " + mHeight);
        Crop.of(source, destination).withAspect(mWidth, mHeight).start(this); 
    }
	
	/**
	 * Returns the saved crop path, or null when the crop was cancelled, failed, or could not be
	 * resized or saved. On success it also starts WaterMarkActivity, whose result returns as
	 * GPUIMAGE_REQUEST_CODE.
	 */
	private String handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            if(uri != null){
            	Bitmap bitmap = getResizeImage(uri.getPath());
            	if(bitmap == null){
            		return null;
            	}
            	Logger.d(tag,"handleCrop  "+ bitmap.getWidth() + " : " + bitmap.getHeight());
            	try {
            		// The file is named by the current time in milliseconds, under the .crop
            		// folder that shareCommon clears.
            		mCropImagePath = CommonUtil.saveBitmap(bitmap , ConstServer.ROOT_PATH + "/.crop/" , System.currentTimeMillis() + "");
            		// The resized bitmap is recycled once written, since only the file goes on to
            		// WaterMarkActivity.
            		bitmap.recycle();
            		Intent intent = new Intent();
            		intent.setClass(this, WaterMarkActivity.class);
            		intent.putExtra("path", mCropImagePath);
            		startActivityForResult(intent, GPUIMAGE_REQUEST_CODE);
            		return mCropImagePath;
            	} catch (IOException e) {
					e.printStackTrace();
				}
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop.RESULT_ERROR shows the crop error; other non-OK codes return null with no
            // message.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
		return null;
    }
	 /**
	  * Any exception from lessenUriImage is printed and turned into a null result.
	  */
	 private Bitmap getResizeImage(String data) {
	        Bitmap mPhoto = null;
	        try {
	            mPhoto = lessenUriImage( data);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return  mPhoto;
	    }
	 /**
	  * Decodes in two passes: first only the bounds, then the pixels with a sample size of
	  * outHeight / 320, truncated and at least 1. For example a 1300 px tall image gives 4. The
	  * result is rotated by the file's stored orientation and then scaled so its width equals
	  * mWidth.
	  */
	 public Bitmap lessenUriImage(String path) {
			File file = new File(path);
			int degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap bitmap = null;
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			int w = mWidth;
			// BitmapFactory uses powers of two for the sample size, so a value such as 3 (from a
			// 1000 px height) is rounded down to 2.
			int hh =(int) (options.outHeight / (float) 320);
			if (hh <= 0)
				hh = 1;
			int be = hh;
			options.inSampleSize = be;
			bitmap = BitmapFactory.decodeFile(path, options);
			bitmap = ImageUtils.rotaingImageView(degree, bitmap);
			//压缩到设定大小
			Matrix matrix = new Matrix();
			// Uniform scale to the card width; for example a 480 px wide bitmap with mWidth 960
			// gives k = 2, doubling both sides.
			float k = w / (float)bitmap.getWidth();
			matrix.postScale(k, k);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
	/**
	 * Only a RESULT_OK reply that names a decodable file changes anything; the picture is then
	 * shown, the post button enabled and the share icon selected.
	 */
	private void handleGpuimageResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			mGupImagePath = data.getStringExtra("path");	
			Bitmap bitmap = BitmapFactory.decodeFile(mGupImagePath);
			if(bitmap != null){
				mMainImageView.setImageBitmap(bitmap);
				mHasSelectPic = true;
	            mShareTextView.setTextColor(Color.WHITE);
	            mShareTextView.setEnabled(true);
				mShareImage.setSelected(true);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Action 0 means a camera shot in "camera_path" and action 1 a gallery pick whose first
		// entry in "images" is used; the default -1 matches neither, so no crop starts.
		if(requestCode == IMAGE_REQUEST_CODE){
			if(data != null){
				String imagepath = null;
				if(data.getIntExtra("action", -1) ==  0){
					imagepath = data.getStringExtra("camera_path");
				}else if(1 == data.getIntExtra("action", -1)){
					ArrayList<CharSequence> list = data.getCharSequenceArrayListExtra("images");
					if(list != null && list.size() > 0){
						imagepath = list.get(0).toString();
					}
				}
				if(!TextUtils.isEmpty(imagepath)){
					 beginCrop(Uri.fromFile(new File(imagepath)));
				}
			}	
		}else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }else if(requestCode == GPUIMAGE_REQUEST_CODE){
        	handleGpuimageResult(resultCode, data);
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

    //分享
	private void share(){
		if (CommonUtil.isFastDoubleClick())
			return;	
		
		// The capture uses the share content, not the on-screen show content.
		SpannableStringBuilder sb = new SpannableStringBuilder();
        if(mUsername != null){
        	sb.append(mUsername);
        }
        if(mShareContent != null){
        	sb.append(mShareContent);
        }
        // Without a chosen picture the default drawable is placed in the card so the capture has
        // an image.
        if(!mHasSelectPic){
        	mMainImageView.setImageResource(R.drawable.show_image_default);
        }
        //设置内容
        mContentView.setText(sb.toString() + "\n");
		//截图
        mMainLayout.setBackgroundColor(Color.TRANSPARENT);  //去掉黄色背景
        // The snapshot is taken while the background is transparent; the next line restores the
        // same #f2f0e7 that getShareBitmapNormal paints behind it.
        Bitmap bitmap = mMainLayout.getDrawingCache();
        mMainLayout.setBackgroundColor(Color.parseColor("#f2f0e7"));
        //设置内容
        SpannableStringBuilder sb1 = new SpannableStringBuilder();
        if(mUsername != null){
        	sb1.append(mUsername);
        }
        if(mShowcontent != null){
        	sb1.append(mShowcontent);
        }
        // Puts the show content back on screen after the capture.
        mContentView.setText(sb1.toString() + "\n");
        //处理图片
        bitmap = getShareBitmapNormal(bitmap);
		try{
			// Saved under .result with a name from the current time in milliseconds.
			String path =  CommonUtil.saveBitmap(bitmap, ConstServer.ROOT_PATH + "/.result/" ,System.currentTimeMillis() + "");
			mShareImagePath = path;
			if(TextUtils.isEmpty(mShareUrl)){
				mShareUrl = "";
			}
			
			// Whatever the dialog passes back, callBack uploads the saved snapshot from
			// mShareImagePath. Any exception here is printed and no dialog opens.
			SelectShareAllDialog mSelectShareAllDialog = new SelectShareAllDialog(ShareImageActivity.this, mShareTitle.toString(), sb.toString(), path,
					mShareUrl, bitmap) {
				
				@Override
				public void callBack(Bitmap bitmap, String title, String content, boolean ischeck) {
					uploadImage(mShareImagePath);
				}
			};
			mSelectShareAllDialog.showShare();			

		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Stacks the card, a divider line stretched only in width, and a logo scaled evenly to the
	 * card width. For example a 960x1200 card, a 480x4 line and a 480x120 logo give k1 = 2, a
	 * 960x240 logo and a 960x1444 result, with the line at y = 1200 and the logo at y = 1204.
	 */
	private Bitmap getShareBitmapNormal(Bitmap bitmap){
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_code);
		Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.line);
		Matrix m = new Matrix();
		float k1 = bitmap.getWidth() / (float) logo.getWidth();
		m.postScale(k1, k1);
		logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);
		int height = logo.getHeight() + line.getHeight();
		Bitmap bitmapbg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + height, Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		float k = bitmap.getWidth() / (float) line.getWidth();
		matrix.postScale(k, 1f);
		Bitmap resizeline = Bitmap.createBitmap(line, 0, 0, line.getWidth(), line.getHeight(), matrix, false);
		Canvas canvas = new Canvas(bitmapbg);
		canvas.drawColor(Color.parseColor("#f2f0e7"));
        canvas.drawBitmap(bitmap, 0 , 0 , null);
        canvas.drawBitmap(resizeline, 0, bitmap.getHeight(), null);
        int top = line.getHeight()  + bitmap.getHeight() ;
        canvas.drawBitmap(logo, 0, top, null);
		return bitmapbg;
	}
	//发表心情
	private void publishMood(){
		if (CommonUtil.isFastDoubleClick())
			return;	
		if(mHasSelectPic){
			 Bitmap bitmap = mMainLayout.getDrawingCache();
			 //保存时间
			 SimpleDateFormat sb = new SimpleDateFormat("yyyy.MM.dd");
			 String date = sb.format(Long.valueOf(System.currentTimeMillis()));
			 mTime.setText(date);
			 try{
				 String path =  CommonUtil.saveBitmap(bitmap, ConstServer.ROOT_PATH + "/.result/" ,System.currentTimeMillis() + "");
				 mShareImagePath = path;
				 uploadImage(mShareImagePath);
			 }catch(Exception e){
				 e.printStackTrace();
			 }	
			 showDialog();
		}else{
			String content = mEditText.getText().toString();
			if(TextUtils.isEmpty(content)){
				CommonUtil.showToast(Yoga.getInstance(), "请输入内容");
			}else{
				SendCreatePostRequest("今日签到心情","" +mEditText.getText().toString() ,"",true);
				showDialog();
			}
			
		}
		
	}
	/**
	 * Handles a what == 1 message. The string "fail" ends with a toast. Otherwise the JSON status
	 * decides: 1 joins result.imageName and imagesSize with "|" and posts it only when that value
	 * starts with "http"; 0 shows a toast; any other status or a parse error just closes the
	 * dialog.
	 */
	private void dealUploadPicSuccess(Message msg){
		String info = msg.getData().getString("data");
		int index = msg.getData().getInt("index");
		CommonUtil.log(1, "path1", index + ",");
		if("fail".equals(info)){
			CommonUtil.showToast(Yoga.getInstance(), "上传图片失败,请重试 ");		
			hideDialog();
		}else{
			try{
				JSONObject object = new JSONObject(info);
				int status = object.optInt("status");
				switch (status) {
				case 1:
					JSONObject obj = object.optJSONObject("result");
					String imageName = obj.optString("imageName");
					String imagesSize = obj.optString("imagesSize");
					String httpPath = imageName + "|" + imagesSize;
					if (!TextUtils.isEmpty(httpPath)
							&& httpPath.startsWith("http")) {
						if(mType == MOOD){
							// Mood posts carry the check-in title; normal shares post with an
							// empty title and content.
							SendCreatePostRequest("今日签到心情","",httpPath,true);
						}else{
							SendCreatePostRequest("","", httpPath, true);
						}
					} else {
						hideDialog();
					}
					break;
				case 0:
					object.optString("error_desc");
					CommonUtil.showToast(Yoga.getInstance(), "上传图片失败,请重试 ");
					hideDialog();
					break;
			default:
				hideDialog();
				break;
			}
			}catch(Exception e){
				hideDialog();
				e.printStackTrace();
			}
		}
	
	}
	/**
	 * Wraps the single image string in a JSON array, so an empty string is sent as [""]. The task
	 * is queued on ProjTaskHandler under the app's default board id, and both callbacks switch to
	 * the UI thread before touching dialogs or toasts.
	 */
	public void SendCreatePostRequest(String postTitle, String postContent,String imaegs,
			boolean hasImage) {		
		JSONArray jsonlist = new JSONArray();
		jsonlist.put("" + imaegs);
		CreateTopicTask task = new CreateTopicTask(new ProjJSONNetTaskListener() {

			@Override
			public void onConnectionRecieveData(ProjProtocolTask task,
					final String result, long contentLength) {
				Logger.d("zxc", "rec : " + result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The progress dialog is closed here for any reply; a reply that
						// CommonUtil does not report as successful also shows an error. The success
						// toast and shareResult run only in mood mode.
						boolean ok = false;
						if (!TextUtils.isEmpty(result)) {
							try {
								if (CommonUtil.isSuccessful(result)) {
									ok = true;
									if(mType == MOOD){
										CommonUtil.showToast(Yoga.getInstance(), "发送成功");
										shareResult();
									}

									hideDialog();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (!ok) {
							CommonUtil.showToast(ShareImageActivity.this, "发布心情失败，请重试");
							hideDialog();
						}

					}
				});

			}

			// A connection error only closes the progress dialog, with no message to the user.
			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideDialog();
					}
				});

			}
		}, hasImage, jsonlist.toString(),
				postTitle, postContent, Yoga.getInstance()
						.getDefault_board_id(), "", "");
		ProjTaskHandler.getInstance().addTask(task);

	}
	
	/**
	 * Sends the file with the member's uid and pageType "2" on its own thread; mHandler is given
	 * to that thread, and it handles message codes 1 and 2.
	 */
	private void uploadImage(String path) {
		File file = new File(path);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", MemberManager.getInstance().getUid());
		params.put("pageType", "2");
		UpLoadImgThread imgThread = new UpLoadImgThread(mHandler, params, file,
				"http://images.example/pic/upload.php", 0);
		imgThread.start();
	}
	/**
	 * Values for the "from" extra, read into mFrom in onCreate and matched in shareResult.
	 */
	public static final int FROM_SAHRE_SESSION = 1;
	public static final int FROM_SAHRE_PLAN = 2;
	public static final int FROM_SAHRE_ACHIEVEMENT = 3;
	public static final int FROM_SAHRE_MOOD = 4;
	private int mFrom = 0;
	/**
	 * Clears the .crop and .gpuimage folders under ConstServer.ROOT_PATH, then records the share
	 * through shareResult.
	 */
	public void shareCommon(int type){
	    	//删除所有裁剪过的文件
				FileUtils
						.recursionDeleteFile(new File(ConstServer.ROOT_PATH + "/.crop/"));
	    	 //删除所有的图片
				FileUtils.recursionDeleteFile(new File(
						ConstServer.ROOT_PATH + "/.gpuimage/"));

		shareResult();
	}
	
	/**
	 * mFrom selects the action type, the points key and the toast wording. The action upload is
	 * sent only when the type is positive and the id is non-empty; mood and achievement shares use
	 * the fixed id "0".
	 */
	private void shareResult() {
		ProjJSONNetTaskListener listener = new ProjJSONNetTaskListener() {
			
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, final String result,
					long contentLength) {
			}
			
			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();
				// A failed action upload is handed to FailedTaskManager instead of being dropped.
				FailedTaskManager.getInstance().addTask((ProjProtocolJSONTask) task);
			}
		};
		// When the points toast is dismissed, the activity closes.
		DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();				
			}
		};
		String id = "";
		int type = 0;
		String key = "";
		String contentpre ="";
		String contentafter ="";
		if (mFrom == FROM_SAHRE_ACHIEVEMENT) {
			type = 37;
			id = "0";
			contentpre = "分享成功，积分+";
			contentafter = "，明天再接再厉吧！";
			key = "share_achievement";
		}else if(mFrom == FROM_SAHRE_MOOD){
			type = 36;
			id = "0";
			key = "attendance_sign";
			contentpre = "签到心情发布成功，积分+";
			contentafter = "，明天再接再厉吧！";
		} else if (mFrom == FROM_SAHRE_PLAN) {
			// Plan and session shares take their id from the "id" extra; a null or empty id skips
			// the action upload. Any other mFrom leaves type at 0, so nothing is uploaded.
			id = getIntent().getStringExtra("id");
			type = 6;
			key = "share_planned_results";
			contentpre = "计划结果分享成功，积分+";
			contentafter = "！再接再厉吧~";
		} else if (mFrom == FROM_SAHRE_SESSION) {
			type = 5;
			id = getIntent().getStringExtra("id");
			key = "share_course_results";
			contentpre ="课程结果分享成功，积分+";
			contentafter = "！再接再厉吧~";
		}
		if (type > 0 && !TextUtils.isEmpty(id)) {
			UploadUserActionTask task = new UploadUserActionTask(listener, id, type);
			ProjTaskHandler.getInstance().addTask(task);
		}
		
		PointListManager.Point point = PointListManager.getInstance().getPoint(key);
		// Points are shown only while finished is below total_count; for example with total 3 and
		// finished 2 the toast shows, finished becomes 3 and is saved, and the next share just
		// finishes.
		if(point != null && point.finished < point.total_count){
			CommonUtil.showRichToast(ShareImageActivity.this, contentpre + point.addpoint+contentafter, dismisslistener);
			point.finished ++;
			PointListManager.getInstance().putPoint(key, point);
		}else{
			finish();
		}
	}
    
	
	/**
	 * 
	 * 显示发送进度框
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
	/**
	 * 
	 * 隐藏发送进度框
	 */
	private void hideDialog() {
		// Does nothing when no dialog was ever created or it is already hidden.
		if (mSendImageDialog != null && mSendImageDialog.isShowing()) {
			mSendImageDialog.dismiss();
		}
	}
	 /**
	  * Built during construction of the activity, on the main thread, so upload messages are
	  * handled on the UI thread; what 1 carries the upload reply and what 2 signals failure.
	  */
	 private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					dealUploadPicSuccess(msg);
					break;
				case 2: 
					CommonUtil.showToast(ShareImageActivity.this, "发布心情失败，请重试");
					hideDialog();
					break;
				default:
					break;
				}
			}
		};
	/**
	 * Launches normal mode with a user name prefix but no points key, so the hint shows the
	 * default bonus of 20.
	 */
	public static void shareNormal(Activity ac,String acitvitytitle, String sharetitle, String shareursername, String shareContent, String showContent,String shareurl ,int from,String id){
		Intent intent = new Intent();
		intent.setClass(ac, ShareImageActivity.class);
		intent.putExtra("activitytitle", acitvitytitle);
		intent.putExtra("sharetitle", sharetitle);
		intent.putExtra("shareursername", shareursername);
		intent.putExtra("sharecontent", shareContent);
		intent.putExtra("showcontent", showContent);
		intent.putExtra("type", NORMAL);
		intent.putExtra("shareurl", shareurl);
		intent.putExtra("from", from);
		intent.putExtra("id", id);
		ac.startActivity(intent);
		
	}
	/**
	 * Launches normal mode without a user name but with a points key for the bonus shown.
	 */
	public static void share(Activity ac,String acitvitytitle, String sharetitle,  String shareContent, String showContent,String shareurl ,String key,int from,String id){
		Intent intent = new Intent();
		intent.setClass(ac, ShareImageActivity.class);
		intent.putExtra("activitytitle", acitvitytitle);
		intent.putExtra("sharetitle", sharetitle);
		intent.putExtra("sharecontent", shareContent);
		intent.putExtra("showcontent", showContent);
		intent.putExtra("type", NORMAL);
		intent.putExtra("shareurl", shareurl);
		intent.putExtra("key", key);
		intent.putExtra("from", from);
		intent.putExtra("id", id);
		ac.startActivity(intent);
	}
	
	
	/**
	 * Launches mood mode and fixes "from" to FROM_SAHRE_MOOD, so a successful post records the
	 * check-in points.
	 */
	public static void shareMood(Activity ac,String acitvitytitle, String sharetitle,  String shareContent, String showContent,String key){
		Intent intent = new Intent();
		intent.setClass(ac, ShareImageActivity.class);
		intent.putExtra("activitytitle", acitvitytitle);
		intent.putExtra("sharetitle", sharetitle);
		intent.putExtra("sharecontent", shareContent);
		intent.putExtra("showcontent", showContent);
		intent.putExtra("from",FROM_SAHRE_MOOD);
		intent.putExtra("type", MOOD);
		intent.putExtra("key", key);
		ac.startActivity(intent);
	}
	
	/**
	 * Draws and measures text in the given typeface. Any bold or italic the old paint typeface had
	 * but the new one lacks is faked: for example an old BOLD_ITALIC over a plain font gives
	 * fakeStyle 3, turning on both fake bold and a -0.25 skew.
	 */
	public class CustomTypefaceSpan extends MetricAffectingSpan {
	    private final Typeface typeface;

	    public CustomTypefaceSpan(Typeface typeface) {
	        this.typeface = typeface;
	    }

	    @Override
	    public void updateDrawState(TextPaint drawState) {
	        apply(drawState);
	    }

	    @Override
	    public void updateMeasureState(TextPaint paint) {
	        apply(paint);
	    }

	    private void apply(Paint paint) {
	        Typeface oldTypeface = paint.getTypeface();
	        int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
	        int fakeStyle = oldStyle & ~typeface.getStyle();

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

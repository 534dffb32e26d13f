/*
 * Builds a shareable picture card: the user picks one photo, crops it to the card's shape, passes
 * it through a watermark screen, and the laid-out card is then snapshotted and handed to a share
 * dialog. Tapping the card opens SelectImagesActivity, and onActivityResult routes its result to
 * beginCrop, then to handleCrop (resize, save, open WaterMarkActivity), then to
 * handleGpuimageResult, which shows the image. The share button calls share(); the dialog's
 * callback uploads the image under mShareId and shows a progress dialog. Upload replies reach
 * mHandler, which may create a topic through sendCreatePostRequest, and success ends in
 * shareResult, which reports the action, awards points and finishes the activity.
 */
package com.rendalor.cn.activity;

import com.rendalor.cn.module.image.SelectImagesActivity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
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
import com.rendalor.cn.common.ImageLoaderOptions;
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
import com.rendalor.cn.widget.ShareLayout;
import com.rendalor.cn.widget.sharesdk.SelectShareAllDialog;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSessionImageActivity extends BasicActivity {
    private static final String tag = "ShareSessionImageActivity";
    /**
     * Request codes that onActivityResult uses to tell the picker result from the watermark
     * result; the crop step comes back under Crop.REQUEST_CROP.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int GPUIMAGE_REQUEST_CODE = 1;
    /**
     * Values of the "from" extra: process picks the points key and action type from them, and
     * uploadImageWithShareId picks share_type.
     */
    public static final int FROM_SAHRE_SESSION = 1;
    public static final int FROM_SAHRE_PLAN = 2;
    private View mMainLayout;
    private TextView mTitleView;
    private TextView mContentText;
    /**
     * Path returned by the watermark screen; share's callback replaces an empty value with a saved
     * copy of the default picture before uploading it.
     */
    private String mGupImagePath;
    private String mCropImagePath;
    private String mShareTitle = "";
    private String mShareContent;
    private String mShareUrl = "";
    private String mShowContent;
    private ProgressDialog mSendImageDialog;
    private ImageView mMainImageView;
    private View mMainImageViewPre;
    private View mShareImage;
    private ImageView mAvatarImage;
    private TextView mUserNameText;
    /**
     * File of the card snapshot saved by share; shareCommon uploads it when mPublish is set.
     */
    private String mShareImagePath;
    private boolean mHasSelectPic=false;
    private int mFrom=0;
    private String mLogo_cover;
    /**
     * Share id made from System.nanoTime in onCreate; it is appended to the share URL, sent as
     * share_id, and used as the file name of the default picture.
     */
    private String mShareId;
    private String mId="";
    private int mUserActionType=0;
    private String mShareKey="";
    private String mShareContentpre="";
    private String mShareContentafter="";
    private PointListManager.Point mSharePoint;
    private int mShareAddPoint;
    /**
     * Extra dp taken off the image width, set by fixView to 0 on screens at least 16:9 tall and to
     * 30 otherwise.
     */
    private int mOffset=0;
    private boolean mPublish=false;
    private String mSessionId="";
    /**
     * Image area in pixels; mHeight is mWidth*5/4 with integer division (e.g. 960 wide gives 1200
     * high), and the same pair sets the crop aspect and the scale target in lessenUriImage.
     */
    private int mWidth;
    private int mHeight;
    private ShareLayout mShareLayout;
    /**
     * Narrows the share layout on phone-sized screens (not sw600) by height/width ratio: exactly
     * 4:3 gets 54dp side margins, and shorter than 4:3 gets 94dp. Taller screens keep their layout
     * margins. It also sets mOffset, so it has to run before mWidth is computed.
     */
    private void fixView(){
        int width =getResources().getDisplayMetrics().widthPixels;
        int heigh = getResources().getDisplayMetrics().heightPixels;
        float rate = 1f*heigh/width;
        Logger.d(tag,"fixView rate "+rate);
        if(rate==4f/3&&!getResources().getBoolean(R.bool.isSw600)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShareLayout.getLayoutParams();
            if(lp!=null) {
                lp.leftMargin = CommonUtil.dip2px(Yoga.getInstance(), 54);
                lp.rightMargin = CommonUtil.dip2px(Yoga.getInstance(), 54);
                mShareLayout.setLayoutParams(lp);
            }
        }else if(rate<4f/3&&!getResources().getBoolean(R.bool.isSw600)){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShareLayout.getLayoutParams();
            if(lp!=null) {
                lp.leftMargin = CommonUtil.dip2px(Yoga.getInstance(), 94);
                lp.rightMargin = CommonUtil.dip2px(Yoga.getInstance(), 94);
                mShareLayout.setLayoutParams(lp);
            }
        }
        // E.g. 1080×1920 gives a ratio of about 1.78, which is at least 16/9, so the offset is 0;
        // 1080×1800 gives 1.67, so the offset is 30.
        if(rate>=16f/9){
            mOffset=0;
        }else{
            mOffset=30;
        }
    }


    /**
     * Closes the progress dialog on returning to this screen, e.g. after the share dialog hands
     * off to another app.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        hideDialog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the card is being composed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.share_layout);
        initTiltBar();
        mShareId = System.nanoTime()+"";
        fixView();
        // Screen width minus the main layout padding and the picture padding on both sides, minus
        // mOffset in dp. E.g. a 1080 screen with 40px and 20px paddings and offset 0 gives
        // 1080-80-40 = 960.
        mWidth = (int) (Yoga.getScreenWidth()-getResources().getDimension(R.dimen.share_mainlayout_left_right_padding)*2-getResources().getDimension(R.dimen.share_pic_padding)*2)-CommonUtil.dip2px(Yoga.getInstance(), mOffset);
        mHeight = mWidth*5/4;
        mMainLayout = findViewById(R.id.main_layout);
        mMainImageView=(ImageView) findViewById(R.id.main_pic);
        mMainImageViewPre=findViewById(R.id.main_pic_pre);
        mTitleView = (TextView) findViewById(R.id.title_name);
        mAvatarImage=(ImageView)findViewById(R.id.avatar);
        mUserNameText=(TextView) findViewById(R.id.username);
        mContentText=(TextView) findViewById(R.id.content);
        mShareImage=findViewById(R.id.share);
        mShareLayout = (ShareLayout) findViewById(R.id.share_layout);
        ((View) mMainLayout.getParent()).setDrawingCacheEnabled(true);
        mMainLayout.setDrawingCacheEnabled(true);
        // getStringExtra gives null for any extra the caller did not put; the catch only logs, and
        // the fields keep whatever was read before the failure.
        try {
            mShareTitle = getIntent().getStringExtra("sharetitle");
            mShareContent = getIntent().getStringExtra("sharecontent");
            mShowContent = getIntent().getStringExtra("showcontent");
            mShareUrl = getIntent().getStringExtra("shareurl");
            mFrom=getIntent().getIntExtra("from", 0);
            mLogo_cover=getIntent().getStringExtra("logo_cover");
            mSessionId=getIntent().getStringExtra("id");
        } catch (Exception e) 
        {
            e.printStackTrace();
        }
        // Avatar, name and content text are filled only for a logged-in member; otherwise the
        // layout defaults stay.
        if(MemberManager.getInstance().isLogin()){
            ImageLoader.getInstance().displayImage(MemberManager.getInstance().getAvatar(), mAvatarImage,ImageLoaderOptions.getAvatorOption());
            mUserNameText.setText(MemberManager.getInstance().getFirstName());
            mContentText.setText(mShowContent);
        }
        RelativeLayout layout=(RelativeLayout)findViewById(R.id.layout_title);
        // Sets the points key and action type from mFrom; this must happen before any share
        // completes.
        process();
        mShareImage.setVisibility(View.VISIBLE);
        // The share button stays unselected until handleGpuimageResult shows a picture.
        mShareImage.setSelected(false);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Stat.stat(Yoga.getInstance(), "138");
                finish();
            }
        });
        mShareImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Stat.stat(Yoga.getInstance(), "139");
                share();
            }
        });
        mMainLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
                Stat.stat(Yoga.getInstance(), "136");
               // Opens the picker for at most one image with none preselected; the result returns
               // under IMAGE_REQUEST_CODE.
               Intent i=new Intent(ShareSessionImageActivity.this,SelectImagesActivity.class);
                i.putExtra("image_count", 0);
                i.putExtra("max_count", 1);
                startActivityForResult(i, IMAGE_REQUEST_CODE);
            }
        });
        Logger.d(tag," setLayoutParams "+mWidth+" :  "+mHeight);
        // Fixes the image view to mWidth×mHeight so the snapshot shows the picture at the same 4:5
        // shape it was cropped to.
        ViewGroup.LayoutParams lp = mMainImageView.getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        mMainImageView.setLayoutParams(lp);
        // Starts the layout animation one second after creation.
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
     * Crops into one fixed cache file named "cropped", which each crop overwrites, at the
     * mWidth:mHeight aspect. The result returns to onActivityResult under Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source)
    {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Logger.d(tag, "beginCrop "+mWidth+" : "+mHeight);
        Crop.of(source, destination).withAspect(mWidth,mHeight).start(this);

    }

    /**
     * On RESULT_OK it resizes the cropped file, saves it under .crop with a timestamp name and
     * opens the watermark screen with that path, returning the path. Any other outcome returns
     * null, and only RESULT_ERROR shows the crop error as a toast. A cancel does nothing.
     */
    private String handleCrop(int resultCode, Intent result)
    {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            if(uri!=null)
            {
                // getResizeImage returns null if decoding fails, in which case nothing more is done.
                Bitmap bitmap= getResizeImage(uri.getPath());
                if(bitmap==null) return null;
                Logger.d(tag, "handleCrop  "+bitmap.getWidth()+" : "+bitmap.getHeight());
                try
                {
                    mCropImagePath=CommonUtil.saveBitmap(bitmap, ConstServer.ROOT_PATH+"/.crop/", System.currentTimeMillis()+"");
                    // The scaled bitmap is recycled right after saving, because only the file is
                    // passed on.
                    bitmap.recycle();
                    
                    Stat.stat(ShareSessionImageActivity.this, "255");
                    Intent intent=new Intent();
                    intent.setClass(ShareSessionImageActivity.this, WaterMarkActivity.class);
                    intent.putExtra("path", mCropImagePath);
                    startActivityForResult(intent, GPUIMAGE_REQUEST_CODE);
                    return mCropImagePath;
                }catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
        return null;
    }
    /**
     * Wraps lessenUriImage so that any exception during decoding, rotation or scaling gives null
     * instead of crashing.
     */
    private Bitmap getResizeImage(String data) {
        Bitmap sourcebitmap=null;

        try {
            sourcebitmap=lessenUriImage(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourcebitmap;
    }
    /**
     * 通过文件路径获取图片，按旋转角度校正，并缩放到分享图宽度
     *
     * @param path
     * @return
     */
    public Bitmap lessenUriImage(String path) {
        File file = new File(path);
        // The rotation angle is read from the file before decoding so the bitmap can be turned
        // upright afterwards.
        int degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        //这一段代码是不加载文件到内存中也得到bitmap的真是宽高，主要是设置inJustDecodeBounds为true
        options.inJustDecodeBounds = false;
        // Sample size is the source height divided by 320, truncated. E.g. a 4000px-tall photo
        // gives 12, which BitmapFactory may round down to a power of two. Anything under 320px
        // tall gives 0, which is raised to 1 for a full-size decode.
        int be = (int) (options.outHeight / (float) 320);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        Bitmap bitmap1 = BitmapFactory.decodeFile(path, options);
        // Rotation is applied to the small decoded bitmap, so the scale below works on the upright
        // width.
        bitmap1 = ImageUtils.rotaingImageView(degree, bitmap1);
        // create a matrix object
        Matrix matrix = new Matrix();
        // Scales so the width becomes exactly mWidth, with height by the same factor. E.g. a
        // 300px-wide bitmap and mWidth 960 give a rate of 3.2, so small images are enlarged.
        float rate = 1f*mWidth/bitmap1.getWidth();
        matrix.postScale(rate, rate); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap1, 0, 0,
                bitmap1.getWidth(),bitmap1.getHeight(), matrix, true);
    }
    /**
     * On RESULT_OK it shows the watermarked file as the view's background and clears the
     * foreground image so the background shows. It hides the placeholder and marks a picture as
     * chosen. If the file can't be decoded, the view is left as it was but mGupImagePath still
     * holds the path.
     */
    private  void handleGpuimageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mGupImagePath=data.getStringExtra("path");
            Bitmap bitmap= BitmapFactory.decodeFile(mGupImagePath);
            if(bitmap!=null){
                mMainImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                mMainImageView.setImageBitmap(null);
                mMainImageViewPre.setVisibility(View.GONE);
                mHasSelectPic=true;
                mShareImage.setSelected(true);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       if (requestCode==IMAGE_REQUEST_CODE) 
       {
           if(data!=null)
           {
               String imagepath=null;
               // The picker reports action 0 for a camera shot, with its path in camera_path, and
               // action 1 for a gallery pick, where only the first entry of images is used.
               if(data.getIntExtra("action", -1)==0)
               {
                   imagepath= data.getStringExtra("camera_path");
               }else if(1==data.getIntExtra("action", -1))
               {
                   ArrayList<CharSequence> list=data.getCharSequenceArrayListExtra("images");
                   if(list!=null&&list.size()>0)
                   {
                       imagepath=list.get(0).toString();
                   }
               }
               // With no usable path the crop is not started, so cancelling the picker changes
               // nothing.
               if(!TextUtils.isEmpty(imagepath)){
                   Stat.stat(Yoga.getInstance(), "137");
                   beginCrop(Uri.fromFile(new File(imagepath)));
               }
           }
       }else if (requestCode==Crop.REQUEST_CROP) 
       {
           handleCrop(resultCode,data);
       }else if(requestCode==GPUIMAGE_REQUEST_CODE){
           handleGpuimageResult(resultCode,data);
       }
        // super runs after every request code, including ones this method handles itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void share(){
        // isFastDoubleClick suppresses repeated taps so only one snapshot and dialog are made per
        // burst.
        if(!CommonUtil.isFastDoubleClick())
        {
            // Without a chosen picture the default image is shown and the placeholder hidden, so
            // the snapshot shows the default picture instead of the placeholder.
            if(!mHasSelectPic){
                try {
                    mMainImageView.setBackgroundResource(R.drawable.mrpic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMainImageViewPre.setVisibility(View.GONE);
            }
            // Reads the cache enabled in onCreate; the snapshot is what the dialog receives as its
            // bitmap.
            Bitmap bitmap=mMainLayout.getDrawingCache();
            try 
            {
                // The cover URL from the intent is dropped whenever a snapshot exists.
                if(bitmap!=null){
                    mLogo_cover="";
                }
                // The snapshot is saved under .result with a timestamp name; shareCommon later
                // uploads this path if the user chose to publish.
                String path = CommonUtil.saveBitmap(bitmap, ConstServer.ROOT_PATH+"/.result/", System.currentTimeMillis() +"");
                mShareImagePath = path;
                // A URL that already has a query gets &share_id=<id>, otherwise ?share_id=<id>, so
                // the server can match visits to this share.
                if(TextUtils.isEmpty(mShareUrl)){
                    mShareUrl = "";
                }else {
                    if(mShareUrl.contains("?")){
                        mShareUrl = mShareUrl+"&share_id="+mShareId;
                    }else{
                        mShareUrl = mShareUrl+"?share_id="+mShareId;
                    }
                }
                SelectShareAllDialog mSelectShareAllDialog= new SelectShareAllDialog(ShareSessionImageActivity.this,mShareTitle.toString(), mShareContent, mLogo_cover, mShareUrl,bitmap){

                    @Override
                    public void callBack(Bitmap bitmap, String title,String content,boolean ischeck) {
                        // The check state decides in shareCommon whether the snapshot is also
                        // published as a topic.
                        mPublish = ischeck;
                        // If no picture was chosen, the default image is saved under the share id
                        // so the upload below has a file; if saving fails, the upload is skipped.
                        if(TextUtils.isEmpty(mGupImagePath)){
                            try {
                                mGupImagePath=CommonUtil.saveBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mrpic), ConstServer.ROOT_PATH+"/.result/", mShareId+"");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(!TextUtils.isEmpty(mGupImagePath)){
                            uploadImageWithShareId(mGupImagePath);
                        }
                        Stat.statMap(Yoga.getInstance(), "140", "shaishai",ischeck?"check":"uncheck");
                        // The progress dialog stays up until onResume, shareCommon, or the upload
                        // and post handlers close it.
                        showDialog();
                    }
                };
                mSelectShareAllDialog.showShare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
	/**
	 * Created in a field initializer while the activity is built on the main thread, so messages
	 * from the UpLoadImgThread started in uploadImage are handled on the UI thread. what 1 carries
	 * the server reply and what 2 means the upload failed.
	 */
	private Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what) 
            {
                case 1:
                    dealUploadPicSuccess(msg);
                    // Once the reply is handled, the .gpuimage working folder is removed.
                    FileUtils.recursionDeleteFile(new File(ConstServer.ROOT_PATH+"/.gpuimage/"));
                    break;
                case 2:
                    CommonUtil.showToast(ShareSessionImageActivity.this, "发布心情失败，请重试");
                    hideDialog();
                    break;
            }
        }
    };
    /**
     * Reads the reply from the message bundle under "data". The literal "fail" means the upload
     * did not complete. Otherwise it is parsed as JSON: status 0 is a server error, status 1 goes
     * on to create the topic, and any other status or a parse error (including a missing result
     * object) closes the dialog.
     */
    private void dealUploadPicSuccess(Message msg)
	{
		String info=msg.getData().getString("data");
		int index = msg.getData().getInt("index");
		CommonUtil.log(1, "path1", index+",");
		if("fail".equals(info)){
			CommonUtil.showToast(Yoga.getInstance(), "上传图片失败,请重试 ");
			hideDialog();
		}else{
			JSONObject object;
            try
            {
				object = new JSONObject(info);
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
                        // Joins name and size with a bar, e.g. imageName "http…/a.jpg" and
                        // imagesSize "640x800" give "http…/a.jpg|640x800". Only a value starting
                        // with http is posted.
                        String httpPath=imageName+"|"+imagesSize;
                        if(!TextUtils.isEmpty(httpPath)&&(httpPath.startsWith("http")||httpPath.startsWith("https")))
                        {
                            sendCreatePostRequest(mShareTitle, mShareContent, httpPath,true);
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
     * Expands the "####" marker in the content to the app's name and strips "@@@@". It then wraps
     * the image string in a one-item JSON array and queues a topic-creation task on
     * ProjTaskHandler under the default board.
     */
    public void sendCreatePostRequest( final String postTitle,String postContent, String imaegs,boolean hasImage) 
    {
        String s = postContent.replaceAll("####","每日瑜伽Daily" +
                "Yoga")
                .replaceAll("@@@@","");


        JSONArray jsonlist = new JSONArray();
        jsonlist.put("" + imaegs);
        
        CreateTopicTask task = new CreateTopicTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, final String str, long contentLength) {
                Logger.d("zxc"   , "rec : " + str);
                // Listener callbacks are moved to the UI thread before touching toasts or the
                // dialog.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!TextUtils.isEmpty(str)) {
                            try {
                                // The dialog closes here for any non-empty reply. A failed or
                                // unparsable reply also shows an error.
                                if (CommonUtil.isSuccessful(str)) {
                                    CommonUtil.showToast(Yoga.getInstance(), "发送成功");
                                    shareResult();
                                    hideDialog();
                                } else {
                                    CommonUtil.showToast(ShareSessionImageActivity.this, "发布心情失败，请重试");
                                    hideDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonUtil.showToast(ShareSessionImageActivity.this, "发布心情失败，请重试");
                                hideDialog();
                            }
                        }
                    }
                });

            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideDialog();
                    }
                });

            }
        },hasImage, jsonlist.toString(), postTitle, s, Yoga.getInstance().getDefault_board_id(), "", "");
        ProjTaskHandler.getInstance().addTask(task);
    }
    /**
     * Uploads the snapshot with the member's uid and pageType 2 to the general image URL; the
     * reply goes to mHandler, which creates the topic.
     */
    private void uploadImage(String path)
	{
        File file = new File(path);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", MemberManager.getInstance().getUid());
        params.put("pageType", "2");
        UpLoadImgThread imgThread = new UpLoadImgThread(mHandler,params, file, ConstServer.getBaseUploadImageUrl(), 0);
        imgThread.start();
    }
    /**
     * Reports the shared image under mShareId. A plan share sends share_type 2; any other source
     * sends share_type 1 with the session id and title. Nothing is sent for a member who is not
     * logged in, and the reply is ignored.
     */
    private void uploadImageWithShareId(String path)
	{
        File file = new File(path);
        Map<String, String> params = new HashMap<String, String>();
        if(mFrom==FROM_SAHRE_PLAN){
            params.put("share_type","2");
        }else {
            params.put("share_type","1");
            params.put("session_id", mSessionId);
            params.put("session_name", mShareTitle);
        }
        params.put("share_id", mShareId);
        if(MemberManager.getInstance().isLogin()){
            params.put("sid", MemberManager.getInstance().getSid());


            UpLoadImgThread imgThread = new UpLoadImgThread(new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            },params, file, ConstServer.getImageUploadShareInfo(), 0);
            imgThread.start();
        }

    }
    /**
     * Code 1 counts as a completed share. It then either uploads the snapshot to publish it, which
     * reaches shareResult after the topic is created, or calls shareResult directly. The .crop
     * folder is deleted whatever the code.
     */
    public void shareCommon(int code)
    {
        hideDialog();
        if(code==1)
        {
            if(mPublish){
                uploadImage(mShareImagePath);
            }else{
                shareResult();
            }
          
        }
        FileUtils.recursionDeleteFile(new File(ConstServer.ROOT_PATH+"/.crop/"));
    }
    /**
     * A plan or a session share sets the action type (6 or 5), the points key and the two halves
     * of the reward message. Any other mFrom leaves the type at 0 and the key empty, so
     * shareResult sends no action report.
     */
    private void process()
    {
        if(mFrom==FROM_SAHRE_PLAN){
            mId=getIntent().getStringExtra("id");
            mUserActionType=6;
            mShareKey="share_planned_results";
            mShareContentpre="计划结果分享成功，积分+";
            mShareContentafter="！再接再厉吧~";
        }else if(mFrom==FROM_SAHRE_SESSION){
            mUserActionType=5;
            mId=getIntent().getStringExtra("id");
            mShareKey="share_course_results";
            mShareContentpre="课程结果分享成功，积分+";
            mShareContentafter="！再接再厉吧~";
        }
        mSharePoint=PointListManager.getInstance().getPoint(mShareKey);
        // Points count only while this task's finished count is below its total.
        if(mSharePoint!=null&&mSharePoint.finished<mSharePoint.total_count){
            mShareAddPoint=mSharePoint.addpoint;
        }
    }
    /**
     * Reports the share as a user action when a type and id are known, and queues the task in
     * FailedTaskManager if the connection fails. It then either shows the reward toast, whose
     * dismissal finishes the activity, or finishes at once.
     */
    private void shareResult()
    {
        ProjJSONNetTaskListener listener = new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {
                
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
                
                FailedTaskManager.getInstance().addTask((ProjProtocolJSONTask)t);
            }
        };
        DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) 
            {
                finish();
            }
        };
        if(mUserActionType>0 && !TextUtils.isEmpty(mId))
        {
            UploadUserActionTask task = new UploadUserActionTask(listener,getIntent()!=null?getIntent().getStringExtra("id"):"0" , mUserActionType);
            ProjTaskHandler.getInstance().addTask(task);
        }
        // E.g. finished 2 of total 3: the toast shows, finished becomes 3 and is stored locally,
        // and the next share skips the toast and finishes straight away.
        if (mSharePoint!=null&&mSharePoint.finished<mSharePoint.total_count) 
        {
        	try{
        		CommonUtil.showRichToast(ShareSessionImageActivity.this, mShareContentpre+mSharePoint.addpoint+mShareContentafter,dismisslistener);
				 
        	}catch(Exception e){
        		e.printStackTrace();
        	}
            mSharePoint.finished++;
            PointListManager.getInstance().putPoint(mShareKey, mSharePoint);
        }else
        {
            finish();
        }
    }
	/**
	 * Creates the dialog once and reuses it. A touch outside does not close it, and the message is
	 * set only when it is not already showing.
	 */
	private void showDialog()
    {
        if(mSendImageDialog == null)
        {
            mSendImageDialog = new ProgressDialog(this);
            mSendImageDialog.setCanceledOnTouchOutside(false);
        }
        if(!mSendImageDialog.isShowing())
        {
            String str = getString(R.string.following); 
            mSendImageDialog.setMessage(str);
            mSendImageDialog.show();
        }
    }
	/**
	 * Does nothing if the dialog was never created or is already hidden, so it can be called from
	 * any result path.
	 */
	private void hideDialog()
    {
        if(mSendImageDialog != null && mSendImageDialog.isShowing())
        {
            mSendImageDialog.dismiss();
        }
    }
    /**
     * Launcher that packs its arguments into the extras that onCreate reads. from should be
     * FROM_SAHRE_SESSION or FROM_SAHRE_PLAN for process to set up points, and the activity is
     * started without expecting a result.
     */
    public static void share(Activity ac,String showtitle,String sharetitle,String showcontent,String sharecontent,String shareurl,int from,String id,String logo_cover)
    {
        Intent intent = new Intent();
        intent.setClass(ac, ShareSessionImageActivity.class);
        intent.putExtra("activitytitle", showtitle);
        intent.putExtra("sharetitle", sharetitle);
        intent.putExtra("sharecontent", sharecontent);
        intent.putExtra("showcontent", showcontent);
        intent.putExtra("shareurl", shareurl);
        intent.putExtra("from", from);
        intent.putExtra("id", id);
        intent.putExtra("logo_cover", logo_cover);
        ac.startActivity(intent);
     
    }
    /**
     * Text span that swaps in a given typeface for both drawing and measuring.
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
            // Styles the old paint had but the new typeface lacks are faked. E.g. old BOLD_ITALIC
            // with a BOLD typeface leaves only ITALIC, which is drawn with a -0.25 skew.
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

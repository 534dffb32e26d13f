package com.rendalor.cn.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.AdvertConfigBean;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.OpenAdvertResponse;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.netrequest.AdvertConfigTask;
import com.rendalor.cn.netrequest.GetYiDongAdTask;
import com.rendalor.cn.netrequest.GetYiDongListTask;
import com.rendalor.cn.netrequest.OpenAdvertDataTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.RingProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Startup screen that fires the startup network requests, waits for an opening advert to download,
 * shows it as a sized image or a looping video with a countdown ring, and then leaves through
 * finalJump. ProjectManager reports finished downloads through onDownloadSuccess, because this
 * class is its DownloadOpenAdvertListener.
 */
public class AdvertActivity extends BasicActivity implements ProjectManager.DownloadOpenAdvertListener, View.OnClickListener, View.OnTouchListener {
    private SimpleDraweeView mSDVOpenScreen;
    private PLVideoView mPLVOpenScreen;
    private RelativeLayout mRLSkip;
    private RingProgressBar mRPBOpenScreen;
    private TextView mTvSkipDuration;
    /**
     * Receiver for DownloadManager completions. It is registered in initBroadcast and unregistered
     * in onDestroy.
     */
    private VedioCompletedBroadcast mVedioCompletedBroadcast;
    /**
     * Set when the launch intent carries a non-empty scheme. finalJump then routes through
     * jump2SpecialPage instead of the login checks.
     */
    private boolean mIsFromScheme = false;
    /**
     * Guard that makes finalJump run once. The fallback timer, the countdown end, skip, player
     * errors, failures and onActivityResult can each call it.
     */
    private boolean mIsJumping = false;
    private Gson mGson = new Gson();
    /**
     * Advert display length in milliseconds: the server duration in seconds times 1000. It stays 0
     * while no advert is shown.
     */
    private long mAdvertTime = 0;
    /**
     * Countdown position in milliseconds. Each progress tick adds 50 to it instead of reading a
     * clock, so it does not advance while the runnable is removed.
     */
    private long mAdvertCurrentPosition = 0;
    private Handler mHandler = new Handler();
    /**
     * True after removeProgressRunnable. onStart restarts the countdown and video only when this
     * is set.
     */
    private boolean mIsRemovedProgressRunnable = false;
    /**
     * Fallback wait of 5000 ms before leaving when no advert starts showing.
     */
    private static final long TOTAL_DURATION = 5 * 1000;
    /**
     * First entry of the open-advert response. It is null until that request succeeds, and most
     * advert paths do nothing while it is null.
     */
    private OpenAdvertResponse.ResultBean mOpenAdvertResultBean;
    /**
     * Request code passed to doJump. onActivityResult leaves the screen when a result with this
     * code arrives.
     */
    private static final int TAG_ADVERT_REQUESTCODE = 100;
    private RelativeLayout mRLAdvertRoot;
    private AVOptions mAVOptions;
    private BoxManager mBoxManager;
    private MemberManager mMemberManager;
    private TextView mTvIsSkip;
    /**
     * Set by the progress runnable once the skip delay has passed. Only together with
     * mIntIsAdvertSkip == 1 does it let the skip area work.
     */
    private boolean mBoolIsAdvertSkip = false;
    /**
     * The server's is_skip value. Only 1 enables skipping.
     */
    private int mIntIsAdvertSkip = 0;
    private ImageView mIvFirstPublish;
    /**
     * Set only when a video callback came with a file that exists, so the error handler has
     * something to delete.
     */
    private File mAdvertVedioFile;
    /**
     * Set once an advert starts showing. It blocks the back key, and it lets a guest who saw an
     * advert go to FrameworkActivity instead of WelcomeActivity.
     */
    private boolean mIsAdvertShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏显示
        // requestWindowFeature must run before setContentView, which is why all window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕不灭
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.cn_act_advert_layout);
        // Views are bound before initData because initAVOptions and the download callbacks use
        // them, and initListener needs the player view.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvFirstPublish = findViewById(R.id.iv_first_publish);
        mRLAdvertRoot = findViewById(R.id.rl_advert_root);
        mSDVOpenScreen = findViewById(R.id.sdv_open_screen);
        mPLVOpenScreen = findViewById(R.id.plv_open_screen);
        mRLSkip = findViewById(R.id.rl_skip);
        mRPBOpenScreen = findViewById(R.id.rpb_open_screen);
        mTvSkipDuration = findViewById(R.id.tv_skip_duration);
        mTvIsSkip = findViewById(R.id.tv_is_skip);
        // Until an advert is ready, only the first-publish image shows; the advert root stays
        // hidden and the video view is gone.
        mIvFirstPublish.setVisibility(View.VISIBLE);
        mRLAdvertRoot.setVisibility(View.GONE);
        mSDVOpenScreen.setVisibility(View.VISIBLE);
        mTvIsSkip.setVisibility(View.GONE);
        if (null != mPLVOpenScreen) {
            mPLVOpenScreen.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mBoxManager = BoxManager.getInstance();
        mMemberManager = MemberManager.getInstance();
        // These ProjectManager and BoxManager calls only start startup loading; none of their
        // results are read here.
        ProjectManager.getInstance().initIsShowDialogOrFloatingLayer();
        ProjectManager.getInstance().getProjectIPConfig();
        ProjectManager.getInstance().getYouZanConfig();
        ProjectManager.getInstance().uploadOrCacheProjectData(0, null, 0);
        mBoxManager.loadBoxFromNet();
        // Player options are applied before showAdvert sets any video URI.
        initAVOptions();
        initBroadcast();
        initScheme();
        initOpenAdvert();
        initAdvertConfig();
        // The 5 second fallback starts right away. showAdvert cancels it once an advert is
        // displayed; otherwise it calls finalJump.
        addNormalRunnable();
    }

    private void initListener() {
        // Both advert views lead to onFinalExecuteOperation: the image through onClick and the
        // video through onTouch.
        mRLSkip.setOnClickListener(this);
        mPLVOpenScreen.setOnErrorListener(mOnErrorListener);
        mPLVOpenScreen.setOnCompletionListener(mOnCompletionListener);
        mPLVOpenScreen.setOnTouchListener(this);
        mSDVOpenScreen.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes what onStop paused: the countdown and, if the video view is visible, playback.
        // On the first start the flag is still false, so nothing is added here.
        try {
            if (mIsRemovedProgressRunnable) {
                addProgressRunnable();
                if (null != mPLVOpenScreen && mPLVOpenScreen.getVisibility() == View.VISIBLE && !mPLVOpenScreen.isPlaying()) {
                    mPLVOpenScreen.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the countdown and video while the screen is hidden, for example while an advert
        // target opened by doJump is in front. The fallback runnable is not removed here.
        try {
            if (!mIsRemovedProgressRunnable) {
                removeProgressRunnable();
                if (null != mPLVOpenScreen && mPLVOpenScreen.getVisibility() == View.VISIBLE) {
                    mPLVOpenScreen.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAVOptions() {
        mAVOptions = new AVOptions();
        // the unit of timeout is ms
        mAVOptions.setInteger("mediacodec", 0);
        mAVOptions.setInteger("start-on-prepared", 1);
        mAVOptions.setInteger("timeout", 10 * 1000);//视频加载超时时间
        // The option names are read by the PLDroid player, and they apply only when the video view
        // exists.
        if (null != mPLVOpenScreen) {
            mPLVOpenScreen.setAVOptions(mAVOptions);
        }
    }

    private void initBroadcast() {
        mVedioCompletedBroadcast = new VedioCompletedBroadcast();
        // Video downloads can finish through the system DownloadManager. VedioCompletedBroadcast
        // filters these events by download id.
        IntentFilter mIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mVedioCompletedBroadcast, mIntentFilter);
    }

    private void initScheme() {
        try {
            Intent mGetIntent = getIntent();
            if (null != mGetIntent) {
                String mScheme = mGetIntent.getScheme();
                // Any non-empty scheme counts, whatever the host; the host is only examined later
                // in jump2SpecialPage.
                if (!CommonUtil.isEmpty(mScheme)) {
                    mIsFromScheme = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOpenAdvert() {
        // On status 1 with a non-empty result list, the first entry is kept and its source is
        // handed to ProjectManager for download, which answers through onDownloadSuccess. Errors
        // are ignored, so the fallback timer then ends the screen.
        OpenAdvertDataTask mOpenAdvertDataTask = new OpenAdvertDataTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                if (null != mGson) {
                    OpenAdvertResponse mOpenAdvertResponse = mGson.fromJson(s, OpenAdvertResponse.class);
                    if (null != mOpenAdvertResponse && mOpenAdvertResponse.getStatus() == 1) {
                        ArrayList<OpenAdvertResponse.ResultBean> mOpenAdvertResultList = (ArrayList) mOpenAdvertResponse.getResult();
                        if (null != mOpenAdvertResultList && mOpenAdvertResultList.size() > 0) {
                            mOpenAdvertResultBean = mOpenAdvertResultList.get(0);//开屏广告只取第一个
                            if (null != mOpenAdvertResultBean) {
                                ProjectManager.getInstance().downloadOpenAdvertSource(AdvertActivity.this, mOpenAdvertResultBean.getImage(), mOpenAdvertResultBean.getAds_type());
                            }
                        }
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

            }
        });
        ProjTaskHandler.getInstance().addTask(mOpenAdvertDataTask);
    }

    /**
     * 拉取广告配置
     */
    private void initAdvertConfig() {
        // On status 1, stores the paid-page link types for non-VIP and VIP users under the
        // pay_page_config preferences. It also reads startup_times as the advert frequency.
        AdvertConfigTask mAdvertConfigTask = new AdvertConfigTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                if (null != mGson) {
                    AdvertConfigBean mAdvertConfigBean = mGson.fromJson(s, AdvertConfigBean.class);
                    if (mAdvertConfigBean.getStatus() == 1) {
                        String mAdvertTotalStr = mAdvertConfigBean.getResult().getConfig_list().getTop_ad_setting().getStartup_times();
                        int novip_linkType = mAdvertConfigBean.getResult().getConfig_list().pay_page_config.pay_page_config.novip.link_type;
                        int vip_linkType = mAdvertConfigBean.getResult().getConfig_list().pay_page_config.pay_page_config.vip.link_type;
                        PreferenceUitl.setSharedPreInt(AdvertActivity.this, "pay_page_config", "novip", novip_linkType);
                        PreferenceUitl.setSharedPreInt(AdvertActivity.this, "pay_page_config", "vip", vip_linkType);
                        if (!TextUtils.isEmpty(mAdvertTotalStr)) {
                            int mAdvertTotal = Integer.parseInt(mAdvertTotalStr);
                            // Resetting the index to 0 when the frequency changes makes the next
                            // dealDownloadSuccess show the advert, because 0 % (total + 1) is 0.
                            if (ProjectManager.getInstance().getAdvertTotal() != mAdvertTotal) {//和原始的数据不一样
                                ProjectManager.getInstance().setAdvertTotal(mAdvertTotal);
                                ProjectManager.getInstance().setAdvertCurrentIndex(0);//重置为0，这样下一次展示就会正常显示广告
                            }
                        }
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

            }
        });
        ProjTaskHandler.getInstance().addTask(mAdvertConfigTask);
    }

    @Override
    public void onDownloadSuccess(File mDownloadFile, Uri mDownloadUri) {
        // Hops to the UI thread because the handling touches views. The broadcast path calls this
        // with a null file and only a URI.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dealDownloadSuccess(mDownloadFile, mDownloadUri);
            }
        });
    }

    private void dealDownloadSuccess(File mDownloadFile, Uri mDownloadUri) {
        try {
            if (null != mHandler) {
                int mAdvertTotal = ProjectManager.getInstance().getAdvertTotal();
                int mAdvertCurrentIndex = ProjectManager.getInstance().getAdvertCurrentIndex();
                // An advert shows when the frequency is 0 or the launch index is a multiple of
                // total + 1. With total 2, indices 0, 3 and 6 show it, while 1, 2, 4 and 5 skip
                // it; with total 0 every callback shows it.
                if ((mAdvertTotal == 0 || mAdvertCurrentIndex % (mAdvertTotal + 1) == 0) && null != mOpenAdvertResultBean) {
                    mIsAdvertShowed = true;
                    uploadAdvertData("1");
                    mRLAdvertRoot.setVisibility(View.VISIBLE);
                    // In a fresh activity mBoolIsAdvertSkip is still false here, so the skip label
                    // starts hidden and the progress runnable reveals it later.
                    mIntIsAdvertSkip = mOpenAdvertResultBean.getIs_skip();
                    if (mIntIsAdvertSkip == 1 && mBoolIsAdvertSkip) {
                        mTvIsSkip.setVisibility(View.VISIBLE);
                    } else {
                        mTvIsSkip.setVisibility(View.GONE);
                    }
                    // Duration comes in seconds, so 5 becomes 5000 ms. That value sets both the
                    // ring maximum and the countdown end.
                    mAdvertTime = mOpenAdvertResultBean.getDuration() * 1000;
                    showAdvert(mOpenAdvertResultBean.getAds_type(), mDownloadFile, mDownloadUri);
                } else {
                    mRLAdvertRoot.setVisibility(View.GONE);
                }
                // The index advances on every download callback, whether or not the advert was
                // shown, so the frequency counts launches that got an advert file.
                ProjectManager.getInstance().setAdvertCurrentIndex(++mAdvertCurrentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while preparing the advert leaves the screen at once instead of waiting
            // for a timer.
            finalJump();
        }
    }


    @SuppressLint("StringFormatMatches")
    private void showAdvert(int mAdvertType, File mDownloadFile, Uri mDownloadUri) {
        // Without a URI nothing is shown, and the fallback timer still leaves after 5 seconds.
        if (null != mDownloadUri) {
            //广告类型3以视频展示
            if (mAdvertType == 3) {
                mSDVOpenScreen.setVisibility(View.GONE);
                if (null != mPLVOpenScreen) {
                    mPLVOpenScreen.setVisibility(View.VISIBLE);
                    // The file is kept only when it exists on disk, so that onError can delete it.
                    if (null != mDownloadFile && mDownloadFile.exists()) {
                        mAdvertVedioFile = mDownloadFile;
                    }
                    mPLVOpenScreen.setVideoURI(mDownloadUri);
                    // The completion listener restarts playback, so the video loops until the
                    // countdown ends.
                    mPLVOpenScreen.start();
                }
            } else {
                mSDVOpenScreen.setVisibility(View.VISIBLE);
                if (null != mPLVOpenScreen) {
                    mPLVOpenScreen.setVisibility(View.GONE);
                }
                try {
                    int mAdvertImageWidth = getResources().getDisplayMetrics().widthPixels;
                    // Height follows a 1080 by 1920 ratio from the screen width, so 720 px wide
                    // gives 1280 px. With the isSw600 resource it uses 1536 by 2048, so 1200 px
                    // wide gives 1600 px. Integer math rounds down.
                    int mAdvertImageHeight = mAdvertImageWidth * 1920 / 1080;
                    if (getResources().getBoolean(R.bool.isSw600)) {
                        mAdvertImageHeight = mAdvertImageWidth * 2048 / 1536;
                    }
                    RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mSDVOpenScreen.getLayoutParams();
                    mRLLayoutParams.height = mAdvertImageHeight;
                    mSDVOpenScreen.setLayoutParams(mRLLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Fresco loads the image from the downloaded file, which is null on the broadcast
                // path.
                mSDVOpenScreen.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSDVOpenScreen, mDownloadFile));
            }
            // The first label uses whole seconds, so 5000 ms shows 5. The ring counts in
            // milliseconds.
            if (null != mRPBOpenScreen && null != mTvSkipDuration && mAdvertTime != 0) {
                mRPBOpenScreen.setMax((int) mAdvertTime);
                mTvSkipDuration.setText(String.format(getResources().getString(R.string.open_screen_duration), mAdvertTime / 1000));
            }
            // Impression trackers go out as the advert starts. Then the fallback is swapped for
            // the countdown, so the countdown alone ends the screen.
            canUploadYiDongAdImgtrackings();
            removeNormalRunnable();
            addProgressRunnable();
        }
    }

    /**
     * Fallback exit posted by addNormalRunnable. It fires only if showAdvert does not cancel it
     * first.
     */
    private Runnable mNormalRunnable = new Runnable() {
        @Override
        public void run() {
            finalJump();
        }
    };

    private void addNormalRunnable() {
        if (null != mHandler && null != mNormalRunnable) {
            mHandler.postDelayed(mNormalRunnable, TOTAL_DURATION);
        }
    }

    private void removeNormalRunnable() {
        if (null != mHandler && null != mNormalRunnable) {
            mHandler.removeCallbacks(mNormalRunnable);
        }
    }

    /**
     * Countdown tick every 50 ms. Each tick shows the skip label once the position passes
     * skip_btn_show_time seconds, moves the ring, and writes the remaining seconds as (time -
     * position) / 1000 + 1. With 5000 ms the label reads 6 at position 0, 5 from 50, and 1 from
     * 4050 through 5000; at 5050 the countdown ends and finalJump runs. Nothing happens while the
     * advert bean is null.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mHandler && null != mRPBOpenScreen && null != mTvSkipDuration && null != mOpenAdvertResultBean) {
                if (mAdvertTime > 0) {
                    if (mAdvertCurrentPosition <= mAdvertTime) {
                        if (mIntIsAdvertSkip == 1 && mAdvertCurrentPosition > mOpenAdvertResultBean.getSkip_btn_show_time() * 1000) {
                            mTvIsSkip.setVisibility(View.VISIBLE);
                            mBoolIsAdvertSkip = true;
                        } else {
                            mTvIsSkip.setVisibility(View.GONE);
                            mBoolIsAdvertSkip = false;
                        }
                        mRPBOpenScreen.setProgress((int) mAdvertCurrentPosition);
                        mTvSkipDuration.setText(String.format(getResources().getString(R.string.open_screen_duration), "" + ((mAdvertTime - mAdvertCurrentPosition) / 1000 + 1)));
                        mAdvertCurrentPosition += 50;
                        mHandler.postDelayed(this, 50);
                    } else {
                        removeProgressRunnable();
                        finalJump();
                    }
                } else {//广告时长为0时直接跳转
                    removeProgressRunnable();
                    finalJump();
                }
            }
        }
    };

    private void addProgressRunnable() {
        // Clearing the flag first tells onStop that the countdown is running. The 1 ms delay runs
        // the first tick on a later pass of the message loop.
        mIsRemovedProgressRunnable = false;
        if (null != mHandler && null != mProgressRunnable) {
            mHandler.postDelayed(mProgressRunnable, 1);
        }
    }

    private void removeProgressRunnable() {
        // Setting the flag lets onStart re-add the countdown when the activity comes back.
        mIsRemovedProgressRunnable = true;
        if (null != mHandler && null != mProgressRunnable) {
            mHandler.removeCallbacks(mProgressRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the image counts as a content click. The skip area works only once skipping is
        // allowed and the delay has passed.
        switch (v.getId()) {
            case R.id.sdv_open_screen:
                onFinalExecuteOperation(CONTENT_TYPE);
                break;
            case R.id.rl_skip:
                if (null != mOpenAdvertResultBean && mIntIsAdvertSkip == 1 && mBoolIsAdvertSkip) {
                    onFinalExecuteOperation(SKIP_TYPE);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Video taps are handled on finger lift. Returning false leaves the event unconsumed for
        // the video view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onFinalExecuteOperation(CONTENT_TYPE);
        }
        return false;
    }

    /**
     * A playback error deletes the downloaded video file, if one was recorded, and then leaves the
     * screen on the UI thread.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != mAdvertVedioFile && mAdvertVedioFile.exists()) {
                            FileUtils.recursionDeleteFile(mAdvertVedioFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finalJump();
                }
            });
            return true;
        }
    };

    /**
     * Restarts the video whenever it ends, which loops it for as long as the countdown runs.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mPLVOpenScreen && mPLVOpenScreen.getVisibility() == View.VISIBLE) {
                            mPLVOpenScreen.start();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                finalJump();
            }
        }
    };

    /**
     * 点击跳过按钮的上报类型
     */
    private static final String SKIP_TYPE = "5";

    /**
     * 点击内容区域的上报类型
     */
    private static final String CONTENT_TYPE = "2";

    //上报曝光广告接口
    private void uploadAdvertData(String mOpenScreenReportType) {
        // Reports an advert event: "1" when it is shown and "2" on a content click. The params are
        // wrapped in a ProjectCacheBean with kind 1 and the current time, and ProjectManager sends
        // them.
        if (null != mOpenAdvertResultBean && !TextUtils.isEmpty(mOpenScreenReportType)) {
            int mOpenScreenId = mOpenAdvertResultBean.getId();
            ProjectCacheBean mProjectCacheBean = new ProjectCacheBean(1, getUploadAdvertParams(mOpenScreenReportType, mOpenScreenId), System.currentTimeMillis());
            ProjectManager.getInstance().uploadOpenScreenAdvert(mProjectCacheBean);
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the signing helper sees entries in the order they
     * are put. sign is computed over all earlier entries and is added last. time is in seconds, so
     * 12345678 ms becomes "12345".
     */
    private LinkedHashMap<String, String> getUploadAdvertParams(String mAdvertType, int mAdvertId) {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mTime = "" + (System.currentTimeMillis() / 1000);
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("action", "7");
        mLinkedHashMap.put("version", CommonUtil.getVersionName());
        mLinkedHashMap.put("report_type", mAdvertType);
        mLinkedHashMap.put("top_id", "" + mAdvertId);
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

    /**
     * Skip leaves at once without a report. A content click only opens the advert target, and
     * leaving happens later through onActivityResult. Empty or unknown types also leave.
     */
    private void onFinalExecuteOperation(String mOpenScreenReportType) {
        try {
            if (!TextUtils.isEmpty(mOpenScreenReportType)) {
                if (mOpenScreenReportType.equals(SKIP_TYPE)) {//跳过事件
                    finalJump();
                } else if (mOpenScreenReportType.equals(CONTENT_TYPE)) {//内容事件
                    // True only when at least 1000 ms remain: with 5000 ms, taps work while the
                    // position is at most 4000. With no advert both values are 0, the expression
                    // gives 1, and taps are ignored.
                    if ((mAdvertTime - mAdvertCurrentPosition) / 1000 + 1 > 1) {//剩余显示秒数大于1时才可以发出跳转请求
                        jump2AdvertSpecial();
                        canUploadYiDongAdThclurl();
                    }
                } else {
                    finalJump();
                }
            } else {
                finalJump();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finalJump();
        }
    }

    /**
     * Deep-link launches go to jump2SpecialPage. Otherwise a guest who saw no advert goes to
     * WelcomeActivity, and everyone else goes to FrameworkActivity, with stat events for login
     * state. User types above 1 are logged as vip.
     */
    private void finalJump() {
        if (!mIsJumping) {
            mIsJumping = true;
            if (mIsFromScheme) {
                jump2SpecialPage();
            } else {
                if (mMemberManager == null) {
                    mMemberManager = MemberManager.getInstance();
                }
                if (!mMemberManager.isLogin() && !mIsAdvertShowed) {
                    Stat.statMap(this, "175", "login", "guest");
                    startActivity(new Intent(this, WelcomeActivity.class));
                } else {
                    if (mMemberManager.isLogin()) {
                        Stat.statMap(this, "175", "login", "login");
                        int mUserType = mMemberManager.getUserType();
                        if (mUserType > 1) {
                            Stat.statMap(this, "175", "vip", "vip");
                        } else {
                            Stat.statMap(this, "175", "vip", "normal");
                        }
                    } else {
                        Stat.statMap(this, "175", "login", "guest");
                    }
                    startActivity(new Intent(this, FrameworkActivity.class));
                }
            }
            // The slide transition and finish apply to every route above, the deep-link routes
            // included.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        }
    }

    /**
     * 跳转到scheme的业务
     */
    private void jump2SpecialPage() {
        // Maps the deep-link host. bbs opens FrameworkActivity at position 2, with topicIndex 2
        // when any tab parameter is present and 0 otherwise. home_page, post_detail,
        // course_detail, program_detail and action_library give JumpActivity the from codes 3 to
        // 7, and the last four also pass the id parameter. Any other host opens JumpActivity with
        // an empty bundle, and no data at all opens FrameworkActivity.
        Intent mGetIntent = getIntent();
        if (null != mGetIntent && null != mGetIntent.getData()) {
            Uri mUri = mGetIntent.getData();
            // A missing host becomes an empty string, so the equals checks below cannot throw.
            String mUriHost = mUri.getHost() == null ? "" : mUri.getHost();
            //scheme的bbs页面特殊处理
            if (mUriHost.equals("bbs")) {
                Intent mTargetIntent = new Intent(this, FrameworkActivity.class);
                mTargetIntent.putExtra("position", 2);
                String mTab = mUri.getQueryParameter("tab");
                if (CommonUtil.isEmpty(mTab)) {
                    mTargetIntent.putExtra("topicIndex", 0);
                } else {
                    mTargetIntent.putExtra("topicIndex", 2);
                }
                startActivity(mTargetIntent);
            } else {
                Intent mJumpIntent = new Intent(this, JumpActivity.class);
                Bundle mBundle = new Bundle();
                if (mUriHost.equals("home_page")) {
                    mBundle.putInt("from", 3);
                }
                if (mUriHost.equals("post_detail")) {
                    String mId = mUri.getQueryParameter("id");
                    mBundle.putInt("from", 4);
                    mBundle.putString("id", mId);
                }
                if (mUriHost.equals("course_detail")) {
                    String mId = mUri.getQueryParameter("id");
                    mBundle.putInt("from", 5);
                    mBundle.putString("id", mId);
                }
                if (mUriHost.equals("program_detail")) {
                    String mId = mUri.getQueryParameter("id");
                    mBundle.putInt("from", 6);
                    mBundle.putString("id", mId);
                }
                if (mUriHost.equals("action_library")) {
                    String mId = mUri.getQueryParameter("id");
                    mBundle.putInt("from", 7);
                    mBundle.putString("id", mId);
                }
                mJumpIntent.putExtras(mBundle);
                startActivity(mJumpIntent);
            }
        } else {
            Intent mTargetIntent = new Intent(this, FrameworkActivity.class);
            startActivity(mTargetIntent);
        }
    }

    /**
     * 跳转到接口返回的广告内容
     */
    private void jump2AdvertSpecial() {
        // Reports the click as type 2 and opens the advert target through BoxManager.doJump. The
        // jump bean is built from the advert's source type, content id, link and title, with login
        // not required. Nothing happens when the advert has no content.
        try {
            if (null != mOpenAdvertResultBean && null != mOpenAdvertResultBean.getContent()) {
                uploadAdvertData("2");
                YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                mBoxYogaJumpBean.mYogaJumpSourceType = mOpenAdvertResultBean.getSourceType();
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mOpenAdvertResultBean.getContent().getId();
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mOpenAdvertResultBean.getContent().getLink();
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mOpenAdvertResultBean.getTitle();
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 46;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaAdvertId = mOpenAdvertResultBean.getId();
                // A result for this request code reaches onActivityResult, which calls finalJump.
                BoxManager.getInstance().doJump(this, mBoxYogaJumpBean, TAG_ADVERT_REQUESTCODE, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finalJump();
        }
    }

    //可以上报内容展示一栏对应的埋点
    private void canUploadYiDongAdImgtrackings() {
        // Runs when an advert starts. The content's imgtracking list only decides whether to ask
        // at all. The URLs actually requested come from the "7" list response: one GetYiDongAdTask
        // for every imgtracking entry of every parsed banner.
        if (null != mOpenAdvertResultBean) {
            OpenAdvertResponse.ResultBean.ContentBean contentBean = mOpenAdvertResultBean.getContent();
            if (null != contentBean) {
                ArrayList<String> imgTrackingList = contentBean.getImgtracking();
                if (null != imgTrackingList && imgTrackingList.size() > 0) {
                    GetYiDongListTask getYiDongListTask = new GetYiDongListTask(new ProjJSONNetTaskListener() {
                        @Override
                        public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, final String s, long l) {
                            AdvertActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Parsing runs on the UI thread. A malformed body is
                                        // caught, and then nothing is sent.
                                        JSONObject responseJSONObject = new JSONObject(s);
                                        if (responseJSONObject != null) {
                                            Object object = responseJSONObject.opt("result");
                                            if (object != null) {
                                                ArrayList<Banner> tempList = Banner.parseBannerDatas(object, 1);
                                                if (tempList != null && tempList.size() > 0) {
                                                    for (int i = 0; i < tempList.size(); i++) {
                                                        Banner tempBanner = tempList.get(i);
                                                        if (null != tempBanner) {
                                                            List<String> finalImageTrackingList = tempBanner.getImgtrackings();
                                                            if (null != finalImageTrackingList && finalImageTrackingList.size() > 0) {
                                                                for (int j = 0; j < finalImageTrackingList.size(); j++) {
                                                                    String uploadPath = finalImageTrackingList.get(j);
                                                                    uploadYiDongAd(uploadPath);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

                        }
                    }, "7");
                    if (null != getYiDongListTask) {
                        ProjTaskHandler.getInstance().addTask(getYiDongListTask);
                    }
                }
            }
        }
    }

    //可以上报跳转和点击展示事件对应的埋点
    private void canUploadYiDongAdThclurl() {
        // Runs on a content click and works like canUploadYiDongAdImgtrackings, but uses the
        // thclurls lists of the content and of the parsed banners.
        if (null != mOpenAdvertResultBean) {
            OpenAdvertResponse.ResultBean.ContentBean contentBean = mOpenAdvertResultBean.getContent();
            if (null != contentBean) {
                ArrayList<String> thclurlsList = contentBean.getThclurls();
                if (null != thclurlsList && thclurlsList.size() > 0) {
                    GetYiDongListTask getYiDongListTask = new GetYiDongListTask(new ProjJSONNetTaskListener() {
                        @Override
                        public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, final String s, long l) {
                            AdvertActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject responseJSONObject = new JSONObject(s);
                                        if (responseJSONObject != null) {
                                            Object object = responseJSONObject.opt("result");
                                            if (object != null) {
                                                ArrayList<Banner> tempList = Banner.parseBannerDatas(object, 1);
                                                if (tempList != null && tempList.size() > 0) {
                                                    for (int i = 0; i < tempList.size(); i++) {
                                                        Banner tempBanner = tempList.get(i);
                                                        if (null != tempBanner) {
                                                            List<String> finalThclurlsList = tempBanner.getThclurls();
                                                            if (null != finalThclurlsList && finalThclurlsList.size() > 0) {
                                                                for (int j = 0; j < finalThclurlsList.size(); j++) {
                                                                    String uploadPath = finalThclurlsList.get(j);
                                                                    uploadYiDongAd(uploadPath);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

                        }
                    }, "7");
                    if (null != getYiDongListTask) {
                        ProjTaskHandler.getInstance().addTask(getYiDongListTask);
                    }
                }
            }
        }
    }

    /**
     * Sends one request to a single tracking URL and ignores both the result and any error.
     */
    private void uploadYiDongAd(String uploadPath) {
        GetYiDongAdTask getYiDongAdTask = new GetYiDongAdTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {

            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

            }
        }, uploadPath);
        if (null != getYiDongAdTask) {
            ProjTaskHandler.getInstance().addTask(getYiDongAdTask);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this code ends the screen, whatever resultCode says and even when data
        // is null.
        if (requestCode == TAG_ADVERT_REQUESTCODE) {
            finalJump();
        }
    }

    /**
     * Empty implementation of a BasicActivity hook.
     */
    @Override
    public void fixOtion() {

    }

    @Override
    public void onBackPressed() {
        // Back is ignored once an advert has been shown; before that it behaves as usual.
        try {
            if (!mIsAdvertShowed) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in order: receiver, both runnables, playback, then any handler messages left.
        // The view is set to null, so the null checks in onStart, onStop and the completion
        // listener skip it.
        try {
            if (null != mVedioCompletedBroadcast) {
                unregisterReceiver(mVedioCompletedBroadcast);
            }
            removeNormalRunnable();
            removeProgressRunnable();
            if (null != mPLVOpenScreen) {
                mPLVOpenScreen.stopPlayback();
                mPLVOpenScreen = null;
            }
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches a finished DownloadManager job against ProjectManager's video download id. On a
     * match it passes the file's content URI, with no File, into onDownloadSuccess.
     */
    private class VedioCompletedBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (null != intent && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // -1 is returned when the extra is missing.
                    long mIntentDownlodId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    long mVedioDownloadId = ProjectManager.getInstance().getVedioDownloadId();
                    if (mIntentDownlodId == mVedioDownloadId) {
                        DownloadManager mDownloadManager = ProjectManager.getInstance().getDownloadManager();
                        if (null != mDownloadManager) {
                            Uri mAdvertDownloadFileURi = mDownloadManager.getUriForDownloadedFile(mVedioDownloadId);
                            if (null != mAdvertDownloadFileURi) {
                                onDownloadSuccess(null, mAdvertDownloadFileURi);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure here leaves the screen immediately.
                finalJump();
            }
        }
    }
}

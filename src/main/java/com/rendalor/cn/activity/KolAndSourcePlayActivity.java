/*
 * Plays one lesson video in a PLVideoTextureView, streamed from a URL for most play types or, for
 * play type 4, from a local file named in an act-library XML under the session cache folder. It
 * adds fading top and bottom bars, a pause overlay, a progress bar, a volume and background-music
 * dialog, and a hand-off to SessionCompletedActivity. The Intent's playType, stored in mPlayType,
 * is read before anything else and then selects the player options, listeners, visible views and
 * exit behaviour. mHandler runs a self-rescheduling SHOW_PROGRESS loop that refreshes the seek bar
 * and records mStorePlayProgress, which seeking, retry and language switching reuse. The mCbPlay
 * checkbox is the central play/pause switch: toggling it drives the video, the overlays and the
 * background music together. finish() is overridden, so internal exits call super.finish()
 * directly to skip the confirmation dialog.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.ResSecurity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.MusicCompletListener;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.rendalor.cn.netrequest.GetSessionReccomendTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.RendaLorTools;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.switchButton.SwitchButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class KolAndSourcePlayActivity extends BasicActivity implements View.OnClickListener,
        Animation.AnimationListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        PLMediaPlayer.OnPreparedListener {

    /**
     * 显示/隐藏动画时长
     */
    private static final int ANIMATION_DELAY_TIME = 500;
    /**
     * 更新播放进度
     */
    private static final int SHOW_PROGRESS = 1;
    /**
     * Seek动作延迟时间
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;

    private static final String TAG = "KolAndSourcePlayActivity";
    /**
     * Stream URL or path handed to the player; the language toggle replaces it with mStreamMediaCn
     * or mStreamMediaEn, and the network-retry button reloads whatever it currently holds.
     */
    private String mVideoPath = "";
    private String mVideoTitle = "";
    /**
     * 播放类型，由 Intent 的 playType 传入
     */
    private int mPlayType = 1;
    /**
     * Last duration in ms read from the player by getProgress(); stays 0 until the first progress
     * tick with a positive duration, so seek-bar drags made before that compute position 0.
     */
    private long mPlayTotalDuration = 0L;

    /**
     * Intent values kept as strings for the play-time upload; the two index strings are also
     * parsed back to ints for the recommendation request.
     */
    private String mSessionIndex = "";
    private String mSubSessionIndex = "";
    private String mSessionOrPlanType = "";
    private String mPlanId = "";
    private String mSessionId = "";
    /**
     * Wall-clock time captured in initData(); displaySessionPlayResult() subtracts it from the
     * current time to estimate how long the user stayed on the screen.
     */
    private long mStartSystemTimeMillis = 0L;

    private PLVideoTextureView mPlvTextureView;
    private ProgressBar mPbBigCoverLoading;
    private FrameLayout mFlCoverNetError;
    private LinearLayout mLLTopBar;
    private ImageView mIvBack;
    private TextView mTvCurrentName;
    private LinearLayout mLLBottomBar;
    private ImageView mIvPlayMusic;
    private TextView mTvCurrentProgress;
    private SeekBar mSbProgress;
    private TextView mTvTotalDuration;
    private RelativeLayout mRlPlayControl;
    private TextView mTvQuotation;
    private CheckBox mCbPlay;
    private SimpleDraweeView mSdvPlayGif;
    private TextView mTvCoverNetErrorEntry;
    /**
     * Loaded from a string-array resource; one random entry is shown each time the pause overlay
     * appears.
     */
    private String[] mQuotationArray;
    private FrameLayout mFlCoverLoading;
    private TextView mTvSessionTitle;
    private ImageView mIvClose;
    private ImageView mIvNetErrorBack;
    private ImageView mIvSwitchLanguage;
    private SimpleDraweeView mIvKolFloatingLayer;

    /*  当前音量的大小*/
    private float mVoiceGuideVolumeSize = 1.0f;
    /**
     * 缓存的路径
     */
    private String mSessionPath = "";
    /**
     * 是否播放完毕
     */
    private boolean mIsSessionPlayFinished = false;
    /**
     * 是否拖拽进度条
     */
    private boolean mIsDraggingSeekBar = false;
    /**
     * 是否加载缓存文件失败
     */
    private boolean mIsSessionErrorFlag = false;
    /**
     * 判断开关是否选中
     */
    private boolean mIsSwitchButtonChecked = false;
    /**
     * 判断当前Activity是否finished
     */
    private boolean mIsCurrentActivityFinished = false;

    /**
     * The two 500 ms fades are shared by every bar, overlay and button, and this activity is their
     * listener.
     */
    private AlphaAnimation mInAlphaAnimation;
    private AlphaAnimation mOutAlphaAnimation;
    private NetManager mNetManager;
    private MemberManager mMemberManager;
    private AVOptions mAVOptions;
    private Dialog mVolumeDialog;
    private ImageView mIvVolumeClose;
    private ListView mLvMusic;
    private SeekBar mSbVoiceGuide;
    private SeekBar mSbBackgroundMusic;
    private SwitchButton mSwbBackground;
    private BMmanager mBMmanager;
    private MusicAdapter mMusicAdapter;
    private YogaCommonDialog mInterruptDialog;
    private YogaCommonDialog mNetChangeDialog;
    /**
     * Position in ms saved on every progress tick; used to resume at the same place after a
     * network retry, a language switch (through onPrepared) and initStartOrPause(true).
     */
    private long mStorePlayProgress = 0L;
    /**
     * Passed with the session and sub-session indexes to GetSessionReccomendTask; defaults to 0
     * when the extra is absent.
     */
    private int mO2SessionId = 0;
    private String mStreamMediaCn = "";
    private String mStreamMediaEn = "";
    private YogaCommonDialog mPlayCustomDialog;
    /**
     * KOL+课程持续播放中上浮层
     */
    private static final int SEEK_TO_KOL_FLOATING_LAYER_MILLIS = 5000;
    /**
     * Pending debounced seek from the progress bar; kept so the next drag event and onDestroy can
     * cancel it.
     */
    private Runnable mLastSeekBarRunnable;

    /**
     * Act列表
     */
    private List<Act> mActList;

    /**
     * Runs the three setup steps in order: views must exist before initData() configures them, and
     * initListener() runs last because it branches on mPlayType, which initData() reads from the
     * Intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置窗口特征
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A translucent window format is requested before the layout is set, so it applies to the
        // window that hosts the texture-based video view.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.cn_act_kol_and_source_play_layout);
        initView();
        initData();
        initListener();
    }

    /*初始化控件*/
    private void initView() {
        // Only looks up views by id; nothing here depends on the play type.
        mPlvTextureView = (PLVideoTextureView) findViewById(R.id.plv_texture_view);
        mPbBigCoverLoading = (ProgressBar) findViewById(R.id.pb_big_cover_loading);
        mLLTopBar = (LinearLayout) findViewById(R.id.ll_top_bar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvCurrentName = (TextView) findViewById(R.id.tv_current_name);
        mLLBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        mIvPlayMusic = (ImageView) findViewById(R.id.iv_play_music);
        mTvCurrentProgress = (TextView) findViewById(R.id.tv_current_progress);
        mSbProgress = (SeekBar) findViewById(R.id.sb_progress);
        mTvTotalDuration = (TextView) findViewById(R.id.tv_total_duration);
        mRlPlayControl = (RelativeLayout) findViewById(R.id.rl_play_control);
        mTvQuotation = (TextView) findViewById(R.id.tv_quotation);
        mCbPlay = (CheckBox) findViewById(R.id.cb_play);
        mSdvPlayGif = (SimpleDraweeView) findViewById(R.id.sdv_play_gif);
        mFlCoverNetError = (FrameLayout) findViewById(R.id.fl_cover_net_error);
        mTvCoverNetErrorEntry = (TextView) findViewById(R.id.tv_cover_net_error_retry);
        mIvNetErrorBack = (ImageView) findViewById(R.id.iv_net_error_back);
        mFlCoverLoading = (FrameLayout) findViewById(R.id.fl_cover_loading);
        mTvSessionTitle = (TextView) findViewById(R.id.tv_session_title);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvSwitchLanguage = (ImageView) findViewById(R.id.iv_switch_language);
        mIvKolFloatingLayer = (SimpleDraweeView) findViewById(R.id.iv_kol_floating_layer);
    }

    /*初始化数据*/
    private void initData() {
        // The start time is taken first so the play-time estimate covers the whole setup.
        this.mStartSystemTimeMillis = System.currentTimeMillis();
        mActList = new ArrayList<>();
        mNetManager = NetManager.getInstance();
        mMemberManager = MemberManager.getInstance();
        mBMmanager = BMmanager.getBMmanagerInstence(Yoga.getInstance());
        mQuotationArray = getResources().getStringArray(R.array.inc_session_play_quotation_array);
        // initIntent() must run before initAVOptions(), initBufferLoading(),
        // initLayoutVisibility() and initPlay(), because all of them branch on mPlayType and the
        // paths it loads.
        initTDStat();
        initAnimation();
        initIntent();
        initAVOptions();
        initBufferLoading();
        initLayoutVisibility();
        initPlay();
        loadDataFromNet();
        // initPlay() sets mIsSessionErrorFlag through showPlayInterruptDialog() when a local type
        // 4 file cannot be found. In that case the start GIF is not attached and the progress loop
        // never starts.
        if (!mIsSessionErrorFlag) {
            initUriAndDraweeController();
            initHandler();
        }
    }

    /* 初始化监听事件*/
    private void initListener() {
        // Close, error-back and top-bar back all route to the overridden finish(), so for types 3,
        // 4 and 5 they open the exit dialog instead of closing at once.
        mIvClose.setOnClickListener(this);
        mIvNetErrorBack.setOnClickListener(this);
        mTvCoverNetErrorEntry.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvPlayMusic.setOnClickListener(this);
        mSbProgress.setOnSeekBarChangeListener(this);
        mPlvTextureView.setOnTouchListener(this);
        mCbPlay.setOnCheckedChangeListener(this);
        mIvSwitchLanguage.setOnClickListener(this);
        mPlvTextureView.setOnCompletionListener(mOnCompletionListener);
        mPlvTextureView.setOnErrorListener(mOnErrorListener);
        // Streaming types get info, buffering and seek listeners; type 4 only needs onPrepared,
        // because it does not auto-start and begins after a delay. Type 3 needs both, since
        // onPrepared restores the saved position after a language switch.
        if (mPlayType == 1 || mPlayType == 2 || mPlayType == 5) {
            mPlvTextureView.setOnInfoListener(mOnInfoListener);
            mPlvTextureView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mPlvTextureView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        } else if (mPlayType == 4) {
            mPlvTextureView.setOnPreparedListener(this);
        } else if (mPlayType == 3) {
            mPlvTextureView.setOnPreparedListener(this);
            mPlvTextureView.setOnInfoListener(mOnInfoListener);
            mPlvTextureView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mPlvTextureView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        }
    }

    /**
     * Sends one usertype statistic based on MemberManager.getUserType(); values 1 to 5 map to the
     * labels below, and any other value sends nothing.
     */
    private void initTDStat() {
        if (mMemberManager != null) {
            switch (mMemberManager.getUserType()) {
                case 1:
                    Stat.stat(this, "practice_usertype", "none");
                    break;
                case 2:
                    Stat.stat(this, "practice_usertype", "vip");
                    break;
                case 3:
                    Stat.stat(this, "practice_usertype", "year_vip");
                    break;
                case 4:
                    Stat.stat(this, "practice_usertype", "svip");
                    break;
                case 5:
                    Stat.stat(this, "practice_usertype", "year_svip");
                    break;
            }
        }
    }

    /**
     * Both animations only change alpha. Callers set the final visibility before starting a fade,
     * so the view ends in the right state even though the listener callbacks are empty.
     */
    private void initAnimation() {
        mInAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mInAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        mOutAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mOutAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        mInAlphaAnimation.setAnimationListener(this);
        mOutAlphaAnimation.setAnimationListener(this);
    }

    private void initIntent() {
        // Missing string extras leave these fields null, not the "" they were initialised with;
        // later checks use TextUtils.isEmpty, which accepts null.
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            this.mVideoPath = mGetIntent.getStringExtra("videoPath");
            this.mVideoTitle = mGetIntent.getStringExtra("videoTitle");
            this.mPlayType = mGetIntent.getIntExtra("playType", 1);
            this.mStreamMediaCn = mGetIntent.getStringExtra("streamMediaCn");
            this.mStreamMediaEn = mGetIntent.getStringExtra("streamMediaEn");
            this.mSessionId = mGetIntent.getStringExtra("sessionId");
            // Integer extras are turned into strings by concatenation, so a missing extra becomes
            // "0"; loadDataFromNet() later parses these strings back into ints.
            this.mPlanId = mGetIntent.getIntExtra("planid", 0) + "";
            this.mSessionIndex = mGetIntent.getIntExtra("session_index", 0) + "";
            this.mSubSessionIndex = mGetIntent.getIntExtra("sub_session_index", 0) + "";
            this.mSessionOrPlanType = mGetIntent.getStringExtra("type");
            this.mO2SessionId = mGetIntent.getIntExtra("o2_session_id", 0);
            Stat.stat(this, "196", this.mSessionId);
        }
    }

    /**
     * 初始化配置参数
     */
    private void initAVOptions() {
        // 配置 Options
        mAVOptions = new AVOptions();
        // 1 -> hw codec enable, 0 -> disable [recommended]
        mAVOptions.setInteger("mediacodec", 0);
        // 连接超时时间，单位 ms
        mAVOptions.setInteger("timeout", 10 * 1000);
        // 获取视频数据的超时时间，单位 ms
        mAVOptions.setInteger("get-av-frame-timeout", 10 * 1000);
        // 设置缓冲区时间，单位 ms
        mAVOptions.setInteger("cache-buffer-duration", 2000);
        // 设置缓冲区上限, 单位 ms
        mAVOptions.setInteger("max-cache-buffer-duration", 4000);
        // 探测数据大小
        mAVOptions.setInteger("probesize", 128 * 1024);
        // start-on-prepared decides who starts playback. For types 1, 2, 3 and 5 the player starts
        // by itself once prepared. For type 4 it waits, and onPrepared() posts
        // mStartSessionPlayRunnable 6000 ms later.
        if (mPlayType == 1 || mPlayType == 2 || mPlayType == 3 || mPlayType == 5) {
            // prepare 成功后自动播放
            mAVOptions.setInteger("start-on-prepared", 1);
        } else if (mPlayType == 4) {
            // prepare 成功后不自动播放
            mAVOptions.setInteger("start-on-prepared", 0);
        }
        // 设置 option
        mPlvTextureView.setAVOptions(mAVOptions);
        // 1 -> fit parent
        mPlvTextureView.setDisplayAspectRatio(1);
        // Full volume on both channels, matching the 1.0 default of mVoiceGuideVolumeSize that the
        // volume dialog shows first.
        mPlvTextureView.setVolume(1, 1);
    }

    /**
     * 缓冲动画
     */
    private void initBufferLoading() {
        // The floating layer starts hidden for every type; only the rendering-start handler shows
        // it, and only for type 3.
        mIvKolFloatingLayer.setVisibility(View.GONE);
        // For streaming types the player itself shows and hides the progress spinner while
        // buffering; type 4 plays a local file and hides it.
        if (mPlayType == 1 || mPlayType == 2 || mPlayType == 3 || mPlayType == 5) {
            mPlvTextureView.setBufferingIndicator(mPbBigCoverLoading);
            mPbBigCoverLoading.setVisibility(View.VISIBLE);
        } else if (mPlayType == 4) {
            mPbBigCoverLoading.setVisibility(View.GONE);
        }
    }

    private void initLayoutVisibility() {
        // The music/volume button is hidden for types 1 and 2 and shown for types 3, 4 and 5.
        if (mPlayType == 1 || mPlayType == 2) {
            mIvPlayMusic.setVisibility(View.GONE);
        } else if (mPlayType == 3 || mPlayType == 4 || mPlayType == 5) {
            mIvPlayMusic.setVisibility(View.VISIBLE);
        }

        if (mPlayType == 1 || mPlayType == 2 || mPlayType == 3 || mPlayType == 5) {
            mFlCoverLoading.setVisibility(View.VISIBLE);
            mSdvPlayGif.setVisibility(View.GONE);
        } else if (mPlayType == 4) {
            mFlCoverLoading.setVisibility(View.GONE);
            mSdvPlayGif.setVisibility(View.VISIBLE);
        }

        if (mPlayType == 1 || mPlayType == 3 || mPlayType == 5) {
            mTvSessionTitle.setVisibility(View.VISIBLE);
            mTvCurrentName.setVisibility(View.VISIBLE);
        } else if (mPlayType == 2) {
            mTvSessionTitle.setVisibility(View.GONE);
            mTvCurrentName.setVisibility(View.GONE);
        } else if (mPlayType == 4) {
            mTvSessionTitle.setVisibility(View.GONE);
            mTvCurrentName.setVisibility(View.VISIBLE);
        }

        // Whatever the type, the control bars, pause overlay and play checkbox start hidden, so
        // the first tap on the video (onTouch) or the first rendered frame decides what appears.
        initSwitchLanguage();
        mFlCoverNetError.setVisibility(View.GONE);
        mLLTopBar.setVisibility(View.GONE);
        mLLBottomBar.setVisibility(View.GONE);
        mRlPlayControl.setVisibility(View.GONE);
        mCbPlay.setVisibility(View.GONE);
    }

    /**
     * The language toggle appears only for type 3, and only when the current path and both
     * language URLs are non-empty.
     */
    private void initSwitchLanguage() {
        if (mPlayType == 3 && !TextUtils.isEmpty(this.mVideoPath)
                && !TextUtils.isEmpty(this.mStreamMediaCn)
                && !TextUtils.isEmpty(this.mStreamMediaEn)) {
            mIvSwitchLanguage.setVisibility(View.VISIBLE);
            // The icon shows the language the user would switch to: the English icon while the
            // Chinese stream plays, and the reverse. If the path matches neither URL, the previous
            // image stays.
            if (this.mVideoPath.equals(this.mStreamMediaCn)) {
                mIvSwitchLanguage.setImageResource(R.drawable.cn_switch_english);
            } else if (this.mVideoPath.equals(this.mStreamMediaEn)) {
                mIvSwitchLanguage.setImageResource(R.drawable.cn_switch_chinese);
            }
        } else {
            mIvSwitchLanguage.setVisibility(View.GONE);
        }
    }

    /**
     * Type 2 sets no title because initLayoutVisibility() hides both title views for it.
     */
    private void initPlay() {
        if (mPlayType == 1 || mPlayType == 3 || mPlayType == 5) {
            mTvSessionTitle.setText(this.mVideoTitle);
            mTvCurrentName.setText(this.mVideoTitle);
        } else if (mPlayType == 2) {

        } else if (mPlayType == 4) {
            mTvCurrentName.setText(this.mVideoTitle);
        }
        if (mPlayType == 1 || mPlayType == 2 || mPlayType == 3 || mPlayType == 5) {
            mPlvTextureView.setVideoPath(this.mVideoPath);
        } else if (mPlayType == 4) {
            // Stays false unless every step succeeds: the XML exists, it yields at least one Act,
            // and the Act's file exists on disk. Any failure or exception opens the redownload
            // dialog.
            boolean mIsCanPlay = false;
            try {
                //资源缓存路径
                this.mSessionPath = ConstServer.SESSION_PATH + "/" + this.mSessionId + "/assets";
                // Example: with mSessionId "42", the XML is read from
                // SESSION_PATH/42/assets/act_library.xml and the video from
                // SESSION_PATH/42/assets/ plus the first Act's file name.
                String mSdkPath = this.mSessionPath + "/act_library.xml";
                if (FileUtils.exists(mSdkPath)) {
                    //解析XML
                    loadSdkRes(mSdkPath);
                    if (this.mActList != null && this.mActList.size() > 0) {
                        //实例化Act
                        Act mAct = this.mActList.get(0);
                        if (mAct != null) {
                            //播放源码
                            String mPlayFile = this.mSessionPath + "/" + mAct.getPlayFileName();
                            if (!TextUtils.isEmpty(mPlayFile) && FileUtils.exists(mPlayFile)
                                    && mPlvTextureView != null) {
                                mPlvTextureView.setVideoPath(mPlayFile);
                                mIsCanPlay = true;
                            }
                        }
                    }
                }
                if (!mIsCanPlay) {
                    showPlayInterruptDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showPlayInterruptDialog();
            }
        }

    }

    /* 初始化播放以及停止的gifURI和与根据不同的URI来构建DraweeController*/
    private void initUriAndDraweeController() {
        // Loads the start animation resource into the GIF view; it is only visible for type 4
        // (initLayoutVisibility) and is removed again by endGif().
        mSdvPlayGif.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvPlayGif, R.drawable.cn_session_play_start_animation));
    }

    /* 初始化UI的Handler*/
    private void initHandler() {
        // The first progress tick comes 1 s after start; each later tick is rescheduled by the
        // handler itself.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks for buttons in the activity layout, the close button inside the volume
        // dialog, and the floating layer, which is registered only when it is shown.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.iv_net_error_back:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play_music:
                initVolumeDialog();
                break;
            case R.id.tv_cover_net_error_retry:
                // Retry only acts when a network is available; otherwise the error cover stays up
                // and nothing happens.
                if (mNetManager != null && mNetManager.isOpenNetWork()) {
                    if (mFlCoverNetError != null && mFlCoverNetError.getVisibility() == View.VISIBLE) {
                        mFlCoverNetError.setVisibility(View.GONE);
                    }
                    if (mPbBigCoverLoading != null) {
                        mPbBigCoverLoading.setVisibility(View.VISIBLE);
                    }
                    // The path is reloaded from scratch. If the pause overlay is visible the video
                    // is kept paused; otherwise it resumes at mStorePlayProgress, the last
                    // position the progress loop recorded.
                    if (mPlvTextureView != null) {
                        mPlvTextureView.setVideoPath(this.mVideoPath);
                        if (mRlPlayControl != null) {
                            if (mRlPlayControl.getVisibility() == View.VISIBLE) {
                                mPlvTextureView.pause();
                            } else {
                                mPlvTextureView.seekTo(mStorePlayProgress);
                                mPlvTextureView.start();
                            }
                        }
                    }
                }
                break;
            case R.id.iv_kol_floating_layer:
                // Hides the layer, records the dismissal through setIsFirstShowKolFloatingLayer
                // for this uid (the same flag the rendering-start handler checks), and hides the
                // controls 5000 ms later.
                if (mMemberManager != null) {
                    String mUid = mMemberManager.getUid();
                    mIvKolFloatingLayer.setVisibility(View.GONE);
                    ProjectManager.getInstance().setIsFirstShowKolFloatingLayer(mUid);
                    if (mHandler != null && mHidePlayVisibilityRunnable != null) {
                        mHandler.postDelayed(
                                mHidePlayVisibilityRunnable, SEEK_TO_KOL_FLOATING_LAYER_MILLIS);
                    }
                }

                break;
            case R.id.iv_switch_language:
                // Same guard as initSwitchLanguage(), so a click is ignored unless the type is 3
                // and all three URLs are present.
                if (mPlayType == 3 && !TextUtils.isEmpty(this.mVideoPath)
                        && !TextUtils.isEmpty(this.mStreamMediaCn)
                        && !TextUtils.isEmpty(this.mStreamMediaEn)) {
                    if (this.mVideoPath.equals(this.mStreamMediaCn)) {
                        Stat.stat(this, "kol_language_switch", "ch_en");
                        this.mVideoPath = this.mStreamMediaEn;
                        CommonUtil.showToast(KolAndSourcePlayActivity.this, R.string.cn_switch_english_success_text);
                    } else if (this.mVideoPath.equals(this.mStreamMediaEn)) {
                        Stat.stat(this, "kol_language_switch", "en_ch");
                        this.mVideoPath = this.mStreamMediaCn;
                        CommonUtil.showToast(KolAndSourcePlayActivity.this, R.string.cn_switch_chinese_success_text);
                    }
                    // The icon is refreshed and playback paused before the new path is loaded.
                    // onPrepared then calls initStartOrPause(true), which seeks to
                    // mStorePlayProgress, so the other language continues at the same moment.
                    initSwitchLanguage();
                    initStartOrPause(false);
                    if (mPlvTextureView != null) {
                        mPlvTextureView.setVideoPath(this.mVideoPath);
                    }
                }
                break;
            case R.id.iv_volume_close:
                // Closing the dialog restarts the video directly, undoing the pause from
                // initVolumeDialog(); mCbPlay's checked state is not changed here.
                if (mVolumeDialog != null) {
                    mVolumeDialog.dismiss();
                    mVolumeDialog = null;
                    if (mPlvTextureView != null) {
                        mPlvTextureView.start();
                    }
                }
                break;
        }
    }

    /*监听视频播放*/
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                // Runs when the first frame is drawn. The work is posted with runOnUiThread
                // because it touches views.
                case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {//开始渲染画面
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mPlayType == 3) {
                                    Stat.stat(KolAndSourcePlayActivity.this, "kolvideo_disconnect_show");
                                }
                                // The floating layer is shown while getIsFirstShowKolFloatingLayer
                                // returns true for the current uid. It is made clickable and the
                                // control bars are shown with it.
                                if (mPlayType == 3 && mMemberManager != null) {
                                    String mUid = mMemberManager.getUid();
                                    if (ProjectManager.getInstance().getIsFirstShowKolFloatingLayer(mUid)) {
                                        mIvKolFloatingLayer.setVisibility(View.VISIBLE);
                                        mIvKolFloatingLayer.setOnClickListener(KolAndSourcePlayActivity.this);
                                        showPlayVisibility();
                                    } else {
                                        mIvKolFloatingLayer.setVisibility(View.GONE);
                                    }
                                }
                                if (mPlayType == 1 || mPlayType == 2 || mPlayType == 3 || mPlayType == 5) {
                                    if (mFlCoverLoading != null && mFlCoverLoading.getVisibility() == View.VISIBLE) {
                                        mFlCoverLoading.setVisibility(View.GONE);
                                    }
                                    // If the user paused while loading (the pause overlay is
                                    // visible), the auto-started video is paused again; otherwise
                                    // it is explicitly started.
                                    if (mRlPlayControl != null) {
                                        if (mRlPlayControl.getVisibility() == View.VISIBLE) {
                                            mPlvTextureView.pause();
                                        } else {
                                            mPlvTextureView.start();
                                        }
                                    }
                                } else if (mPlayType == 4) {

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            }
            return false;
        }
    };

    /**
     * 监听视频播放源错误
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // For streaming types, an error replaces the loading cover with the network-error
            // cover that holds the retry button; type 4 pauses and shows a local-file error toast.
            // Either way the video is paused.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mPlayType == 1 || mPlayType == 2 || mPlayType == 3 || mPlayType == 5) {
                            if (mFlCoverLoading != null && mFlCoverLoading.getVisibility() == View.VISIBLE) {
                                mFlCoverLoading.setVisibility(View.GONE);
                            }
                            if (mFlCoverNetError != null && mFlCoverNetError.getVisibility() != View.VISIBLE) {
                                mFlCoverNetError.setVisibility(View.VISIBLE);
                            }
                            if (mPlvTextureView != null) {
                                mPlvTextureView.pause();
                            }
                        } else if (mPlayType == 4) {
                            if (mPlvTextureView != null) {
                                mPlvTextureView.pause();
                            }
                            CommonUtil.showToast(KolAndSourcePlayActivity.this, getResources().getString(R.string.cn_kol_local_exception_error_text));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
    };

    /**
     * 监听视频播放完结状态
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            try {
                // Types 1 and 2 call super.finish() to bypass the overridden finish(). Types 3 and
                // 5 go straight to the result screen. Type 4 plays the end animation first and
                // shows the result 2500 ms later.
                if (mPlayType == 1 || mPlayType == 2) {
                    KolAndSourcePlayActivity.super.finish();
                } else if (mPlayType == 3 || mPlayType == 5) {
                    mIsSessionPlayFinished = true;
                    displaySessionPlayResult();
                } else if (mPlayType == 4) {
                    // Setting the finished flag before posting the delayed runnable matters: if
                    // the activity stops during the 2500 ms, onStop() removes the runnable and
                    // onStart() sees the flag and opens the result screen itself.
                    mIsSessionPlayFinished = true;
                    if (mSdvPlayGif != null) {
                        mSdvPlayGif.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvPlayGif, R.drawable.cn_session_play_end_animation));
                        mSdvPlayGif.setVisibility(View.VISIBLE);
                    }
                    if (mHandler != null && mEndSessionPlayRunnable != null) {
                        mHandler.postDelayed(mEndSessionPlayRunnable, 2500);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 媒体文件加载缓冲的监听
     */
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        // Registered for types 1, 2, 3 and 5 but ignores updates; the buffer level is read instead
        // in getProgress().
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {

        }
    };

    /**
     * 视频跳转完成监听
     */
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        // Registered alongside the buffering listener and does nothing; seeks come from the
        // debounced runnable or initStartOrPause() and need no follow-up.
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {

        }
    };

    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        // Registered only for types 3 and 4. Type 4 waits 6000 ms, which leaves time for the start
        // GIF, before mStartSessionPlayRunnable starts playback. Type 3 resumes at the saved
        // position only when one exists (mStorePlayProgress > 0), as after a language switch.
        if (mPlayType == 4) {
            if (mHandler != null && mStartSessionPlayRunnable != null) {
                mHandler.postDelayed(mStartSessionPlayRunnable, 6000);
            }
        } else if (mPlayType == 3) {
            if (mStorePlayProgress > 0L) {
                initStartOrPause(true);
            }
        }

    }


    /**
     * 滑动开始
     *
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the progress loop while dragging keeps the handler from moving the thumb back
        // under the user's finger.
        if (mHandler != null) {
            mIsDraggingSeekBar = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }

    /**
     * 滑动用来跟进进度条事件
     *
     * @param seekBar SeekBar
     * @param fromUser 滑动动作
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; changes from setProgress in getProgress() arrive with fromUser
        // false and are ignored.
        if (fromUser) {
            // The bar is treated as a 0 to 100 percentage of the total. Example: a 600000 ms video
            // dragged to 25 gives 150000 ms, and the label shows "02:30".
            final long mCuurentNewPosition = this.mPlayTotalDuration * progress / 100;
            String mCurrentNewPositionText = generateTime(mCuurentNewPosition);
            if (mTvCurrentProgress != null) {
                mTvCurrentProgress.setText(mCurrentNewPositionText);
            }
            if (mHandler != null) {
                // Debounce: each drag event cancels the pending seek and posts a new one 200 ms
                // later, so a fast drag seeks only once, to where it settles.
                if (mLastSeekBarRunnable != null) {
                    mHandler.removeCallbacks(mLastSeekBarRunnable);
                }
                mLastSeekBarRunnable = new Runnable() {
                    public void run() {
                        if (mPlvTextureView != null) {
                            mPlvTextureView.seekTo(mCuurentNewPosition);
                        }
                    }
                };
                mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
            }

        }
    }

    /**
     * 滑动停止
     *
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mHandler != null) {
            mIsDraggingSeekBar = false;
            mHandler.removeMessages(SHOW_PROGRESS);
            // Restarts the progress loop 1 s after release, giving the debounced seek time to land
            // before the bar is redrawn from the player's position.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    }

    /**
     * 更新播放进度
     *
     * @return 当前播放位置
     */
    private long getProgress() {
        // Returns 0 when any needed view is missing. Otherwise it returns the player's current
        // position, which the handler uses to time the next tick.
        long mCurrentPosition = 0;
        if (mPlvTextureView != null && mSbProgress != null
                && mTvCurrentProgress != null && mTvTotalDuration != null) {
            mCurrentPosition = mPlvTextureView.getCurrentPosition();
            long mTotalDuaration = mPlvTextureView.getDuration();
            // Update all view elements
            if (mTotalDuaration > 0) {
                // Position as a percentage of the duration. Example: 150000 of 600000 ms gives 25.
                // When the duration is not yet known (0 or less), the else branch resets
                // everything to 0 and "00:00".
                long mProgressPosition = 100L * mCurrentPosition / mTotalDuaration;
                mSbProgress.setProgress((int) mProgressPosition);
                // Kept here so retry, language switching and initStartOrPause() can resume at the
                // last shown position.
                this.mStorePlayProgress = mCurrentPosition;
                if (mPlayType == 1 || mPlayType == 2 || mPlayType == 3 || mPlayType == 5) {
                    int mBufferPercent = this.mPlvTextureView.getBufferPercentage();
                    // Buffer percentages up to 90 are shown as they are, and anything above 90 is
                    // shown as 100. For example, 80 stays 80 and 95 becomes 100.
                    mBufferPercent = mBufferPercent <= 90 ? mBufferPercent :
                            mBufferPercent > 90 ? 100 : mBufferPercent;
                    mSbProgress.setSecondaryProgress(mBufferPercent);
                } else if (mPlayType == 4) {
                    mSbProgress.setSecondaryProgress(0);
                }
                // Cached so seek-bar drags and the result screen can use the duration without
                // querying the player.
                mPlayTotalDuration = mTotalDuaration;
                mTvCurrentProgress.setText(generateTime(mCurrentPosition));
                mTvTotalDuration.setText(generateTime(mTotalDuaration));
            } else {
                mSbProgress.setProgress(0);
                mSbProgress.setSecondaryProgress(0);
                mTvCurrentProgress.setText("00:00");
                mTvTotalDuration.setText("00:00");
            }
        }
        return mCurrentPosition;
    }

    private String generateTime(long mPosition) {
        // Converts ms to whole seconds. Hours appear only when non-zero. Example: 3725000 ms gives
        // 3725 s, which is "01:02:05"; 150000 ms gives "02:30". The fixed locale keeps the digits
        // in ASCII.
        int mTotalSeconds = (int) (mPosition / 1000);
        int mSeconds = mTotalSeconds % 60;
        int mMinutes = mTotalSeconds / 60 % 60;
        int mHours = mTotalSeconds / 3600;
        return mHours > 0 ? String.format(Locale.SIMPLIFIED_CHINESE, "%02d:%02d:%02d", mHours, mMinutes, mSeconds).toString()
                : String.format(Locale.SIMPLIFIED_CHINESE, "%02d:%02d", mMinutes, mSeconds).toString();
    }

    /**
     * 增加触摸事件 显示/隐藏播放按钮
     *
     * @param v 播放窗口
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Taps only toggle the bars while the pause overlay is hidden; when paused, the overlay
        // and play button stay as they are. When the bars appear they auto-hide after 5000 ms.
        if (mRlPlayControl != null && mRlPlayControl.getVisibility() != View.VISIBLE) {
            if (mCbPlay != null) {
                if (mCbPlay.getVisibility() == View.VISIBLE) {
                    hidePlayVisibility();
                } else {
                    showPlayVisibility();
                    if (mHandler != null && mHidePlayVisibilityRunnable != null) {
                        mHandler.postDelayed(
                                mHidePlayVisibilityRunnable, SEEK_TO_KOL_FLOATING_LAYER_MILLIS);
                    }
                }
            }
        }
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    private void hidePlayVisibility() {
        if (mLLTopBar != null && mLLTopBar.getVisibility() == View.VISIBLE) {
            mLLTopBar.setVisibility(View.INVISIBLE);
            mLLTopBar.startAnimation(mOutAlphaAnimation);
        }
        if (mLLBottomBar != null && mLLBottomBar.getVisibility() == View.VISIBLE) {
            mLLBottomBar.setVisibility(View.INVISIBLE);
            mLLBottomBar.startAnimation(mOutAlphaAnimation);
        }
        // The play checkbox doubles as the pause overlay's button. It stays visible while the
        // overlay is shown and fades out with the bars otherwise.
        if (mRlPlayControl != null) {
            if (mRlPlayControl.getVisibility() == View.VISIBLE) {
                if (mCbPlay != null && mCbPlay.getVisibility() != View.VISIBLE) {
                    mCbPlay.setVisibility(View.VISIBLE);
                    mCbPlay.startAnimation(mInAlphaAnimation);
                }
            } else {
                if (mCbPlay != null && mCbPlay.getVisibility() == View.VISIBLE) {
                    mCbPlay.setVisibility(View.INVISIBLE);
                    mCbPlay.startAnimation(mOutAlphaAnimation);
                }
            }
        }
    }

    /**
     * Fades in only the views not already visible, so calling it repeatedly does not restart their
     * animations.
     */
    private void showPlayVisibility() {
        if (mLLTopBar != null && mLLTopBar.getVisibility() != View.VISIBLE) {
            mLLTopBar.setVisibility(View.VISIBLE);
            mLLTopBar.startAnimation(mInAlphaAnimation);
        }
        if (mLLBottomBar != null && mLLBottomBar.getVisibility() != View.VISIBLE) {
            mLLBottomBar.setVisibility(View.VISIBLE);
            mLLBottomBar.startAnimation(mInAlphaAnimation);
        }
        if (mCbPlay != null && mCbPlay.getVisibility() != View.VISIBLE) {
            mCbPlay.setVisibility(View.VISIBLE);
            mCbPlay.startAnimation(mInAlphaAnimation);
        }
    }

    /*视频播放的暂停或开始*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (mPlvTextureView != null) {
                // The checkbox is the single play/pause switch. Checking starts video and music
                // and hides the overlay; unchecking pauses both and shows the overlay. onStop()
                // and the dialogs call setChecked to reach this same path.
                if (isChecked) {
                    mPlvTextureView.start();
                    initCheckedOperation();
                    startOwnBackgroundMusic();
                } else {
                    mPlvTextureView.pause();
                    initUnCheckedOperation();
                    pauseOwnBackgroundMusic();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initStartOrPause(final boolean mIsStart) {
        // Posted to the UI thread because it is called from the player's onPrepared callback.
        // Starting seeks first only when a position has been saved; this path does not touch the
        // checkbox or overlays.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPlvTextureView != null) {
                        if (mIsStart) {
                            if (mStorePlayProgress > 0L) {
                                mPlvTextureView.seekTo(mStorePlayProgress);
                            }
                            mPlvTextureView.start();
                            startOwnBackgroundMusic();
                        } else {
                            mPlvTextureView.pause();
                            pauseOwnBackgroundMusic();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs when playback starts: fades out the pause overlay and the play button.
     */
    private void initCheckedOperation() {
        if (mRlPlayControl != null && mRlPlayControl.getVisibility() == View.VISIBLE) {
            mRlPlayControl.setVisibility(View.INVISIBLE);
            mRlPlayControl.startAnimation(mOutAlphaAnimation);
        }
        if (mCbPlay != null && mCbPlay.getVisibility() == View.VISIBLE) {
            mCbPlay.setVisibility(View.INVISIBLE);
            mCbPlay.startAnimation(mOutAlphaAnimation);
        }
    }

    /**
     * Runs on pause: hides the bars, fades in the pause overlay with a new quotation, and shows
     * the play button on it.
     */
    private void initUnCheckedOperation() {
        if (mLLTopBar != null && mLLTopBar.getVisibility() == View.VISIBLE) {
            mLLTopBar.setVisibility(View.INVISIBLE);
            mLLTopBar.startAnimation(mOutAlphaAnimation);
        }
        if (mLLBottomBar != null && mLLBottomBar.getVisibility() == View.VISIBLE) {
            mLLBottomBar.setVisibility(View.INVISIBLE);
            mLLBottomBar.startAnimation(mOutAlphaAnimation);
        }
        if (mRlPlayControl != null && mRlPlayControl.getVisibility() != View.VISIBLE) {
            mRlPlayControl.setVisibility(View.VISIBLE);
            mRlPlayControl.startAnimation(mInAlphaAnimation);
            // Picks a uniformly random quotation each time the overlay appears; an empty or
            // missing array leaves the previous text.
            if (mTvQuotation != null && this.mQuotationArray != null && this.mQuotationArray.length > 0) {
                mTvQuotation.setText(this.mQuotationArray[new Random().nextInt(this.mQuotationArray.length)]);
            }
        }
        if (mCbPlay != null && mCbPlay.getVisibility() != View.VISIBLE) {
            mCbPlay.setVisibility(View.VISIBLE);
            mCbPlay.startAnimation(mInAlphaAnimation);
        }
    }

    @Override
    protected void onStart() {
        // Resumes a completion that was interrupted. If the end runnable was cancelled in onStop()
        // after play finished, returning to the activity goes straight to the result screen,
        // unless an error dialog was raised.
        if (!mIsSessionErrorFlag && this.mIsSessionPlayFinished) {
            displaySessionPlayResult();//播放结束
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The volume dialog is dropped rather than kept, and the start GIF is removed when the
        // activity stops.
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
            mVolumeDialog = null;
        }
        endGif();
        if (mHandler != null) {
            if (mStartSessionPlayRunnable != null) {
                mHandler.removeCallbacks(mStartSessionPlayRunnable);
            }
            // The end runnable is removed only once play has finished, which is when it can be
            // pending; onStart() then reopens the result screen through the finished flag.
            if (mEndSessionPlayRunnable != null && mIsSessionPlayFinished) {
                mHandler.removeCallbacks(mEndSessionPlayRunnable);
            }
            if (mHidePlayVisibilityRunnable != null) {
                mHandler.removeCallbacks(mHidePlayVisibilityRunnable);
            }
        }

        // Unchecking triggers onCheckedChanged(false), so the video and background music pause and
        // the pause overlay is waiting when the user returns.
        if (mCbPlay != null) {
            mCbPlay.setChecked(false);
        }
        super.onStop();
    }

    private void showInterruptDialog() {
        // The left button confirms leaving: it returns result code 20 and bypasses the overridden
        // finish(). The right button rechecks the play switch, resuming through onCheckedChanged.
        this.mInterruptDialog = new YogaCommonDialog.Builder(KolAndSourcePlayActivity.this)
                .setMessage(getString(R.string.cn_session_exit_text))
                .setLeftText(getString(R.string.ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            if (mInterruptDialog != null) {
                                mInterruptDialog.dismiss();
                                mInterruptDialog = null;
                            }
                            // Clearing this flag lets pauseOwnBackgroundMusic() act again, so
                            // music is paused during the exit rather than left running as after a
                            // completion.
                            mIsCurrentActivityFinished = false;
                            setResult(20);
                            KolAndSourcePlayActivity.super.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setRightText(getString(R.string.cn_meditation_contiue_text))
                .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            if (mInterruptDialog != null && mCbPlay != null) {
                                mCbPlay.setChecked(true);
                                mInterruptDialog.dismiss();
                                mInterruptDialog = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .builder();
        // Pauses playback by unchecking before the dialog appears. The dialog cannot be dismissed
        // by back or outside taps, so one of its two buttons must be used.
        if (mInterruptDialog != null && mCbPlay != null) {
            mCbPlay.setChecked(false);
            mInterruptDialog.setCancelable(false);
            mInterruptDialog.setCanceledOnTouchOutside(false);
            mInterruptDialog.show();
        }
    }

    /**
     * 音量管理Dialog
     */
    private void initVolumeDialog() {
        // 生成一个Dialog对象
        mVolumeDialog = new Dialog(this, R.style.cn_play_volume_dialog);
        // 去掉dialog的标题
        mVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mVolumeDialog.setContentView(R.layout.cn_volume_manager_layout);
        mVolumeDialog.setCancelable(false);
        mVolumeDialog.setCanceledOnTouchOutside(false);
        // Opening the dialog pauses the video and hides the bars. The sub-steps below look up the
        // dialog's views, so they must run after setContentView.
        if (mPlvTextureView != null) {
            mPlvTextureView.pause();
        }
        hidePlayVisibility();
        initDialogLayout();
        inBack();
        initMusicListView();
        initSeekBar();
        initSwitchButton();
        mVolumeDialog.show();
    }

    /**
     * Sizes the dialog to the full display width, and to the display height minus the top of the
     * visible frame. Example: a 1920-pixel-high display with a frame top of 63 gives 1857.
     */
    private void initDialogLayout() {
        if (mVolumeDialog != null) {
            Window mDialogWindow = mVolumeDialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams mWindowLayoutParams = mDialogWindow.getAttributes();
            View mDialogView = mDialogWindow.getDecorView();
            Rect mRect = new Rect();
            mDialogView.getWindowVisibleDisplayFrame(mRect);
            mWindowLayoutParams.height = dm.heightPixels - mRect.top;
            mWindowLayoutParams.width = dm.widthPixels;
        }
    }

    /**
     * 返回按钮
     */
    private void inBack() {
        // Wires the dialog's close button back to the activity's onClick, which dismisses the
        // dialog and restarts the video.
        if (mVolumeDialog != null) {
            mIvVolumeClose = (ImageView) mVolumeDialog.findViewById(R.id.iv_volume_close);
            mIvVolumeClose.setOnClickListener(this);
        }
    }

    /**
     * 初始化ListView
     */
    private void initMusicListView() {
        // Builds a new MusicAdapter on each opening, so the track list is re-read from the music
        // database every time.
        if (mVolumeDialog != null) {
            mLvMusic = (ListView) mVolumeDialog.findViewById(R.id.lv_music);
            mMusicAdapter = new MusicAdapter(this);
            mLvMusic.setAdapter(mMusicAdapter);
        }
    }

    /**
     * 初始化音量大小
     */
    private void initSeekBar() {
        // Both bars use 0 to 100 for volumes stored as 0.0 to 1.0; for example, 0.35 becomes 35.
        // The listeners are registered only when mBMmanager exists.
        if (mVolumeDialog != null) {
            mSbVoiceGuide = (SeekBar) mVolumeDialog.findViewById(R.id.sb_voice_guide);
            mSbBackgroundMusic = (SeekBar) mVolumeDialog.findViewById(R.id.sb_background_music);
            if (mBMmanager != null) {
                mSbVoiceGuide.setProgress((int) (mVoiceGuideVolumeSize * 100));
                float mBgMusicVolumeSize = mBMmanager.getBMVolumSize(this);
                mSbBackgroundMusic.setProgress((int) (mBgMusicVolumeSize * 100));
                /**
                 * 监听--音量大小动作
                 */
                mSbVoiceGuide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            if (mPlvTextureView != null) {
                                // The voice-guide volume is the video player's own volume. It is
                                // saved in mVoiceGuideVolumeSize so the next opening of the dialog
                                // shows the same level.
                                mPlvTextureView.setVolume(progress / 100.0f, progress / 100.0f);
                                mVoiceGuideVolumeSize = progress / 100.0f;
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                /**
                 * 监听--背景音乐音量大小
                 */
                mSbBackgroundMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            // Background-music volume changes go to BMmanager, which also provides
                            // the starting value through getBMVolumSize.
                            if (mBMmanager != null) {
                                mBMmanager.setVolumSize(KolAndSourcePlayActivity.this, progress / 100.0f);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        }
    }

    /**
     * 初始化Switch开关
     */
    private void initSwitchButton() {
        // The switch state lives in mIsSwitchButtonChecked, so it survives the dialog being
        // recreated. The list and volume bar follow it: visible and enabled only when music is on.
        if (mVolumeDialog != null) {
            mSwbBackground = (SwitchButton) mVolumeDialog.findViewById(R.id.swb_background);
            mSwbBackground.setThumbDrawableRes(R.drawable.cn_play_seekbar_thumb_selector);
            mSwbBackground.setThumbMargin(0, 0, 0, 0);
            //选中的颜色
            mSwbBackground.setBackColorRes(R.drawable.cn_play_seekbar_background_selector);
            // A corner radius of half the smaller side of the track gives rounded ends.
            mSwbBackground.setBackRadius(Math.min(mSwbBackground.getBackSizeF().x, mSwbBackground.getBackSizeF().y) / 2);
            if (this.mIsSwitchButtonChecked) {
                mLvMusic.setVisibility(View.VISIBLE);
                mLvMusic.setSelection(this.mMusicAdapter.getMusicSelectedIndex());
            } else {
                mLvMusic.setVisibility(View.INVISIBLE);
            }
            mSbBackgroundMusic.setEnabled(this.mIsSwitchButtonChecked);
            // The saved state is applied before the listener is attached, so restoring it does not
            // start or pause music.
            mSwbBackground.setCheckedImmediately(this.mIsSwitchButtonChecked);
            /**
             * 监听开关动作、立即改变进度条
             */
            mSwbBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the switch on shows the list scrolled to the selected track and
                    // starts music; turning it off hides the list and pauses music.
                    mSbBackgroundMusic.setEnabled(isChecked);
                    mIsSwitchButtonChecked = isChecked;
                    if (isChecked) {
                        mLvMusic.setVisibility(View.VISIBLE);
                        mLvMusic.setSelection(mMusicAdapter.getMusicSelectedIndex());
                        startOwnBackgroundMusic();
                    } else {
                        mLvMusic.setVisibility(View.INVISIBLE);
                        pauseOwnBackgroundMusic();
                    }
                }
            });
        }
    }

    /**
     * 开始播放背景音乐
     */
    private void startOwnBackgroundMusic() {
        try {
            // Does nothing unless the music switch is on. If no music player exists yet, one is
            // created for the saved track, and the list is refreshed when it is ready (if the
            // dialog is open). An existing but paused player is simply resumed.
            if (mBMmanager != null && this.mIsSwitchButtonChecked) {
                if (mBMmanager.getBmPlayer() == null) {
                    mBMmanager.playBackgoundMusic(this, mBMmanager.getMusicSpecialIndex(this), new MusicCompletListener() {
                        @Override
                        public void success() {
                            if (mVolumeDialog != null && mMusicAdapter != null && mMusicAdapter.getCount() > 0) {
                                mMusicAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else if (!mBMmanager.getBmPlayer().isPlaying()) {
                    mBMmanager.playMusic();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**暂停背景音乐*/
    private void pauseOwnBackgroundMusic() {
        try {
            // Skipped once the result screen has been opened (mIsCurrentActivityFinished), so
            // completing a session does not pause the music; the exit dialogs clear the flag first
            // so their exits do pause it.
            if (mBMmanager != null && !mIsCurrentActivityFinished) {
                mBMmanager.pauseMusic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到打卡页
     */
    private void displaySessionPlayResult() {
        // Setting this flag first stops any later pause calls during teardown from pausing the
        // background music.
        this.mIsCurrentActivityFinished = true;
        Intent mSessionCompletedIntent = new Intent(this, SessionCompletedActivity.class);
        if (getIntent() != null) {
            // Copies all of this activity's Intent extras into the result screen's Intent, then
            // adds the play-time fields.
            mSessionCompletedIntent.putExtras(getIntent());
        }
        long mCurrentSystemTimeMillis = System.currentTimeMillis();
        // The reported time is the smaller of wall-clock time on this screen and the video
        // duration. Example: 10 minutes on screen with an 8-minute video reports 480000 ms; 5
        // minutes reports 300000 ms.
        long mTempPlayTime = mCurrentSystemTimeMillis - this.mStartSystemTimeMillis;
        if (mTempPlayTime >= this.mPlayTotalDuration) {
            reportPlaytime(this.mPlayTotalDuration);
            mSessionCompletedIntent.putExtra("playtime", this.mPlayTotalDuration);
        } else {
            reportPlaytime(mTempPlayTime);
            mSessionCompletedIntent.putExtra("playtime", mTempPlayTime);
        }
        mSessionCompletedIntent.putExtra("action_count", 0);
        mSessionCompletedIntent.putExtra("is_complete", 1);
        mSessionCompletedIntent.putExtra("ismeditation", false);
        startActivity(mSessionCompletedIntent);
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * 上传服务器练习时长
     */
    private void reportPlaytime(long mRealPlayTime) {
        // Sends whole seconds, truncated: 480999 ms becomes "480". The upload is queued through
        // ProjectManager as a cache bean of kind 3 with the current time.
        String mActPlayTimeSec = "" + (int) (mRealPlayTime / 1000);
        ProjectCacheBean mProjectCacheBean = new ProjectCacheBean(3,
                getUploadPlayTimeParams("", this.mSessionId, this.mPlanId, mActPlayTimeSec,
                        this.mSessionIndex, this.mSubSessionIndex), System.currentTimeMillis());
        ProjectManager.getInstance().uploadPlayTimeAction(mProjectCacheBean);
    }

    /**
     * 填充参数位LinkedHashMap
     *
     * @param mActionId      String
     * @param mSessionId     String
     * @param mPlanId        String
     * @param mActPlayTimeSec String
     * @return LinkedHashMap
     */
    private LinkedHashMap<String, String> getUploadPlayTimeParams(String mActionId, String mSessionId,
                                                                  String mPlanId, String mActPlayTimeSec, String mSessionIndex, String mSubSessionIndex) {
        // A LinkedHashMap keeps insertion order, which the sign computation below relies on.
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mTime = (System.currentTimeMillis() / 1000) + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", CommonUtil.getVersionName());
        mLinkedHashMap.put("action_id", mActionId);
        mLinkedHashMap.put("session_id", mSessionId);
        mLinkedHashMap.put("program_id", mPlanId);
        mLinkedHashMap.put("play_time", mActPlayTimeSec);
        // The session and sub-session indexes are added only when the Intent's type extra is "11".
        if (!TextUtils.isEmpty(mSessionOrPlanType) && mSessionOrPlanType.equals("11")) {
            mLinkedHashMap.put("session_index", mSessionIndex);
            mLinkedHashMap.put("sub_session_index", mSubSessionIndex);
        }
        // The signature is computed over all entries inserted so far and added last, so it never
        // covers itself. Adding or reordering keys above changes what is signed.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

    /**
     * 解析sdk资源解析XML
     *
     * @param mSessionPath 资源路径
     * @throws Exception Exception
     */
    private void loadSdkRes(String mSessionPath) throws Exception {
        if (!TextUtils.isEmpty(mSessionPath)) {
            // The file is first parsed as plain XML. If that parse throws, the whole file is read
            // again, passed through ResSecurity.decrypt, and the decrypted bytes are parsed.
            InputStream mInputStream = new FileInputStream(mSessionPath);
            if (mInputStream != null) {
                try {
                    XmlPullParser mXmlPullParser = Xml.newPullParser();
                    mXmlPullParser.setInput(mInputStream, "utf-8");
                    //开始解析
                    initActParameter(mXmlPullParser);
                    // The first stream is closed only on this success path.
                    mInputStream.close();
                } catch (Exception e) {
                    //解析不成功，则用解密算法，再解析
                    InputStream inputStream = new FileInputStream(mSessionPath);
                    if (inputStream != null) {
                        // The buffer is sized from available() and filled with a single read
                        // before decryption.
                        int lenght = inputStream.available();
                        byte[] buffer = new byte[lenght];
                        inputStream.read(buffer);
                        byte[] decodebyte = ResSecurity.decrypt(KolAndSourcePlayActivity.this, buffer);
                        ByteArrayInputStream bis = new ByteArrayInputStream(decodebyte);
                        XmlPullParser mXmlPullParser = Xml.newPullParser();
                        mXmlPullParser.setInput(bis, "utf-8");
                        initActParameter(mXmlPullParser);
                        bis.close();
                        inputStream.close();
                    }
                }
            }
        }
    }

    /**
     * 解析XML将解析的参数值进行实例化
     *
     * @param mXmlPullParser XmlPullParse
     * @throws Exception Exception
     */
    private void initActParameter(XmlPullParser mXmlPullParser) throws Exception {
        // Walks every event until the end of the document. It creates one Act per "Act" start tag,
        // whatever its nesting, and appends it to mActList, so several calls accumulate entries.
        if (mXmlPullParser != null && this.mActList != null) {
            //开始解析
            int eventtype = mXmlPullParser.getEventType();
            //文档没到结尾，则一直循环
            while (eventtype != XmlPullParser.END_DOCUMENT) {
                //判断开始节点还是结束节点
                if (eventtype == XmlPullParser.START_TAG) {
                    //这里不做process节点的解析
                    if (!TextUtils.isEmpty(mXmlPullParser.getName()) &&
                            mXmlPullParser.getName().equals("Act")) {
                        Act mAct = new Act();
                        for (int j = 0; j < mXmlPullParser.getAttributeCount(); j++) {
                            //获取属性名
                            if (mXmlPullParser.getAttributeName(j).equals("playFile")) {
                                // Reflection fills the Act field named exactly like the attribute.
                                // Only "playFile" is copied, so renaming that field stops the file
                                // name from loading.
                                Field mActField = mAct.getClass().getDeclaredField
                                        (mXmlPullParser.getAttributeName(j));
                                mActField.set(mAct, mXmlPullParser.getAttributeValue(j));
                            }
                        }
                        // An Act without a playFile attribute is still added; its
                        // getPlayFileName() then returns "".
                        this.mActList.add(mAct);
                    }
                }
                //同一种下一节点循环
                eventtype = mXmlPullParser.next();
            }
        }
    }

    /**
     * 播放失败，重置播放状态
     */
    public void showPlayInterruptDialog() {
        // Setting the error flag makes initData() skip the GIF and the progress loop, and stops
        // onStart() from opening the result screen.
        this.mIsSessionErrorFlag = true;
        // A new dialog is built only when none is showing, so repeated failures do not stack
        // dialogs.
        if (this.mPlayCustomDialog == null || !this.mPlayCustomDialog.isShowing()) {
            this.mPlayCustomDialog = new YogaCommonDialog.Builder(this)
                    .setMessage(getString(R.string.cn_session_play_show_text))
                    .setRightText(getString(R.string.cn_session_play_redownload))
                    .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            if (mPlayCustomDialog != null) {
                                mPlayCustomDialog.dismiss();
                                mPlayCustomDialog = null;
                            }
                            mIsCurrentActivityFinished = false;
                            // The only button exits with result code 100 and bypasses the
                            // overridden finish(), which would otherwise open the exit dialog.
                            setResult(100);
                            KolAndSourcePlayActivity.super.finish();
                        }
                    })
                    .builder();
            if (this.mPlayCustomDialog != null) {
                this.mPlayCustomDialog.setCancelable(false);
                this.mPlayCustomDialog.setCanceledOnTouchOutside(false);
                this.mPlayCustomDialog.show();
            }
        }
    }

    /**
     * Overrides a BasicActivity hook with an empty body.
     */
    @Override
    public void fixOtion() {

    }

    @Override
    public void finish() {
        // Every user-triggered exit passes through here: types 1 and 2 close at once; types 3, 4
        // and 5 ask for confirmation first. Other values of mPlayType leave the activity open.
        if (this.mPlayType == 1 || this.mPlayType == 2) {
            super.finish();
        } else if (this.mPlayType == 3 || this.mPlayType == 5) {
            showInterruptDialog();
        } else if (mPlayType == 4) {
            this.showInterruptDialog();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * One entry from the act-library XML; only its file name is used.
     */
    private class Act {
        //播放文件名，由XML属性通过反射赋值
        public String playFile;

        //去掉@后的播放文件名
        public String getPlayFileName() {
            // Removes every "@" from the stored name; a null or empty name gives "".
            return !TextUtils.isEmpty(this.playFile) ? this.playFile.replace("@", "") : "";
        }
    }

    //----------------------------以下为背景音乐逻辑代码-------------------------------------------

    /**
     * MusicAdapter内部类
     */
    private class MusicViewHolder {
        /**
         * Cached title view for a recycled music row, kept in the row's tag.
         */
        TextView mTvMusicItemTitle;
    }

    /**
     * One selectable background track: the id saved as the special index, the shown title, a
     * duration text and the category id used when playing it.
     */
    private class MusicItem {
        private String mMusicItemId;
        private String mMusicItemTitle;
        private String mMusicItemTime;
        private String mMusicItemCategoryId;

        public MusicItem(String mMusicItemId, String mMusicItemTitle, String mMusicItemTime, String mMusicItemCategoryId) {
            this.mMusicItemId = mMusicItemId;
            this.mMusicItemTitle = mMusicItemTitle;
            this.mMusicItemTime = mMusicItemTime;
            this.mMusicItemCategoryId = mMusicItemCategoryId;
        }
    }

    /**
     * Lists the background tracks in the volume dialog, highlights the track saved in BMmanager,
     * and plays a track when a different one is tapped.
     */
    private class MusicAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private ArrayList<MusicItem> mMusicList = new ArrayList<>();
        /**
         * Set to the loop index i of the track whose id matches the saved one; the switch setup
         * scrolls the list to this value.
         */
        private int mMusicSelectedIndex = 0;

        public MusicAdapter(Activity mActivity) {
            if (mBMmanager != null) {
                // Reads every row of BMtable. Column positions matter: 0 is pkg, 5 to 7 are the
                // %-separated ids, times and titles, and 8 is the category id.
                Cursor mMusicCursor = mBMmanager.getBMsycDB(Yoga.getInstance()).query("BMTable",
                        new String[]{"pkg", "title", "sketch",
                                "icon", "permission", "item_ids",
                                "item_times", "item_titles",
                                "id"}, null, null, null, null, null);
                mLayoutInflater = LayoutInflater.from(mActivity);
                mMusicList.clear();
                // A built-in default track is always placed first, so the list is never empty even
                // with no database rows.
                mMusicList.add(new MusicItem("background_sacredpools", "圣湖", "09:19", "yogamusic_yogamoment"));
                if (mMusicCursor != null && mMusicCursor.getCount() > 0) {
                    while (mMusicCursor.moveToNext()) {
                        // Each row packs several tracks. Splitting on "%" puts parallel entries at
                        // the same index in the id, time and title arrays.
                        String[] mMusicItemIds = mMusicCursor.getString(5).split("%");
                        String[] mMusicItemTimes = mMusicCursor.getString(6).split("%");
                        String[] mMusicItemTitles = mMusicCursor.getString(7).split("%");
                        String mMusicItemCategoryId = mMusicCursor.getString(8);
                        // A row's tracks are listed only when getPgkVc for its package returns a
                        // value above 0.
                        boolean mIsAvailable = RendaLorTools.getPgkVc(Yoga.getInstance(), mMusicCursor.getString(0)) > 0;
                        if (mIsAvailable) {
                            for (int i = 0; i < mMusicItemTitles.length; i++) {
                                // Entries with the default track's id are skipped because that
                                // track is already first in the list.
                                if (!mMusicItemIds[i].equals("background_sacredpools")) {
                                    mMusicList.add(new MusicItem(mMusicItemIds[i], mMusicItemTitles[i], mMusicItemTimes[i], mMusicItemCategoryId));
                                    if (mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItemIds[i])) {
                                        mMusicSelectedIndex = i;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        public int getMusicSelectedIndex() {
            return this.mMusicSelectedIndex;
        }

        @Override
        public int getCount() {
            return this.mMusicList != null ? this.mMusicList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions past the end instead of throwing.
            return this.mMusicList != null && this.mMusicList.size() > position ? this.mMusicList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicViewHolder mMusicViewHolder;
            // Standard row recycling: a row is inflated and given a holder only when no view is
            // passed in; otherwise the holder comes from the tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.cn_adapter_session_player_music_item, null);
                mMusicViewHolder = new MusicViewHolder();
                mMusicViewHolder.mTvMusicItemTitle = (TextView) convertView.findViewById(R.id.tv_music_item_title);
                convertView.setTag(mMusicViewHolder);
            } else {
                mMusicViewHolder = (MusicViewHolder) convertView.getTag();
            }
            final MusicItem mMusicItem = (MusicItem) getItem(position);
            mMusicViewHolder.mTvMusicItemTitle.setText(mMusicItem.mMusicItemTitle);
            if (mBMmanager != null) {
                // The row whose id matches the saved special index gets the highlight colour, and
                // all others the normal colour, so the highlight follows the saved selection on
                // every redraw.
                if (mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
                    mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.cn_yoga_base_normal_color));
                } else {
                    mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.cn_textview_normal_color));
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the track already selected does nothing; otherwise it switches music
                    // and redraws so the highlight moves.
                    if (mBMmanager != null && mMusicItem != null &&
                            !mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
                        playMusic(mMusicItem.mMusicItemCategoryId, mMusicItem.mMusicItemId);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        private void playMusic(String mMusicItemCategoryId, String mMusicItemId) {
            try {
                if (mBMmanager != null) {
                    // The category and track id are saved before enabling music, so BMmanager
                    // plays the new selection. The callback redraws the list once playback is
                    // ready.
                    mBMmanager.setMusicSpecialId(Yoga.getInstance(), mMusicItemCategoryId);
                    mBMmanager.setMusicSpecialIndex(Yoga.getInstance(), mMusicItemId);
                    mBMmanager.setBmEnble(true, Yoga.getInstance(), new MusicCompletListener() {
                        @Override
                        public void success() {
                            notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /*当前消息的Handler*/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long mPosition;
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // While the user drags, the tick is dropped without rescheduling;
                    // onStopTrackingTouch() restarts the loop.
                    if (!mIsDraggingSeekBar) {
                        mPosition = getProgress();
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next tick to the next multiple of 100 ms of playback.
                        // Example: at position 12345 ms the delay is 100 - 45 = 55 ms; at 12300 it
                        // is a full 100 ms.
                        sendMessageDelayed(msg, 100 - (mPosition % 100));
                    }
                    break;
            }
        }
    };

    /*开始Session循环*/
    private Runnable mStartSessionPlayRunnable = new Runnable() {
        public void run() {
            endGif();
            // Removes the start GIF, then starts type 4 playback only if the play switch is still
            // checked, so a pause made during the 6000 ms wait is respected.
            if (mPlvTextureView != null && mCbPlay != null && mCbPlay.isChecked()) {
                mPlvTextureView.start();
            }
        }
    };

    /*结束循环播放*/
    private Runnable mEndSessionPlayRunnable = new Runnable() {
        // Posted 2500 ms after a type 4 completion so the end animation plays before the result
        // screen opens.
        public void run() {
            displaySessionPlayResult();
        }
    };

    /*隐藏操作菜单*/
    private Runnable mHidePlayVisibilityRunnable = new Runnable() {
        // Posted 5000 ms after controls appear through a tap or the floating layer being
        // dismissed, and removed in onStop() and onDestroy().
        public void run() {
            hidePlayVisibility();
        }
    };

    /**
     * Gif动画停止
     */
    public void endGif() {
        // Clearing the controller and hiding the view stops the animation; nothing happens if the
        // view is already hidden.
        if (mSdvPlayGif != null && mSdvPlayGif.getVisibility() == View.VISIBLE) {
            mSdvPlayGif.setController(null);
            mSdvPlayGif.setVisibility(View.GONE);
        }
    }

    /**
     * 提示用户手机网络状态，如：断网等
     *
     * @param context
     */
    @Override
    protected void canShowToast(Application context) {
        // For streaming types the active network is inspected. With no network, an unavailable one
        // or an empty type name, a toast is shown. Type 4 plays locally and defers to the base
        // class.
        if (mMemberManager != null && (mPlayType == 1 || mPlayType == 2 || mPlayType == 3 || mPlayType == 5)) {
            try {
                NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
                if (mNetworkInfo != null) {
                    boolean mIsAvailable = mNetworkInfo.isAvailable();
                    if (mIsAvailable) {
                        String mTypeName = mNetworkInfo.getTypeName();
                        if (!TextUtils.isEmpty(mTypeName)) {
                            if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {
                                // On a mobile network, unless the user has already accepted mobile
                                // playback, one confirmation dialog is shown; the null check
                                // prevents duplicates. Playback is paused by unchecking, the left
                                // button leaves, and the right button records acceptance and
                                // resumes.
                                if (!mMemberManager.getIsMobileNetInfo() && mNetChangeDialog == null) {
                                    mNetChangeDialog = new YogaCommonDialog.Builder(this)
                                            .setMessage(getString(R.string.cn_play_mobile_text))
                                            .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                                                @Override
                                                public void onClick() {
                                                    if (mNetChangeDialog != null) {
                                                        mNetChangeDialog.dismiss();
                                                        mNetChangeDialog = null;
                                                        mIsCurrentActivityFinished = false;
                                                        KolAndSourcePlayActivity.super.finish();
                                                    }
                                                }
                                            })
                                            .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                                @Override
                                                public void onClick() {
                                                    if (mNetChangeDialog != null) {
                                                        mNetChangeDialog.dismiss();
                                                        mNetChangeDialog = null;
                                                        if (mMemberManager != null) {
                                                            mMemberManager.setIsMobileNetInfo(true);
                                                        }
                                                        if (mCbPlay != null) {
                                                            mCbPlay.setChecked(true);
                                                        }
                                                    }
                                                }
                                            })
                                            .builder();
                                    if (mNetChangeDialog != null) {
                                        mNetChangeDialog.setCancelable(false);
                                        mNetChangeDialog.setCanceledOnTouchOutside(false);
                                        mNetChangeDialog.show();
                                    }
                                    if (mCbPlay != null) {
                                        mCbPlay.setChecked(false);
                                    }
                                }
                            } else if (mTypeName.trim().equalsIgnoreCase("WIFI") && mMemberManager != null) {
                                // Connecting to Wi-Fi clears the stored acceptance, so the next
                                // switch to mobile asks again.
                                mMemberManager.setIsMobileNetInfo(false);
                            }
                        } else {
                            CommonUtil.showToast(context, getString(R.string.err_net_toast));
                        }
                    } else {
                        CommonUtil.showToast(context, getString(R.string.err_net_toast));
                    }
                } else {
                    CommonUtil.showToast(context, getString(R.string.err_net_toast));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.showToast(context, getString(R.string.err_net_toast));
            }
        } else if (mPlayType == 4) {
            super.canShowToast(Yoga.getInstance());
        }
    }

    /**
     * 获取单个以及系列课中的推荐接口
     */
    private void loadDataFromNet() {
        // Only types 3, 4 and 5 fetch recommendations. A non-empty reply is cached under a fixed
        // key, and failures are ignored, so playback never depends on this request.
        if (mPlayType == 3 || mPlayType == 4 || mPlayType == 5) {
            GetSessionReccomendTask getSessionReccomendTask = new GetSessionReccomendTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String json, long id) {
                    if (!TextUtils.isEmpty(json)) {
                        PageDiscache.getInstance().save("cn_session_reccomend_tag", json);
                    }
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception ex) {
                    //加载数据失败！
                }
            }, this.mO2SessionId, Integer.parseInt(this.mSessionIndex), Integer.parseInt(this.mSubSessionIndex));
            ProjTaskHandler.getInstance().addTask(getSessionReccomendTask);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: dialogs are dismissed, every pending runnable and progress message is
        // removed so none runs against a destroyed activity, background music is released with a
        // fade, and the player is stopped and dropped.
        super.onDestroy();
        try {
            if (this.mPlayCustomDialog != null) {
                this.mPlayCustomDialog.dismiss();
                this.mPlayCustomDialog = null;
            }
            if (this.mInterruptDialog != null) {
                this.mInterruptDialog.dismiss();
                this.mInterruptDialog = null;
            }
            if (this.mNetChangeDialog != null) {
                this.mNetChangeDialog.dismiss();
                this.mNetChangeDialog = null;
            }
            if (mVolumeDialog != null) {
                mVolumeDialog.dismiss();
                mVolumeDialog = null;
            }
            if (mHandler != null) {
                if (mStartSessionPlayRunnable != null) {
                    mHandler.removeCallbacks(mStartSessionPlayRunnable);
                }
                if (mEndSessionPlayRunnable != null) {
                    mHandler.removeCallbacks(mEndSessionPlayRunnable);
                }
                if (mLastSeekBarRunnable != null) {
                    mHandler.removeCallbacks(mLastSeekBarRunnable);
                }
                if (mHidePlayVisibilityRunnable != null) {
                    mHandler.removeCallbacks(mHidePlayVisibilityRunnable);
                }
                mHandler.removeMessages(SHOW_PROGRESS);
            }
            if (mBMmanager != null) {
                mBMmanager.releaseFadeOut();
            }

            if (mPlvTextureView != null) {
                mPlvTextureView.stopPlayback();
                mPlvTextureView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

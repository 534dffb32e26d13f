/*
 * Plays a downloaded yoga session, one action after another, on a PLVideoTextureView driven by
 * NormalSessionPlayer, with optional background music, a mirror mode and an action list. Creation
 * checks the session files under SESSION_PATH/<sessionId>/assets and builds the player, then ticks
 * the play CheckBox; from then on onCheckedChanged is the single switch that starts or pauses the
 * player and the music. The player calls back into running (progress), startPrepare/endPrepare
 * (cover and first-entry prompts) and onComplate (advance, report play time, or end the session).
 * onStop and onStart share mSaveIndex, mCheckedFlag and the stored item times to pause and later
 * resume the same action. finish() is overridden to ask for confirmation; the real exits call
 * super.finish() from the dialogs or from displaySessionPlayResult.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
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
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.download.NormalSessionPlayer;
import com.rendalor.cn.inter.MusicCompletListener;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.UserDeductBean;
import com.rendalor.cn.module.play.GetUserYocurrencyDeductTask;
import com.rendalor.cn.netrequest.GetSessionReccomendTask;
import com.rendalor.cn.receiver.ScreenListener;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.RendaLorTools;
import com.rendalor.cn.view.FomartTool;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.switchButton.SwitchButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Session播放页面
 */
public class SessionPlayActivity extends BasicActivity implements View.OnClickListener, Animation.AnimationListener,
        NormalSessionPlayer.OnRunningListner, NormalSessionPlayer.OnComplate, View.OnTouchListener,
        NormalSessionPlayer.OnPrepareListner, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        NormalSessionPlayer.OnEndGifListener {
    /**
     * Duration in milliseconds shared by all four slide and fade animations built in
     * initAnimation, so every panel enters and leaves at the same speed.
     */
    private static final int ANIMATION_DELAY_TIME = 500;//过度动画时间控制
    /**
     * 根布局FrameLayout
     */
    private FrameLayout mFLRootSessionPlay;
    /**
     * 返回图标ImageView
     */
    private ImageView mIvBack;
    /**
     * Session动作名称TextView
     */
    private TextView mTvActName;
    /**
     * Session剩余时间TextView
     */
    private TextView mTvRemainTime;
    /**
     * Session动作位置TextView
     */
    private TextView mTvActPosition;
    /**
     * 背景音乐图标ImageView
     */
    private ImageView mIvPlayMusic;
    /**
     * Session播放进度条Progressbar
     */
    private ProgressBar mPbActProgress;
    /**
     * Session列表ListView
     */
    private ListView mLvSessionList;
    /**
     * Session播放控制界面RelativeLayout
     */
    private RelativeLayout mRLPlayControl;
    /**
     * 语录TextView
     */
    private TextView mTvQuotation;
    /**
     * Session正在播放的视频名字TextView
     */
    private TextView mTvNowActName;
    /**
     * Session正在播放的视频位置TextView
     */
    private TextView mTvNowActPosition;
    /**
     * 播放/暂停CheckBox
     */
    private CheckBox mCBPlay;
    /**
     * Session预备动作View
     */
    private LinearLayout mLLPlayCover;
    /**
     * Session预备动作TextView
     */
    private TextView mTvNextText;
    /**
     * Session预备动作名字TextView
     */
    private TextView mTvNextActName;
    /**
     * Session预备动作时长TextView
     */
    private TextView mTvNextActTime;
    /**
     * Session预备下一个动作图片LinearLayout
     */
    private LinearLayout mLLNextActImage;
    /**
     * Session预备下一个动作图片图标ImageView
     */
    private ImageView mIvNextActImage;
    /**
     * 显示开始和结束动画GifDrawee
     */
    private SimpleDraweeView mSdvPlayGif;
    /**
     * 播放页面镜像rootFrameLayout(包含整个镜像页面)
     */
    private FrameLayout mFLMirror;
    /**
     * 关闭镜像页面图标ImageView
     */
    private ImageView mIvCloseMirror;
    /**
     * 普通瑜伽教学LinearLayout
     */
    private LinearLayout mLLNormalTeaching;
    /**
     * 普通瑜伽教学状态ImageView
     */
    private ImageView mIvNormalTeachingStatus;
    /**
     * 镜像瑜伽教学LinearLayout
     */
    private LinearLayout mLLMirrorTeaching;
    /**
     * 镜像瑜伽教学提示TextView
     */
    private TextView mTvMirrorTeachingRemind;
    /**
     * 镜像瑜伽教学状态ImageView
     */
    private ImageView mIvMirrorTeachingStatus;
    /**
     * 一键开通超级VIPTextView
     */
    private TextView mTvFirstOpenOrUpgradeSuperVip;
    /**
     * 一键开通超级VIPTextView
     */
    private TextView mTvSecondOpenOrUpgradeSuperVip;
    /**
     * Session播放镜像和菜单控制LinearLayout
     */
    private LinearLayout mLLControlMirrorMenu;
    /**
     * Session播放镜像图标ImageView
     */
    private ImageView mIvPlayMirror;
    /**
     * Session播放菜单图标ImageView
     */
    private ImageView mIvPlayMenu;
    /**
     * Session播放镜像试用LinearLayout
     */
    private LinearLayout mLLMirrorTry;
    /**
     * Session播放关闭镜像试用图标ImageView
     */
    private ImageView mIvCloseMirrorTry;
    /**
     * Session播放普通动作浮动层
     */
    private SimpleDraweeView mIvNormalPlayFloatingLayer;

    /**
     * 动作adapter
     */
    private SessionAdpater mSessionAdpater;
    /**
     * 背景音乐管理对象
     */
    private BMmanager mBMmanager;
    /**
     * 动作播放核心类
     */
    private NormalSessionPlayer mNormalSessionPlayer;
    /**
     * 退出Dialog
     */
    private YogaCommonDialog mInterruptDialog;
    /**
     * 解压出错提示Dialog
     */
    private YogaCommonDialog mPlayCustomDialog;
    /**
     * 音量设置Dialog
     */
    private Dialog mVolumeDialog;
    /**
     * 背景音乐ListView
     */
    private ListView mLvMusic;
    /**
     * 背景音乐Adapter
     */
    private MusicAdapter mMusicAdapter;
    /**
     * 引导音seekBar
     */
    private SeekBar mSbVoiceGuide;
    /**
     * 背景音seekBar
     */
    private SeekBar mSbBackgroundMusic;
    /**
     * 背景音乐switchButton
     */
    private SwitchButton mSwbBackground;
    /**
     * 监听手机锁屏广播等系统广播
     */
    private ScreenListener mScreenListener;
    /**
     * 音量Dialog的ImageView
     */
    private ImageView mIvVolumeClose;
    /**
     * 退出时的位移动画
     */
    private TranslateAnimation mOutTranslateAnimation;
    /**
     * 进入时的位移动画
     */
    private TranslateAnimation mInTranslateAnimation;
    /**
     * 提示进入时的渐显动画
     */
    private AlphaAnimation mInAlphaAnimation;
    /**
     * 提示退出时的渐隐动画
     */
    private AlphaAnimation mOutAlphaAnimation;
    /**
     * 随机显示的语录数组
     */
    private String[] mQuotationArray;
    /**
     * Both come from the launching Intent: the session id names the directory under SESSION_PATH
     * and is sent with each play-time upload, while the session name is the file inside that
     * directory that is loaded as the player's SDK resources.
     */
    private String mSessionName, mSessionId;
    /**
     * 判断Session文件是否发生错误标识
     */
    private boolean mIsSessionErrorFlag = false;
    /**
     * item动作的时长
     */
    private int mItemTotalTime = 0;
    /**
     * item动作当前播放时长
     */
    private int mItemCurrentTime = 0;
    /**
     * 控制onStop时动作Checked标识
     */
    private boolean mCheckedFlag = false;
    /**
     * 控制onStart时列表选中的动作
     */
    private int mSaveIndex = 0;
    /**
     * 保存控制cb_play的list选中项
     */
    private int mCurrentIndex = 0;
    /**
     * Session播放器core类从文件中加载初始化资源
     */
    private String mSessionPath;
    /**
     * Session第一次进入标识
     */
    private boolean mIsFirstEntry = true;
    /**
     * 计划ID
     */
    private String mPlanId = "";
    /**
     * Session播放的总时长
     */
    private long mTotalPlayTime = 0;
    /**
     * 背景音乐开关标志位
     */
    private boolean mIsSwitchButtonChecked = true;
    /**
     * Session视频的宽和高
     */
    private int mWidth = 4, mHeight = 3;
    /**
     * 当前Session播放页面结束标志位
     */
    private boolean mIsCurrentActivityFinished = false;
    /**
     * Session播放结束标志位
     */
    private boolean mIsSessionPlayFinished = false;
    /**
     * 结束session播放Handler
     */
    private Handler mHandler = new Handler();
    /**
     * Session_eComPlan时传递current index
     */
    private String mSessionIndex = "";
    /**
     * Session_eComPlan时传递计划type
     */
    private String mSessionOrPlanType = "";
    /**
     * Created lazily by getmPLVideoTextureView, handed to the NormalSessionPlayer constructor,
     * mirrored through setMirror whenever mIsMirror changes, and stopped in onDestroy.
     */
    private PLVideoTextureView mPLVideoTextureView;
    /**
     * Built once by getmAVOptions and applied to the texture view when that view is first looked
     * up.
     */
    private AVOptions mAVOptions;

    /**
     * 判断整个视频是否开启隐藏封面
     */
    private boolean mIsAllHiddenWhiteView = false;
    /**
     * 播放开始是否启动隐藏封面
     */
    private boolean mIsStartHiddenWhiteView = false;
    /**
     * 是否使用镜像瑜伽教学标识
     */
    private boolean mIsMirror = false;
    /**
     * 用户的试用次数
     */
    private int mTryMirrorCount;
    /**
     * 用户是否使用过试用标志
     */
    private boolean mIsHasMirrorTried = false;
    /**
     * 会员管理
     */
    private MemberManager mMemberManager;
    /**
     * 隐藏播放态的缓冲时间
     */
    private int mHidePlayControllerBufferTime = 0;
    /**
     * sessionPlayActivity开通超级vip请求码
     */
    private static int TAG_OPEN_SUPER_VIP_REQUESTCODE = 5;
    /**
     * 记录一次page中每个动作的duration
     */
    private HashMap<Integer, Long> mActionAllTimeMap;

    /**
     * The window keeps the screen on for the whole session. The content view must be set before
     * initView looks up views, and initData relies on those views (for example the GIF view and
     * the texture view), so the three init calls must stay in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //应用运行时，保持屏幕高亮，不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //透明状态栏
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.act_session_play_layout);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Reports a statistics event each time the screen is created, before any view is looked
        // up.
        Stat.stat(this, "195");
        mFLRootSessionPlay = findViewById(R.id.fl_root_session_play);
        mIvBack = findViewById(R.id.iv_back);
        mTvActName = findViewById(R.id.tv_act_name);
        mTvRemainTime = findViewById(R.id.tv_remain_time);
        mTvActPosition = findViewById(R.id.tv_act_position);
        mIvPlayMusic = findViewById(R.id.iv_play_music);
        mPbActProgress = findViewById(R.id.pb_act_progress);
        mLvSessionList = findViewById(R.id.lv_session_list);
        mRLPlayControl = findViewById(R.id.rl_play_control);
        mTvQuotation = findViewById(R.id.tv_quotation);
        mTvNowActName = findViewById(R.id.tv_now_act_name);
        mTvNowActPosition = findViewById(R.id.tv_now_act_position);
        mCBPlay = findViewById(R.id.cb_play);
        mLLPlayCover = findViewById(R.id.ll_play_cover);
        mTvNextText = findViewById(R.id.tv_next_text);
        mTvNextActName = findViewById(R.id.tv_next_act_name);
        mTvNextActTime = findViewById(R.id.tv_next_act_time);
        mLLNextActImage = findViewById(R.id.ll_next_act_image);
        mIvNextActImage = findViewById(R.id.iv_next_act_image);
        mSdvPlayGif = findViewById(R.id.sdv_play_gif);
        //镜像
        mLLControlMirrorMenu = findViewById(R.id.ll_control_mirror_menu);
        mIvPlayMirror = findViewById(R.id.iv_play_mirror);
        mIvPlayMenu = findViewById(R.id.iv_play_menu);
        mFLMirror = findViewById(R.id.fl_mirror);
        mIvCloseMirror = findViewById(R.id.iv_close_mirror);
        mLLNormalTeaching = findViewById(R.id.ll_noraml_teaching);
        mIvNormalTeachingStatus = findViewById(R.id.iv_noraml_teaching_status);
        mLLMirrorTeaching = findViewById(R.id.ll_mirror_teaching);
        mTvMirrorTeachingRemind = findViewById(R.id.tv_mirror_teaching_remind);
        mIvMirrorTeachingStatus = findViewById(R.id.iv_mirror_teaching_status);
        mTvFirstOpenOrUpgradeSuperVip = findViewById(R.id.tv_first_open_or_upgrade_super_vip);
        mTvSecondOpenOrUpgradeSuperVip = findViewById(R.id.tv_second_open_or_upgrade_super_vip);
        mLLMirrorTry = findViewById(R.id.ll_mirror_try);
        mIvCloseMirrorTry = findViewById(R.id.iv_close_mirror_try);
        // The floating layer starts hidden; initNormalPlayFloatingPlayer shows it on the first
        // prepare only for users still flagged to see it.
        mIvNormalPlayFloatingLayer = findViewById(R.id.iv_normal_play_floating_layer);
        //初始化时需要隐藏浮动层
        mIvNormalPlayFloatingLayer.setVisibility(View.GONE);
    }

    /**
     * 初始化Data
     */
    private void initData() {
        // The managers are set first because initTDStat does nothing while mMemberManager is null.
        // Later in this method initIntent must run before initSessionPlayer, which builds the file
        // path from mSessionId, and getmPLVideoTextureView must run before it as well, because the
        // player constructor takes that view. If initSessionPlayer fails it calls
        // showPlayInterruptDialog, which sets mIsSessionErrorFlag, so the list, the first playback
        // and both network requests are skipped. The trial request uses mode 2, which only reads
        // the remaining count.
        mMemberManager = MemberManager.getInstance();
        mBMmanager = BMmanager.getBMmanagerInstence(Yoga.getInstance());
        //存放当前page中每个动作的时间长度的map
        mActionAllTimeMap = new HashMap<>();
        //统计用户类型
        initTDStat();
        //初始化uri和draweeController
        initUriAndDraweeController();
        //取消背景音乐通知
        cancelBackMusicNotification();
        //初始化PLVideoTextureView
        getmPLVideoTextureView();
        //初始化语录
        initQuotation();
        //初始化动画
        initAnimation();
        //初始化Intent
        initIntent();
        //初始化SessionPlayer
        initSessionPlayer();
        //初始化广播接收器
        initScreenListener();
        //判断Session是否发生错误
        if (!mIsSessionErrorFlag) {
            //list数据源赋值成功之后
            createSessionList();
            //初始化第一次进入
            initFirstData();
            //请求数据
            loadDataFromNet();
            //在这里拿到用户的试用次数
            requestUserDeductData(2);
        }
    }

    /**
     * Only ten views get the activity as click listener here; the floating layer, the volume close
     * icon, the list items, the play CheckBox and the root touch handler are wired elsewhere and
     * only when their conditions hold.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvPlayMusic.setOnClickListener(this);
        mIvPlayMirror.setOnClickListener(this);
        mIvPlayMenu.setOnClickListener(this);
        mLLMirrorTry.setOnClickListener(this);
        mIvCloseMirrorTry.setOnClickListener(this);
        mIvCloseMirror.setOnClickListener(this);
        mLLNormalTeaching.setOnClickListener(this);
        mTvFirstOpenOrUpgradeSuperVip.setOnClickListener(this);
        mTvSecondOpenOrUpgradeSuperVip.setOnClickListener(this);

    }

    /**
     * 统计用户类型
     */
    private void initTDStat() {
        // User types 1 to 5 each report one label; any other value, and a null manager, report
        // nothing. refreshMirrorMode uses the same numbering, splitting below 2 and below 4.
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
     * 初始化uri和draweeController
     */
    private void initUriAndDraweeController() {
        //播放开始和结束的动画
        mSdvPlayGif.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvPlayGif, R.drawable.cn_session_play_start_animation));
        // The start animation stays visible until endGif clears its controller and hides it, which
        // happens from the player's end-GIF callback and in onStop.
        mSdvPlayGif.setVisibility(View.VISIBLE);
    }

    /**
     * 取消背景音乐通知
     */
    private void cancelBackMusicNotification() {
        //清除通知栏上的播放通知
        try {
            // Failures from the system service are caught and printed, so a missing service never
            // stops the screen from being created.
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化语录
     */
    private void initQuotation() {
        // initUnCheckedOperation draws a random index from this array with Random.nextInt(length),
        // so the resource must hold at least one entry.
        mQuotationArray = Yoga.getInstance().getResources().getStringArray(R.array.inc_session_play_quotation_array);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Slide-in: starts one full own width to the right (from 1.0 to 0.0 of its own width) and
        // ends in place, with no vertical movement. It is used for the action list, the
        // next-action preview and the mirror panel.
        mInTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mInTranslateAnimation.setDuration(ANIMATION_DELAY_TIME);
        // Slide-out is the exact reverse, from 0.0 to 1.0 of the view's width. Callers set the
        // view invisible first, so the animation only shows the exit and the view stays hidden
        // when it ends.
        mOutTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mOutTranslateAnimation.setDuration(ANIMATION_DELAY_TIME);
        // The fades run from alpha 0 to 1 and from 1 to 0 and are used for the back icon, the
        // CheckBox, the music icon, the mirror/menu bar, the pause overlay and the mirror-trial
        // hint.
        mInAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mInAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        mOutAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mOutAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        // All four animations share the activity as listener, whose three callbacks are empty, so
        // ending an animation never changes state; visibility is always set by the caller before
        // the animation starts.
        mInTranslateAnimation.setAnimationListener(this);
        mOutTranslateAnimation.setAnimationListener(this);
        mInAlphaAnimation.setAnimationListener(this);
        mOutAlphaAnimation.setAnimationListener(this);
    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        // Missing extras fall back to defaults: planid and session_index become the text "0",
        // width and height become 4 and 3, while sessionName, sessionId and type stay null. A null
        // id or name puts the text null into the path built in initSessionPlayer. For example,
        // planid 12 becomes "12".
        try {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                //Session名字
                mSessionName = mIntent.getStringExtra("sessionName");
                //SessionID
                mSessionId = mIntent.getStringExtra("sessionId");
                //该Session下planID
                mPlanId = mIntent.getIntExtra("planid", 0) + "";
                // Width and height are only passed to the NormalSessionPlayer constructor; the
                // defaults match the field initialisers.
                mWidth = mIntent.getIntExtra("width", 4);
                mHeight = mIntent.getIntExtra("height", 3);
                mSessionIndex = mIntent.getIntExtra("session_index", 0) + "";
                // Checked in getUploadPlayTimeParams, where only the value "11" adds session_index
                // to the upload.
                mSessionOrPlanType = mIntent.getStringExtra("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化SessionPlayer
     */
    private void initSessionPlayer() {
        // For sessionId 42 the directory is SESSION_PATH/42/assets, and act_library.xml, the file
        // named by sessionName and string.xml must all exist there; otherwise no player is built
        // and the error dialog is shown.
        try {
            mSessionPath = ConstServer.SESSION_PATH + "/" + mSessionId + "/assets";
            //判断文件是否存在
            if (FileUtils.exists(mSessionPath + "/act_library.xml") &&
                    FileUtils.exists(mSessionPath + "/" + mSessionName) &&
                    FileUtils.exists(mSessionPath + "/string.xml")) {
                // Must run before the constructor, because mIsAllHiddenWhiteView is passed to it
                // as the last argument.
                initIsHiddenWhiteView();
                //Session播放器Core
                mNormalSessionPlayer = new NormalSessionPlayer(this, mPLVideoTextureView, mWidth, mHeight, mSessionPath, mIsAllHiddenWhiteView);
                // The action resources are loaded from the session file and the titles from
                // string.xml before any listener is registered, so callbacks only start once the
                // action list exists.
                mNormalSessionPlayer.loadSdkRes(mSessionPath + "/" + mSessionName);
                mNormalSessionPlayer.loadTitleRes(mSessionPath + "/string.xml");
                mNormalSessionPlayer.setOnRuningListner(this);
                // The root touch listener, the prepare and end-GIF listeners and the CheckBox
                // listener are attached only on this success path, so after a failure taps and
                // CheckBox changes reach no player code.
                mNormalSessionPlayer.setOnComplate(this);
                //Session播放器Touch
                mFLRootSessionPlay.setOnTouchListener(this);
                // The CheckBox listener registered a few steps below must already be in place
                // before initFirstData calls setChecked(true); that call is what starts the first
                // playback.
                mNormalSessionPlayer.setPrepareListner(this);
                //播放结束时关闭SimpleDraweeView Gif
                mNormalSessionPlayer.setOnEndGifListener(this);
                //设置选中监听事件
                mCBPlay.setOnCheckedChangeListener(this);
            } else {
                //提示对话框
                showPlayInterruptDialog();
            }

        } catch (Exception e) {
            // Exceptions while building or loading the player end the same way as missing files:
            // the error dialog, which also sets mIsSessionErrorFlag.
            e.printStackTrace();
            //提示对话框
            showPlayInterruptDialog();
        }
    }


    /**
     * list数据源赋值成功之后
     */
    private void createSessionList() {
        // The adapter keeps the same list object the player returns, so list rows, positions and
        // the player's acts always match index for index.
        if (mNormalSessionPlayer != null) {
            mSessionAdpater = new SessionAdpater(this, mNormalSessionPlayer.getActList());
            mLvSessionList.setAdapter(mSessionAdpater);
            mLvSessionList.setOnItemClickListener(this);
        }
    }

    /**
     * 初始化第一次进入
     */
    private void initFirstData() {
        // mCurrentIndex is still 0 on creation, so the first action is prepared and the list
        // scrolled to the top. setChecked(true) then fires onCheckedChanged, which starts the
        // player and the background music.
        setPlayIndex(mCurrentIndex);
        mLvSessionList.setSelection(mCurrentIndex);
        mIsFirstEntry = true;
        // Keeping this false lets startPrepare show the white cover on the first prepare unless
        // configs.json asked to hide it for the whole session.
        mIsStartHiddenWhiteView = false;
        mCBPlay.setChecked(true);
    }

    private void loadDataFromNet() {
        // Only a non-empty response is stored, under the key cn_session_reccomend_tag in
        // PageDiscache; connection errors are ignored and nothing on this screen reads the result.
        GetSessionReccomendTask mGetSessionReccomendTask = new GetSessionReccomendTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
            }

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String str, long l) {
                if (!TextUtils.isEmpty(str)) {
                    PageDiscache.getInstance().save("cn_session_reccomend_tag", str);
                }
            }
        }, 0, 0, 0);
        // The task is queued on the shared task handler and this method returns at once.
        ProjTaskHandler.getInstance().addTask(mGetSessionReccomendTask);
    }

    /**
     * 请求用户镜像试用次数(1:使用一次试用 2:只获取剩余次数)
     */
    private void requestUserDeductData(final int needDeduct) {
        // Mode 1 consumes one mirror trial and shows a loading dialog; mode 2 only refreshes the
        // remaining count. Both callbacks pass the mode on, so the success and failure handlers
        // know whether a dialog must be closed.
        GetUserYocurrencyDeductTask getUserYocurrencyDeductTask = new GetUserYocurrencyDeductTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                dealRequestUserDeductDataFailed(needDeduct);
            }

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String str, long l) {
                dealRequestUserDeductDataSuccess(needDeduct, str);
            }
        }, needDeduct);
        //防止极端情况下task没有创建成功
        if (getUserYocurrencyDeductTask != null) {
            ProjTaskHandler.getInstance().addTask(getUserYocurrencyDeductTask);
            // Only mode 1 opens the loading dialog, which is why both handlers close it only for
            // mode 1.
            if (needDeduct == 1) {
                showOrHideLoadingDialog(true);
            }
        }
    }

    /**
     * 处理用户试镜的消费
     */
    private void dealRequestUserDeductDataSuccess(final int needDeduct, final String str) {
        // The work is posted with runOnUiThread so the parsing result can change views on the main
        // thread whatever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(str)) {
                        // Status 1 with a result stores the remaining count in both modes; only
                        // mode 1 then closes the dialog, marks the trial as used and switches to
                        // mirror. Any other status shows the server's error text in mode 1 and
                        // goes to the failure handler. An empty body or a null parse result
                        // changes nothing, and a dialog opened for mode 1 stays open.
                        ResultInfo<UserDeductBean> mResultInfo = (ResultInfo<UserDeductBean>) GsonUtil.parseJsonWithGson(str, new TypeToken<ResultInfo<UserDeductBean>>() {
                        }.getType());
                        if (mResultInfo != null) {
                            if (mResultInfo.status == 1) {
                                UserDeductBean mUserDeductBean = mResultInfo.result;
                                if (mUserDeductBean != null) {
                                    // This count drives refreshMirrorMode and
                                    // dealCanTryMirrorView: zero or less, together with no local
                                    // trial flag, shows the upgrade prompt instead of the trial.
                                    mTryMirrorCount = mUserDeductBean.remain_num;
                                    if (needDeduct == 1) {
                                        showOrHideLoadingDialog(false);
                                        // Setting this is what onDestroy later writes to
                                        // ProjectManager.setIsMirrorTry, and it makes later
                                        // mirror-panel taps switch straight to mirror without
                                        // another request.
                                        mIsHasMirrorTried = true;
                                        doneTryMirrorOperation();
                                    }

                                }
                            } else {
                                if (needDeduct != 2 && needDeduct == 1) {
                                    CommonUtil.showToast(SessionPlayActivity.this, mResultInfo.error_desc);
                                }
                                dealRequestUserDeductDataFailed(needDeduct);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed body is treated like a connection error, so a loading dialog
                    // from mode 1 is still closed.
                    e.printStackTrace();
                    dealRequestUserDeductDataFailed(needDeduct);
                }
            }
        });
    }


    /**
     * 处理用户试镜接口请求失败的消费
     */
    private void dealRequestUserDeductDataFailed(int needDeduct) {
        // Mode 2 never shows the dialog, so there is nothing to close for it.
        if (needDeduct != 2 && needDeduct == 1) {
            showOrHideLoadingDialog(false);
        }
    }


    /**
     * Three cases. If the session ended while the screen was stopped, the delayed result runnable
     * was removed in onStop, so the result screen is opened from here instead. If this is a return
     * from the background, the saved action is restored at its saved progress. If the CheckBox was
     * already unchecked when onStop ran, setChecked(false) fired no change, so mCheckedFlag is
     * still true here; pauseOther is then called directly and the flag cleared.
     */
    @Override
    protected void onStart() {
        try {
            if (!mIsSessionErrorFlag) {
                if (mIsSessionPlayFinished) {
                    //跳转到完成页
                    displaySessionPlayResult();
                } else {
                    if (!mIsFirstEntry) {
                        if (mCheckedFlag) {
                            mCheckedFlag = false;
                            mNormalSessionPlayer.pauseOther();
                        }
                        // Restores mSaveIndex, which onStop copied from mCurrentIndex, using the
                        // last total and current times stored by running, so the progress bar
                        // resumes where it stopped rather than at zero.
                        setPlayIndexOther(mSaveIndex);
                        mLvSessionList.setSelection(mSaveIndex);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The super call comes after the restore, and every failure above is caught so onStart
        // always reaches it.
        super.onStart();
    }

    /**
     * Clearing the volume dialog reference means a later check of the CheckBox starts music
     * without looking at the dialog's switch. Marking the entry as no longer first stops the
     * mirror-trial hint and the floating layer from reappearing, and setting the cover flag hides
     * the white cover when the action is prepared again after return. mCheckedFlag is set before
     * the CheckBox is unchecked so onCheckedChanged takes its pauseOther branch instead of the
     * user-pause branch.
     */
    @Override
    protected void onStop() {
        try {
            if (mVolumeDialog != null) {
                mVolumeDialog.dismiss();
                mVolumeDialog = null;
            }
            mIsFirstEntry = false;
            endGif();
            mIsStartHiddenWhiteView = true;
            // A pending end-of-session jump is dropped here; onStart opens the result screen
            // instead when the screen comes back.
            if (mIsSessionPlayFinished && mHandler != null && mEndSessionPlayRunnable != null) {
                mHandler.removeCallbacks(mEndSessionPlayRunnable);
            }
            mSaveIndex = mCurrentIndex;
            mCheckedFlag = true;
            mCBPlay.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Each case records its own statistics event before acting; clicks on views not listed
        // here fall through with no effect.
        switch (v.getId()) {
            // finish() is overridden, so the back icon opens the exit confirmation rather than
            // closing the screen.
            case R.id.iv_back:
                Stat.stat(this, "198");
                finish();
                break;
            // Opening the volume dialog also hides the controls and pauses the player without
            // unchecking the CheckBox.
            case R.id.iv_play_music:
                Stat.stat(this, "199");
                initVolumeDialog();
                break;
            case R.id.iv_play_mirror:
                Stat.stat(this, "playoperation_mirror_click");
                initMirrorMode();
                break;
            case R.id.iv_play_menu:
                Stat.stat(this, "playoperation_pose_click");
                initMenuListView();
                break;
            // Turns mirror on at once without asking the server, and marks the trial as used so
            // onDestroy stores the local flag and later panel taps switch straight to mirror.
            case R.id.ll_mirror_try:
                if (mPLVideoTextureView != null) {
                    hideMirrorTry();
                    mIsMirror = true;
                    mPLVideoTextureView.setMirror(mIsMirror);
                }
                if (!mIsHasMirrorTried) {
                    mIsHasMirrorTried = true;
                }
                break;
            case R.id.iv_close_mirror_try:
                hideMirrorTry();
                break;
            // Only reachable after initNormalPlayFloatingPlayer attached the listener. Saving the
            // per-user flag stops the layer from showing again, and resetting the counter restarts
            // the 50-call countdown in running before the controls auto-hide.
            case R.id.iv_normal_play_floating_layer:
                if (mMemberManager != null && mIvNormalPlayFloatingLayer != null) {
                    String mUid = mMemberManager.getUid();
                    //隐藏浮动层的点击事件
                    mIvNormalPlayFloatingLayer.setVisibility(View.GONE);
                    //在这里记录开关的状态
                    ProjectManager.getInstance().setIsFirstShowNormalPlayFloatingLayer(mUid);
                    //重新设置缓冲时间
                    mHidePlayControllerBufferTime = 0;
                }
                break;
            // Switching back to normal teaching resets both status icons, slides the mirror panel
            // out if it is open, turns mirroring off and checks the CheckBox, which resumes
            // playback.
            case R.id.ll_noraml_teaching:
                //普通瑜伽教学
                if (mIvNormalTeachingStatus != null && mIvMirrorTeachingStatus != null) {
                    mIvNormalTeachingStatus.setImageResource(R.drawable.cn_img_base_noraml_selected);
                    mIvMirrorTeachingStatus.setImageResource(R.drawable.cn_img_base_noraml_unselected);
                }
                if (mFLMirror != null && mFLMirror.getVisibility() == View.VISIBLE) {
                    mFLMirror.setVisibility(View.INVISIBLE);
                    mFLMirror.startAnimation(mOutTranslateAnimation);
                }
                //普通瑜伽教学在这里设置setMirror值
                if (mPLVideoTextureView != null) {
                    mIsMirror = false;
                    mPLVideoTextureView.setMirror(mIsMirror);
                }
                if (mCBPlay != null) {
                    mCBPlay.setChecked(true);
                }
                break;
            // Both upgrade labels open the VIP page with TAG_OPEN_SUPER_VIP_REQUESTCODE, so
            // onActivityResult refreshes the mirror panel on return. A non-numeric session id
            // throws in parseInt, which is caught, and no page is opened.
            case R.id.tv_first_open_or_upgrade_super_vip:
            case R.id.tv_second_open_or_upgrade_super_vip:
                Stat.stat(this, "mirror_operation", "advanced_pay");
                try {
                    if (TextUtils.isEmpty(mSessionId)) {
                        Dispatch.enterVipPage(SessionPlayActivity.this, 27, 0, TAG_OPEN_SUPER_VIP_REQUESTCODE, true, 1);
                    } else {
                        Dispatch.enterVipPage(SessionPlayActivity.this, 27, Integer.parseInt(mSessionId), TAG_OPEN_SUPER_VIP_REQUESTCODE, true, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Playback resumes only when the panel was actually open; a second tap during the exit
            // animation finds it invisible and does nothing.
            case R.id.iv_close_mirror:
                if (mFLMirror != null && mFLMirror.getVisibility() == View.VISIBLE) {
                    mFLMirror.setVisibility(View.INVISIBLE);
                    mFLMirror.startAnimation(mOutTranslateAnimation);
                    if (mCBPlay != null) {
                        mCBPlay.setChecked(true);
                    }
                }
                break;
            // The close icon exists only inside the volume dialog. The player is restarted
            // directly, since opening the dialog paused it without unchecking the CheckBox.
            case R.id.iv_volume_close:
                if (mVolumeDialog != null) {
                    mVolumeDialog.dismiss();
                    mVolumeDialog = null;
                    startSessionPlay();
                }
                break;
        }
    }

    /**
     * 初始化镜像模式
     */
    private void initMirrorMode() {
        // The panel is made visible before the CheckBox is unchecked, because
        // initUnCheckedOperation checks the panel's visibility and then keeps the pause overlay
        // hidden instead of showing it over the panel.
        if (mFLMirror != null && mFLMirror.getVisibility() != View.VISIBLE) {
            if (mMemberManager != null && mCBPlay != null && mLLMirrorTeaching != null) {
                mFLMirror.setVisibility(View.VISIBLE);
                mFLMirror.startAnimation(mInTranslateAnimation);
                mCBPlay.setChecked(false);
                //刷新镜像模式状态
                refreshMirrorMode();
            }
        }
    }

    /**
     * 刷新镜像模式状态(开通vip升级vip返回时也需要刷新一下)
     */
    private void refreshMirrorMode() {
        // For user types below 4 the mirror row has three states: already tried on this screen,
        // where a tap switches to mirror directly; no remaining count and no local trial flag,
        // where only the upgrade prompt shows and the row is not clickable; otherwise a trial
        // offer, where a tap either uses the local flag or asks the server to deduct one trial.
        // Types 4 and above always switch straight to mirror. setOnClickListener makes a view
        // clickable again, so a refresh after an upgrade restores taps.
        try {
            if (mPLVideoTextureView != null && mIvNormalTeachingStatus != null && mIvMirrorTeachingStatus != null &&
                    mTvMirrorTeachingRemind != null && mTvFirstOpenOrUpgradeSuperVip != null && mTvSecondOpenOrUpgradeSuperVip != null) {
                // Read on every refresh, so returning from the VIP page after an upgrade takes the
                // higher branch.
                int mUserType = mMemberManager.getUserType();
                // The two status icons show which of normal or mirror teaching is active now.
                if (mIsMirror) {
                    mIvNormalTeachingStatus.setImageResource(R.drawable.cn_img_base_noraml_unselected);
                    mIvMirrorTeachingStatus.setImageResource(R.drawable.cn_img_base_noraml_selected);
                } else {
                    mIvNormalTeachingStatus.setImageResource(R.drawable.cn_img_base_noraml_selected);
                    mIvMirrorTeachingStatus.setImageResource(R.drawable.cn_img_base_noraml_unselected);
                }
                mIvNormalTeachingStatus.setVisibility(View.VISIBLE);
                //以下为非高级vip的处理
                if (mUserType < 4) {
                    //判断用户是否开通vip，修改开通和升级的状态
                    if (mUserType < 2) {
                        // Types below 2 see the buy text on both labels, types 2 and 3 the upgrade
                        // text.
                        mTvSecondOpenOrUpgradeSuperVip.setText(getString(R.string.buy_super_vip));
                        mTvFirstOpenOrUpgradeSuperVip.setText(getString(R.string.buy_super_vip));
                    } else {
                        mTvSecondOpenOrUpgradeSuperVip.setText(getString(R.string.cn_upgrade_super_vip_text));
                        mTvFirstOpenOrUpgradeSuperVip.setText(getString(R.string.cn_upgrade_super_vip_text));
                    }

                    // A trial used earlier on this screen keeps the trial view and lets the row
                    // switch to mirror without another server request.
                    if (mIsHasMirrorTried) {
                        dealCanTryMirrorView();
                        mLLMirrorTeaching.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Stat.stat(SessionPlayActivity.this, "mirror_operation", "freeone");
                                doneTryMirrorOperation();
                            }
                        });
                    } else if (mTryMirrorCount <= 0 && !ProjectManager.getInstance().getIsMirrorTry()) {//用户已经使用了免费试用的情况
                        // The status icon is removed and only the first upgrade label is shown, so
                        // the row's only action is the upgrade link.
                        mIvMirrorTeachingStatus.setVisibility(View.GONE);
                        mTvMirrorTeachingRemind.setText(getString(R.string.cn_mirror_teaching_play_remind_text));
                        mTvFirstOpenOrUpgradeSuperVip.setVisibility(View.VISIBLE);
                        mTvSecondOpenOrUpgradeSuperVip.setVisibility(View.GONE);
                        //镜像教学不可点击
                        mLLMirrorTeaching.setClickable(false);
                        if (mUserType < 2) {
                            Stat.stat(this, "mirror_show", "nofreeone_nonevip");
                        } else {
                            Stat.stat(this, "mirror_show", "nofreeone_basicvip");
                        }
                    } else {
                        dealCanTryMirrorView();
                        mLLMirrorTeaching.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Stat.stat(SessionPlayActivity.this, "mirror_operation", "freeone");
                                if (!mIsHasMirrorTried) {
                                    // With the local trial flag set, the trial is taken without
                                    // the network; otherwise one trial is deducted through
                                    // requestUserDeductData(1), whose success handler switches to
                                    // mirror. Without network only a toast is shown.
                                    if (ProjectManager.getInstance().getIsMirrorTry()) {
                                        mIsHasMirrorTried = true;
                                        doneTryMirrorOperation();
                                    } else {
                                        if (NetManager.getInstance().isOpenNetWork()) {
                                            requestUserDeductData(1);
                                        } else {
                                            CommonUtil.showToast(SessionPlayActivity.this, R.string.mirror_try_no_net_text);
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else {
                    //用户的类型为高级用户
                    Stat.stat(this, "mirror_show", "advancedvip");
                    // Types 4 and above see the plain mirror reminder, both upgrade labels are
                    // hidden and the row always switches to mirror.
                    mIvMirrorTeachingStatus.setVisibility(View.VISIBLE);
                    mTvMirrorTeachingRemind.setText(getString(R.string.cn_mirror_teaching_play_remind_text));
                    mTvFirstOpenOrUpgradeSuperVip.setVisibility(View.GONE);
                    mTvSecondOpenOrUpgradeSuperVip.setVisibility(View.GONE);
                    mLLMirrorTeaching.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Stat.stat(SessionPlayActivity.this, "mirror_operation", "mirror_advanced");
                            doneTryMirrorOperation();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理可以镜像试用的界面
     */
    private void dealCanTryMirrorView() {
        // The shown count is the server's remaining count, plus one only when no trial was used on
        // this screen and the local trial flag is set. For example, with remain_num 2 and the
        // local flag set before any trial, the label shows 3; after a trial on this screen it
        // shows 2.
        try {
            //剩余的次数如果已经使用了试用，不减
            int mFinalTryMirrorCount;
            if (mIsHasMirrorTried) {
                if (ProjectManager.getInstance().getIsMirrorTry()) {
                    mFinalTryMirrorCount = mTryMirrorCount;
                } else {
                    mFinalTryMirrorCount = mTryMirrorCount;
                }
            } else {
                if (ProjectManager.getInstance().getIsMirrorTry()) {
                    mFinalTryMirrorCount = mTryMirrorCount + 1;
                } else {
                    mFinalTryMirrorCount = mTryMirrorCount;
                }
            }
            // The count is passed as text into the placeholder of the trial string; the status
            // icon and the second upgrade label are shown while the first label is hidden.
            mTvMirrorTeachingRemind.setText(String.format(getString(R.string.cn_mirror_teaching_play_try_text), mFinalTryMirrorCount + ""));
            mIvMirrorTeachingStatus.setVisibility(View.VISIBLE);
            mTvFirstOpenOrUpgradeSuperVip.setVisibility(View.GONE);
            mTvSecondOpenOrUpgradeSuperVip.setVisibility(View.VISIBLE);
            // Reports whether the trial was offered to a user below type 2 or to a basic VIP.
            if (MemberManager.getInstance().getUserType() < 2) {
                Stat.stat(this, "mirror_show", "freeone_nonevip");
            } else {
                Stat.stat(this, "mirror_show", "freeone_basicvip");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行试用镜像完成后的处理
     */
    private void doneTryMirrorOperation() {
        // Shared end point of every way into mirror mode. Checking the CheckBox fires
        // onCheckedChanged, which resumes playback and, unless the volume dialog's switch is off,
        // the music.
        try {
            if (mIvNormalTeachingStatus != null && mIvMirrorTeachingStatus != null) {
                mIvNormalTeachingStatus.setImageResource(R.drawable.cn_img_base_noraml_unselected);
                mIvMirrorTeachingStatus.setImageResource(R.drawable.cn_img_base_noraml_selected);
            }
            if (mFLMirror != null && mFLMirror.getVisibility() == View.VISIBLE) {
                mFLMirror.setVisibility(View.INVISIBLE);
                mFLMirror.startAnimation(mOutTranslateAnimation);
            }
            if (mPLVideoTextureView != null) {
                mIsMirror = true;
                mPLVideoTextureView.setMirror(mIsMirror);
            }
            if (mCBPlay != null) {
                mCBPlay.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Session列表
     */
    private void initMenuListView() {
        // The controls are hidden first; the list then opens scrolled to the playing action, and
        // the next-action preview is removed so the two never show together. running does the
        // reverse when it shows the preview.
        initPlayController(1);
        if (mLvSessionList != null && mLvSessionList.getVisibility() != View.VISIBLE) {
            mLvSessionList.setVisibility(View.VISIBLE);
            //设置列表滚动到选中的位置
            mLvSessionList.setSelection(mCurrentIndex);
            mLvSessionList.startAnimation(mInTranslateAnimation);
        }
        if (mLLNextActImage != null && mLLNextActImage.getVisibility() == View.VISIBLE) {
            mLLNextActImage.setVisibility(View.INVISIBLE);
            mLLNextActImage.startAnimation(mOutTranslateAnimation);
        }
    }

    /**
     * 音量Dialog
     */
    private void initVolumeDialog() {
        // A new dialog is built on each open and cannot be cancelled by back or an outside touch,
        // so it closes only through its close icon, onStop or onDestroy. The music list must be
        // built before the switch button is set up, because the switch reads mLvMusic,
        // mMusicAdapter and mSbBackgroundMusic.
        mVolumeDialog = new Dialog(this, R.style.cn_play_volume_dialog);
        //去掉Dialog的标题
        mVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mVolumeDialog.setContentView(R.layout.cn_volume_manager_layout);
        mVolumeDialog.setCancelable(false);
        mVolumeDialog.setCanceledOnTouchOutside(false);
        initPlayController(1);
        // Pauses the player but leaves the CheckBox checked, so closing the dialog can restart the
        // player directly.
        pauseSessionPlay();
        //初始化dialog的大小布局
        initDialogLayout();
        //初始化退出控件
        inBack();
        //初始化音乐列表
        initMusicListView();
        //初始化seekBar
        initSeekBar();
        //初始化背景音乐开关
        initSwitchButton();
        mVolumeDialog.show();
    }

    /**
     * 初始化dialog的大小布局
     */
    private void initDialogLayout() {
        // Height is the screen height minus the top of the visible frame, for example 1920 - 72 =
        // 1848 pixels, and the width is the full screen width; both are written into the dialog
        // window's attributes object.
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
     * 初始化退出控件
     */
    private void inBack() {
        // The close icon is routed to onClick, where it dismisses the dialog and restarts the
        // player.
        if (mVolumeDialog != null) {
            mIvVolumeClose = mVolumeDialog.findViewById(R.id.iv_volume_close);
            mIvVolumeClose.setOnClickListener(this);
        }
    }

    /**
     * 初始化背景音开关
     */
    private void initSwitchButton() {
        // The back radius is half the smaller side of the switch's background size, for example 30
        // for a 60 by 30 background. The initial state is set with setCheckedImmediately before
        // the listener is attached, so opening the dialog never starts or pauses music.
        if (mVolumeDialog != null) {
            mSwbBackground = mVolumeDialog.findViewById(R.id.swb_background);
            //内部的按钮的颜色等效果，该方法设置按钮的颜色
            mSwbBackground.setThumbDrawableRes(R.drawable.cn_play_seekbar_thumb_selector);
            //内部的按钮的边距等效果
            mSwbBackground.setThumbMargin(0, 0, 0, 0);
            //内部的背景的颜色效果，该方法设置背景的颜色选择效果
            mSwbBackground.setBackColorRes(R.drawable.cn_play_seekbar_background_selector);
            //内部的背景为圆角的矩形，该方法设置矩形的角度
            mSwbBackground.setBackRadius(Math.min(mSwbBackground.getBackSizeF().x, mSwbBackground.getBackSizeF().y) / 2.0f);
            // The music list and the background volume bar follow the remembered switch state, so
            // a switch left off in an earlier dialog opens off again.
            if (mIsSwitchButtonChecked) {
            	mLvMusic.setVisibility(View.VISIBLE);
                //默认显示当前项
                mLvMusic.setSelection(mMusicAdapter.getMusicSelectedIndex());
            } else {
            	mLvMusic.setVisibility(View.INVISIBLE);
            }
            mSbBackgroundMusic.setEnabled(mIsSwitchButtonChecked);
            mSwbBackground.setCheckedImmediately(mIsSwitchButtonChecked);
            //设置切换监听事件
            mSwbBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The choice is kept in mIsSwitchButtonChecked, which startOwnBackgroundMusic
                    // also checks, so music stays off after the dialog closes and when playback
                    // resumes.
                    mSbBackgroundMusic.setEnabled(isChecked);
                    mIsSwitchButtonChecked = isChecked;
                    if (isChecked) {
                    	mLvMusic.setVisibility(View.VISIBLE);
                        //默认显示当前项
                        mLvMusic.setSelection(mMusicAdapter.getMusicSelectedIndex());
                        //让这个播放的背景音乐播放
                        startOwnBackgroundMusic();
                    } else {
                    	mLvMusic.setVisibility(View.INVISIBLE);
                        //此方法是暂停back背景音乐的
                        pauseOwnBackgroundMusic();
                    }
                }
            });
        }
    }

    /**
     * 初始化seekBar
     */
    private void initSeekBar() {
        // Volumes are floats scaled to bar progress: 0.35 becomes 35, and a drag to 80 sets 0.8.
        // Only user drags are written back, so the initial setProgress calls do not change any
        // volume.
        if (mVolumeDialog != null) {
            mSbVoiceGuide = mVolumeDialog.findViewById(R.id.sb_voice_guide);
            mSbBackgroundMusic = mVolumeDialog.findViewById(R.id.sb_background_music);
            if (mNormalSessionPlayer != null && mBMmanager != null) {
                //根据当前音量给seekBar赋值
                float mVoiceGuideVolumeSize = mNormalSessionPlayer.getVolumSize();
                float mBgMusicVolumeSize = mBMmanager.getBMVolumSize(this);
                mSbVoiceGuide.setProgress((int) (mVoiceGuideVolumeSize * 100));
                mSbBackgroundMusic.setProgress((int) (mBgMusicVolumeSize * 100));
                mSbVoiceGuide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && mNormalSessionPlayer != null) {
                            mNormalSessionPlayer.setVolumSize(progress / 100f);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                mSbBackgroundMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && mBMmanager != null) {
                            mBMmanager.setVolumSize(SessionPlayActivity.this, progress / 100f);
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
     * 初始化音乐列表
     */
    private void initMusicListView() {
        // The adapter reads the music table once when built, so each opened dialog shows the
        // packages installed at that moment.
        if (mVolumeDialog != null) {
            mLvMusic = mVolumeDialog.findViewById(R.id.lv_music);
            mMusicAdapter = new MusicAdapter(SessionPlayActivity.this);
            mLvMusic.setAdapter(mMusicAdapter);
        }
    }

    /**
     * The activity is the listener of all four animations; these callbacks are left empty, so no
     * animation changes state.
     */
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
     * Runs the view updates on the main thread. The totals are also stored in mItemTotalTime and
     * mItemCurrentTime so setPlayIndexOther can restore the bar after a return from the
     * background.
     */
    @Override
    public void running(final long totalTime, final long currentTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbActProgress.setMax((int) totalTime);
                mPbActProgress.setProgress((int) currentTime);
                long mRemainTimeLong = totalTime - currentTime;
                String mRemainTimeStr = FomartTool.formatMMSS(mRemainTimeLong);
                mTvRemainTime.setText(mRemainTimeStr);
                mItemTotalTime = (int) totalTime;
                mItemCurrentTime = (int) currentTime;
                // While the CheckBox is visible and checked, each call counts up; after 50 calls
                // the controls hide, unless the floating layer is still due for this user. Any
                // other state resets the count.
                if (mCBPlay != null && mCBPlay.getVisibility() == View.VISIBLE && mCBPlay.isChecked()) {
                    mHidePlayControllerBufferTime++;
                    if (mHidePlayControllerBufferTime == 50) {
                        mHidePlayControllerBufferTime = 0;
                        if (mMemberManager != null) {
                            String mUid = mMemberManager.getUid();
                            boolean mIsFirstShowNormalPlayFloatingLayer = ProjectManager.getInstance().getIsFirstShowNormalPlayFloatingLayer(mUid);
                            if (!mIsFirstShowNormalPlayFloatingLayer) {
                                initPlayController(1);
                            }
                        }
                    }
                } else {
                    mHidePlayControllerBufferTime = 0;
                }
                // The preview appears only when the remaining time equals exactly 3000, for
                // example total 20000 and current 17000, and never for the last action.
                if (mRemainTimeLong == 3000) {
                    if (mNormalSessionPlayer.getActList() != null && mNormalSessionPlayer.getActList().size() > 0) {
                        if (mCurrentIndex < mNormalSessionPlayer.getActList().size() - 1) {
                            Stat.stat(SessionPlayActivity.this, "202");
                            // Shows the next action's icon, slides the preview in and the list
                            // out, so the two never show together.
                            NormalSessionPlayer.Act mTempAct = mNormalSessionPlayer.getActList().get(mCurrentIndex + 1);
                            mIvNextActImage.setImageBitmap(mTempAct.getIconBitmap());
                            if (mLLNextActImage != null && mLLNextActImage.getVisibility() != View.VISIBLE) {
                                mLLNextActImage.setVisibility(View.VISIBLE);
                                mLLNextActImage.startAnimation(mInTranslateAnimation);
                            }
                            if (mLvSessionList != null && mLvSessionList.getVisibility() == View.VISIBLE) {
                                mLvSessionList.setVisibility(View.INVISIBLE);
                                mLvSessionList.startAnimation(mOutTranslateAnimation);
                            }
                            // Tapping the preview jumps to the next action at once, through the
                            // same setPlayIndex path used by the list.
                            mLLNextActImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Stat.stat(Yoga.getInstance(), "203");
                                        setPlayIndex(mCurrentIndex + 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    /**
     * Works from the adapter's selected index, not mCurrentIndex. The action's play time is stored
     * per index, so replaying an action overwrites its entry and the map size counts distinct
     * actions, which displaySessionPlayResult compares with the list size. A later action is
     * played only if setSelectedItem reports a change; after the last action the end animation is
     * shown and the result screen opens 2500 ms later.
     */
    @Override
    public void onComplate() {
        if (mSessionAdpater != null && mSessionAdpater.getCount() > 0 && mNormalSessionPlayer.getActList() != null && mNormalSessionPlayer.getActList().size() > 0) {
            int mSelectedIndex = mSessionAdpater.getSelectedIndex();
            NormalSessionPlayer.Act mCurrentAct = mNormalSessionPlayer.getActList().get(mSelectedIndex);
            if (mCurrentAct != null) {
                mActionAllTimeMap.put(mSelectedIndex, mCurrentAct.getPlayTime());
                //每个动作播放完后单独上传播放时间
                reportActionPlaytime(mCurrentAct.id, mCurrentAct.playTime);
                //防止结束跳转时角标越界
                mSelectedIndex += 1;
                if (mSessionAdpater.getCount() > mSelectedIndex) {
                    if (mSessionAdpater.setSelectedItem(mSelectedIndex)) {
                        setPlayIndex(mSelectedIndex);
                        // Called after the next action is requested, with false, before the list
                        // scrolls to it.
                        mNormalSessionPlayer.setActShowFalg(false);
                        mLvSessionList.setSelection(mSelectedIndex);
                    }
                } else {
                    mIsSessionPlayFinished = true;
                    if (mSdvPlayGif != null) {
                        mSdvPlayGif.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvPlayGif, R.drawable.cn_session_play_end_animation));
                        mSdvPlayGif.setVisibility(View.VISIBLE);
                    }
                    if (mHandler != null && mEndSessionPlayRunnable != null) {
                        mHandler.postDelayed(mEndSessionPlayRunnable, 2500);
                    }

                }
            }
        }
    }

    /**
     * 上报单个动作的播放时长
     */
    private void reportActionPlaytime(String mActId, String mActPlayTime) {
        // Play time is converted to whole seconds by integer division, for example "45800" becomes
        // "45". An empty value uploads nothing.
        if (!TextUtils.isEmpty(mActPlayTime)) {
            String mActPlayTimeSec = Integer.valueOf(mActPlayTime) / 1000 + "";
            ProjectCacheBean mProjectCacheBean = new ProjectCacheBean(3,
                    getUploadPlayTimeParams(mActId, mSessionId, mPlanId, mActPlayTimeSec, mSessionIndex),
                    System.currentTimeMillis());
            //上传的参数组装完毕立即上传时间
            ProjectManager.getInstance().uploadPlayTimeAction(mProjectCacheBean);
        }
    }

    /**
     * 组装上传播放时长的参数
     */
    private LinkedHashMap<String, String> getUploadPlayTimeParams(String mActionId, String mSessionId,
                                                                  String mPlanId, String mActPlayTimeSec, String mSessionIndex) {
        // The LinkedHashMap keeps insertion order, which the signing helper reads, so keys must
        // stay in this order. The signature is added last so it is not part of its own input, and
        // session_index joins only for type "11".
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mTime = System.currentTimeMillis() / 1000 + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        //加密顺序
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
        if (!TextUtils.isEmpty(mSessionOrPlanType) && mSessionOrPlanType.equals("11")) {
            mLinkedHashMap.put("session_index", mSessionIndex);
        }
        String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
        mLinkedHashMap.put("sign", mSign);
        return mLinkedHashMap;
    }

    /**
     * 重写finish
     */
    @Override
    public void finish() {
        // Every call to finish(), including the back icon and Activity's default back handling,
        // shows the confirmation instead. The real exits call super.finish() from the dialog
        // buttons and from displaySessionPlayResult.
        showInterruptDialog();
    }

    /**
     * 结束session播放
     */
    private Runnable mEndSessionPlayRunnable = new Runnable() {
        // Posted 2500 ms after the last action completes, so the end animation can play first;
        // removed in onStop and onDestroy.
        @Override
        public void run() {
            displaySessionPlayResult();
        }
    };


    /**
     * 隐藏镜像试用
     */
    private Runnable mHideTryMirrorRunnable = new Runnable() {
        // Posted 15000 ms after the mirror-trial hint is shown, and removed in onDestroy.
        @Override
        public void run() {
            hideMirrorTry();
        }
    };

    /**
     * 结束当前页面，跳转到下一个完成界面
     */
    private void displaySessionPlayResult() {
        // Setting mIsCurrentActivityFinished stops pauseOwnBackgroundMusic from pausing music
        // during the exit. The original extras are passed on, and the played times are summed: for
        // the map {0: 30000, 1: 45000} with two list items, playtime is 75000, action_count 2 and
        // is_complete 1. With an empty map none of these three extras is set.
        mIsCurrentActivityFinished = true;
        Intent mSessionCompletedIntent = new Intent(this, SessionCompletedActivity.class);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            //把原本传入的kv传回去
            mSessionCompletedIntent.putExtras(mIntent);
        }
        //计算跳转到SessionCompleted时传回的参数
        if (mActionAllTimeMap != null && mActionAllTimeMap.size() > 0) {
            Set<Map.Entry<Integer, Long>> mAllActionAllTime = mActionAllTimeMap.entrySet();
            for (Map.Entry<Integer, Long> entry : mAllActionAllTime) {
                mTotalPlayTime += entry.getValue();
            }
            mSessionCompletedIntent.putExtra("action_count", mActionAllTimeMap.size());
            mSessionCompletedIntent.putExtra("playtime", mTotalPlayTime);
            //判断动作是否播放完毕
            if (mSessionAdpater != null && mSessionAdpater.getCount() > 0) {
                if (mActionAllTimeMap.size() == mSessionAdpater.getCount()) {
                    //播放完毕
                    mSessionCompletedIntent.putExtra("is_complete", 1);
                } else {
                    //播放中断
                    mSessionCompletedIntent.putExtra("is_complete", 0);
                }
            }
        }
        mSessionCompletedIntent.putExtra("ismeditation", false);
        startActivity(mSessionCompletedIntent);
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Interface callback implemented with no action.
     */
    @Override
    public void fixOtion() {
    }

    /**
     * Every touch on the root view toggles the controls. Returning false leaves the touch
     * unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Stat.stat(this, "197");
        // 切换播放状态
        initPlayController(2);
        return false;
    }

    /**
     * 初始化PlayController(1.隐藏 2.切换)
     */
    private void initPlayController(int mFromType) {
        // Nothing happens while an action is preparing or while the pause overlay or the mirror
        // panel is visible. Type 1 only hides the controls. Type 2 toggles them, closing an open
        // list first: with the list open and the controls hidden, a first tap slides the list out
        // and a second tap shows the controls.
        if (mNormalSessionPlayer != null && mNormalSessionPlayer.getPlayState() != NormalSessionPlayer.PlayState.prepare &&
                mRLPlayControl.getVisibility() != View.VISIBLE && mFLMirror.getVisibility() != View.VISIBLE && mCBPlay != null && mLvSessionList != null) {
            if (mFromType == 1) {
                //控制层显示时隐藏
                if (mCBPlay.getVisibility() == View.VISIBLE) {
                    hidePlayVisibility();
                }
            } else if (mFromType == 2) {
                //控制层显示时隐藏，否则先收起动作列表，再显示控制层
                if (mCBPlay.getVisibility() == View.VISIBLE) {
                    hidePlayVisibility();
                } else {
                    if (mLvSessionList.getVisibility() == View.VISIBLE) {
                        mLvSessionList.setVisibility(View.INVISIBLE);
                        mLvSessionList.startAnimation(mOutTranslateAnimation);
                    } else {
                        showPlayVisibility();
                    }
                }
            }
        }
    }

    /**
     * 显示控制控件
     */
    private void showPlayVisibility() {
        // Each control animates only when its visibility really changes, and showing the controls
        // also removes the next-action preview.
        if (mIvBack != null && mIvBack.getVisibility() != View.VISIBLE) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.startAnimation(mInAlphaAnimation);
        }
        if (mCBPlay != null && mCBPlay.getVisibility() != View.VISIBLE) {
            mCBPlay.setVisibility(View.VISIBLE);
            mCBPlay.startAnimation(mInAlphaAnimation);
        }

        if (mIvPlayMusic != null && mIvPlayMusic.getVisibility() != View.VISIBLE) {
            mIvPlayMusic.setVisibility(View.VISIBLE);
            mIvPlayMusic.startAnimation(mInAlphaAnimation);
        }
        if (mLLControlMirrorMenu != null && mLLControlMirrorMenu.getVisibility() != View.VISIBLE) {
            mLLControlMirrorMenu.setVisibility(View.VISIBLE);
            mLLControlMirrorMenu.startAnimation(mInAlphaAnimation);
        }
        if (mLLNextActImage != null && mLLNextActImage.getVisibility() == View.VISIBLE) {
            mLLNextActImage.setVisibility(View.INVISIBLE);
            mLLNextActImage.startAnimation(mOutTranslateAnimation);
        }
    }

    /**
     * 隐藏控制控件
     */
    private void hidePlayVisibility() {
        // The same four controls as showPlayVisibility are hidden, but the next-action preview is
        // left as it is.
        if (mIvBack != null && mIvBack.getVisibility() == View.VISIBLE) {
            mIvBack.setVisibility(View.INVISIBLE);
            mIvBack.startAnimation(mOutAlphaAnimation);
        }
        if (mCBPlay != null && mCBPlay.getVisibility() == View.VISIBLE) {
            mCBPlay.setVisibility(View.INVISIBLE);
            mCBPlay.startAnimation(mOutAlphaAnimation);
        }
        if (mIvPlayMusic != null && mIvPlayMusic.getVisibility() == View.VISIBLE) {
            mIvPlayMusic.setVisibility(View.INVISIBLE);
            mIvPlayMusic.startAnimation(mOutAlphaAnimation);
        }
        if (mLLControlMirrorMenu != null && mLLControlMirrorMenu.getVisibility() == View.VISIBLE) {
            mLLControlMirrorMenu.setVisibility(View.INVISIBLE);
            mLLControlMirrorMenu.startAnimation(mOutAlphaAnimation);
        }
    }

    /**
     * Session准备播放中
     */
    @Override
    public void startPrepare() {
        // The white cover is hidden when configs.json asked for that for the whole session, or
        // when the action is prepared again after a return from the background; otherwise it
        // covers the video until endPrepare.
        if (mIsAllHiddenWhiteView) {
            mLLPlayCover.setVisibility(View.GONE);
        } else {
            //重新进入activity，视频隐藏
            if (mIsStartHiddenWhiteView) {
                mLLPlayCover.setVisibility(View.GONE);
            } else {
                mLLPlayCover.setVisibility(View.VISIBLE);
            }
        }
        //隐藏下一个动作提示和动作列表
        if (mLLNextActImage != null && mLLNextActImage.getVisibility() == View.VISIBLE) {
            mLLNextActImage.setVisibility(View.INVISIBLE);
            mLLNextActImage.startAnimation(mOutTranslateAnimation);
        }
        if (mLvSessionList != null && mLvSessionList.getVisibility() == View.VISIBLE) {
            mLvSessionList.setVisibility(View.INVISIBLE);
            mLvSessionList.startAnimation(mOutTranslateAnimation);
        }
        //准备下一个动作
        if (mCurrentIndex == 0) {
            mTvNextText.setVisibility(View.GONE);
        } else {
            mTvNextText.setVisibility(View.VISIBLE);
        }
        // The CheckBox cannot be tapped during preparation; endPrepare makes it tappable again.
        setCheckBoxClickable(false);
        initPlayController(1);
        prepareNextAct();
    }

    @Override
    public void endPrepare() {
        // Both checks depend on mIsFirstEntry, so they must run before it is cleared; they
        // therefore act only on the first prepare of the screen.
        initMirrorTry();
        initNormalPlayFloatingPlayer();
        mIsFirstEntry = false;
        setCheckBoxClickable(true);
        //隐藏封面
        mLLPlayCover.setVisibility(View.GONE);
    }

    /**
     * 初始化镜像试用
     */
    private void initMirrorTry() {
        //这里只作用于第一次进入的视图显示
        if (mMemberManager != null && mLLMirrorTry != null && mIsFirstEntry) {
            // Shown to user types below 4 when the local mirror-trial flag is set, and hidden
            // automatically after 15 seconds.
            int mUserType = mMemberManager.getUserType();
            boolean mIsTryMirror = ProjectManager.getInstance().getIsMirrorTry();
            //在此处判断用户是否第一次试用，判断用户的类型决定是否显示镜像试用
            if (mUserType < 4 && mIsTryMirror) {
                showMirrorTry();
                if (mHandler != null && mHideTryMirrorRunnable != null) {
                    mHandler.postDelayed(mHideTryMirrorRunnable, 15000);
                }
            } else {
                hideMirrorTry();
            }
        }
    }

    /**
     * 隐藏镜像试用
     */
    private void hideMirrorTry() {
        // Animates only when the hint is visible, so repeated calls from the timer and from clicks
        // do nothing extra.
        if (mLLMirrorTry != null && mLLMirrorTry.getVisibility() == View.VISIBLE) {
            mLLMirrorTry.setVisibility(View.INVISIBLE);
            mLLMirrorTry.startAnimation(mOutAlphaAnimation);
        }
    }

    /**
     * 显示镜像试用
     */
    private void showMirrorTry() {
        // Animates only when the hint is hidden, so a second call does not restart the fade.
        if (mLLMirrorTry != null && mLLMirrorTry.getVisibility() != View.VISIBLE) {
            mLLMirrorTry.setVisibility(View.VISIBLE);
            mLLMirrorTry.startAnimation(mInAlphaAnimation);
        }
    }


    /**
     * 普通瑜伽演示浮动层
     */
    private void initNormalPlayFloatingPlayer() {
        // Shown on the first prepare only while the per-user flag says so; the controls are shown
        // with it and stay until the layer is tapped.
        if (mMemberManager != null && mIvNormalPlayFloatingLayer != null && mIsFirstEntry) {
            String mUid = mMemberManager.getUid();
            boolean mIsFirstShowNormalPlayFloatingLayer = ProjectManager.getInstance().getIsFirstShowNormalPlayFloatingLayer(mUid);
            //如果是首次进入，显示当前的浮动层mIvNormalPlayFloatingLayer
            if (mIsFirstShowNormalPlayFloatingLayer) {
                //显示浮动层
                mIvNormalPlayFloatingLayer.setVisibility(View.VISIBLE);
                mIvNormalPlayFloatingLayer.setOnClickListener(this);
                //显示当前的默认的控制层
                initPlayController(2);
            } else {
                //隐藏浮动层
                mIvNormalPlayFloatingLayer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置cbPlay是否可点击
     */
    private void setCheckBoxClickable(boolean isClickable) {
        // Only user taps are blocked; setChecked calls made in code still change the state and
        // fire onCheckedChanged.
        if (mCBPlay != null) {
            if (isClickable) {
                mCBPlay.setClickable(true);
            } else {
                mCBPlay.setClickable(false);
            }
        }
    }

    /**
     * 准备下一个动作
     */
    private void prepareNextAct() {
        // Describes the action at mCurrentIndex, which is the one about to play, on the prepare
        // cover.
        if (mNormalSessionPlayer.getActList() != null && mNormalSessionPlayer.getActList().size() > 0) {
            NormalSessionPlayer.Act mNextAct = mNormalSessionPlayer.getActList().get(mCurrentIndex);
            if (mNextAct != null) {
                mTvNextActName.setText(mNextAct.getTitle());
                mTvNextActTime.setText(FomartTool.formatMMSS(mNextAct.getPlayTime()));
            }
        }
    }

    /**
     * seesion播放
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked starts the player, hides the pause overlay and starts music. Unchecked records a
        // statistics event, then mCheckedFlag chooses between a user pause and the pause used for
        // onStop; the flag is cleared in the latter case.
        if (isChecked) {
            try {
                mNormalSessionPlayer.start();
                //启动动画,隐藏菜单和镜像控制层
                initCheckedOperation();
                //判断当前是否有音乐弹窗
                if (mVolumeDialog == null || mSwbBackground == null || mSwbBackground.isChecked()) {
                    // Music starts unless the volume dialog is open with its switch off.
                    startOwnBackgroundMusic();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Stat.stat(this, "200");
            if (!mCheckedFlag) {
                try {
                    //点击暂停
                    mNormalSessionPlayer.pause();
                    initUnCheckedOperation();
                    pauseOwnBackgroundMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    //此方法是onStop的暂停
                    mNormalSessionPlayer.pauseOther();
                    mCheckedFlag = false;
                    initUnCheckedOperation();
                    pauseOwnBackgroundMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化控件显示状态(Checked)
     */
    private void initCheckedOperation() {
        // Hides the pause overlay and the CheckBox with a fade, but only when each is visible.
        if (mRLPlayControl != null && mRLPlayControl.getVisibility() == View.VISIBLE) {
            mRLPlayControl.setVisibility(View.GONE);
            //添加渐隐效果
            mRLPlayControl.startAnimation(mOutAlphaAnimation);
        }
        if (mCBPlay != null && mCBPlay.getVisibility() == View.VISIBLE) {
            mCBPlay.setVisibility(View.INVISIBLE);
            mCBPlay.startAnimation(mOutAlphaAnimation);
        }
    }

    /**
     * 初始化控件显示状态(UnChecked)
     */
    private void initUnCheckedOperation() {
        // Hides the controls, preview and list. With the mirror panel open the pause overlay stays
        // hidden; otherwise it appears with a random quote and the current action's name and
        // position, for example "3/10".
        if (mIvBack != null && mIvBack.getVisibility() == View.VISIBLE) {
            mIvBack.setVisibility(View.INVISIBLE);
            mIvBack.startAnimation(mOutAlphaAnimation);
        }

        if (mIvPlayMusic != null && mIvPlayMusic.getVisibility() == View.VISIBLE) {
            mIvPlayMusic.setVisibility(View.INVISIBLE);
            mIvPlayMusic.startAnimation(mOutAlphaAnimation);
        }
        if (mLLControlMirrorMenu != null && mLLControlMirrorMenu.getVisibility() == View.VISIBLE) {
            mLLControlMirrorMenu.setVisibility(View.INVISIBLE);
            mLLControlMirrorMenu.startAnimation(mOutAlphaAnimation);
        }
        if (mLLNextActImage != null && mLLNextActImage.getVisibility() == View.VISIBLE) {
            mLLNextActImage.setVisibility(View.INVISIBLE);
            mLLNextActImage.startAnimation(mOutTranslateAnimation);
        }
        if (mLvSessionList != null && mLvSessionList.getVisibility() == View.VISIBLE) {
            mLvSessionList.setVisibility(View.INVISIBLE);
            mLvSessionList.startAnimation(mOutTranslateAnimation);
        }
        if (mFLMirror != null) {
            if (mFLMirror.getVisibility() == View.VISIBLE) {
                if (mRLPlayControl != null && mRLPlayControl.getVisibility() == View.VISIBLE) {
                    mRLPlayControl.setVisibility(View.GONE);
                    //添加渐隐效果
                    mRLPlayControl.startAnimation(mOutAlphaAnimation);
                }
                if (mCBPlay != null && mCBPlay.getVisibility() == View.VISIBLE) {
                    mCBPlay.setVisibility(View.INVISIBLE);
                    mCBPlay.startAnimation(mOutAlphaAnimation);
                }
            } else {
                if (mRLPlayControl != null && mRLPlayControl.getVisibility() != View.VISIBLE) {
                    mRLPlayControl.setVisibility(View.VISIBLE);
                    //添加渐显效果
                    mRLPlayControl.startAnimation(mInAlphaAnimation);
                }
                if (mCBPlay != null && mCBPlay.getVisibility() != View.VISIBLE) {
                    mCBPlay.setVisibility(View.VISIBLE);
                    //添加渐显效果
                    mCBPlay.startAnimation(mInAlphaAnimation);
                }
                //随机取引语数组中的一个
                mTvQuotation.setText(mQuotationArray[new Random().nextInt(mQuotationArray.length)]);
                //根据mCurrentIndex取得当前位置的动作名字和位置
                if (mNormalSessionPlayer.getActList() != null && mNormalSessionPlayer.getActList().size() > 0) {
                    // mCurrentIndex must be within the player's list, which setPlayIndex and
                    // setPlayIndexOther keep true.
                    NormalSessionPlayer.Act mNowAct = mNormalSessionPlayer.getActList().get(mCurrentIndex);
                    if (mNowAct != null) {
                        mTvNowActName.setText(mNowAct.getTitle());
                        mTvNowActPosition.setText((mCurrentIndex + 1) + "/" + mNormalSessionPlayer.getActList().size());
                    }
                }
            }

        }

    }

    /**
     * 用户进入页面开始播放自己选择的背景音乐
     */
    private void startOwnBackgroundMusic() {
        // Does nothing while the switch is off. Without a player yet, the saved selection is
        // started and the open dialog's list is refreshed on success; otherwise a stopped player
        // is resumed.
        try {
            if (mBMmanager != null && mIsSwitchButtonChecked) {
                if (mBMmanager.getBmPlayer() == null) {
                    mBMmanager.playBackgoundMusic(SessionPlayActivity.this, mBMmanager.getMusicSpecialIndex(SessionPlayActivity.this), new MusicCompletListener() {
                        @Override
                        public void success() {
                            if (mVolumeDialog != null) {
                                if (mMusicAdapter != null && mMusicAdapter.getCount() > 0) {
                                    mMusicAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } else {
                    if (!mBMmanager.getBmPlayer().isPlaying()) {
                        mBMmanager.playMusic();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停背景音乐
     */
    private void pauseOwnBackgroundMusic() {
        // Skipped once the result screen has been opened, so the music is not paused during that
        // exit.
        try {
            if (mBMmanager != null && !mIsCurrentActivityFinished) {
                mBMmanager.pauseMusic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停Session播放
     */
    private void pauseSessionPlay() {
        // Repeats the pause choice of onCheckedChanged without touching any view or the CheckBox.
        try {
            if (mNormalSessionPlayer != null) {
                if (!mCheckedFlag) {
                    mNormalSessionPlayer.pause();
                } else {
                    mNormalSessionPlayer.pauseOther();
                    mCheckedFlag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始Session播放
     */
    private void startSessionPlay() {
        // Restarts the player only; the CheckBox and the music are not changed.
        try {
            if (mNormalSessionPlayer != null) {
                mNormalSessionPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出页面Dialog显示
     */
    private void showInterruptDialog() {
        // The left button leaves with result code 20; the right one closes the mirror panel if
        // open and checks the CheckBox to resume. The CheckBox is unchecked before the dialog
        // shows, so playback and music pause while it is open.
        mInterruptDialog = new YogaCommonDialog
                .Builder(this)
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
                            // Clearing the flag keeps music pausing on this exit.
                            mIsCurrentActivityFinished = false;
                            setResult(20);
                            SessionPlayActivity.super.finish();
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
                            if (mInterruptDialog != null && mCBPlay != null) {
                                //如果镜像页面是显示状态，那么就隐藏mFLMirror
                                if (mFLMirror != null && mFLMirror.getVisibility() == View.VISIBLE) {
                                    mFLMirror.setVisibility(View.INVISIBLE);
                                    mFLMirror.startAnimation(mOutTranslateAnimation);
                                }
                                mCBPlay.setChecked(true);
                                mInterruptDialog.dismiss();
                                mInterruptDialog = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .builder();
        if (mInterruptDialog != null && mCBPlay != null) {
            mCBPlay.setChecked(false);
            mInterruptDialog.setCancelable(false);
            mInterruptDialog.setCanceledOnTouchOutside(false);
            mInterruptDialog.show();
        }
    }

    /**
     * 解压出错显示Dialog
     */
    public void showPlayInterruptDialog() {
        // The error flag is set before anything else, so onStart and initData skip playback code.
        // A dialog already showing is not duplicated, and its only button leaves with result code
        // 100.
        mIsSessionErrorFlag = true;
        if (mPlayCustomDialog == null || !mPlayCustomDialog.isShowing()) {
            mPlayCustomDialog = new YogaCommonDialog.Builder(this)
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
                            setResult(100);
                            SessionPlayActivity.super.finish();
                        }
                    })
                    .builder();
            if (mPlayCustomDialog != null) {
                mPlayCustomDialog.setCancelable(false);
                mPlayCustomDialog.setCanceledOnTouchOutside(false);
                mPlayCustomDialog.show();
            }
        }
    }

    /**
     * List选择播放动作
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the action already selected does nothing, because setSelectedItem then returns
        // false.
        if (mSessionAdpater != null && mSessionAdpater.getCount() > 0) {
            Stat.stat(this, "201");
            if (mSessionAdpater.setSelectedItem(position)) {
                setPlayIndex(position);
            }
        }
    }

    /**
     * 重新设置选中的ItemPostion
     */
    private void setPlayIndex(int index) {
        // mCurrentIndex is set before the item check, and getItem throws for an index outside the
        // list, so callers keep the index in range. The labels show the action's full time and the
        // bar restarts at zero before the player is asked for this action.
        mCurrentIndex = index;
        if (mSessionAdpater.getItem(mCurrentIndex) != null && mSessionAdpater.getItem(mCurrentIndex) instanceof NormalSessionPlayer.Act) {
            if (mNormalSessionPlayer.getActList() != null && mNormalSessionPlayer.getActList().size() > 0) {
                //根据mCurrentIndex取得当前位置的动作名字和位置
                String mCurrentTitle = ((NormalSessionPlayer.Act) mSessionAdpater.getItem(mCurrentIndex)).getTitle();
                long mRemainTime = ((NormalSessionPlayer.Act) mSessionAdpater.getItem(mCurrentIndex)).getPlayTime();
                mTvActName.setText(mCurrentTitle);
                mTvRemainTime.setText(FomartTool.formatMMSS(mRemainTime));
                mTvActPosition.setText((mCurrentIndex + 1) + "/" + mNormalSessionPlayer.getActList().size());
                mPbActProgress.setProgress(0);
                mSessionAdpater.setSelectedItem(mCurrentIndex);
                mNormalSessionPlayer.playActIntent(mCurrentIndex);
            }
        }
    }

    /**
     * 从后台返回时恢复之前的进度
     * 重新设置选中的ItemPostion
     */
    private void setPlayIndexOther(int index) {
        // Unlike setPlayIndex this restores the stored progress: with a total of 60000 and a
        // current time of 20000 the label shows the time for 40000 and the bar sits at 20000 of
        // 60000, then playActIntentOther is called for the index.
        mCurrentIndex = index;
        if (mSessionAdpater.getItem(mCurrentIndex) != null && mSessionAdpater.getItem(mCurrentIndex) instanceof NormalSessionPlayer.Act) {
            if (mNormalSessionPlayer.getActList() != null && mNormalSessionPlayer.getActList().size() > 0) {
                //根据mCurrentIndex取得当前位置的动作名字和位置
                String mCurrentTitle = ((NormalSessionPlayer.Act) mSessionAdpater.getItem(mCurrentIndex)).getTitle();
                mTvActName.setText(mCurrentTitle);
                String mRemaintime = FomartTool.formatMMSS(mItemTotalTime - mItemCurrentTime);
                mTvRemainTime.setText(mRemaintime);
                mTvActPosition.setText((mCurrentIndex + 1) + "/" + mNormalSessionPlayer.getActList().size());
                mPbActProgress.setMax(mItemTotalTime);
                mPbActProgress.setProgress(mItemCurrentTime);
                mSessionAdpater.setSelectedItem(mCurrentIndex);
                mNormalSessionPlayer.playActIntentOther(mCurrentIndex);
            }
        }
    }

    @Override
    public void endGif() {
        // Clearing the controller and hiding the view happens only while it is visible, so
        // repeated calls from the player and from onStop are harmless.
        if (mSdvPlayGif != null && mSdvPlayGif.getVisibility() == View.VISIBLE) {
            mSdvPlayGif.setController(null);
            mSdvPlayGif.setVisibility(View.GONE);
        }
    }

    /**
     * Public accessors for the first-entry and cover flags; code in this file reads the fields
     * directly.
     */
    public boolean ismIsFirstEntry() {
        return mIsFirstEntry;
    }

    public boolean getIsStartHiddenWhiteView() {
        return mIsStartHiddenWhiteView;
    }

    public void setIsStartHiddenWhiteView(boolean mIsStartHiddenWhiteView) {
        this.mIsStartHiddenWhiteView = mIsStartHiddenWhiteView;
    }

    /**
     * 初始化锁屏监听，锁屏时暂停背景音乐
     */
    private void initScreenListener() {
        // On screen-off only the background music is paused. The listener is unregistered in
        // onDestroy.
        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {
            }

            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                if (mBMmanager != null) {
                    mBMmanager.pauseMusic();
                }
            }
        });
    }

    /**
     * Holds the title view of a recycled music row.
     */
    private class MusicViewHolder {
        TextView mTvMusicItemTitle;
    }

    /**
     * The item id is compared with BMmanager.getMusicSpecialIndex to mark the playing track, and
     * the category id is saved with setMusicSpecialId when a row is chosen.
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
     * 背景音乐Adapter
     */
    private class MusicAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private ArrayList<MusicItem> mMusicList = new ArrayList<>();
        /**
         * Defaults to 0, the built-in first row, when the current track is not found among
         * installed packages.
         */
        private int mMusicSelectedIndex = 0;

        /**
         * Reads every row of BMTable; in the projection, index 0 is pkg, 5 item_ids, 6 item_times,
         * 7 item_titles and 8 id. Only packages with a version above 0 are added. The
         * '%'-separated lists are matched by position, so "x%y" with titles "A%B" gives rows x/A
         * and y/B. The built-in id is skipped to avoid a duplicate. For example, with one
         * installed package holding x and y while y plays, the selected index is 2.
         */
        public MusicAdapter(Activity mActivity) {
            if (mBMmanager != null) {
                Cursor mMusicCursor = mBMmanager.getBMsycDB(Yoga.getInstance()).query("BMTable",
                        new String[]{"pkg", "title", "sketch", "icon", "permission", "item_ids", "item_times",
                                "item_titles", "id"},
                        null, null, null, null, null);
                mLayoutInflater = LayoutInflater.from(mActivity);
                mMusicList.clear();
                //默认的第一项
                mMusicList.add(new MusicItem("background_sacredpools", "圣湖", "09:19", "yogamusic_yogamoment"));
                if (mMusicCursor != null && mMusicCursor.getCount() > 0) {
                    while (mMusicCursor.moveToNext()) {
                        String[] mMusicItemIds = mMusicCursor.getString(5).split("%");
                        String[] mMusicItemTimes = mMusicCursor.getString(6).split("%");
                        String[] mMusicItemTitles = mMusicCursor.getString(7).split("%");
                        String mMusicItemCategoryId = mMusicCursor.getString(8);
                        boolean isInstalled = RendaLorTools.getPgkVc(Yoga.getInstance(), mMusicCursor.getString(0)) > 0;
                        if (isInstalled) {
                            for (int i = 0; i < mMusicItemTitles.length; i++) {
                                if (!mMusicItemIds[i].equals("background_sacredpools")) {
                                    mMusicList.add(new MusicItem(mMusicItemIds[i], mMusicItemTitles[i], mMusicItemTimes[i], mMusicItemCategoryId));
                                    //找到当前现在播放的背景音乐
                                    if (mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItemIds[i])) {
                                        mMusicSelectedIndex = mMusicList.size() - 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * 返回当前列表中处于选中状态的项
         *
         * @return
         */
        public int getMusicSelectedIndex() {
            return mMusicSelectedIndex;
        }

        @Override
        public int getCount() {
            // The count includes the built-in first row.
            return mMusicList != null ? mMusicList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions beyond the list return null instead of throwing.
            return mMusicList != null && mMusicList.size() > position ? mMusicList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the holder. The playing track is drawn in the highlight
         * colour, and tapping a row that is not already playing switches tracks and refreshes the
         * colours.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicViewHolder mMusicViewHolder;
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
                //判断是否是当前字体选中状态需要高亮显示
                if (mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
                    mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.cn_yoga_base_normal_color));
                } else {
                    mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.cn_textview_normal_color));
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBMmanager != null && mMusicItem != null &&
                            !mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
                        //播放新的音乐
                        playMusic(mMusicItem.mMusicItemCategoryId, mMusicItem.mMusicItemId);
                        //刷新列表颜色
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * 播放新的背景音乐
         */
        private void playMusic(String mMusicItemCategoryId, String mMusicItemId) {
            // The chosen category and item are saved before setBmEnble(true) starts playback; the
            // list refreshes again when the music reports success.
            try {
                if (mBMmanager != null) {
                    //把选中的音乐保存在本地
                    mBMmanager.setMusicSpecialId(Yoga.getInstance(), mMusicItemCategoryId);
                    mBMmanager.setMusicSpecialIndex(Yoga.getInstance(), mMusicItemId);
                    //播放一个新的背景音乐
                    mBMmanager.setBmEnble(true, Yoga.getInstance(), new MusicCompletListener() {
                        @Override
                        public void success() {
                            //刷新列表
                            notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sessionListView数据源Adapter
     */
    private class SessionAdpater extends BaseAdapter {

        /**
         * The same list object the player holds, so positions here are the player's action
         * indexes.
         */
        List<NormalSessionPlayer.Act> mSessionPlayActs;
        LayoutInflater mLayoutInflater;

        public SessionAdpater(Activity mActivity, List<NormalSessionPlayer.Act> mSessionPlayActs) {
            this.mSessionPlayActs = mSessionPlayActs;
            this.mLayoutInflater = LayoutInflater.from(mActivity);
            initSelected();
        }

        int mSelectedindex = 0;
        /**
         * One flag per action; after initSelected only the flag at mSelectedindex is true, and
         * setSelectedItem keeps exactly one set.
         */
        Vector<Boolean> mBooleans = new Vector<>();//标志当前选择项

        //初始化首选项
        private void initSelected() {
            // An empty or null list leaves the flags empty; otherwise the first action starts
            // selected, matching mSelectedindex 0.
            if (mSessionPlayActs != null && mSessionPlayActs.size() > 0) {
                for (int i = 0; i < mSessionPlayActs.size(); i++) {
                    mBooleans.add(false);
                }
                if (mBooleans.size() > 0) {
                    mBooleans.set(0, true);
                }
            }
        }

        @Override
        public int getCount() {
            // The list is expected to be non-null here.
            return mSessionPlayActs.size();
        }

        @Override
        public Object getItem(int position) {
            return mSessionPlayActs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.cn_adapter_session_play_item_layout, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mFlRootListView = (FrameLayout) convertView.findViewById(R.id.fl_root_listview);
                mViewHolder.mIvActPrompt = (ImageView) convertView.findViewById(R.id.iv_act_prompt);
                mViewHolder.mIvActIcon = (ImageView) convertView.findViewById(R.id.iv_act_icon);
                mViewHolder.mTvActId = (TextView) convertView.findViewById(R.id.tv_act_id);
                mViewHolder.mTvActTime = (TextView) convertView.findViewById(R.id.tv_act_time);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                if (getItem(position) instanceof NormalSessionPlayer.Act) {
                    Bitmap mBitmap = ((NormalSessionPlayer.Act) getItem(position)).getIconBitmap();
                    mViewHolder.mIvActIcon.setImageBitmap(mBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getItem(position) instanceof NormalSessionPlayer.Act) {
                long playTime = ((NormalSessionPlayer.Act) getItem(position)).getPlayTime();
                mViewHolder.mTvActTime.setText(FomartTool.formatMMSS(playTime));
            }

            // The selected row gets the white background and the prompt icon; other rows have both
            // cleared, since rows are recycled.
            if (mBooleans.elementAt(position)) {//如果是被选中的
                mViewHolder.mFlRootListView.setBackgroundColor(getResources().getColor(R.color.cn_white_100_color));
                mViewHolder.mIvActPrompt.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mFlRootListView.setBackgroundDrawable(null);
                mViewHolder.mIvActPrompt.setVisibility(View.GONE);
            }
            // Rows are numbered from 1.
            mViewHolder.mTvActId.setText((position + 1) + "");
            return convertView;
        }

        private class ViewHolder {
            FrameLayout mFlRootListView;
            ImageView mIvActIcon;
            ImageView mIvActPrompt;
            TextView mTvActId;
            TextView mTvActTime;
        }

        /**
         * 动作点击
         *
         * @param id
         * @return 当前动作是否成功选中
         */
        public boolean setSelectedItem(int id) {
            // Moves the single true flag and returns whether the selection changed: with 2
            // selected, id 5 swaps the flags and returns true, while id 2 returns false and
            // nothing is redrawn.
            boolean hasSelected = false;
            if (mSelectedindex != id) {
                mBooleans.set(mSelectedindex, false);
                mBooleans.set(id, true);
                mSelectedindex = id;
                notifyDataSetChanged();
                hasSelected = true;
            }
            return hasSelected;
        }


        public int getSelectedIndex() {
            return mSelectedindex;
        }
    }

    /**
     * 获取SessionPlayerCore类管理的视频播放对象
     *
     * @return
     */
    public PLVideoTextureView getmPLVideoTextureView() {
        // Looked up once and reused; the options and the current mirror state are applied only on
        // that first lookup.
        if (mPLVideoTextureView == null) {
            mPLVideoTextureView = (PLVideoTextureView) findViewById(R.id.plv_texture_view);
            mPLVideoTextureView.setAVOptions(getmAVOptions());
            mPLVideoTextureView.setMirror(mIsMirror);
        }
        return mPLVideoTextureView;
    }

    /**
     * 获取播放器配置项
     *
     * @return
     */
    private AVOptions getmAVOptions() {
        // Built once and applied to the texture view when it is first looked up; playback must
        // then be started explicitly after preparation.
        if (mAVOptions == null) {
            mAVOptions = new AVOptions();
            mAVOptions.setInteger("mediacodec", 0);
            // 准备完成后不自动播放
            mAVOptions.setInteger("start-on-prepared", 0);
        }
        return mAVOptions;
    }

    /**
     * 判断动作是否隐藏白色封面
     * 读取configs.json中的hiddenWhiteView，为1时整个视频都隐藏封面
     */
    private void initIsHiddenWhiteView() {
        // Reads configs.json in the session directory in one go, sizing the buffer with
        // available(). optInt returns 0 for a missing key, so only a value of 1 sets the flag; a
        // missing file or bad JSON is caught and leaves the flag false.
        if (!TextUtils.isEmpty(mSessionPath)) {
            try {
                //此方法为获取是否是隐藏封面状态
                String mConfigsPath = mSessionPath + "/" + "configs.json";
                FileInputStream mFileInputStream = new FileInputStream(mConfigsPath);
                if (mFileInputStream != null) {
                    byte[] mByteData = new byte[mFileInputStream.available()];
                    mFileInputStream.read(mByteData);
                    JSONObject mJSONObject = new JSONObject(new String(mByteData));
                    if (mJSONObject != null) {
                        int mAllHiddenWhiteView = mJSONObject.optInt("hiddenWhiteView");
                        if (mAllHiddenWhiteView == 1) {
                            mIsAllHiddenWhiteView = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any return from the VIP page refreshes the mirror panel, whatever the result code, so a new
     * user type takes effect at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAG_OPEN_SUPER_VIP_REQUESTCODE) {
            refreshMirrorMode();
        }
    }

    /**
     * Stores the local mirror-trial flag if a trial was used on this screen, closes every dialog,
     * unregisters the screen listener, stops video playback, removes both delayed runnables and
     * releases the background music with a fade. Each failure is caught so super.onDestroy always
     * runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mMemberManager != null && mIsHasMirrorTried) {
                //在这里添加是否已经试用过的标示
                ProjectManager.getInstance().setIsMirrorTry();
            }
            if (mInterruptDialog != null) {
                mInterruptDialog.dismiss();
                mInterruptDialog = null;
            }
            if (mVolumeDialog != null) {
                mVolumeDialog.dismiss();
                mVolumeDialog = null;
            }
            if (mPlayCustomDialog != null) {
                mPlayCustomDialog.dismiss();
                mPlayCustomDialog = null;
            }
            if (mScreenListener != null) {
                mScreenListener.unregisterListener();
            }
            if (mPLVideoTextureView != null) {
                mPLVideoTextureView.stopPlayback();
            }
            if (mHandler != null) {
                if (mEndSessionPlayRunnable != null) {
                    mHandler.removeCallbacks(mEndSessionPlayRunnable);
                }
                if (mHideTryMirrorRunnable != null) {
                    mHandler.removeCallbacks(mHideTryMirrorRunnable);
                }
            }
            if (null != mBMmanager) {
                mBMmanager.releaseFadeOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}

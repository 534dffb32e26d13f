/*
 * Runs full-screen video playback: a static factory packs the source and course data into an
 * Intent, and the activity drives a texture-view player whose prepared, info, error, seek and
 * completion callbacks steer the overlays, controls and practice bookkeeping. The integer playType
 * picks nearly every branch: which controls show, whether a local act_library.xml supplies the
 * file, whether practice time goes to the database and uploads, and whether shop goods and timed
 * chat load. Once started, a main-looper Handler polls the player every 100 ms for the seek bar,
 * chat list and watch message, while a UsageTimer counts played time for finishPractice. Leaving
 * goes through finish(), which returns a result at once or opens a keep-training dialog;
 * finishActivity and releaseResources then tear everything down.
 */
package com.rendalor.cn.module.course.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.BasePlayActivity;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.DesCipher;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.LiveChat;
import com.rendalor.cn.model.bean.MediaBean;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserDeductBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.play.exithalfway.ExitHalfwayTransparentActivity;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PracticeAnalytics;
import com.rendalor.h2.components.dialog.PracticeVolumeFragment;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.log.DebugLog;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.smartscreen.ProgressListener;
import com.rendalor.h2.components.smartscreen.SmartScreenFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.ExitHalfwayJumpBeanKt;
import com.rendalor.h2.model.ExitPositionLastPracticeBean;
import com.rendalor.h2.model.GoodsBean;
import com.rendalor.h2.model.HWFromWatchBean;
import com.rendalor.h2.model.HWWatchData;
import com.rendalor.h2.model.LiveChatBean;
import com.rendalor.h2.model.LiveShopBean;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.model.SessionPlayTimes;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.ui.course.play.LiveChatMessages;
import com.rendalor.h2.ui.live.LiveShopPayActivity;
import com.rendalor.h2.ui.live.adapter.LiveImAdapter;
import com.rendalor.h2.ui.live.dialog.LiveShopFragment;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.HWWearUtil;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UnifyUploadManager;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.UsageTimer;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.TimeSeekBar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.xmlpull.v1.XmlPullParser;

/**
 * The activity is its own listener for clicks (accept), the play checkbox, the seek bar, every
 * player callback, smart-screen progress (ProgressListener) and audio focus. All user, player and
 * device events therefore meet in the methods of this one class and share its fields.
 */
public class KolAndSourcePlayActivity extends BasePlayActivity
        implements CompoundButton.OnCheckedChangeListener,
        ViewClickHelper.ClickConsumer<View>, ProgressListener,
        YogaAudioFocusManager.AudioFocusListener, TimeSeekBar.SeekBarChangeListener,
        PLOnCompletionListener,
        PLOnErrorListener,
        PLOnInfoListener,
        PLOnPreparedListener, PLOnSeekCompleteListener {
    /**
     * releaseResources releases the player and sets this field to null. That is why so many
     * methods start with a null check on it and do nothing once the activity has been torn down.
     */
    private PLVideoTextureView textureView;
    private ProgressBar loadingProgress;
    private ConstraintLayout topBar;
    private ImageView backView;
    private TextView currentNameView;
    private ConstraintLayout bottomBar;
    private Group bottomGroup;
    private ImageView musicButton;
    private TimeSeekBar progressSeekBar;
    private ImageView smartScreenButton;
    private SimpleDraweeView shopView;
    private ImageView chatSwitch;
    private ImageView mirrorButton;
    private ImageView smartScreenPoint;
    private ImageView mirrorPoint;
    private ImageView baseView;
    private RecyclerView chatRecycler;
    /**
     * Holds the chat data fetched by loadLiveChat; updateChat asks it for the messages visible at
     * the current playback position on every progress tick.
     */
    private final LiveChatMessages liveChatManager = new LiveChatMessages();
    private LiveImAdapter liveImAdapter;
    /**
     * The checked state is the play/pause switch. Calling setChecked from code fires
     * onCheckedChanged just like a tap does, so it starts or pauses the player. The one exception
     * is setting the value it already has, which fires nothing.
     */
    private CheckBox playCheckBox;
    private FrameLayout netErrorLayout;
    private TextView netErrorRetry;
    private ImageView netErrorBack;
    private FrameLayout loadingLayout;
    private TextView sessionTitleView;
    private ImageView closeButton;
    private ImageView switchLanguageButton;
    private AttributeTextView jumpView;
    private ConstraintLayout mirrorLayout;
    private TextView mirrorTryView;
    private TextView mirrorOpenVipView;
    private ImageView mirrorCloseView;
    private TextView mirrorTeachingRemind;
    private SmartScreenFragment smartScreenFragment;

    //视频链接
    private String videoPath = "";
    //视频标题
    private String videoTitle = "";
    //播放类型
    private int playType = 1;
    //直播相关
    private int liveType = 1;
    private String liveId;
    /**
     * Zero until updateProgress sees a nonzero player duration. Until then, horizontal drag
     * seeking in onTouchEvent stays disabled. finish() also reports it as play_time when the video
     * played to the end.
     */
    private long durationMs = 0;

    /**
     * Folder of the downloaded session assets, filled only for playType 4 in setupVideoSource;
     * acts holds the Act entries parsed from act_library.xml in that folder.
     */
    private String actDirectory = "";
    private List<Act> acts = new ArrayList<>();
    /**
     * Set when playback completes or the user confirms exit. After that, onStart runs
     * finishPractice again each time the activity comes back to the foreground.
     */
    private boolean finishedPlaying = false;

    /**
     * Flag read by the handler loop. stopProgressUpdates sets it so that a tick already being
     * handled stops reposting; startProgressUpdates clears it.
     */
    private boolean uiHidden = false;
    /**
     * Position in milliseconds restored from the cached exit bean. onPrepared seeks to it when it
     * is above zero, and this code never resets it afterwards.
     */
    private long exitPosition;

    //中英文播放地址
    private String streamMediaCn = "";
    private String streamMediaEn = "";
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Milliseconds credited from the smart-screen callbacks. It is added to the chronometer time
     * for the 30-second check and for the final upload total.
     */
    private long smartScreenDuration;
    /**
     * Set by onPositionChanged, so resumeFromExitDialog and onExitDelayed know the keep-training
     * dialog came from a halfway smart-screen exit.
     */
    private boolean smartScreenHalfway;
    /**
     * The pending debounced seek from the seek bar. Only the latest one stays posted on uiHandler.
     */
    private Runnable seekRunnable;
    /**
     * Posted with a 5-second delay after the controls are shown, and removed whenever the user
     * interacts again.
     */
    private final Runnable hideControlsRunnable = () -> KolAndSourcePlayActivity.this.hideControls();
    /**
     * playTimesLoaded becomes true only when the server reply arrives. Only then does
     * finishPractice copy playTimeFromServer into the upload bean.
     */
    private boolean playTimesLoaded;
    private int playTimeFromServer;
    //课程信息
    private CoursePlay coursePlay = new CoursePlay(0, "");
    private MediaBean mediaBean;
    //statistics time
    private UsageTimer chronometer = new UsageTimer();
    /**
     * Unix seconds at construction. It is sent as practice_current_time and used by finishActivity
     * to compute seconds spent on the page.
     */
    private long practiceStartTime = System.currentTimeMillis() / 1000;
    private UnifyUploadBean uploadBean;
    //退出状态标志
    private boolean exitFlag = true;
    private ConnectivityReceiver connectivityReceiver;
    private YogaCommonDialog redownloadDialog;
    private YogaCommonDialog mobileDataDialog;
    private YogaCommonDialog smartScreenExitDialog;
    private YogaScaleDialog keepTrainingDialog;
    private YogaAudioFocusManager audioHelper;
    private float touchX;
    private float touchY;
    //音量
    private int volume = 100;
    /**
     * True whenever playback is not running. setPlaying(false), onError and onCompletion set it;
     * setPlaying(true) clears it. finish() uses its inverse as is_playing, and updateProgress only
     * syncs the watch while it is false.
     */
    private boolean errorOccurred;
    /**
     * Mirror state: mirrorEnabled is the current flip, mirrorTimes the remaining count from the
     * server, and mirrorTrialUsed whether a deduction succeeded in this session.
     */
    private boolean mirrorEnabled = false;
    private int mirrorTimes = 0;
    private boolean mirrorTrialUsed = false;
    /**
     * Set in onPrepared for playType 8 only. A value of 0 means never prepared, and the 4-minute
     * result check is then skipped.
     */
    private long playStartTime = 0L;

    /**
     * 构造带中英文地址的播放页面的意图
     *
     * @param from  来源
     * @param title 标题
     * @param path  播放连接
     * @param cn    中文播放连接
     * @param en    英文播放连接
     * @return Intent
     */
    public static Intent createStreamIntent(Context from, String title, String path,
            String cn, String en, int playType) {
        // The extra keys here must match the ones read in readIntentExtras. The CN and EN paths
        // make the language switch possible when playType is 3.
        Intent intent = new Intent(from, KolAndSourcePlayActivity.class);
        intent.putExtra("videoTitle", title);
        intent.putExtra("videoPath", path);
        intent.putExtra("streamMediaCn", cn);
        intent.putExtra("streamMediaEn", en);
        intent.putExtra("playType", playType);
        return intent;
    }

    /**
     * 构造视频直播/回放播放页面的意图
     *
     * @param from  来源
     * @param title 标题
     * @param path  播放连接
     * @param id    直播Id
     * @return Intent
     */
    public static Intent createLiveIntent(Context from, String title, String path, int playType,
            String id, int liveType) {
        // The "id" extra becomes liveId, which the shop, chat, live-status and exit analytics
        // calls use. liveType is only echoed back into analytics.
        Intent intent = new Intent(from, KolAndSourcePlayActivity.class);
        intent.putExtra("videoTitle", title);
        intent.putExtra("videoPath", path);
        intent.putExtra("id", id);
        intent.putExtra("playType", playType);
        intent.putExtra("liveType", liveType);
        return intent;
    }

    /**
     * 构造Plan 播放页面的意图
     *
     * @param from  来源
     * @param title 标题
     * @param url   链接
     * @return Intent
     */
    public static Intent createPlanIntent(Context from, String title, String url, String cn,
            String en, int playType,
            int type, YogaPlanData planData, YogaPlanDetailData planDetailData,
            int planId, int videoId,
            int videoIndex, String qrUrl, TrainingToPlayBean trainingBean) {
        // CoursePlayLevel turns the plan data into a CoursePlay, stored under the class name as
        // key. readIntentExtras looks for that same key and otherwise falls back to an empty
        // CoursePlay.
        Intent intent = new Intent(from, KolAndSourcePlayActivity.class);
        intent.putExtra("videoTitle", title);
        intent.putExtra("videoPath", url);
        intent.putExtra("streamMediaCn", cn);
        intent.putExtra("streamMediaEn", en);
        intent.putExtra("playType", playType);
        CoursePlay coursePlay = CoursePlayLevel
                .oldKolToCoursePlay(type, planData, planDetailData, planId, videoId, videoIndex, qrUrl,
                        trainingBean);
        intent.putExtra(CoursePlay.class.getName(), coursePlay);
        return intent;
    }

    /**
     * 构造kol 播放页面的意图
     *
     * @param from  来源
     * @param title 标题
     * @param url   链接
     * @param cn    播放cn链接
     * @param en    播放en链接
     * @return Intent
     */
    public static Intent createKolIntent(Context from, String title, String url, String cn,
            String en, int playType,
            final int type, final Plan plan, final Session session, final int planId,
            final int videoId,
            final int videoIndex, final String qrUrl, final TrainingToPlayBean trainingBean) {
        // Same layout as createPlanIntent, but the CoursePlay is built from a Plan and Session
        // through kolToCoursePlay.
        Intent intent = new Intent(from, KolAndSourcePlayActivity.class);
        intent.putExtra("videoTitle", title);
        intent.putExtra("videoPath", url);
        intent.putExtra("streamMediaCn", cn);
        intent.putExtra("streamMediaEn", en);
        intent.putExtra("playType", playType);
        CoursePlay coursePlay = CoursePlayLevel
                .kolToCoursePlay(type, plan, session, planId, videoId, videoIndex, qrUrl,
                        trainingBean);
        intent.putExtra(CoursePlay.class.getName(), coursePlay);
        return intent;
    }

    /**
     * 构造带MediaBean的播放页面的意图
     */
    public static Intent createMediaIntent(Context from, String title, String url,
            MediaBean mediaBean,
            int playType) {
        // The MediaBean travels under "media_bean". It drives the delayed jump link, the resume
        // seek in onPrepared, and the result returned from finish() for playType 1.
        Intent intent = new Intent(from, KolAndSourcePlayActivity.class);
        intent.putExtra("videoTitle", title);
        intent.putExtra("videoPath", url);
        intent.putExtra("playType", playType);
        intent.putExtra("media_bean", mediaBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before startPlayback touches them. Listeners attach
        // after startPlayback, and if the resume dialog is shown, the playback setup waits for the
        // user's choice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_kol_and_source_play);
        HWWearUtil.getInstance().registerMessageReceiver(this);
        initViews();
        startPlayback();
        bindListeners();
        if (StartupConfigManager.getClientConfig().getStreamMediaScreenSwitch()) {
            //禁止截屏和录屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void initViews() {
        textureView = findViewById(R.id.plv_texture_view);
        loadingProgress = findViewById(R.id.pb_big_cover_loading);
        topBar = findViewById(R.id.cl_top_bar);
        backView = findViewById(R.id.iv_back);
        currentNameView = findViewById(R.id.tv_current_name);
        bottomBar = findViewById(R.id.cl_bottom_bar);
        bottomGroup = findViewById(R.id.cl_bottom_group);
        musicButton = findViewById(R.id.iv_play_music);
        progressSeekBar = findViewById(R.id.sb_progress);
        progressSeekBar.setParentView(bottomBar);
        smartScreenButton = findViewById(R.id.iv_play_smart_screen);
        shopView = findViewById(R.id.sdv_shop);
        chatSwitch = findViewById(R.id.iv_chat_switch);
        mirrorButton = findViewById(R.id.iv_play_mirror);
        smartScreenPoint = findViewById(R.id.iv_smart_screen_point);
        mirrorPoint = findViewById(R.id.iv_play_mirror_point);
        baseView = findViewById(R.id.iv_base);
        chatRecycler = findViewById(R.id.rv_chat);
        playCheckBox = findViewById(R.id.cb_play);
        netErrorLayout = findViewById(R.id.fl_cover_net_error);
        netErrorRetry = findViewById(R.id.tv_cover_net_error_retry);
        netErrorBack = findViewById(R.id.iv_net_error_back);
        loadingLayout = findViewById(R.id.fl_cover_loading);
        sessionTitleView = findViewById(R.id.tv_session_title);
        closeButton = findViewById(R.id.iv_close);
        switchLanguageButton = findViewById(R.id.iv_switch_language);
        jumpView = findViewById(R.id.tv_jump);
        mirrorLayout = findViewById(R.id.cl_mirror_new);
        mirrorTryView = findViewById(R.id.tv_mirror_try);
        mirrorOpenVipView = findViewById(R.id.tv_mirror_open_vip);
        mirrorCloseView = findViewById(R.id.iv_mirror_close);
        mirrorTeachingRemind = findViewById(R.id.tv_mirror_teaching_remind);
        smartScreenFragment = (SmartScreenFragment) getSupportFragmentManager().findFragmentById(R.id.smartScreenFragment);
        if (smartScreenFragment == null) return;
        smartScreenFragment.hidePanel(getSupportFragmentManager(), false);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Stacking from the end keeps the newest chat message at the bottom of the list.
        llm.setStackFromEnd(true);
        chatRecycler.setLayoutManager(llm);
        liveImAdapter = new LiveImAdapter();
        chatRecycler.setAdapter(liveImAdapter);
        chatRecycler.setLayoutManager(llm);
    }

    /**
     * The receiver is registered before the extras are read. The cached exit bean is keyed by
     * practice type and session id, so it can only be looked up after readIntentExtras has set
     * both.
     */
    private void startPlayback() {
        registerNetworkReceiver();
        readIntentExtras();
        ExitPositionLastPracticeBean exitPositionBean = ExitPositionLastPracticeBean.getValidCacheBean(getPracticeType(), coursePlay.getSessionId());
        // When a valid cached position exists for a practice session, the user chooses: confirm
        // resumes from the saved position through restoreExitPosition, and cancel starts from the
        // beginning.
        if (isPracticeSession() && exitPositionBean != null) {
            YogaScaleDialog.create(this)
                    .setType(28)
                    .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
                    .setTitle(getString(R.string.continue_training))
                    .setSubmitText(getString(R.string.restart))
                    .setConfirmListener(() -> restoreExitPosition(exitPositionBean))
                    .setCancelListener(this::continuePlayback)
                    .setCancelable3(false)
                    .setCanceledOnTouchOutside3(false)
                    .build()
                    .show();
            // continuePlayback then runs only from one of the dialog listeners.
            return;
        }
        continuePlayback();
    }

    /**
     * Builds the playback in a fixed order. The upload bean and chronometer come first so ticks
     * can be saved, then the overlays and the source. setupVideoSource may open the redownload
     * dialog, and loadLiveInfoIfReady then skips the network loads.
     */
    private void continuePlayback() {
        initUploadBean();
        recordPracticeAnalytics("start_action");
        initAnimations();
        configurePlayer();
        updateBufferingIndicator();
        updateOverlayVisibility();
        updateControlVisibility();
        setupVideoSource();
        loadLiveInfoIfReady();
        BackMusicManager.getInstance().pause();
    }

    private void restoreExitPosition(ExitPositionLastPracticeBean bean) {
        exitPosition = bean.getExitPosition();
        continuePlayback();
    }

    private void bindListeners() {
        // Every clickable view goes to accept(View), which switches on the view id.
        ViewClickHelper.with(closeButton).setClickConsumer(this);
        ViewClickHelper.with(netErrorBack).setClickConsumer(this);
        ViewClickHelper.with(netErrorRetry).setClickConsumer(this);
        ViewClickHelper.with(backView).setClickConsumer(this);
        ViewClickHelper.with(musicButton).setClickConsumer(this);
        ViewClickHelper.with(smartScreenButton).setClickConsumer(this);
        ViewClickHelper.with(mirrorButton).setClickConsumer(this);
        ViewClickHelper.with(switchLanguageButton).setClickConsumer(this);
        ViewClickHelper.with(jumpView).setClickConsumer(this);
        ViewClickHelper.with(mirrorOpenVipView).setClickConsumer(this);
        ViewClickHelper.with(mirrorCloseView).setClickConsumer(this);
        ViewClickHelper.with(mirrorTryView).setClickConsumer(this);
        ViewClickHelper.with(shopView).setClickConsumer(this);
        ViewClickHelper.with(chatSwitch).setClickConsumer(this);
        playCheckBox.setOnCheckedChangeListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        textureView.setOnCompletionListener(this);
        textureView.setOnErrorListener(this);
        textureView.setOnPreparedListener(this);
        textureView.setOnInfoListener(this);
        textureView.setOnSeekCompleteListener(this);
        // Results posted by the shop dialog come back here: "LIVE_SHOP" opens payment, and
        // "LIVE_SHOP_JUMP" hides the controls and pauses.
        getSupportFragmentManager().setFragmentResultListener("LIVE_SHOP", this, this::onLiveShopResult);
        getSupportFragmentManager().setFragmentResultListener("LIVE_SHOP_JUMP", this, this::onLiveShopJump);
    }

    private void onLiveShopResult(String requestKey, Bundle result) {
        // The dialog result must carry a GoodsBean under "LIVE_SHOP_BEAN"; it is passed on to the
        // payment screen.
        GoodsBean goodsBean = (GoodsBean) result.getSerializable("LIVE_SHOP_BEAN");
        startActivity(LiveShopPayActivity.createIntent(context, goodsBean));
    }

    private void onLiveShopJump(String requestKey, Bundle result) {
        hideControls();
        setPlaying(false);
    }

    private void registerNetworkReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string is the same value as ConnectivityManager.CONNECTIVITY_ACTION, which
        // the receiver checks. releaseResources unregisters it.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an Intent, the field defaults stay: empty paths, playType 1 and an empty
        // CoursePlay.
        if (intent == null) return;
        //播放地址（本地地址、线上地址）
        videoPath = intent.getStringExtra("videoPath");
        //播放标题
        videoTitle = intent.getStringExtra("videoTitle");
        //播放类型
        playType = intent.getIntExtra("playType", 1);
        liveType = intent.getIntExtra("liveType", 1);
        //直播之类的Id
        liveId = intent.getStringExtra("id");
        mediaBean = (MediaBean) intent.getSerializableExtra("media_bean");
        //中英文播放地址
        streamMediaCn = intent.getStringExtra("streamMediaCn");
        streamMediaEn = intent.getStringExtra("streamMediaEn");
        //课程相关信息
        if (intent.hasExtra(CoursePlay.class.getName())) {
            coursePlay = (CoursePlay) getIntent().getSerializableExtra(CoursePlay.class.getName());
        } else {
            coursePlay = new CoursePlay(0, "");
        }

        // The jump link is shown only when the MediaBean has a link with non-empty content;
        // otherwise the view is hidden for good.
        if (mediaBean == null
                || mediaBean.link == null
                || TextUtils.isEmpty(mediaBean.link.content)) {
            jumpView.setVisibility(View.GONE);
        } else {
            // 累计播放满20秒后显示跳转入口
            int delay = (int) (20L - mediaBean.real_play_time);
            if (delay > 0) {
                // Scheduled on a main-thread worker; showLinkJump checks mediaBean and the view
                // again when it fires.
                AndroidSchedulers.mainThread().createWorker().schedule(this::showLinkJump, delay, TimeUnit.SECONDS);
            } else {
                if (jumpView != null) {
                    jumpView.setVisibility(View.VISIBLE);
                    jumpView.setText(mediaBean.link.content);
                }
            }
        }

        // Resource types 2, 3, 4, 6 and 7 report the practice-start event. recordPracticeAnalytics
        // uses the same set.
        switch (coursePlay.getResourceType()) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                reportPracticeEvent();
                break;
        }
        requestPracticeData();
        // Uses the plan id when there is one, otherwise the session id; for example planId 0 and
        // sessionId 57 give "57".
        String materialId = String.valueOf(coursePlay.getPlanId() != 0 ?
                coursePlay.getPlanId() : coursePlay.getSessionId());
        YogaHttpCommonRequest
                .getRecommendConfig(materialId, coursePlay.getResourceType(),
                        coursePlay.getSessionIndex());
    }

    private void showLinkJump() {
        if (mediaBean != null
                && mediaBean.link != null
                && jumpView != null) {
            jumpView.setVisibility(View.VISIBLE);
            jumpView.setText(mediaBean.link.content);
        }
    }

    /**
     * 设置上传练习时长实体
     */
    private void initUploadBean() {
        // Only playType 3 to 6 records practice. For any other type uploadBean stays null, so no
        // tick saving happens and finishPractice skips its result-and-close block.
        if (playType == 3
                || playType == 4
                || playType == 5
                || playType == 6) {
            uploadBean = coursePlay.getUploadBean();
            // The bean starts as an exit, because exitFlag is true until completion.
            uploadBean.mIsExit = exitFlag;
            uploadBean.practice_current_time = practiceStartTime;
            uploadBean.initUploadData();
            // The first database write goes to the disk IO scheduler, so the main thread does not
            // block on the insert.
            RxScheduler.ioDisk(this::saveUploadBeanSync);
            //开始统计播放时长
            chronometer.startTicking(this::savePlayInfo);
        }
    }

    /**
     * 保存uploadBean到数据库
     */
    private void saveUploadBeanSync() {
        YogaDatabase.getInstance().topicDao().insert(uploadBean);
    }

    // 持续记录练习时长
    private void savePlayInfo(long durationMs) {
        // Called by the chronometer tick with the elapsed milliseconds. The third argument is 1
        // once any smart-screen time was credited, and the exit pair is (true, 0) or (false, 1).
        uploadBean.setPlayInfo(durationMs, 0, smartScreenDuration > 0 ? 1 : 0,
                exitFlag, exitFlag ? 0 : 1);
        // Each tick rewrites the same bean through insert on the IO scheduler, so the stored copy
        // follows the latest elapsed time.
        RxScheduler.ioDisk(this::saveUploadBean);
    }

    private void saveUploadBean() {
        YogaDatabase.getInstance().topicDao().insert(uploadBean);
    }

    private void requestPracticeData() {
        // Only resource types 2, 3 and 4 ask the server for the session's play count.
        if (coursePlay.getResourceType() != 3
                && coursePlay.getResourceType() != 2
                && coursePlay.getResourceType() != 4) {
            return;
        }
        //查询一次课完成的次数
        HttpParams params = new HttpParams();
        params.put("program_id", coursePlay.getPlanId());
        params.put("session_id", coursePlay.getSessionId());
        params.put("session_index", coursePlay.getSessionIndex());
        YogaHttpCommonRequest.getSchoolSessionInfo(getLifecycleTransformer(), params, new ApiObserver() {
            @Override
            public void onNext(Object o) {
                SessionPlayTimes playTimes = (SessionPlayTimes) o;
                // Replies arriving after finishPractice has run are not used, because the flag is
                // read only there.
                playTimesLoaded = true;
                playTimeFromServer = playTimes.play_time;
            }
        });
    }

    // 记录进入和结束练习
    private void recordPracticeAnalytics(String action) {
        switch (coursePlay.getResourceType()) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                PracticeAnalytics practiceAnalytics = coursePlay.getPracticeAnalytics();
                if (practiceAnalytics == null) {
                    return;
                }
                // Only the exit and end actions compute duration and calorie; "start_action" just
                // tracks the event.
                if (action.equals("exit_action") || action.equals("end_action")) {
                    long playMilliSecond = getElapsedTime();
                    if (playMilliSecond > 0) {
                        practiceAnalytics.setPlaySeconds((int) (playMilliSecond / 1000));
                        float calorie = (float) StartupConfigManager
                                .getCalorie("" + coursePlay.getSessionId());
                        int calorie_calc =
                                calorie == 0 ? 0 : (int) ((playMilliSecond * calorie) / 1000 / 60);
                        practiceAnalytics.setCalorie(calorie_calc);
                    }
                }
                practiceAnalytics.track(action);
                break;
        }
    }

    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeInAnimation.setDuration(500L);
        fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setDuration(500L);
        // One fade-out instance is shared by every view that fades. When it ends, the jump link
        // margin is recomputed for the now-hidden bottom group.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateJumpMargin();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void configurePlayer() {
        AVOptions playerOptions = createPlayerOptions();
        // Accurate seek is enabled for every type except 8.
        if (playType != 8) {
            playerOptions.setInteger("accurate-seek", 1);
        }
        textureView.setAVOptions(playerOptions);
        textureView.setDisplayAspectRatio(2);
        textureView.setVolume(1.0f, 1.0f);
    }

    private void updateBufferingIndicator() {
        // Local playback (type 4) has no buffering spinner. All other listed types let the player
        // show and hide the spinner.
        switch (playType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                textureView.setBufferingIndicator(loadingProgress);
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadingProgress.setVisibility(View.GONE);
                break;
        }
    }

    private void updateControlVisibility() {
        // Types 1 and 2 hide every action button and the chat.
        switch (playType) {
            case 1:
            case 2:
                smartScreenButton.setVisibility(View.GONE);
                mirrorButton.setVisibility(View.GONE);
                smartScreenPoint.setVisibility(View.GONE);
                mirrorPoint.setVisibility(View.GONE);
                switchLanguageButton.setVisibility(View.GONE);
                musicButton.setVisibility(View.GONE);
                chatSwitch.setVisibility(View.GONE);
                chatRecycler.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Type 7 shares this branch, but the condition lists only 3 to 6, so type 7 hides
                // the smart-screen and mirror buttons as well. A missing path hides them too.
                smartScreenButton.setVisibility(
                        !TextUtils.isEmpty(videoPath)
                                && (playType == 3
                                || playType == 4
                                || playType == 5
                                || playType == 6)
                                ? View.VISIBLE : View.GONE);
                mirrorButton.setVisibility(
                        !TextUtils.isEmpty(videoPath)
                                && (playType == 3
                                || playType == 4
                                || playType == 5
                                || playType == 6)
                                ? View.VISIBLE : View.GONE);
                // The red-dot flags default to true until the user taps the matching button;
                // accept stores false.
                boolean show_smart_screen = PersistenceUtils
                        .getBoolean("show_smart_screen",
                                true);
                boolean show_play_mirror = PersistenceUtils
                        .getBoolean("show_play_mirror",
                                true);
                smartScreenPoint.setVisibility(
                        smartScreenButton.getVisibility() == View.VISIBLE && show_smart_screen
                                ? View.VISIBLE : View.GONE);
                mirrorPoint.setVisibility(
                        mirrorButton.getVisibility() == View.VISIBLE && show_play_mirror
                                ? View.VISIBLE : View.GONE);
                // The language button appears only for type 3 with all three paths set. Its icon
                // shows the other language; if videoPath matches neither, the previous icon stays.
                boolean isShowCNAndENChangeView = playType == 3
                        && !TextUtils.isEmpty(videoPath)
                        && !TextUtils.isEmpty(streamMediaCn)
                        && !TextUtils.isEmpty(streamMediaEn);
                if (isShowCNAndENChangeView) {
                    //有中英文地址时显示切换语言按钮
                    switchLanguageButton.setVisibility(View.VISIBLE);
                    if (videoPath.equals(streamMediaCn)) {
                        switchLanguageButton.setImageResource(R.drawable.img_switch_english);
                    } else if (videoPath.equals(streamMediaEn)) {
                        switchLanguageButton.setImageResource(R.drawable.img_switch_chinese);
                    }
                } else {
                    switchLanguageButton.setVisibility(View.GONE);
                }
                musicButton.setVisibility(View.VISIBLE);
                chatSwitch.setVisibility(View.GONE);
                chatRecycler.setVisibility(View.GONE);
                break;
            // Type 8 shows smart screen, music and the chat toggle. The mirror is always hidden
            // for this type.
            case 8:
                smartScreenButton.setVisibility(View.VISIBLE);
                mirrorButton.setVisibility(View.GONE);
                mirrorPoint.setVisibility(View.GONE);
                boolean show_smart_screens = PersistenceUtils
                        .getBoolean("show_smart_screen",
                                true);
                smartScreenPoint.setVisibility(
                        smartScreenButton.getVisibility() == View.VISIBLE && show_smart_screens
                                ? View.VISIBLE : View.GONE);
                switchLanguageButton.setVisibility(View.GONE);
                musicButton.setVisibility(View.VISIBLE);
                chatSwitch.setVisibility(View.VISIBLE);
                chatRecycler.setVisibility(View.VISIBLE);
                break;
        }
        // The base strip behind the buttons hides when none of the six action views is visible.
        // The shop icon's visibility comes from loadShopGoods, so this is recomputed each time the
        // controls show.
        boolean noActionsVisible = smartScreenButton.getVisibility() != View.VISIBLE
                && switchLanguageButton.getVisibility() != View.VISIBLE
                && musicButton.getVisibility() != View.VISIBLE
                && mirrorButton.getVisibility() != View.VISIBLE
                && shopView.getVisibility() != View.VISIBLE
                && chatSwitch.getVisibility() != View.VISIBLE;
        baseView.setVisibility(noActionsVisible ? View.GONE : View.VISIBLE);
    }

    private void updateOverlayVisibility() {
        // Sets the starting cover: the loading layout for every listed type except local playback
        // (type 4).
        switch (playType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadingLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Titles: type 2 hides both, and type 4 keeps only the top-bar name.
        switch (playType) {
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                sessionTitleView.setVisibility(View.VISIBLE);
                currentNameView.setVisibility(View.VISIBLE);
                break;
            case 2:
                sessionTitleView.setVisibility(View.GONE);
                currentNameView.setVisibility(View.GONE);
                break;
            case 4:
                sessionTitleView.setVisibility(View.GONE);
                currentNameView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Controls start hidden and the error cover starts off. updateJumpMargin runs after
        // bottomGroup is hidden, so the link sits 16 dp from the bottom.
        netErrorLayout.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        bottomGroup.setVisibility(View.GONE);
        updateJumpMargin();
        playCheckBox.setVisibility(View.GONE);
    }

    private void setupVideoSource() {
        try {
            switch (playType) {
                case 1:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                    sessionTitleView.setText(videoTitle);
                    currentNameView.setText(videoTitle);
                    break;
                case 4:
                    currentNameView.setText(videoTitle);
                    break;
                default:
                    break;
            }
            switch (playType) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                    // Network and other non-local types play videoPath with user-agent headers.
                    textureView.setVideoPath(videoPath, CommonUtil.getUserAgentHeaders());
                    break;
                case 4:
                    boolean success = true;
                    // For session 123 this builds "<session dir>/123/assets", where
                    // act_library.xml lists the act files.
                    actDirectory =
                            DownloadManager.getSessionDir(String.valueOf(coursePlay.getSessionId()))
                                    .getAbsolutePath()
                                    + "/" + coursePlay.getSessionId() + "/assets";
                    if (FileUtils.fileExists(actDirectory + "/act_library.xml")) {
                        parseActXml(actDirectory + "/act_library.xml");
                        if (acts != null && acts.size() > 0) {
                            // Only the first act's file is played, with any '@' removed by
                            // getPlayFileName.
                            String videoPath = actDirectory + "/" + acts.get(0).getPlayFileName();
                            if (TextUtils.isEmpty(videoPath) || !FileUtils.fileExists(videoPath)) {
                                success = false;
                            } else {
                                textureView.setVideoPath(videoPath);
                            }
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                    // A missing XML, an empty act list, or a missing first file all lead to the
                    // redownload dialog.
                    if (!success) {
                        showRedownloadDialog();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLiveInfoIfReady() {
        // While the redownload dialog is open, no recommendation, shop or chat request is made.
        if (isRedownloadDialogShowing()) {
            return;
        }
        loadLiveInfo();
    }

    @Override
    protected void onStart() {
        // After finishedPlaying is set, each return to the foreground runs finishPractice again
        // with exitFlag false, except while the redownload dialog is showing. Any error is
        // reported, not thrown.
        super.onStart();
        try {
            if (isRedownloadDialogShowing()) {
                return;
            }
            if (finishedPlaying) {
                exitFlag = false;
                finishPractice();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CrashReportUtils.reportException(t);
        }
    }

    @Override
    protected void onStop() {
        // Unchecking the play box fires onCheckedChanged, so going to the background pauses the
        // player and the chronometer.
        super.onStop();
        try {
            cancelHideControls();
            if (playCheckBox != null) {
                playCheckBox.setChecked(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //start playing
    @Override
    public void onPrepared(int preparedTime) {
        // The guards stop work arriving after releaseResources has set these fields to null.
        if (playCheckBox == null || textureView == null || uiHandler == null) {
            return;
        }
        // mediaBean.play_time is multiplied by 1000 before seeking. It is then zeroed so that a
        // later prepare, such as a retry or a language switch, does not seek there again.
        if (mediaBean != null && mediaBean.play_time > 0) {
            textureView.seekTo(mediaBean.play_time * 1000);
            mediaBean.play_time = 0;
        } else {
            // A restored position is reached by seeking; onSeekComplete then starts playback.
            if (exitPosition > 0) {
                textureView.seekTo(exitPosition);
            } else if (playCheckBox.isChecked()) {
                setPlayingState(true);
            } else {
                playCheckBox.setChecked(true);
            }
        }
        // Type 8 reports its status using liveId and records when playback started, for the
        // 4-minute check on exit.
        if (playType == 8) {
            YogaHttpCommonRequest.reportLiveStatus(1, 4, liveId);
            playStartTime = System.currentTimeMillis();
        }
        startProgressUpdates();
    }

    @Override
    public void onInfo(int what, int extra) {
        // On the first rendered frame, every type except local playback (4) drops the loading and
        // error covers.
        switch (what) {
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                switch (playType) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        if (netErrorLayout.getVisibility() == View.VISIBLE) {
                            netErrorLayout.setVisibility(View.GONE);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(int errorCode) {
        // Any error marks playback as stopped. Only code -3 changes the UI, and the method returns
        // true in all cases.
        errorOccurred = true;
        switch (errorCode) {
            case -3:
                if (textureView != null) {
                    switch (playType) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // For streamed types, the loading cover is replaced by the retry
                            // cover, but only if the player is not playing. Type 4 gets a toast
                            // instead.
                            if (loadingLayout.getVisibility() == View.VISIBLE) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                            if (netErrorLayout.getVisibility() != View.VISIBLE
                                    && !textureView.isPlaying()) {
                                netErrorLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            ToastUtil.showRes(R.string.cn_kol_local_exception_error_text);
                            break;
                    }
                    startProgressUpdates();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onSeekComplete() {
        // Every completed seek resumes playback: the restored exit position, the media resume
        // point, and user seeks alike.
        setPlayingState(true);
    }

    @Override
    public void onCompletion() {
        // Types 1, 2, 7 and 8 close through finish(), which sets the result. Types 3 to 6 log the
        // end event and go to finishPractice with exitFlag false, so the bean is recorded as
        // completed.
        errorOccurred = true;
        PageActionTracker.finishLastRecord(textureView.getDuration());
        switch (playType) {
            case 1:
            case 2:
            case 7:
            case 8:
                finishedPlaying = true;
                finish();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                finishedPlaying = true;
                exitFlag = false;
                recordPracticeAnalytics("end_action");
                finishPractice();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Touches are ignored while a cover is showing, and also after release, when the
            // fields have been set to null.
            if (uiHandler == null
                    || textureView == null
                    || progressSeekBar == null
                    || playCheckBox == null
                    || loadingLayout == null
                    || loadingLayout.getVisibility() == View.VISIBLE
                    || netErrorLayout == null
                    || netErrorLayout.getVisibility() == View.VISIBLE) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = event.getX();
                    touchY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging seeks only while the bottom controls are visible.
                    if (!bottomGroup.isShown()) {
                        return super.onTouchEvent(event);
                    }
                    float x = event.getX();
                    float y = event.getY();
                    float moveX = x - touchX;
                    float moveY = y - touchY;
                    touchX = x;
                    touchY = y;
                    // A move counts as a seek drag when it is over 10 px, more horizontal than
                    // vertical, and the duration is known. For example, moveX 15 and moveY 4 move
                    // the bar by 15.
                    if (Math.abs(moveX) > 10 && Math.abs(moveX) > Math.abs(moveY)
                            && durationMs > 0) {
                        progressSeekBar.startTracking();
                        progressSeekBar.moveBy(moveX);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting the finger either ends a drag, whose seek then goes through
                    // onProgressChanged, or toggles the controls.
                    if (progressSeekBar.isTracking()) {
                        progressSeekBar.stopTracking();
                    } else {
                        toggleControls();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    private void toggleControls() {
        // The play button's visibility stands for "controls shown". Showing cancels any pending
        // hide, then schedules a new 5-second hide.
        if (playCheckBox.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            cancelHideControls();
            showControls();
            scheduleHideControls();
        }
    }

    @Override
    public void onStartTracking(TimeSeekBar seekBar) {
        // Stops the polling loop while dragging, so updateProgress does not overwrite the thumb
        // position.
        stopProgressUpdates();
    }

    @Override
    public void onProgressChanged(TimeSeekBar seekBar, long progress, boolean isFromUser) {
        // Seeks are debounced: each user change cancels the previous runnable and posts a new one
        // 200 ms ahead. A drag with steps 40 ms apart seeks only once, to the last position.
        if (isFromUser && uiHandler != null) {
            cancelHideControls();
            cancelSeekRunnable();
            seekRunnable = () -> seekAndResume(progress);
            postSeekRunnable();
        }
    }

    private void seekAndResume(long position) {
        if (textureView == null) {
            return;
        }
        // After the seek, the controls hide in 5 seconds and the box is checked. If it was
        // unchecked, that resumes playback.
        textureView.seekTo(position);
        scheduleHideControls();
        if (playCheckBox != null) {
            playCheckBox.setChecked(true);
        }
    }

    @Override
    public void onStopTracking(TimeSeekBar seekBar) {
        startProgressUpdates();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Taps, code calls to setChecked and watch commands all reach play/pause through this one
        // path.
        setPlayingState(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void setPlayingState(boolean isChecked) {
        setPlaying(isChecked);
        showLoading(isChecked);
    }

    @Override
    public void accept(View view) throws Exception {
        if (view == null) {
            return;
        }
        // Click handler for every view bound in bindListeners.
        switch (view.getId()) {
            case R.id.tv_jump:
                //统计
                AnalyticsUtil.trackClick(301, coursePlay.getSessionId(), videoPath, 0, "");
                // Pauses first, then jumps using the link type, with link_content as both the
                // content id and the URL.
                if (mediaBean != null && mediaBean.link != null) {
                    setPlaying(false);
                    //设置数据
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = mediaBean.link.link_type;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId =
                            mediaBean.link.link_content;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink =
                            mediaBean.link.link_content;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                    YogaJumpHelper.getInstance();
                    YogaJumpHelper.jump(KolAndSourcePlayActivity.this, yogaJumpBean, 0,
                            false);
                }
                break;
            case R.id.iv_switch_language:
                // Switches between the CN and EN paths for type 3, refreshes the icon through
                // updateControlVisibility, reloads the source and shows the loading cover.
                if (playType == 3
                        && textureView != null && loadingLayout != null
                        && !TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(streamMediaCn) && !TextUtils
                        .isEmpty(streamMediaEn)) {
                    if (videoPath.equals(streamMediaCn)) {
                        videoPath = streamMediaEn;
                        ToastUtil.showRes(R.string.cn_switch_english_success_text);
                    } else if (videoPath.equals(streamMediaEn)) {
                        videoPath = streamMediaCn;
                        ToastUtil.showRes(R.string.cn_switch_chinese_success_text);
                    }
                    updateControlVisibility();
                    textureView.setVideoPath(videoPath, CommonUtil.getUserAgentHeaders());
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_cover_net_error_retry:
                // Retry reloads only when the network manager reports a connection; otherwise the
                // tap does nothing.
                if (NetworkManager.getInstance().isAvailable() && textureView != null) {
                    if (netErrorLayout.getVisibility() == View.VISIBLE) {
                        netErrorLayout.setVisibility(View.GONE);
                    }
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    textureView.setVideoPath(videoPath, CommonUtil.getUserAgentHeaders());
                }
                break;
            case R.id.iv_back:
            case R.id.iv_close:
            case R.id.iv_net_error_back:
                // Type 8 asks through the keep-training dialog. Other types call finish(), which
                // for 3 to 6 also shows that dialog.
                if (playType == 8) {
                    showKeepTrainingDialog();
                } else {
                    finish();
                }
                break;
            case R.id.iv_play_smart_screen:
                // The red dot is turned off for good before the network check. Casting sends the
                // course ids and the current path, then pauses local playback.
                PersistenceUtils.putBoolean("show_smart_screen", false);
                smartScreenPoint.setVisibility(View.INVISIBLE);
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.showRes(R.string.err_net_toast);
                    return;
                }
                if (smartScreenFragment == null) return;
                smartScreenFragment.showPanel(getSupportFragmentManager());
                smartScreenFragment.castScreen(videoTitle, coursePlay.getPlanId(), coursePlay.getSessionId(), coursePlay.getSessionIndex(),
                        coursePlay.getSubSessionIndex(), videoPath);
                playCheckBox.setChecked(false);
                break;
            case R.id.iv_chat_switch:
                // The analytics label is picked from the chat's alpha before the toggle runs, so
                // it reflects the state being left.
                ClickAnalytics.create(497)
                        .setPageInfo(liveId)
                        .setClickSourceUrl(chatRecycler.getAlpha() == 1.0f ? "关闭" : "开启")
                        .setPageInfoExtra("回看")
                        .track();
                toggleChatVisibility();
                break;
            case R.id.iv_play_mirror:
                PersistenceUtils.putBoolean("show_play_mirror", false);
                mirrorPoint.setVisibility(View.INVISIBLE);
                //统计
                AnalyticsUtil.trackClickWithExtra(390, 0, "名师课堂", 0, "", "");
                // The mirror toggles freely after a trial was used, while remaining times are
                // above zero, or for a VIP whose membership is not paused. Everyone else gets the
                // prompt.
                if (mirrorTrialUsed || mirrorTimes > 0
                        || (UserUtil.getCurrentUser() != null && UserUtil
                        .getCurrentUser().userIsVip() && !UserUtil.getCurrentUser().getVipPause().is_pause)) {
                    mirrorEnabled = !mirrorEnabled;
                    mirrorButton.setImageResource(
                            mirrorEnabled ? R.drawable.img_session_mirror_changed_kol
                                    : R.drawable.img_session_mirror_kol);
                    textureView.setMirror(mirrorEnabled);
                    playCheckBox.setChecked(true);
                } else {
                    showMirrorPrompt();
                }
                break;
            case R.id.iv_mirror_close:
                // Closing the prompt fades it out and resumes playback.
                if (mirrorLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                mirrorLayout.setVisibility(View.INVISIBLE);
                if (fadeOutAnimation != null) {
                    mirrorLayout.startAnimation(fadeOutAnimation);
                }
                setPlaying(true);
                playCheckBox.setChecked(true);
                break;
            case R.id.iv_play_music:
                //背景音
                showVolumeDialog();
                break;
            case R.id.tv_mirror_try:
                // A deduction request for one use; on success, deductMirrorTimes enables the
                // mirror.
                deductMirrorTimes(1);
                break;
            case R.id.tv_mirror_open_vip:
                mirrorLayout.setVisibility(View.GONE);
                VipSourceUtil.getInstance().recordSource(30027, "");
                // The last argument to openVipCenterAfterLogin is 0 for a VIP whose membership is
                // paused and 1 otherwise.
                if (UserUtil.getCurrentUser() != null && UserUtil
                        .getCurrentUser().userIsVip() && UserUtil.getCurrentUser().getVipPause().is_pause) {
                    ActivityRouter.openVipCenterAfterLogin(this, 27, coursePlay.getSessionId(), 0, false, 0);
                } else {
                    ActivityRouter.openVipCenterAfterLogin(this, 27, coursePlay.getSessionId(), 0, false, 1);
                }
                break;
            case R.id.sdv_shop:
                ClickAnalytics.create(498)
                        .setPageInfo(liveId)
                        .setPageInfoExtra("回看")
                        .track();
                // Shows loading, then fetches goods with goConfirm true, so the reply opens the
                // shop dialog.
                setLoadingVisible(true);
                loadShopGoods(true);
                break;
        }
    }

    private void toggleChatVisibility() {
        // Alpha 1.0 means the chat is shown. The icon is set before the animation, and the
        // animation runs from the current state to the opposite one over 500 ms.
        chatSwitch.setImageResource(chatRecycler.getAlpha() == 1.0f
                ? R.drawable.icon_live_chat_close : R.drawable.icon_live_chat_open);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(chatRecycler, "alpha",
                chatRecycler.getAlpha() == 1.0f ? 1f : 0f,
                chatRecycler.getAlpha() == 1.0f ? 0f : 1f);//透明度动画
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // When fading in, the alpha is still 0 at start, so the list is made visible
                // first. When fading out, it is made invisible once the alpha reaches 0.
                if (chatRecycler.getAlpha() == 0.0f) {
                    chatRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chatRecycler.getAlpha() == 0.0f) {
                    chatRecycler.setVisibility(View.INVISIBLE);
                }
            }
        });
        animatorSet.play(alpha);
        animatorSet.setDuration(500); //设置动画时间
        animatorSet.start();
    }

    @Override
    public void finish() {
        // finishActivity sets textureView to null during release, so later calls to finish() do
        // nothing.
        if (textureView == null) {
            return;
        }
        switch (playType) {
            case 1:
            case 2:
            case 7:
            case 8:
                // For type 1 with a MediaBean, the updated bean is returned. play_time is the full
                // duration if playback finished, otherwise the current position. real_play_time
                // adds whole seconds, so 12 plus 9500 ms gives 21, and it resets to 0 when no time
                // was counted.
                if (playType == 1 && mediaBean != null) {
                    Intent intent = new Intent();
                    if (finishedPlaying) {
                        mediaBean.play_time = durationMs;
                    } else {
                        mediaBean.play_time = textureView.getCurrentPosition();
                    }
                    mediaBean.is_playing = !errorOccurred;
                    long playMilliSecond = getElapsedTime();
                    mediaBean.real_play_time = playMilliSecond > 0
                            ? mediaBean.real_play_time + playMilliSecond / 1000 : 0;
                    intent.putExtra("media_bean", mediaBean);
                    setResult(RESULT_OK, intent);
                } else if (playType == 8) {
                    long nowTime = System.currentTimeMillis();
                    long playTime = nowTime - playStartTime;
                    // 240000 ms is 4 minutes. The flag is returned only after playback was
                    // prepared, because playStartTime must be nonzero.
                    if (playTime > 240000L && playStartTime != 0) {
                        //直播时的播放时长(大于4min)
                        Intent intent = new Intent();
                        intent.putExtra("more_than_4_minute", true);
                        setResult(RESULT_OK, intent);
                    }
                }
                setPlaying(false);
                finishActivity();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Practice types never close directly here; the dialog decides.
                showKeepTrainingDialog();
                break;
        }
    }

    //finish a activity
    public void finishActivity() {
        if (playType == 8) {
            // The last-but-one argument is the seconds since the page was constructed.
            AnalyticsUtil.trackLiveExit(CommonUtil.parseIntSafe(liveId), "playback", "-1", "-1", "-1",
                    (System.currentTimeMillis() / 1000 - practiceStartTime) + "",
                    String.valueOf(liveType));
        }
        // Resources are released before super.finish(), so the player stops at once.
        releaseResources();
        super.finish();
    }

    private void updateProgress() {
        if (textureView == null) {
            return;
        }
        // A duration of 0 means not yet known, and then the bar, chat and watch are left
        // untouched.
        long currentPosition = textureView.getCurrentPosition();
        long duration = textureView.getDuration();
        if (duration != 0) {
            durationMs = duration;//视频时长
            progressSeekBar.setMax(duration);//设置进度条最大值
            progressSeekBar.setProgress(currentPosition);//设置当前观看视频进度
            updateChat(currentPosition);//更新聊天
            if (!errorOccurred) {//无错误 -> 将当前所有数据同步给手表
                syncWatchData(true);
            }
        }
        // Once the player runs, any leftover cover is dropped, except for local playback.
        if (textureView.isPlaying() && playType != 4) {
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (netErrorLayout.getVisibility() == View.VISIBLE) {
                netErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateChat(long currentPosition) {
        List<LiveChatBean> messages = liveChatManager.getVisibleMessages(currentPosition);
        // The list is rebuilt only when the number of visible messages changes, then scrolled to
        // the newest.
        if (liveImAdapter.getItemCount() != messages.size()) {
            liveImAdapter.setItems(messages);
            chatRecycler.scrollToPosition(liveImAdapter.getItemCount() - 1);
        }
    }

    private void setPlaying(boolean isPlay) {
        if (textureView == null) {
            return;
        }
        // Keeps errorOccurred as the inverse of the requested state and tells the watch. Audio
        // focus is requested on every start, and the chronometer runs only while playing.
        errorOccurred = !isPlay;
        syncWatchData(isPlay);
        if (isPlay) {
            if (audioHelper == null) {
                audioHelper = new YogaAudioFocusManager();
            }
            audioHelper.requestFocus(this);
            textureView.start();//播放
            chronometer.start();
        } else {
            textureView.pause();//暂停
            chronometer.stop();
        }
    }

    /**
     * 音频失去焦点
     */
    @Override
    public void audioPause() {
        // On focus loss, the player pauses and the box is unchecked. Unchecking fires the listener
        // again, which pauses once more.
        setPlayingState(false);
        playCheckBox.setChecked(false);
    }

    private void showLoading(boolean isChecked) {
        // Only starting playback changes the UI, by hiding the play button; false does nothing.
        if (isChecked) {
            hidePlayButton();
        }
    }

    private void hideControls() {
        // Each part fades only if it is visible, so repeated calls do not restart the animation.
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.INVISIBLE);
            topBar.startAnimation(fadeOutAnimation);
        }
        if (bottomGroup.getVisibility() == View.VISIBLE) {
            bottomGroup.setVisibility(View.INVISIBLE);
            bottomGroup.startAnimation(fadeOutAnimation);
        }
        if (playCheckBox.getVisibility() == View.VISIBLE) {
            playCheckBox.setVisibility(View.INVISIBLE);
            playCheckBox.startAnimation(fadeOutAnimation);
        }
    }

    private void showControls() {
        if (topBar.getVisibility() != View.VISIBLE) {
            topBar.setVisibility(View.VISIBLE);
            topBar.startAnimation(fadeInAnimation);
        }
        if (bottomGroup.getVisibility() != View.VISIBLE) {
            bottomGroup.setVisibility(View.VISIBLE);
            // The action buttons are refreshed because the shop icon may have changed while
            // hidden, and the jump link moves up to 76 dp.
            updateControlVisibility();
            updateJumpMargin();
            bottomGroup.startAnimation(fadeInAnimation);
        }
        if (playCheckBox.getVisibility() != View.VISIBLE) {
            playCheckBox.setVisibility(View.VISIBLE);
            playCheckBox.startAnimation(fadeInAnimation);
        }
    }

    private void hidePlayButton() {
        if (playCheckBox.getVisibility() == View.VISIBLE) {
            playCheckBox.setVisibility(View.INVISIBLE);
            playCheckBox.startAnimation(fadeOutAnimation);
        }
    }

    private void showKeepTrainingDialog() {
        // The dialog is built once and reused. Confirm resumes, cancel exits after 300 ms, and
        // showing it unchecks the box, which pauses playback.
        if (keepTrainingDialog != null && keepTrainingDialog.isShowing()) {
            return;
        }
        if (keepTrainingDialog == null) {
            keepTrainingDialog =
                    YogaScaleDialog.create(context)
                            .setType(27)
                            .setTopBgRes(
                                    R.drawable.bg_dialog_top_stay_while_playing)
                            .setTitle(getString(R.string.keep_training))
                            .setSubmitText(getString(R.string.end_training))
                            .setConfirmListener(this::resumeFromExitDialog)
                            .setCancelListener(this::scheduleExit)
                            .setCancelable3(false)
                            .setCanceledOnTouchOutside3(false)
                            .build();
        }
        keepTrainingDialog.show();
        playCheckBox.setChecked(false);
    }

    private void scheduleExit() {
        // The exit runs on the main scheduler 300 ms after the dialog's cancel.
        RxScheduler.main()
                .scheduleDirect(this::onExitDelayed, 300, TimeUnit.MILLISECONDS);
    }

    private void resumeFromExitDialog() {
        // After a halfway smart-screen exit, staying pauses the cast instead of resuming local
        // playback. Otherwise it closes the mirror prompt, if shown, and resumes.
        if (smartScreenFragment != null && smartScreenHalfway) {
            smartScreenFragment.pausePlayback();
            smartScreenHalfway = false;
        } else {
            if (mirrorLayout.getVisibility() == View.VISIBLE) {
                mirrorLayout.setVisibility(View.INVISIBLE);
                if (fadeOutAnimation != null) {
                    mirrorLayout.startAnimation(fadeOutAnimation);
                }
            }
            playCheckBox.setChecked(true);
        }
    }

    private void onExitDelayed() {
        // Type 8 returns the 4-minute flag and closes without practice records.
        if (playType == 8) {
            long nowTime = System.currentTimeMillis();
            long playTime = nowTime - playStartTime;
            if (playTime > 240000L && playStartTime != 0) {
                //直播时的播放时长(大于4min)
                Intent intent = new Intent();
                intent.putExtra("more_than_4_minute", true);
                setResult(RESULT_OK, intent);
            }
            setPlaying(false);
            finishActivity();
        } else {
            if (smartScreenFragment != null && smartScreenHalfway) {
                DebugLog.log("onSmartScreenHalfwayExit()-中途退出");
                smartScreenHalfway = false;
            }
            // The position is cached for the next "continue training" prompt only for practice
            // sessions watched at least 30 seconds.
            if (isPracticeSession() && isWatchedEnough()) {
                long exitPosition = textureView.getCurrentPosition();
                ExitPositionLastPracticeBean exitPositionBean = ExitPositionLastPracticeBean.newInstance(getPracticeType());
                exitPositionBean.setExitPosition(exitPosition);
                ExitPositionLastPracticeBean.saveToDataStore(getPracticeType(), coursePlay.getSessionId(), exitPositionBean);
            }
            recordPracticeAnalytics("exit_action");
            // Returns result code 20, then records the exit through finishPractice with exitFlag
            // true.
            setResult(20);
            finishedPlaying = true;
            exitFlag = true;
            finishPractice();
        }
    }

    /**
     * 当前播放视频是否达到足够长的观看时长（30秒）
     */
    private boolean isWatchedEnough() {
        // For example, 22000 ms local plus 9000 ms smart-screen is 31000, which passes the 30000
        // threshold.
        return getElapsedTime() + smartScreenDuration >= 30000L;
    }

    private boolean isPracticeSession() {
        // Practice means playType 3 to 6 with a live player and a nonzero session id.
        return (playType == 3
                || playType == 4
                || playType == 5
                || playType == 6)
                && textureView != null
                && coursePlay != null
                && coursePlay.getSessionId() != 0;
    }

    private String getPracticeType() {
        // Key for the exit-position cache; other types give an empty string.
        if (playType == 3) {
            return "TYPE_KOL_STREAM_MEDIA";
        }
        if (playType == 4) {
            return "TYPE_KOL_LOCAL_PLAY";
        }
        if (playType == 5) {
            return "TYPE_TRAINING";
        }
        if (playType == 6) {
            return "TYPE_ELECTIVE_COURSE";
        }
        return "";
    }

    private void showVolumeDialog() {
        // Playback pauses while the dialog is open and resumes on close. A value of 60 sets both
        // channels to 0.6, and the value is kept for the next opening.
        hideControls();
        setPlaying(false);
        PracticeVolumeFragment.newInstance(false, volume)
                .setListener(new PracticeVolumeFragment.PracticeVolumeListener() {
                    @Override
                    public void onVolumeChanged(int i) {
                        if (textureView == null) {
                            return;
                        }
                        volume = i;
                        textureView.setVolume(i / 100.0f, i / 100.0f);
                    }

                    @Override
                    public void onClose() {
                        setPlaying(true);
                        playCheckBox.setChecked(true);
                    }
                })
                .show(getSupportFragmentManager(), PracticeVolumeFragment.class.getName());
    }

    private long getElapsedTime() {
        // Returns 0 once the chronometer has been released.
        if (chronometer == null) {
            return 0;
        }
        return chronometer.getDuration();
    }

    private void finishPractice() {
        // Uploads local time as source 1 and smart-screen time as source 2 in whole seconds. For
        // example, 40000 and 20000 ms send "40" and "20", and the bean gets a 60000 ms total.
        long elapsedTime = getElapsedTime();
        uploadPlayInfo(elapsedTime, 1);
        long smartScreenTime = smartScreenDuration;
        if (smartScreenTime > 0) {
            uploadPlayInfo(smartScreenTime, 2);
        }
        // Without an upload bean (types other than 3 to 6), only the two time uploads happen and
        // the activity stays open.
        if (uploadBean != null) {
            long duration = elapsedTime + smartScreenTime;
            uploadBean.setPlayInfo(duration, 0, smartScreenTime > 0 ? 1 : 0,
                    exitFlag, exitFlag ? 0 : 1);
            if (playTimesLoaded) {
                uploadBean.setPracticeCounts(playTimeFromServer);
            }
            HWWearUtil.getInstance().dispatchWatchMessage(this);
            PersistenceUtils.putBoolean("has_played" + UserUtil.getUid(), true);
            // Exits from practice sessions upload the bean. When at least 30 seconds were watched,
            // the halfway-exit screen opens. Completed runs instead open whatever screen the
            // bean's intent names, if any.
            if (uploadBean.mIsExit && isPracticeSession()) {
                UnifyUploadManager.getInstance().startUpload(uploadBean);
                UnifyUploadManager.getInstance().reportJumpType(uploadBean);
                SpUtil.putBoolean("had_practiced" + uploadBean.objId, true);
                if (isWatchedEnough()) {
                    ExitHalfwayTransparentActivity.routeFromPlay(this, coursePlay);
                    ExitHalfwayTransparentActivity.launch(this,
                            ExitHalfwayJumpBeanKt.uploadBean2ExitHalfwayJumpBean(uploadBean));
                }
            } else {
                Intent intent = uploadBean.createIntent(context, coursePlay.getSessionLogo());
                if (intent != null) {
                    startActivity(intent);
                }
            }
            setResult(RESULT_OK);
            finishActivity();
        }
    }

    private void uploadPlayInfo(long elapsedTime, int watchType) {
        // Seconds are truncated, so 59999 ms sends "59".
        String time = "" + (int) (elapsedTime / 1000);
        UnifyUploadBean bean = new UnifyUploadBean();
        bean.local_type = 3;
        bean.action_id = "";
        bean.play_time = time;
        bean.program_id = coursePlay.getPlanId();
        bean.session_id = coursePlay.getSessionId();
        bean.session_index = coursePlay.getSessionIndex();
        bean.practice_current_time = practiceStartTime;
        bean.is_done = "1";
        bean.source_device = watchType;
        bean.mIsTrial = coursePlay.isTrail() ? 1 : 0;
        UploadUtil.uploadPlayTime(bean, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release runs again here. Most parts are set to null after the first release, so a second
        // call skips them.
        releaseResources();
    }

    private void releaseResources() {
        try {
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
            if (redownloadDialog != null) {
                redownloadDialog.dismiss();
                redownloadDialog = null;
            }
            if (mobileDataDialog != null) {
                mobileDataDialog.dismiss();
                mobileDataDialog = null;
            }
            if (chronometer != null) {
                chronometer.release();
                chronometer = null;
            }
            cancelHideControls();
            cancelSeekRunnable();
            stopProgressUpdates();
            if (audioHelper != null) {
                audioHelper.abandonFocus();
            }
            // The handler is set to null only after the hide, seek and progress callbacks were
            // removed, because those helpers do nothing once it is null.
            if (uiHandler != null) {
                uiHandler = null;
            }
            if (textureView != null) {
                // The page record is closed with the duration before the player is released.
                PageActionTracker.finishLastRecord(textureView.getDuration());
                textureView.release();
                textureView = null;
            }
            HWWearUtil.getInstance().unregisterMessageReceiver(this);
            BackMusicManager.getInstance().stopWithFade();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the smart-screen panel is shown, the back press is consumed.
        if (smartScreenFragment != null && smartScreenFragment.isShown()) {
            return;
        }
        super.onBackPressed();
    }

    private void parseActXml(String xmlFileName) throws Exception {
        if (TextUtils.isEmpty(xmlFileName)) {
            return;
        }
        // The file is first parsed as plain XML. Any exception reopens it, reads the whole file,
        // decrypts it with DesCipher, and parses the result.
        InputStream in = new FileInputStream(xmlFileName);
        try {
            // 获取一个解析xml文件的解析器
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // 解析文件输入流
            xmlPullParser.setInput(in, "utf-8");
            parseActs(xmlPullParser);
            in.close();
        } catch (Exception e) {
            // 明文解析失败时按加密文件解密后再解析
            InputStream inputStream = new FileInputStream(xmlFileName);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            byte[] decrypts = DesCipher.decrypt(YogaApp.getYoga(), bytes);
            InputStream inputStreamDecrypt = new ByteArrayInputStream(decrypts);
            XmlPullParser decryptedParser = Xml.newPullParser();
            decryptedParser.setInput(inputStreamDecrypt, "utf-8");
            parseActs(decryptedParser);
            inputStreamDecrypt.close();
            inputStream.close();
        }
    }

    private void parseActs(XmlPullParser xmlPullParser) throws Exception {
        if (xmlPullParser == null || acts == null) {
            return;
        }
        // 获得事件类型
        int eventType = xmlPullParser.getEventType();
        // 当文档没有结束的时候继续解析
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Only START_TAG events named "Act" create entries, and only the playFile attribute is
            // copied, by reflection into the field of the same name. An Act without that attribute
            // is still added, and getPlayFileName then returns "".
            Act act = null;
            switch (eventType) {
                // 开始解析
                case XmlPullParser.START_TAG:
                    if (!TextUtils.isEmpty(xmlPullParser.getName()) && xmlPullParser.getName()
                            .equals("Act")) {
                        act = new Act();
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            if (xmlPullParser.getAttributeName(i).equals("playFile")) {
                                act.getClass().getDeclaredField(xmlPullParser.getAttributeName(i))
                                        .set(act, xmlPullParser.getAttributeValue(i));
                            }
                        }
                        acts.add(act);
                    }
                    break;
            }
            // 获取下一个事件
            eventType = xmlPullParser.next();
        }
    }

    private class Act {
        //播放文件地址
        public String playFile;

        public String getPlayFileName() {
            if (!TextUtils.isEmpty(playFile)) {
                return playFile.replace("@", "");
            }
            return "";
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports the broadcast to the Sensors push tracking helper before handling it.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            try {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // Only connectivity changes reach checkNetworkType; errors are printed.
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    checkNetworkType();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showRedownloadDialog() {
        // Built once. Both buttons start the download and close the page, so no choice keeps the
        // broken local session playing.
        if (redownloadDialog == null) {
            redownloadDialog = new YogaCommonDialog.CommonDialogBuilder(this)
                    .setMessage(getString(R.string.cn_session_play_show_text))
                    .setSubmitText(getString(R.string.cn_session_play_redownload))
                    .setSubmitListener(() -> onRedownloadConfirm())
                    .setCancelListener(() -> onRedownloadConfirm())
                    .build();
        }
        if (!redownloadDialog.isShowing()) {
            redownloadDialog.show();
        }
    }

    private void onRedownloadConfirm() {
        // Redownloads through the course's download wrapper, then tears down.
        DownloadManager.getInstance().startDownload(coursePlay.getDownloadWrapper());
        finishActivity();
    }

    private boolean isRedownloadDialogShowing() {
        return redownloadDialog != null && redownloadDialog.isShowing();
    }

    private void loadLiveInfo() {
        // Types 3 to 7 fetch recommendations. Types 3 and 4 use the plan and module 30, type 5 the
        // O2 category and module 21, and types 6 and 7 the session and module 2.
        if (playType == 3
                || playType == 4
                || playType == 5
                || playType == 6
                || playType == 7) {
            int categoryId;
            int module;
            if (playType == 3
                    || playType == 4) {
                categoryId = coursePlay.getPlanId();
                module = 30;
            } else if (playType == 5) {
                categoryId = coursePlay.getO2CategoryId();
                module = 21;
            } else {
                categoryId = coursePlay.getSessionId();
                module = 2;
            }
            YogaHttpCommonRequest.getRecommendList(
                    coursePlay.getResourceType() == 4
                            ? coursePlay.getO2CategoryId()
                            : coursePlay.getPlanId(),
                    coursePlay.getResourceType(), coursePlay.getO2SessionId(),
                    "" + coursePlay.getSessionIndex(), "" + coursePlay.getSubSessionIndex(),
                    module, categoryId);
        }
        // Type 8 loads the shop icon quietly and the timed chat.
        if (playType == 8) {
            loadShopGoods(false);
            loadLiveChat();
        }
    }

    private void loadShopGoods(boolean goConfirm) {
        // Tied to the activity lifecycle. With goConfirm true, a shown shop opens the dialog and a
        // hidden one toasts an error. Every reply sets the icon, and failures log the shop as not
        // shown.
        YogaHttp.get("shopping/goodsList")
                .baseUrl(ApiUrls.getLiveUrl())
                .params("id", liveId)
                .generateObservable(LiveShopBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(
                        new ApiObserver<LiveShopBean>() {
                            @Override
                            public void onNext(LiveShopBean liveShopBean) {
                                setLoadingVisible(false);
                                if (goConfirm) {
                                    if (liveShopBean.isShow()) {
                                        LiveShopFragment.newInstance(liveShopBean, liveId)
                                                .show(getSupportFragmentManager(), LiveShopFragment.class.getName());
                                    } else {
                                        ToastUtil.show(getString(R.string.data_exception));
                                    }
                                }
                                if (liveShopBean.isShow()) {
                                    shopView.setVisibility(View.VISIBLE);
                                    FrescoImageLoader.setResImage(shopView, R.drawable.icon_live_shopping);
                                } else {
                                    shopView.setVisibility(View.GONE);
                                }
                                AnalyticsUtil.trackLiveShop(CommonUtil.parseIntSafe(liveId), "playback", "-1",
                                        String.valueOf(liveType), liveShopBean.isShow());
                            }

                            @Override
                            public void onError(YogaApiException e) {
                                setLoadingVisible(false);
                                AnalyticsUtil.trackLiveShop(CommonUtil.parseIntSafe(liveId), "playback", "-1",
                                        String.valueOf(liveType), false);
                            }
                        }
                );
    }

    private void loadLiveChat() {
        YogaHttp.get("im/message")
                .baseUrl(ApiUrls.getLiveUrl())
                .params("live_id", liveId)
                .generateObservable(LiveChat.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(
                        new ApiObserver<LiveChat>() {
                            @Override
                            public void onNext(LiveChat liveChat) {
                                // The chat data is only stored here; updateChat shows it as
                                // playback reaches each message.
                                liveChatManager.setLiveChat(liveChat);
                            }
                        }
                );
    }

    private void startProgressUpdates() {
        if (uiHandler == null) {
            return;
        }
        // Clearing uiHidden lets the loop repost; the first tick comes after 1 second.
        uiHidden = false;
        // Removing pending messages first keeps only one progress loop running, even though
        // onPrepared, onError and onStopTracking can each call this.
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void stopProgressUpdates() {
        if (uiHandler == null) {
            return;
        }
        // Setting uiHidden also stops a tick already being handled from reposting.
        uiHidden = true;
        uiHandler.removeMessages(1);
    }

    private void scheduleHideControls() {
        if (uiHandler != null && hideControlsRunnable != null) {
            // 5 seconds after showing or seeking, hideControlsRunnable fades the controls.
            uiHandler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    private void cancelHideControls() {
        if (uiHandler != null && hideControlsRunnable != null) {
            uiHandler.removeCallbacks(hideControlsRunnable);
        }
    }

    private void postSeekRunnable() {
        if (uiHandler != null && seekRunnable != null) {
            // Posts the 200 ms seek, which onProgressChanged cancels whenever a newer change
            // arrives.
            uiHandler.postDelayed(seekRunnable, 200);
        }
    }

    private void cancelSeekRunnable() {
        if (uiHandler != null && seekRunnable != null) {
            uiHandler.removeCallbacks(seekRunnable);
        }
    }

    //主线程计时
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // uiHandler is a field initializer, so it exists from construction onward and the null
        // checks matter only after release. A what of 1 reposts itself every 100 ms before
        // updating, until uiHidden is set or the messages are removed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (uiHidden) {
                        return;
                    }
                    Message message = uiHandler.obtainMessage(1);
                    uiHandler.sendMessageDelayed(message, 100);
                    updateProgress();
                    break;
                default:
                    break;
            }
        }
    };

    private void checkNetworkType() {
        // Local playback (type 4) skips the network check.
        if (playType == 4) {
            //本地视频播放不检测流量
            return;
        }
        NetworkInfo info = CommonUtil.getActiveNetworkInfo(YogaApp.getYoga());
        if (info != null && info.isAvailable() && !TextUtils.isEmpty(info.getTypeName())) {
            String typeName = info.getTypeName();
            // On mobile data, unless the user already allowed it, a dialog pauses playback. Cancel
            // closes the page; submit stores the permission and resumes. The dialog is built once.
            if (typeName.trim().equalsIgnoreCase("MOBILE")) {
                if (!MemberManager.getInstance().isMobile()) {
                    if (mobileDataDialog == null) {
                        mobileDataDialog = new YogaCommonDialog.CommonDialogBuilder(this)
                                .setMessage(getString(R.string.cn_play_mobile_text))
                                .setCancelListener(new YogaCommonDialog.CancelListener() {
                                    @Override
                                    public void onClick() {
                                        finishActivity();
                                    }
                                })
                                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                    @Override
                                    public void onClick() {
                                        MemberManager.getInstance().setMobileFlag(true);
                                        playCheckBox.setChecked(true);
                                    }
                                })
                                .build();
                    }
                    if (!mobileDataDialog.isShowing()) {
                        mobileDataDialog.show();
                        playCheckBox.setChecked(false);
                    }
                }
            } else if (typeName.trim().equalsIgnoreCase("WIFI")) {
                // Wi-Fi clears the permission, so the next switch to mobile data asks again.
                MemberManager.getInstance().setMobileFlag(false);
            }
        } else {
            // No active network gives only a toast; playback is not touched.
            ToastUtil.showRes(R.string.err_net_toast);
        }
    }

    @Override
    public void onFinished() {
        // Smart-screen playback has ended: local playback resumes and the panel hides.
        if (playCheckBox != null && smartScreenFragment != null) {
            playCheckBox.setChecked(true);
            smartScreenFragment.hidePanel(getSupportFragmentManager(), true);
        }
    }

    @Override
    public void onDurationChanged(long duration) {
        // Each call builds a new dialog, kept in smartScreenExitDialog so onSeekTo can dismiss it.
        // Cancel pauses the cast; submit stops it, adds the duration and resumes local playback.
        if (smartScreenFragment == null) return;
        YogaCommonDialog build = new YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(R.string.if_exit_smart_screen))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.conform))
                .setCancelListener(() -> stopSmartScreen())
                .setSubmitListener(() -> resumeAfterSmartScreen(duration))
                .build();
        smartScreenExitDialog = build;
        build.show();
    }

    private void stopSmartScreen() {
        smartScreenFragment.pausePlayback();
    }

    private void resumeAfterSmartScreen(long duration) {
        smartScreenFragment.stopPlayback();
        smartScreenDuration += duration;
        DebugLog.log("onSmartScreenJustExit()");
        onFinished();
    }

    @Override
    public void onPositionChanged(long currentPosition, long durationMs) {
        if (smartScreenFragment == null) return;
        // Adds the position to smartScreenDuration and uses the player's duration when known. For
        // example, 300000 ms local plus 200000 smart-screen against 900000 reaches the half
        // (450000) and completes; below half, the keep-training dialog appears.
        smartScreenHalfway = true;
        smartScreenDuration += currentPosition;
        long totalTime = getElapsedTime() + smartScreenDuration;
        Logger.t("SMART_SCREEN").d((Object) ("onSmartScreenHalfwayExit()--mChronometer:" + getElapsedTime() + "--SmartScreenDuration:" + smartScreenDuration));
        durationMs = textureView.getDuration() > 0 ? textureView.getDuration() : durationMs;
        if (totalTime >= durationMs / 2) {//一半后视为完成
            smartScreenFragment.stopPlayback();
            DebugLog.log("onSmartScreenHalfwayExit()-完成");
            onCompletion();
        } else {
            showKeepTrainingDialog();
        }
    }

    @Override
    public void onSeekTo(long durationToSeek) {
        // Dismisses any pending exit dialog, adds the time and completes the session.
        if (smartScreenExitDialog != null && smartScreenExitDialog.isShowing()) {
            smartScreenExitDialog.dismiss();
        }
        smartScreenDuration += durationToSeek;
        Logger.t("SMART_SCREEN").d((Object) ("onSmartScreenCompletion()--mChronometer:" + getElapsedTime() + "--SmartScreenDuration:" + smartScreenDuration));
        DebugLog.log("onSmartScreenCompletion()");
        onCompletion();
    }

    private void updateJumpMargin() {
        if (jumpView != null) {
            // The link sits 76 dp up while the bottom controls show, and 16 dp otherwise.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) jumpView.getLayoutParams();
            if (bottomGroup.getVisibility() == View.VISIBLE) {
                params.bottomMargin = CommonUtil.dpToPx(context, 76f);
            } else {
                params.bottomMargin = CommonUtil.dpToPx(context, 16f);
            }

            jumpView.setLayoutParams(params);
        }
    }

    private void reportPracticeEvent() {
        // A LinkedHashMap keeps the insertion order. Zero ids are left out, and the reply is
        // ignored.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", "69");
        if (coursePlay.getPlanId() != 0) {
            params.put("objId", "" + coursePlay.getPlanId());
        }
        if (coursePlay.getSessionId() != 0) {
            params.put("session_id", "" + coursePlay.getSessionId());
        }
        if (coursePlay.getSessionIndex() != 0) {
            params.put("session_index", "" + coursePlay.getSessionIndex());
        }
        if (coursePlay.getSubSessionIndex() != 0) {
            params.put("sub_session_index", "" + coursePlay.getSubSessionIndex());
        }
        params.put("practice_current_time", "" + practiceStartTime);
        YogaHttpCommonRequest.uploadUserAction(getLifecycleTransformer(), params, new ApiObserver() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(YogaApiException exception) {
            }
        });
    }

    private void syncWatchData(boolean isPlay) {
        // Nothing is sent without watch data. Remaining time is duration minus position, so 600000
        // − 150000 gives 450000 ms, formatted by TimeSeekBar.
        HWWatchData.HWWatchPlayData data = coursePlay.getHWWatchData();
        if (data == null) {
            return;
        }
        long leftTime = textureView.getDuration() - textureView.getCurrentPosition();
        data.setWatchMessage(0, videoTitle, TimeSeekBar.formatTime(leftTime), 0, isPlay);
        String message = HWWatchData.getPlayMessage(data);
        HWWearUtil.getInstance().sendMessage(this, message);
    }

    public void onWatchResult(HWFromWatchBean fromWatchBean) {
        if (fromWatchBean == null) {
            return;
        }
        // When the watch left the practice page, the paused state is resent only while playback is
        // stopped.
        if (fromWatchBean.outPracticePage) {
            if (errorOccurred) {
                syncWatchData(false);
            }
        } else if (fromWatchBean.id == coursePlay.getSessionId()) {
            if (fromWatchBean.type == coursePlay.getResourceType()) {
                if (fromWatchBean.noFeedback) {
                    ToastUtil.show(getString(R.string.your_watch_is_exit));
                } else {
                    setPlayingState(fromWatchBean.playing);
                    playCheckBox.setChecked(fromWatchBean.playing);
                }
            }
        }
    }

    private void showMirrorPrompt() {
        // Shown once at a time, and pauses playback. The try button hides for a VIP whose
        // membership is paused or when no uses remain; otherwise it shows only when the privilege
        // message is empty.
        if (mirrorLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        mirrorLayout.setVisibility(View.VISIBLE);
        if (fadeInAnimation != null) {
            mirrorLayout.startAnimation(fadeInAnimation);
        }
        hideControls();
        setPlaying(false);
        User user = UserUtil.getCurrentUser();
        if ((user != null && UserUtil
                .getCurrentUser().userIsVip() && UserUtil.getCurrentUser().getVipPause().is_pause) || mirrorTimes == 0) {
            mirrorTryView.setVisibility(View.GONE);
        } else {
            String content = CommonUtil
                    .getPrivilegeDialogMessage(context, 11);
            mirrorTryView.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
        }
        if (mirrorTryView.getVisibility() == View.VISIBLE) {
            // The reminder uses the current mirrorTimes, taken before the deductMirrorTimes(2)
            // reply refreshes it.
            mirrorTeachingRemind.setText(String.format(getString(R.string.cn_mirror_teaching_play_try_text), String.valueOf(mirrorTimes)));
        } else {
            mirrorTeachingRemind.setText(R.string.play_mirror_times_tips);
        }
        deductMirrorTimes(2);
    }

    private void enableMirror() {
        // Closes the prompt if it is open, turns the mirror on, and resumes playback.
        if (mirrorLayout.getVisibility() == View.VISIBLE) {
            mirrorLayout.setVisibility(View.INVISIBLE);
            if (fadeOutAnimation != null) {
                mirrorLayout.startAnimation(fadeOutAnimation);
            }
        }
        mirrorEnabled = true;
        mirrorButton.setImageResource(R.drawable.img_session_mirror_changed_kol);
        textureView.setMirror(mirrorEnabled);
        playCheckBox.setChecked(true);
    }

    private void deductMirrorTimes(int needDeduct) {
        // Only needDeduct 1 shows loading, toasts failures, marks the trial as used and enables
        // the mirror. Other values only refresh mirrorTimes from remain_num, and a null reply
        // changes nothing.
        HttpParams params = new HttpParams();
        params.put("need_deduct", "" + needDeduct);
        params.put("deduct_type", "2");
        ((PostRequest) YogaHttp.post("user/Yocurrency/deduct").params(params)).execute(getLifecycleTransformer(), new HttpCallBack<UserDeductBean>() {

            @Override
            public void onSuccess(UserDeductBean bean) {
                if (needDeduct == 1) {
                    KolAndSourcePlayActivity.this.setLoadingVisible(false);
                }
                if (bean == null) {
                    return;
                }
                mirrorTimes = bean.remain_num;
                if (needDeduct == 1) {
                    mirrorTrialUsed = true;
                    enableMirror();
                }
            }

            @Override
            public void onFail(ApiException e) {
                if (needDeduct == 1) {
                    ToastUtil.show(e.getMessage());
                    KolAndSourcePlayActivity.this.setLoadingVisible(false);
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (needDeduct == 1) {
                    setLoadingVisible(true);
                }
            }
        });
    }
}

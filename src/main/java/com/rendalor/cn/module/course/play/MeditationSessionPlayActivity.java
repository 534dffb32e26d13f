/*
 * Plays a downloaded meditation audio session full screen, or first hosts a pre-download fragment
 * until the files arrive. Startup runs from onCreate into initData. When a pre-download is needed,
 * only the fragment is shown, and onPreDownloadFinish later reruns initData. Otherwise initData
 * creates the practice record, parses the session JSON into meditationBean and audioPath, and
 * starts playback after an optional resume dialog. The playback callbacks (onPlayStart,
 * onProgress2, onComplete, onLoadFailed, onPlaybackPaused) update the progress ring, notification,
 * watch message, exitPosition and practiceSeconds. The overridden finish only opens a confirmation
 * dialog; paths that really close call super.finish, and onComplete stores and uploads the record
 * before routing onward.
 */
package com.rendalor.cn.module.course.play;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasePlayActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.MeditationBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.play.exithalfway.ExitHalfwayTransparentActivity;
import com.rendalor.cn.module.course.practice.PreDownloadFragment;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.user.MusicManager;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.widget.HoloCircularProgressBar;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.components.analytics.PracticeAnalytics;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.CourseTransformKt;
import com.rendalor.h2.model.ExitHalfwayJumpBeanKt;
import com.rendalor.h2.model.ExitPositionLastPracticeBean;
import com.rendalor.h2.model.HWFromWatchBean;
import com.rendalor.h2.model.HWWatchData;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.SessionPlayTimes;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.HWWearUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UnifyUploadManager;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.UsageTimer;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 冥想播放页
 */

public class MeditationSessionPlayActivity extends BasePlayActivity implements
        SeekBar.OnSeekBarChangeListener, MusicManager.PlaybackCallback, PreDownloadFragment.PreDownloadListener, ViewClickHelper.ClickConsumer<View> {
    /**
     * Session description read from the intent extra; loadCoursePlay reads it again, and the
     * language switch changes its play major info string, which picks the audio language.
     */
    private CoursePlay coursePlay;
    /**
     * Absolute path of the session's assets folder, set by resolveSessionDir; it stays empty until
     * then.
     */
    private String sessionDir = "";
    /**
     * Audio file picked by parseSessionInfo and handed to MusicManager.play; it keeps its old
     * value when no parsed entry matches the current language.
     */
    private String audioPath = "";
    /**
     * One bean reused for every parsed entry; after parsing it holds the matched entry, or the
     * last non-null entry when none matched.
     */
    private MeditationBean meditationBean = new MeditationBean();
    private View rootLayout;
    private ImageView closeButton;
    private ImageView backgroundImage;
    private TextView remainedTimeText;
    private HoloCircularProgressBar progressCircle;
    private TextView nameText;
    private TextView authorText;
    private ImageView playControlImage;
    private LinearLayout volumeLayout;
    private SeekBar volumeSeekBar;
    /**
     * True after a root tap or the auto-hide has hidden the controls; volume keys and taps while
     * paused reset it to false.
     */
    private boolean controlsHidden = false;
    private AlphaAnimation fadeOutAnimation;
    private AlphaAnimation fadeInAnimation;
    private PlayActionReceiver playReceiver;
    /**
     * Gates the fade ping-pong: each animation end starts the opposite fade only while this is
     * true.
     */
    private boolean isAnimating = true;

    /**
     * Counts progress callbacks received while the controls are visible and audio plays; at 10 the
     * controls auto-hide, and a volume drag resets it.
     */
    private int tickCounter = 0;

    /**
     * Practice record returned by MusicManager.startPractice; it is only created on the
     * non-pre-download path of initData, and onComplete and updatePlayInfo write into it.
     */
    private UnifyUploadBean uploadBean;
    /**
     * Server play_time value, applied to the record in onComplete only when hasPlayTimes is true.
     */
    private int playTimeSeconds;
    private boolean hasPlayTimes;
    /**
     * resumePlayer sets this to true and pausePlayer sets it to false; onWatchEvent sends a
     * stopped state to the watch only while it is false.
     */
    private boolean isPaused;
    private TextView languageSwitchText;
    /**
     * Total audio length in whole seconds from onPlayStart; 0 until then, and a 0 skips the
     * duration clamp in onComplete and uploadPracticeRecord.
     */
    private int durationSeconds = 0;
    /**
     * Posts callback work onto the thread that created the activity, so view updates run there.
     */
    private Handler handler = new Handler();
    private String progressText;
    /**
     * Progress text with a leading "-", shown after the title in the media notification.
     */
    private String progressSuffix = "";
    /**
     * Redownload dialog, built once; isDialogShowing checks it so initData stops before playback
     * when the session files are missing.
     */
    private YogaCommonDialog continueDialog;
    /**
     * Last playback time from onProgress2, passed to MusicManager.play as the start offset; a
     * value of 0 makes exitSession close without calling onComplete.
     */
    private float exitPosition = 0;
    /**
     * Practice seconds reported by MusicManager through onProgress2; checked against the 30 second
     * threshold and clamped to the duration at the end.
     */
    private int practiceSeconds;
    /**
     * Starts true and is replaced by parseSessionInfo with whether exactly two language entries
     * were found.
     */
    private boolean hasBilingual = true;


    /**
     * Unix time in seconds when the activity object was created; sent as the practice start time
     * in the user action, the play-time upload and startPractice.
     */
    private long practiceStartTime = System.currentTimeMillis() / 1000;
    /**
     * Started with playback and stopped on pause; its ticks feed updatePlayInfo. It is set to null
     * once released, so each use checks it first.
     */
    private UsageTimer progressTimer = new UsageTimer();

    /**
     * When streaming is supported, the call is delegated to the same-named activity's own factory.
     * Otherwise an explicit intent to that class is built, with the CoursePlay as a serializable
     * extra keyed by the CoursePlay class name, which is the key onCreate reads back.
     */
    public static Intent createIntent(Context context, CoursePlay coursePlay) {
        if (coursePlay.isSupportStreaming(true)) {
            return com.rendalor.h2.ui.course.play.MeditationSessionPlayActivity.createIntent(context, coursePlay);
        }
        Intent intent = new Intent(context, com.rendalor.h2.ui.course.play.MeditationSessionPlayActivity.class);
        intent.putExtra(CoursePlay.class.getName(), coursePlay);
        return intent;
    }

    /**
     * Converts an intelligence practice form and its session into a CoursePlay, then reuses
     * createIntent.
     */
    public static Intent createIntentFromIntelligence(Context context, String sessionType, PracticeIntelligenceForm practiceIntelligenceForm, Session session) {
        return createIntent(context, CoursePlayLevel.practiceIntelligenceToCoursePlay(
                sessionType, practiceIntelligenceForm, session));
    }

    /** A meditation session of the detail screen, as the given resource type. */
    public static Intent createIntent(Context context, String meditationId, int resourceType, Session session) {
        // Pre-download is requested when the download is not completed or needs an update, so a
        // stale copy is fetched again before playing.
        DownloadWrapper wrapper = session.getDownloadWrapper();
        return createIntent(context, CoursePlayLevel.sessionToCoursePlay(!wrapper.completed() || wrapper.needUpdate(),
                resourceType, meditationId, CourseTransformKt.transformSession(session)));
    }

    /**
     * The Chinese meditation string is passed as the default language for schedule sessions.
     */
    public static Intent createIntentFromSchedule(Context context, UserScheduleData userScheduleData,
                                                  UserScheduleData.UserScheduleSession userScheduleSession, int mainPosition, int childPosition) {
        return createIntent(context, CoursePlayLevel.userScheduleToCoursePlay(
                context.getString(R.string.cn_meditation_chinese_text),
                userScheduleData, userScheduleSession, mainPosition, childPosition));
    }

    /**
     * Registers the watch receiver and finds the views before reading the extra. A missing extra
     * closes through super.finish because the overridden finish reads coursePlay and would fail on
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meditation_play);
        HWWearUtil.getInstance().registerMessageReceiver(this);
        initViews();
        coursePlay = (CoursePlay) getIntent().getSerializableExtra(CoursePlay.class.getName());
        if (coursePlay == null) {
            super.finish();
            return;
        }
        initData();
        initListeners();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        closeButton = findViewById(R.id.iv_close);
        backgroundImage = findViewById(R.id.iv_meditation_bg);
        remainedTimeText = findViewById(R.id.tv_remained_time);
        progressCircle = findViewById(R.id.hcp_meditation_progress);
        nameText = findViewById(R.id.tv_meditation_name);
        authorText = findViewById(R.id.tv_meditation_author);
        playControlImage = findViewById(R.id.iv_play_controll);
        volumeLayout = findViewById(R.id.ll_meditation_volume);
        volumeSeekBar = findViewById(R.id.sb_meditation_volume);
        languageSwitchText = findViewById(R.id.tv_switch_language);
    }

    /**
     * Called from onCreate and again from onPreDownloadFinish. The record is created before
     * playback because the progress timer's ticks write into it, and the path is resolved before
     * showSessionInfo so the instructor name is already parsed.
     */
    private void initData() {
        if (null == coursePlay) {
            super.finish();
            return;
        }

        loadCoursePlay();
        // On this branch only the download fragment replaces the container; nothing plays until
        // onPreDownloadFinish calls this method again.
        if (coursePlay.getPreDownload()) {//先下载
            PreDownloadFragment preDownloadFragment =
                    PreDownloadFragment.newInstance(coursePlay.getDownloadWrapper(), "audio",
                            coursePlay.getSessionLogo(), coursePlay.isSession());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, preDownloadFragment)
                    .commitAllowingStateLoss();

        } else {
            //服务器上报
            createUploadBean();
            trackPracticeAction("start_action");
            cancelNotification();
            createFadeAnimations();

            registerPlayReceiver();
            resolveSessionDir();

            // resolveSessionDir shows the redownload dialog when the info JSON is missing;
            // stopping here avoids starting playback with an empty audioPath.
            if (isDialogShowing()) return;

            showSessionInfo();
            showContinueDialog();
            requestRecommendation();
        }
    }


    /**
     * Looks up a cached exit position for this session under TYPE_MEDITATION. With one present, a
     * non-cancelable dialog asks: its confirm listener resumes from the saved position, and its
     * cancel listener plays from the current exitPosition, which is 0 on first start. With none,
     * playback starts right away.
     */
    private void showContinueDialog() {
        ExitPositionLastPracticeBean exitPositionLastPracticeBean = ExitPositionLastPracticeBean
                .getValidCacheBean("TYPE_MEDITATION", coursePlay.getSessionId());
        if (exitPositionLastPracticeBean != null) {
            YogaScaleDialog.create(this)
                    .setType(28)
                    .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
                    .setTitle(getString(R.string.continue_training))
                    .setSubmitText(getString(R.string.restart))
                    .setConfirmListener(() -> resumeFromExitPosition(exitPositionLastPracticeBean))
                    .setCancelListener(this::startPlayback)
                    .setCanceledOnTouchOutside3(false)
                    .setCancelable3(false)
                    .build()
                    .show();
            return;
        }
        startPlayback();
    }

    private void resumeFromExitPosition(ExitPositionLastPracticeBean exitPositionLastPracticeBean) {
        exitPosition = exitPositionLastPracticeBean.getExitPosition();
        startPlayback();
    }

    /**
     * Starts MusicManager at exitPosition, then starts the timer and its tick callback that writes
     * the elapsed time into the practice record.
     */
    private void startPlayback() {
        MusicManager.getInstance().play(audioPath, this, exitPosition);
        progressTimer.start();
        progressTimer.startTicking(this::updatePlayInfo);
    }

    /**
     * Writes the timer's finish time into the record on each tick; onComplete later overwrites
     * this with the final practice time.
     */
    private void updatePlayInfo(long finishTime) {
        uploadBean.setPlayInfo(finishTime, 0, 0, true, 0);
    }

    /**
     * All four clickable views route to accept, which switches on the view id.
     */
    private void initListeners() {
        ViewClickHelper.bind(rootLayout).accept(this);
        ViewClickHelper.bind(closeButton).accept(this);
        ViewClickHelper.bind(playControlImage).accept(this);
        ViewClickHelper.bind(languageSwitchText).accept(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 加载数据
     */
    private void loadCoursePlay() {
        coursePlay = (CoursePlay) getIntent().getSerializableExtra(CoursePlay.class.getName());
        if (coursePlay == null) {
            super.finish();
            return;
        }

        switch (coursePlay.getResourceType()) {
            case 1: {
                reportPracticeEvent(68);
                break;
            }
            case 2:
            case 3:
            case 5:
                reportPracticeEvent(69);
                break;
        }
        requestSessionPlayTimes();
        YogaHttpCommonRequest.getRecommendConfig(String
                .valueOf(coursePlay.getPlanId() != 0 ? coursePlay.getPlanId() : coursePlay.getSessionId()), coursePlay.getResourceType(), coursePlay.getSessionIndex());
    }

    /**
     * 请求正课播放时长
     */
    private void requestSessionPlayTimes() {
        // Resource type 5 asks for no play time, so hasPlayTimes stays false for it.
        if (coursePlay.getResourceType() == 5) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("program_id", coursePlay.getPlanId());
        params.put("session_id", coursePlay.getSessionId());
        params.put("session_index", coursePlay.getSessionIndex());

        YogaHttpCommonRequest.getSchoolSessionInfo(getLifecycleTransformer(),
                params, new ApiObserver<SessionPlayTimes>() {
                    @Override
                    public void onNext(SessionPlayTimes data) {
                        // Only a successful response sets hasPlayTimes; on failure onComplete
                        // leaves the record's practice counts alone.
                        hasPlayTimes = true;
                        playTimeSeconds = data.play_time;
                    }
                });
    }

    private void createUploadBean() {
        uploadBean = MusicManager.getInstance().startPractice(coursePlay, practiceStartTime);
    }

    /**
     * Only resource types 1, 2, 3 and 9 are tracked, and only when the CoursePlay carries
     * analytics; exit and end actions also attach practiceSeconds as the play time.
     */
    private void trackPracticeAction(String action) {
        switch (coursePlay.getResourceType()) {
            case 1:
            case 2:
            case 3:
            case 9:
                break;
            default:
                return;
        }
        PracticeAnalytics analytics = coursePlay.getPracticeAnalytics();
        if (analytics == null) {
            return;
        }

        if (action.equals("exit_action") || action.equals("end_action")) {
            analytics.setPlayTimes(practiceSeconds);
        }
        analytics.track(action);
    }

    /**
     * Releases background music and cancels notification id 201 before this session plays; any
     * exception is only printed so startup goes on.
     */
    private void cancelNotification() {
        try {
            BackMusicManager.getInstance().release();
            NotificationManager mNotificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.course.play.MeditationSessionPlayActivity.releaseAllPlayer()", this.getApplicationContext(),
                    Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return;
            }
            mNotificationManager.cancel(201);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two 2.5 second fades between alpha 0.3 and 1.0; fadeOutView and fadeInView chain them into a
     * pulse on the background image.
     */
    private void createFadeAnimations() {
        fadeInAnimation = new AlphaAnimation(0.3F, 1.0F);
        fadeInAnimation.setDuration(2500L);
        fadeOutAnimation = new AlphaAnimation(1.0F, 0.3F);
        fadeOutAnimation.setDuration(2500L);
    }

    /**
     * The "com.meditation.play.cn" broadcast toggles play and pause through refreshPlayerState;
     * onDestroy unregisters it.
     */
    private void registerPlayReceiver() {
        playReceiver = new PlayActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meditation.play.cn");
        registerReceiver(playReceiver, filter);
    }

    /**
     * The label offers the other language: Chinese playing shows "switch to English" and the
     * reverse. If the major info matches neither string, the text is left as it was.
     */
    private void updateLanguageSwitch() {
        if (hasBilingual) {
            languageSwitchText.setVisibility(View.VISIBLE);
            if (coursePlay.getPlayMajorInfo().equals(getString(R.string.cn_meditation_chinese_text))) {
                languageSwitchText.setText(R.string.cn_switch_english_text);
            } else if (coursePlay.getPlayMajorInfo().equals(getString(R.string.cn_meditation_english_text))) {
                languageSwitchText.setText(R.string.cn_switch_chinese_text);
            }
        } else {
            languageSwitchText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The info path is the folder from getSessionDir plus "/<sessionId>/assets", so session 42
     * gives "<folder>/42/assets". A missing info JSON opens the redownload dialog; a parse error
     * is only printed, leaving audioPath unchanged.
     */
    private void resolveSessionDir() {
        try {
            long sessionId = coursePlay.getSessionId();
            File sessionDirFile = DownloadManager.getSessionDir(String.valueOf(sessionId));
            sessionDir = sessionDirFile.getAbsolutePath() +
                    "/" + coursePlay.getSessionId() + "/assets";
            if (FileUtils.fileExists(sessionDir + "/meditation_session_info.json")) {
                parseSessionInfo(sessionDir + "/meditation_session_info.json");
            } else {
                showRedownloadDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title comes from the CoursePlay, and the instructor from the parsed bean, which is empty
     * until parseSessionInfo copies an entry in.
     */
    private void showSessionInfo() {
        if (meditationBean == null) {
            return;
        }
        nameText.setText(coursePlay.getSessionTitle());
        authorText.setText(meditationBean.InstructorName);
    }

    /**
     * Runs on the handler thread. The duration is kept in whole seconds, so 605432 ms gives 605.
     * Both branches call switchPlayState(1, true), which resumes only if nothing plays yet;
     * showLastProgress also resets the ring and shows the full time.
     */
    private void onPlayProgress(long duration, String durationText, boolean showLastProgress) {
        durationSeconds = (int) (duration / 1000);
        progressText = durationText;
        if (showLastProgress) {
            progressCircle.setProgress(0);
            remainedTimeText.setText(durationText);
            switchPlayState(1, true);
        } else {
            switchPlayState(1, true);
        }
    }

    /**
     * Submit and cancel both call redownloadSession, so any way of leaving this dialog deletes the
     * files and closes the screen.
     */
    private void showRedownloadDialog() {
        if (continueDialog == null) {
            continueDialog = new YogaCommonDialog.CommonDialogBuilder(this)
                    .setMessage(getString(R.string.cn_session_play_show_text))
                    .setSubmitText(getString(R.string.cn_session_play_redownload))
                    .setSubmitListener(this::redownloadSession)
                    .setCancelListener(this::redownloadSession)
                    .build();
        }
        if (!continueDialog.isShowing()) {
            continueDialog.show();
        }
    }

    /**
     * Deleting the downloaded files makes the next entry download them again; super.finish skips
     * the exit dialog.
     */
    private void redownloadSession() {
        MusicManager.getInstance().release();
        DownloadUtil.deleteDownloadFiles(coursePlay.getDownloadWrapper());
        super.finish();
    }

    private boolean isDialogShowing() {
        return continueDialog != null && continueDialog.isShowing();
    }

    /**
     * Reads the whole file by joining its lines, then parses the "meditationInfoList" array with
     * Gson. Each entry is copied into the shared bean, and the loop stops at the first entry
     * matching the language: type 0 with Chinese uses "ogg-zh", type 1 with English uses "ogg".
     * For example, AudioName "a" in Chinese gives sessionDir + "/ogg-zh/a.ogg".
     */
    private void parseSessionInfo(String jsonPath) throws Exception {
        if (TextUtils.isEmpty(jsonPath)) {
            return;
        }
        File file = new File(jsonPath);
        if (!file.exists()) {
            return;
        }

        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);
        String str = "";
        String mimeTypeLine;
        while ((mimeTypeLine = br.readLine()) != null) {
            str += mimeTypeLine;
        }

        fis.close();
        isr.close();
        br.close();

        if (TextUtils.isEmpty(str)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(str);
        JSONArray meditationInfoArr = jsonObject.optJSONArray("meditationInfoList");
        if (meditationInfoArr == null) {
            return;
        }

        Type cType = new TypeToken<List<MeditationBean>>() {
        }.getType();
        List<MeditationBean> meditationBeans = GsonUtil.parseJson(meditationInfoArr.toString(), cType);

        // An empty list or empty major info returns before hasBilingual and the label are updated.
        if (meditationBeans == null || meditationBeans.isEmpty() || meditationBean == null || TextUtils.isEmpty(coursePlay.getPlayMajorInfo())) {
            return;
        }
        // Exactly two entries count as bilingual; one or three entries hide the language switch.
        hasBilingual = meditationBeans.size() == 2;
        updateLanguageSwitch();

        for (int i = 0; i < meditationBeans.size(); i++) {
            MeditationBean bean = meditationBeans.get(i);
            if (bean == null) {
                continue;
            }

            meditationBean.AudioName = bean.AudioName;
            meditationBean.InstructorName = bean.InstructorName;
            meditationBean.type = bean.type;

            if (meditationBean.type == 0 && coursePlay.getPlayMajorInfo().equals(getString(R.string.cn_meditation_chinese_text))) {
                audioPath = sessionDir + "/ogg-zh/" + meditationBean.AudioName + ".ogg";
                return;
            } else if (meditationBean.type == 1 && coursePlay.getPlayMajorInfo().equals(getString(R.string.cn_meditation_english_text))) {
                audioPath = sessionDir + "/ogg" + "/" + meditationBean.AudioName + ".ogg";
                return;
            }
        }
    }

    /**
     * A root tap toggles the controls only while playing; when paused it always shows them. A
     * language switch pauses, reparses with the new language, which also refreshes audioPath and
     * hasBilingual, and then plays from exitPosition so the new track continues at the same time.
     */
    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_play_controll:
                switchPlayState(0, false);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.root_layout:
                if (MusicManager.getInstance().isPlaying()) {
                    if (controlsHidden) {
                        controlsHidden = false;
                        showControls();
                    } else {
                        controlsHidden = true;
                        hideControls();
                    }
                } else {
                    controlsHidden = false;
                    showControls();
                }
                break;
            case R.id.tv_switch_language:
                // Ignored when there is no second language or the current language is unknown.
                if (TextUtils.isEmpty(coursePlay.getPlayMajorInfo()) || !hasBilingual) {
                    return;
                }
                if (coursePlay.getPlayMajorInfo().equals(getString(R.string.cn_meditation_chinese_text))) {
                    coursePlay.setPlayMajorInfo(getString(R.string.cn_meditation_english_text));
                    ToastUtil.show(R.string.cn_switch_english_success_text);
                } else if (coursePlay.getPlayMajorInfo().equals(getString(R.string.cn_meditation_english_text))) {
                    coursePlay.setPlayMajorInfo(getString(R.string.cn_meditation_chinese_text));
                    ToastUtil.show(R.string.cn_switch_chinese_success_text);
                }
                switchPlayState(1, false);
                resolveSessionDir();
                showSessionInfo();
                MusicManager.getInstance().play(audioPath, this, exitPosition);
                break;
            default:
        }
    }

    /**
     * 修改播放状态
     *
     * @param flag 1 自动  0 手动
     */
    private void switchPlayState(int flag, boolean justShow) {
        if (flag == 0) {
            if (MusicManager.getInstance().isPlaying()) {
                pausePlayer();
                stopBackgroundAnimation();
            } else {
                resumePlayer();
                showBackgroundAnimation();
            }
        } else if (flag == 1) {
            if (!justShow && MusicManager.getInstance().isPlaying()) {
                pausePlayer();
                stopBackgroundAnimation();
            } else if (justShow && !MusicManager.getInstance().isPlaying()) {
                resumePlayer();
                showBackgroundAnimation();
            }
        }
        AndroidSchedulers.mainThread().createWorker().schedule(this::saveSessionProgress, 10L, TimeUnit.MILLISECONDS);
    }

    /**
     * Refreshes the media notification with the current progress suffix, passing true where
     * updateProgress passes false.
     */
    private void saveSessionProgress() {
        MusicManager.getInstance().showNotificationWithCover(
                coursePlay, coursePlay.getSessionLogo(), coursePlay.getSessionTitle(), progressSuffix, true);
    }

    /**
     * INVISIBLE rather than GONE keeps the layout in place when the controls return.
     */
    private void showControls() {
        closeButton.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        authorText.setVisibility(View.VISIBLE);
        playControlImage.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        closeButton.setVisibility(View.INVISIBLE);
        nameText.setVisibility(View.INVISIBLE);
        authorText.setVisibility(View.INVISIBLE);
        playControlImage.setVisibility(View.INVISIBLE);
        volumeLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Setting the flag before fadeOutView lets each animation end start the next fade;
     * stopBackgroundAnimation clears the flag and the running animation, which ends the chain.
     */
    private void showBackgroundAnimation() {
        isAnimating = true;
        fadeOutView(backgroundImage);
    }

    private void stopBackgroundAnimation() {
        isAnimating = false;
        backgroundImage.clearAnimation();
    }

    private void fadeOutView(final View view) {
        if (view == null || fadeOutAnimation == null) {
            return;
        }
        view.startAnimation(fadeOutAnimation);
        // The animations are shared fields, so each call replaces the single listener on that
        // animation instead of stacking them.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isAnimating) {
                    fadeInView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void fadeInView(final View view) {
        if (view == null || fadeInAnimation == null) {
            return;
        }
        view.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isAnimating) {
                    fadeOutView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Only user drags change volume: progress 0–100 maps to 0.0–1.0, so 45 gives 0.45. Resetting
     * the tick counter delays the auto-hide while the user adjusts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        tickCounter = 0;
        MusicManager.getInstance().setVolume((float) progress / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports the seek bar interaction to the Sensors analytics SDK as a click.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * A failed audio load offers the same redownload dialog as a missing info file.
     */
    @Override
    public void onLoadFailed() {
        showRedownloadDialog();
    }

    /**
     * Stores practiceSeconds, counts toward the 10-callback auto-hide, and keeps exitPosition at
     * the current time so a resume or language switch continues there. The ring fraction is
     * currentTime / totalTime, for example 90 / 600 gives 0.15. View work is posted to the
     * handler.
     */
    @Override
    public void onProgress2(float currentTime, float totalTime, String progressText, int practiceSeconds) {
        this.practiceSeconds = practiceSeconds;
        if (handler == null) {
            return;
        }
        if (playControlImage.getVisibility() == View.VISIBLE && MusicManager.getInstance().isPlaying()) {
            tickCounter++;
            if (tickCounter == 10) {
                tickCounter = 0;
                handler.post(() -> {
                    hideControls();
                    controlsHidden = true;
                });
            }
        } else {
            tickCounter = 0;
        }

        float progress = currentTime / totalTime;
        exitPosition = currentTime;
        progressSuffix = "-" + progressText;
        this.progressText = progressText;
        handler.postDelayed(() -> updateProgress(progress, progressText), 10);
    }

    /**
     * Updates the ring and time text, sends the playing state to the watch, and refreshes the
     * notification.
     */
    private void updateProgress(float progress, String progressText) {
        progressCircle.setProgress(progress);
        remainedTimeText.setText(progressText);
        updateWatchState(true);
        MusicManager.getInstance().showNotificationWithCover(
                coursePlay, coursePlay.getSessionLogo(), coursePlay.getSessionTitle(), progressSuffix, false);
    }

    /**
     * Called with true on natural completion and with false from exitSession. It uploads the play
     * time, stops the timer, clamps practiceSeconds, stores the record in the database, then
     * branches on mIsExit. An exit uploads the record and, after 30 seconds or more, opens the
     * exit-halfway screens with result -100. Otherwise it counts the session (except type 3,
     * result -101) and starts the record's result intent.
     */
    @Override
    public void onComplete(boolean fromCompletion) {
        uploadPracticeRecord(fromCompletion);
        if (progressTimer != null) {
            progressTimer.release();
            progressTimer = null;
        }

        if (fromCompletion) {
            trackPracticeAction("end_action");
        }
        MusicManager.getInstance().release();
        // Same clamp as in uploadPracticeRecord: with a 600 s duration, 612 s practiced or a
        // completion at 590 s both become 600.
        if (practiceSeconds >= durationSeconds || fromCompletion) {
            if (durationSeconds > 0) {
                practiceSeconds = durationSeconds;
            }
        }
        // Seconds become milliseconds, so 600 gives 600000; the fourth argument is true when
        // exited early, and the fifth is 1 on completion.
        uploadBean.setPlayInfo(practiceSeconds * 1000, 0, 0, !fromCompletion, fromCompletion ? 1 : 0);
        if (hasPlayTimes) {
            uploadBean.setPracticeCounts(playTimeSeconds);
        }
        HWWearUtil.getInstance().unregisterMessageReceiver(this);
        PersistenceUtils.putBoolean("has_played" + UserUtil.getUid(), true);
        uploadBean.isMeditation = true;
        uploadBean.setIntelligenceId(coursePlay.getIntelligenceId());
        YogaDatabase.getInstance().topicDao().insert(uploadBean);
        int requestCode = -1;
        if (uploadBean.mIsExit) {
            UnifyUploadManager.getInstance().startUpload(uploadBean);
            UnifyUploadManager.getInstance().reportJumpType(uploadBean);
            SpUtil.putBoolean("had_practiced" + uploadBean.objId, true);
            if (isPastThreshold()) {
                requestCode = -100;
                ExitHalfwayTransparentActivity.routeFromPlay(this, coursePlay);
                ExitHalfwayTransparentActivity.launch(this, ExitHalfwayJumpBeanKt.uploadBean2ExitHalfwayJumpBean(uploadBean));
            }

        } else {
            if (coursePlay.getResourceType() != 3) {
                AppPrefs.incrementSessionCount();
                requestCode = -101;
            }
            Intent intent = uploadBean.createIntent(context, coursePlay.getSessionLogo());
            if (intent != null) {
                startActivity(intent);
            }
        }

        setResult(requestCode);
        super.finish();
    }

    /**
     * Posts the start handling to the handler so views are touched on the activity's thread.
     */
    @Override
    public void onPlayStart(long duration, String durationText, boolean showLastProgress) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPlayProgress(duration, durationText, showLastProgress);
            }
        });
    }

    /**
     * A pause reported by the player toggles the state through refreshPlayerState.
     */
    @Override
    public void onPlaybackPaused() {
        refreshPlayerState();
    }

    /**
     * Volume keys are consumed: they change the MusicManager volume, sync the seek bar (0.6 gives
     * 60) and show the controls. Other keys, and any exception here, fall through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                MusicManager.getInstance().adjustVolume(false);
                volumeSeekBar.setProgress((int) (MusicManager.getInstance().getVolume() * 100));
                controlsHidden = false;
                showControls();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                MusicManager.getInstance().adjustVolume(true);
                volumeSeekBar.setProgress((int) (MusicManager.getInstance().getVolume() * 100));
                controlsHidden = false;
                showControls();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every finish() call from the activity's own code lands here and only opens a dialog; paths
     * that must close call super.finish.
     */
    @Override
    public void finish() {
        if (coursePlay.getPreDownload()) {//需要预下载
            showPreDownloadExitDialog();
        } else {
            showExitDialog();
        }
    }

    private YogaScaleDialog exitDialog;
    /**
     * Built once and reused; a second call while it shows does nothing. Playback pauses before the
     * dialog appears. Confirm keeps training, and cancel exits after a delay.
     */
    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        if (exitDialog == null) {
            exitDialog = YogaScaleDialog.create(context)
                    .setType(27)
                    .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
                    .setTitle(getString(R.string.keep_training))
                    .setSubmitText(getString(R.string.end_training))
                    .setConfirmListener(this::onKeepTraining)
                    .setCancelListener(this::delayedExit)
                    .setCanceledOnTouchOutside3(false)
                    .setCancelable3(false)
                    .build();
        }
        if (MusicManager.getInstance().isPlaying()) {
            pausePlayer();
            stopBackgroundAnimation();
        }
        exitDialog.show();
    }

    /**
     * Runs exitSession 300 ms later on the main scheduler.
     */
    private void delayedExit() {
        RxScheduler.main().scheduleDirect(this::exitSession, 300L, TimeUnit.MILLISECONDS);
    }

    /**
     * Resumes only when nothing plays, so a double resume is avoided.
     */
    private void onKeepTraining() {
        if (!MusicManager.getInstance().isPlaying()) {
            showBackgroundAnimation();
            resumePlayer();
        }
    }

    /**
     * Tracks the exit and releases the player. After 30 seconds or more it saves the exit
     * position, which showContinueDialog offers next time. With nothing played the screen simply
     * closes; otherwise onComplete(false) stores the partial practice.
     */
    private void exitSession() {
        trackPracticeAction("exit_action");
        MusicManager.getInstance().release();
        // Cast to whole units, so 95.7 is saved as 95.
        long exitPosition = (long) this.exitPosition;
        if (isPastThreshold()) {//进度达到30秒
            ExitPositionLastPracticeBean exitPositionLastPracticeBean =
                    ExitPositionLastPracticeBean.newInstance("TYPE_MEDITATION");
            exitPositionLastPracticeBean.setExitPosition(exitPosition);
            ExitPositionLastPracticeBean.saveToDataStore("TYPE_MEDITATION",
                    coursePlay.getSessionId(), exitPositionLastPracticeBean);
        }
        // When exitPosition is non-zero, onComplete's own setResult replaces this code.
        setResult(20);
        if (this.exitPosition == 0) {
            super.finish();
        } else {
            onComplete(false);
        }
    }

    /**
     * 29 practiced seconds give 29000 < 30000, so false; 30 gives true.
     */
    private boolean isPastThreshold() {
        return this.practiceSeconds * 1000 >= 30000;
    }

    private YogaCommonDialog preDownloadExitDialog;

    /**
     * The button labelled "confirm" is the cancel action and closes after 300 ms; the button
     * labelled "cancel" resumes the fragment. The fragment's onPause is called directly while the
     * dialog is up. Any throwable is reported and closes the screen.
     */
    private void showPreDownloadExitDialog() {
        try {
            if (preDownloadExitDialog == null) {
                preDownloadExitDialog = new YogaCommonDialog.CommonDialogBuilder(this)
                        .setTitle(getString(R.string.whether_quit))
                        .setMessage(getString(R.string.quit_again_enter_can_download))
                        .setCancelText(getString(R.string.confirm))
                        .setCancelListener(this::finishActivity, 300)
                        .setSubmitText(getString(R.string.cancel))
                        .setSubmitListener(this::resumePreDownloadFragment)
                        .build();
            }
            if (preDownloadExitDialog.isShowing()) {
                return;
            }
            PreDownloadFragment preDownloadFragment = (PreDownloadFragment)
                    getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (preDownloadFragment != null) {
                preDownloadFragment.onPause();
            }
            preDownloadExitDialog.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            CrashReportUtils.reportException(throwable);
            super.finish();
        }
    }

    private void finishActivity() {
        super.finish();
    }

    private void resumePreDownloadFragment() {
        PreDownloadFragment preDownloadFragment = (PreDownloadFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (preDownloadFragment != null) {
            preDownloadFragment.onResume();
        }
    }

    /**
     * Toggles play and pause, then refreshes the notification; the handler check guards against
     * calls with no handler.
     */
    public void refreshPlayerState() {
        try {
            if (handler == null) {
                return;
            }

            if (MusicManager.getInstance().isPlaying()) {
                pausePlayer();
            } else {
                resumePlayer();
            }
            MusicManager.getInstance().refreshNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the duration clamp to practiceSeconds, then uploads the play time with builder type
     * 3, source device 1 and done flag "1".
     */
    private void uploadPracticeRecord(boolean isComplete) {
        // 单独处理上报的数量
        int uploadCount = practiceSeconds;
        if (uploadCount >= durationSeconds || isComplete) {
            if (durationSeconds > 0) {
                practiceSeconds = durationSeconds;
            }
        }
        UploadUtil.uploadPlayTime(new UnifyUploadBean.Builder(3)
                .playTime(practiceSeconds + "")
                .supportCoursePlay(coursePlay)
                .practiceCurrentTime(practiceStartTime)
                .sourceDevice(1)
                .isDone("1").builder(), null);
    }

    /**
     * Requests recommendations for this session's source id and resource type.
     */
    private void requestRecommendation() {
        YogaHttpCommonRequest.getRecommendList(coursePlay.getRecommendSourceId(), coursePlay.getResourceType(),
                0, "0", "0", 2, coursePlay.getSessionId());
    }

    /**
     * Syncs the seek bar with the player's volume on every return, for example 0.6 shows 60.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (volumeSeekBar == null) {
            return;
        }
        volumeSeekBar.setProgress((int) (MusicManager.getInstance().getVolume() * 100));
    }

    /**
     * Dismisses both dialogs, stops the timer, unregisters the watch and broadcast receivers and
     * releases the player; exceptions are printed so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (preDownloadExitDialog != null) {
                preDownloadExitDialog.dismiss();
                preDownloadExitDialog = null;
            }
            if (continueDialog != null) {
                continueDialog.dismiss();
                continueDialog = null;
            }
            releaseTimer();
            HWWearUtil.getInstance().unregisterMessageReceiver(this);
            if (playReceiver != null) {
                unregisterReceiver(playReceiver);
                playReceiver = null;
            }

            MusicManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void releaseTimer() {
        if (progressTimer != null) {
            progressTimer.release();
            progressTimer = null;
        }
    }

    /**
     * Clears the pre-download flag, hides and removes the fragment, then reruns initData to take
     * the playback path.
     */
    @Override
    public void onPreDownloadFinish() {
        if (coursePlay != null) {
            coursePlay.setPreDownload(false);
        }
        PreDownloadFragment preDownloadFragment = (PreDownloadFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View container = findViewById(R.id.fragment_container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (preDownloadFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(preDownloadFragment).commitAllowingStateLoss();
        }
        initData();
    }

    /**
     * Ids equal to 0 are left out, and resource type 3 always sends sub_session_index "1". For
     * example, plan 0, session 42, index 3 and type 3 send type, session_id 42, session_index 3,
     * sub_session_index 1 and practice_current_time. The response is ignored.
     */
    private void reportPracticeEvent(int type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", type + "");
        if (coursePlay.getPlanId() != 0) {
            map.put("objId", coursePlay.getPlanId() + "");
        }
        if (coursePlay.getSessionId() != 0) {
            map.put("session_id", coursePlay.getSessionId() + "");
        }
        if (coursePlay.getSessionIndex() != 0) {
            map.put("session_index", coursePlay.getSessionIndex() + "");
        }
        if (coursePlay.getResourceType() == 3) {
            map.put("sub_session_index", "1");
        } else if (coursePlay.getSubSessionIndex() != 0) {
            map.put("sub_session_index", coursePlay.getSubSessionIndex() + "");
        }
        map.put("practice_current_time", practiceStartTime + "");

        YogaHttpCommonRequest.uploadUserAction(getLifecycleTransformer(), map, new ApiObserver<YogaResult>() {
            @Override
            public void onNext(YogaResult data) {

            }

            @Override
            public void onError(YogaApiException e) {

            }
        });
    }

    /**
     * Sends the playing state to the watch, resumes audio, swaps the icon and restarts the
     * progress timer.
     */
    private void resumePlayer() {
        updateWatchState(true);
        MusicManager.getInstance().resume();
        playControlImage.setImageResource(R.drawable.img_meditation_play);
        isPaused = true;
        progressTimer.start();
    }

    /**
     * The pause counterpart: a stopped state to the watch, paused audio, the other icon and a
     * stopped timer.
     */
    private void pausePlayer() {
        updateWatchState(false);
        MusicManager.getInstance().pause();
        playControlImage.setImageResource(R.drawable.img_meditation_pause);
        isPaused = false;
        progressTimer.stop();
    }

    /**
     * Sends nothing when the CoursePlay carries no watch data; the message uses the latest
     * progressText.
     */
    private void updateWatchState(boolean isPlay) {
        if (coursePlay.getHWWatchData() == null) {
            return;
        }

        coursePlay.getHWWatchData().setWatchMessage(0, coursePlay.getSessionTitle(), progressText, 0, isPlay);
        String str = HWWatchData.getPlayMessage(coursePlay.getHWWatchData());
        HWWearUtil.getInstance().sendMessage(this, str);
    }

    /**
     * Leaving the practice page on the watch only sends a stopped state while isPaused is false.
     * Events for this session id and resource type toggle playback, or show a toast when
     * noFeedback is set; events for other sessions are ignored.
     */
    public void onWatchEvent(HWFromWatchBean watchBean) {
        if (watchBean == null) {
            return;
        }
        if (watchBean.outPracticePage) {
            if (!isPaused) {
                updateWatchState(false);
            }
            return;
        }
        if (watchBean.id == coursePlay.getSessionId() && watchBean.type == coursePlay.getResourceType()) {
            if (watchBean.noFeedback) {
                ToastUtil.show(getString(R.string.your_watch_is_exit));
                return;
            }
            switchPlayState(0, false);
        }
    }

    /**
     * Receives the play action broadcast registered in registerPlayReceiver.
     */
    private class PlayActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }

            if (intent.getAction().equals("com.meditation.play.cn")) {
                refreshPlayerState();
            }
        }
    }
}

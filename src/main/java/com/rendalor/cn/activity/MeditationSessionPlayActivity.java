/*
 * Plays one downloaded meditation session full screen. Startup reads the intent extras and picks
 * an .ogg file from the session's meditation_session_info.json by the chosen language, then hands
 * that path to the shared MusicManager. MusicManager reports back through the MeditationListener
 * callbacks, and this class posts their view work through mHandler. Taps, broadcasts, volume keys
 * and dialogs all drive one play/pause state, which the play icon, the pulsing background and the
 * media notification follow. finish() is overridden to ask for confirmation, so every real exit
 * calls super.finish(); on completion it reports play time and opens SessionCompletedActivity.
 */
package com.rendalor.cn.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.MusicManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.MeditationBean;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.rendalor.cn.netrequest.GetSessionReccomendTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.HoloCircularProgressBar;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class Desc: 冥想课程播放器类
 */
public class MeditationSessionPlayActivity extends BasicActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, MusicManager.MeditationListener {

    private static final String TAG = "MeditationSessionPlayActivity";
    //动画延时时间
    private static final int ANIMATION_DELAY_TIME = 500;
    private LinearLayout mLLFrameController;
    private ImageView mIvClose;
    private ImageView mIvMeditationBg;
    private TextView mTvRemainedTime;
    private HoloCircularProgressBar mHcpMeditationProgress;
    private TextView mTvMeditationName;
    private TextView mTvMeditationAuthor;
    private ImageView mIvPlayControll;
    private LinearLayout mLLMeditationVolume;
    private SeekBar mSBMeditationVolume;
    private MusicManager mMusicManager;
    //课程文件不完整时，关闭当前播放器的dialog
    private YogaCommonDialog mPlayCustomDialog;

    private String mMeditationSessionId = "";
    private String mMeditationSessionName = "";
    private String mMeditationSessionTypeName = "";
    private String mMeditationLogo = "";
    private String mMeditationSessionPath = "";
    /**
     * Set only by loadMeditationJson when an entry matches the current language; if nothing
     * matches it keeps its previous value, which starts as "".
     */
    private String mMeditationPlayFilePath = "";
    /**
     * Set by showPlayInterruptDialog; initData checks it to skip player setup once the session
     * files are found incomplete.
     */
    private boolean mIsSessionErrorFlag = false;
    /**
     * One shared bean that each parsed JSON entry overwrites, so afterwards it holds the matching
     * entry, or the last readable entry when none matched.
     */
    private MeditationBean mMeditationBean = new MeditationBean();
    private AlphaAnimation mLightInAlphaAnimation;
    private AlphaAnimation mLightOutAlphaAnimation;
    /**
     * True while the controls are hidden, either by a background tap or by the auto-hide in
     * updateMeditationProgress.
     */
    private boolean mIsHidePlayController = false;
    /**
     * The two fade halves check this at each end, so clearing it ends the pulse loop after the
     * current half.
     */
    private boolean mIsShowLightAnimation = true;
    /**
     * Counts progress callbacks while the play button is visible and audio is playing; reaching 10
     * auto-hides the controls, and user volume changes reset it.
     */
    private int mRunningIndex = 0;
    /**
     * Filled by onPrepared; reportPlaytime divides it by 1000 to send seconds, and it is passed on
     * as "playtime".
     */
    private long mMeditationDuration = 0;
    /**
     * Created along with the activity object, so posted runnables run on the thread that built the
     * activity, where its views may be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the remaining time with a leading "-" for the notification; the on-screen label uses
     * the unprefixed text.
     */
    private String mRemainedTime = "";
    /**
     * Last reported playback position, handed back to initMeditationData so a language switch
     * resumes at the same point.
     */
    private float mPlayCurrentProgress = 0.f;
    private MusicReceiver mMusicReceiver;
    private BMmanager mBMmanager;
    private String mPlanId = "";
    private String mSessionIndex = "";
    private String mSessionOrPlanType = "";
    private TextView mTvSwitchLanguage;
    /**
     * Recomputed by loadMeditationJson: true only when the info list has exactly two entries.
     */
    private boolean mIsSupportSwitchLanguage = true;
    //退出冥想
    private YogaCommonDialog mYogaCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before initData, because parsing and initCommonData
        // write into the views; listeners are attached last.
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole session, since the user is not expected to touch
        // the screen while listening.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.cn_act_meditation_play_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mLLFrameController = findViewById(R.id.ll_frame_controller);
        mIvClose = findViewById(R.id.iv_close);
        mIvMeditationBg = findViewById(R.id.iv_meditation_bg);
        mTvRemainedTime = findViewById(R.id.tv_remained_time);
        mHcpMeditationProgress = findViewById(R.id.hcp_meditation_progress);
        mTvMeditationName = findViewById(R.id.tv_meditation_name);
        mTvMeditationAuthor = findViewById(R.id.tv_meditation_author);
        mIvPlayControll = findViewById(R.id.iv_play_controll);
        mLLMeditationVolume = findViewById(R.id.ll_meditation_volume);
        mSBMeditationVolume = findViewById(R.id.sb_meditation_volume);
        mTvSwitchLanguage = findViewById(R.id.tv_switch_language);
    }

    private void initData() {
        // initGetIntent must run before initMeditationList, which builds the file path from the
        // session id and type name. A missing info file sets the error flag, and the flag then
        // blocks player setup and the network call.
        mMusicManager = MusicManager.getInstance(getApplicationContext());
        mBMmanager = BMmanager.getBMmanagerInstence(getApplicationContext());
        initTDStat();
        initGetIntent();
        //缓存默认图片
        FrescoUtil.getInstance().saveImageFromDataSource(this,"http://cdn.meditation-app.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg",1);
        FrescoUtil.getInstance().saveImageFromDataSource(this, mMeditationLogo, 1);
        // Releases the other player and cancels notifications 200 and 201 before this session's
        // audio is set up.
        releaseAllPlayer();
        initAlphaAnimation();
        initMusicReceiver();
        initMeditationList();
        if (!mIsSessionErrorFlag) {
            initCommonData();
            // Passes the stored position, which is 0 on a fresh start.
            mMusicManager.initMeditationData(mMeditationPlayFilePath, this, mPlayCurrentProgress);
            loadDataFromNet();
        }
    }

    private void initListener() {
        mLLFrameController.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvPlayControll.setOnClickListener(this);
        mSBMeditationVolume.setOnSeekBarChangeListener(this);
        mTvSwitchLanguage.setOnClickListener(this);
    }

    private void initTDStat() {
        // User types 1 to 5 map to a label for the "practice_usertype" event; any other value
        // sends no event.
        switch (MemberManager.getInstance().getUserType()) {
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
            default:
                break;
        }
    }

    /**
     * 初始化获取数据值
     */
    private void initGetIntent() {
        try {
            // A string extra that is absent comes back null and replaces the "" default. Absent
            // int extras become "0" in mPlanId and mSessionIndex.
            Intent mGetIntent = getIntent();
            if (mGetIntent != null) {
                mMeditationSessionId = mGetIntent.getStringExtra("sessionId");
                mMeditationSessionName = mGetIntent.getStringExtra("subtitle");
                mMeditationSessionTypeName = mGetIntent.getStringExtra("sessionName");
                mMeditationLogo = mGetIntent.getStringExtra("meditationLogo");
                mPlanId = "" + mGetIntent.getIntExtra("planid", 0);
                mSessionIndex = "" + mGetIntent.getIntExtra("session_index", 0);
                mSessionOrPlanType = mGetIntent.getStringExtra("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //需要进入释放所有的播放器
    private void releaseAllPlayer() {
        // Exceptions are caught and printed, so a failure here does not stop the screen from
        // opening.
        try {
            if (mBMmanager != null) {
                mBMmanager.release();
            }
            //释放后台通知栏
            NotificationManager mNotificationManager = (NotificationManager)
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(200);
            mNotificationManager.cancel(201);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAlphaAnimation() {
        // The two fades both run 2.5 s between alpha 0.3 and 1.0. circulateAnimationFirst and
        // circulateAnimationSecond chain them into a continuous 5 s pulse.
        mLightInAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        mLightInAlphaAnimation.setDuration(2500);
        mLightOutAlphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        mLightOutAlphaAnimation.setDuration(2500);
    }

    private void initMusicReceiver() {
        // Each broadcast with this action toggles play/pause through updateStateAndNotifi; the
        // receiver is unregistered in onDestroy.
        mMusicReceiver = new MusicReceiver();
        IntentFilter mMusicIntentFilter = new IntentFilter();
        mMusicIntentFilter.addAction("com.meditation.play.cn");
        registerReceiver(mMusicReceiver, mMusicIntentFilter);
    }

    private void initSwitchLanguage() {
        // The label offers the other language: the Chinese type name shows the switch-to-English
        // text, and the English one shows the reverse. Any other name leaves the text unchanged,
        // and INVISIBLE keeps the view's layout space.
        if (mIsSupportSwitchLanguage) {
            mTvSwitchLanguage.setVisibility(View.VISIBLE);
            if (mMeditationSessionTypeName.equals(getResources().
                    getString(R.string.cn_meditation_chinese_text))) {
                mTvSwitchLanguage.setText(R.string.cn_switch_english_text);
            } else if (mMeditationSessionTypeName.equals(getResources().
                    getString(R.string.cn_meditation_english_text))) {
                mTvSwitchLanguage.setText(R.string.cn_switch_chinese_text);
            }
        } else {
            mTvSwitchLanguage.setVisibility(View.INVISIBLE);
        }
    }

    private void initMeditationList() {
        try {
            // An empty or null session id does nothing here, so no path is resolved and no error
            // dialog appears. A parse exception is only printed and does not show the dialog.
            if (!TextUtils.isEmpty(mMeditationSessionId)) {
                // Example: session id 42 gives SESSION_PATH/42/assets, and the info file is read
                // from SESSION_PATH/42/assets/meditation_session_info.json.
                mMeditationSessionPath = ConstServer.SESSION_PATH + "/" +
                        mMeditationSessionId + "/assets";
                //检测数据完整性
                if (FileUtils.exists(mMeditationSessionPath + "/meditation_session_info.json")) {
                    loadMeditationJson(mMeditationSessionPath + "/meditation_session_info.json");
                } else {
                    showPlayInterruptDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化冥想导师与数据
     */
    private void initCommonData() {
        if (mMeditationBean != null) {
            // The author line reads "<type name> - <instructor>", using the instructor from the
            // entry that loadMeditationJson left in the bean.
            mTvMeditationName.setText(mMeditationSessionName);
            mTvMeditationAuthor.setText(mMeditationSessionTypeName + " - " + mMeditationBean.InstructorName);
        }
    }

    /**
     * 更新进度数据信息
     *
     * @param mDuration    总的时长
     * @param mRemainedTimeStr      当前进度文字显示
     * @param mIsNeedInitProgress  true 显示文字 false 开始播放
     */
    private void initMeditationProgress(long mDuration, String mRemainedTimeStr, boolean mIsNeedInitProgress) {
        // Both branches store the duration. With mIsNeedInitProgress true it only resets the ring
        // and shows the text. Otherwise it starts playback through initSessionPlay(0x01, true),
        // which plays only when not already playing.
        if (mHcpMeditationProgress != null && mTvRemainedTime != null) {
            mMeditationDuration = mDuration;
            if (mIsNeedInitProgress) {
                mHcpMeditationProgress.setProgress(0.f);
                mTvRemainedTime.setText(mRemainedTimeStr);
            } else {
                initSessionPlay(0x01, true);
            }
        }
    }

    /**
     * 当出现播放失败时
     */
    private void showPlayInterruptDialog() {
        // The flag is set first, so a call made during onCreate makes initData skip player setup.
        // Any open exit dialog is closed so the two never stack.
        mIsSessionErrorFlag = true;
        if (mYogaCommonDialog != null) {
            mYogaCommonDialog.dismiss();
            mYogaCommonDialog = null;
        }
        // A dialog that is already showing is kept, so repeated failures show a single dialog.
        if (mPlayCustomDialog != null) {
            if (mPlayCustomDialog.isShowing()) {
                return;
            }
        }
        // The dialog cannot be cancelled, so its button is the only way out. That button releases
        // the audio, returns result 100 and calls super.finish(), which skips the exit
        // confirmation.
        mPlayCustomDialog = new YogaCommonDialog.Builder(this).setMessage(
                getString(R.string.cn_session_play_show_text)).setRightText(
                getString(R.string.cn_session_play_redownload)).setRightListener(new
                                                                                         YogaCommonDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        if (mPlayCustomDialog != null) {
                            mPlayCustomDialog.dismiss();
                            mPlayCustomDialog = null;
                        }
                        if (mMusicManager != null) {
                            mMusicManager.releaseMeditation();
                        }
                        setResult(100);
                        MeditationSessionPlayActivity.super.finish();
                    }
                }).builder();
        mPlayCustomDialog.setCancelable(false);
        mPlayCustomDialog.setCanceledOnTouchOutside(false);
        mPlayCustomDialog.show();
    }

    /**
     * 读取冥想文件中的内容
     *
     * @param mMeditationFileName 文件名称
     */
    private void loadMeditationJson(String mMeditationFileName) throws Exception {
        // Each early return leaves mMeditationPlayFilePath and mIsSupportSwitchLanguage as they
        // were. The JSON is the whole file joined line by line, with line breaks dropped.
        if (TextUtils.isEmpty(mMeditationFileName)) {
            return;
        }
        File mMeditationFile = new File(mMeditationFileName);
        if (mMeditationFile == null || !mMeditationFile.exists()) {
            return;
        }
        FileInputStream mFileInputStream = new FileInputStream(mMeditationFile);
        InputStreamReader mInputStreamReader = new InputStreamReader(mFileInputStream);
        BufferedReader mBufferedReader = new BufferedReader(mInputStreamReader);
        String mReadLine;
        String mReadResult = "";
        while ((mReadLine = mBufferedReader.readLine()) != null) {
            mReadResult += mReadLine;
        }
        if (TextUtils.isEmpty(mReadResult)) {
            return;
        }
        JSONObject mJSONObject = new JSONObject(mReadResult);
        if (mJSONObject == null) {
            return;
        }
        JSONArray mJSONArray = mJSONObject.optJSONArray("meditationInfoList");
        if (mJSONArray == null || mJSONArray.length() <= 0) {
            return;
        }
        // A non-empty type name is required, because each entry is matched against it.
        if (mMeditationBean == null || TextUtils.isEmpty(mMeditationSessionTypeName)) {
            return;
        }
        // Exactly two entries enable switching; one entry, or three or more, hide the switch.
        // initSwitchLanguage runs before the scan, so the label follows the current type name.
        if (mJSONArray.length() == 2) {
            mIsSupportSwitchLanguage = true;
        } else {
            mIsSupportSwitchLanguage = false;
        }
        initSwitchLanguage();
        // The first entry whose type and language agree wins and returns at once. Type 0 goes with
        // the Chinese name and the ogg-zh folder; type 1 goes with the English name and the ogg
        // folder. Example: type 0 with AudioName "calm" and Chinese selected gives
        // <assets>/ogg-zh/calm.ogg.
        for (int i = 0; i < mJSONArray.length(); i++) {
            JSONObject mBeanJSONObject = mJSONArray.optJSONObject(i);
            if (mBeanJSONObject == null) {
                continue;
            }
            mMeditationBean.AudioName = mBeanJSONObject.optString("AudioName");
            mMeditationBean.InstructorName = mBeanJSONObject.optString("InstructorName");
            mMeditationBean.type = mBeanJSONObject.optInt("type");
            if (mMeditationBean.type == 0x00 && mMeditationSessionTypeName.equals(
                    getResources().getString(R.string.cn_meditation_chinese_text))) {
                mMeditationPlayFilePath = mMeditationSessionPath + "/ogg-zh/"
                        + mMeditationBean.AudioName + ".ogg";
                return;
            } else if (mMeditationBean.type == 0x01 && mMeditationSessionTypeName.equals(
                    getResources().getString(R.string.cn_meditation_english_text))) {
                mMeditationPlayFilePath = mMeditationSessionPath + "/ogg/"
                        + mMeditationBean.AudioName + ".ogg";
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // finish() is overridden, so this opens the exit confirmation instead of closing.
                finish();
                break;
            case R.id.ll_frame_controller:
                // While audio plays, a background tap toggles the controls. While paused the
                // controls are always shown, so the play button stays reachable.
                if (mMusicManager != null) {
                    if (mMusicManager.mIsMeditationPlaying()) {
                        if (mIsHidePlayController) {
                            mIsHidePlayController = false;
                            showPlayController();
                        } else {
                            mIsHidePlayController = true;
                            hidePlayController();
                        }
                    } else {
                        mIsHidePlayController = false;
                        showPlayController();
                    }
                }
                break;
            case R.id.tv_switch_language:
                // Flips the type name, pauses if playing, and resolves the other language's file
                // again; loadMeditationJson also refreshes the switch label. MusicManager is then
                // reset at mPlayCurrentProgress, so the new file continues from the same position.
                // If no entry matches, the previous path is reused.
                if (TextUtils.isEmpty(mMeditationSessionTypeName)
                        || !mIsSupportSwitchLanguage) {
                    return;
                }
                if (mMeditationSessionTypeName.equals(getResources().
                        getString(R.string.cn_meditation_chinese_text))) {
                    Stat.stat(this, "meditation_language_switch", "ch_en");
                    mMeditationSessionTypeName = getResources().
                            getString(R.string.cn_meditation_english_text);
                    CommonUtil.showToast(this, R.string.cn_switch_english_success_text);
                } else if (mMeditationSessionTypeName.equals(getResources().
                        getString(R.string.cn_meditation_english_text))) {
                    Stat.stat(this, "meditation_language_switch", "en_ch");
                    mMeditationSessionTypeName = getResources().
                            getString(R.string.cn_meditation_chinese_text);
                    CommonUtil.showToast(this, R.string.cn_switch_chinese_success_text);
                }
                initSessionPlay(0x01, false);
                initMeditationList();
                initCommonData();
                mMusicManager.initMeditationData(mMeditationPlayFilePath, this, mPlayCurrentProgress);
                break;
            case R.id.iv_play_controll:
                // Type 0 is a plain play/pause toggle.
                initSessionPlay(0, false);
                break;
            default:
                break;
        }
    }

    /**
     * Type 0x00 toggles. For 0x01, mIsStart false pauses only if playing and true plays only if
     * paused; other combinations leave playback alone. Each call ends by refreshing the
     * notification with the last remaining-time text.
     */
    private void initSessionPlay(int mPlayType, boolean mIsStart) {
        if (mMusicManager != null && mIvPlayControll != null) {
            if (mPlayType == 0x00) {
                if (mMusicManager.mIsMeditationPlaying()) {
                    mMusicManager.pauseMeditation();
                    stopLightAnimation();
                    mIvPlayControll.setImageResource(R.drawable.cn_meditation_pause);
                } else {
                    mMusicManager.playMeditation();
                    startLightAnimation();
                    mIvPlayControll.setImageResource(R.drawable.cn_meditation_play);
                }
            } else if (mPlayType == 0x01) {
                if ((!mIsStart) && mMusicManager.mIsMeditationPlaying()) {
                    mMusicManager.pauseMeditation();
                    stopLightAnimation();
                    mIvPlayControll.setImageResource(R.drawable.cn_meditation_pause);
                } else if (mIsStart && !mMusicManager.mIsMeditationPlaying()) {
                    mMusicManager.playMeditation();
                    startLightAnimation();
                    mIvPlayControll.setImageResource(R.drawable.cn_meditation_play);
                }
            }
            mMusicManager.sendMeditationNotification(mMeditationLogo, mMeditationSessionName, mRemainedTime, true);
        }
    }

    private void showPlayController() {
        // The same five views are shown here and hidden in hidePlayController; the background
        // frame stays tappable either way.
        mIvClose.setVisibility(View.VISIBLE);
        mTvMeditationName.setVisibility(View.VISIBLE);
        mTvMeditationAuthor.setVisibility(View.VISIBLE);
        mIvPlayControll.setVisibility(View.VISIBLE);
        mLLMeditationVolume.setVisibility(View.VISIBLE);
    }

    private void hidePlayController() {
        // INVISIBLE rather than GONE keeps the hidden views' layout space, so the progress ring
        // does not move.
        mIvClose.setVisibility(View.INVISIBLE);
        mTvMeditationName.setVisibility(View.INVISIBLE);
        mTvMeditationAuthor.setVisibility(View.INVISIBLE);
        mIvPlayControll.setVisibility(View.INVISIBLE);
        mLLMeditationVolume.setVisibility(View.INVISIBLE);
    }

    private void startLightAnimation() {
        if (mIvMeditationBg != null) {
            // The flag is set before starting, so the end callbacks keep chaining the two halves.
            mIsShowLightAnimation = true;
            circulateAnimationFirst(mIvMeditationBg);
        }
    }

    private void stopLightAnimation() {
        if (mIvMeditationBg != null) {
            // Clearing the flag first means any end callback that still fires does not start the
            // next half.
            mIsShowLightAnimation = false;
            mIvMeditationBg.clearAnimation();
        }
    }

    private void circulateAnimationFirst(final View mView) {
        // Fades from 1.0 to 0.3, then hands off to circulateAnimationSecond. Each call replaces
        // the listener on the shared animation object, so only one chain is active.
        if (mLightOutAlphaAnimation != null && mView != null) {
            mView.startAnimation(mLightOutAlphaAnimation);
            mLightOutAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mIsShowLightAnimation && mView != null) {
                        circulateAnimationSecond(mView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void circulateAnimationSecond(final View mView) {
        // Fades back from 0.3 to 1.0, then returns to circulateAnimationFirst while the flag stays
        // set.
        if (mLightInAlphaAnimation != null && mView != null) {
            mView.startAnimation(mLightInAlphaAnimation);
            mLightInAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mIsShowLightAnimation && mView != null) {
                        circulateAnimationFirst(mView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user act here; setProgress calls from onResume and onKeyDown arrive
        // with fromUser false and so do not feed back. The bar is treated as a percentage:
        // progress 40 sets volume 0.4f. Resetting mRunningIndex delays the auto-hide.
        if (fromUser) {
            mRunningIndex = 0;
            if (mMusicManager != null) {
                //获取到进度值
                mMusicManager.setDeviceVolumeSize((float) progress / 100);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void showPlayInterrupt() {
        // MusicManager reports a playback failure; the same incomplete-files dialog is shown.
        showPlayInterruptDialog();
    }

    @Override
    public void updateMeditationProgress(float mCurrentProgress, float mDuration, String mRemainedTimeStr) {
        // The counter runs only while the play button is visible and audio plays, so the controls
        // hide on the 10th consecutive such callback. Any other callback restarts the count.
        if (mHandler == null || mIvPlayControll == null || mMusicManager == null) {
            return;
        }
        if ((mIvPlayControll.getVisibility() == View.VISIBLE) && mMusicManager.mIsMeditationPlaying()) {
            mRunningIndex++;
            if (mRunningIndex == 10) {
                mRunningIndex = 0;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hidePlayController();
                        mIsHidePlayController = true;
                    }
                });
            }
        } else {
            mRunningIndex = 0;
        }
        // Example: 30000 of 600000 gives 0.05 for the ring. Both values are floats, so a zero
        // duration yields Infinity or NaN instead of throwing.
        final float mProgress = mCurrentProgress / mDuration;
        mPlayCurrentProgress = mCurrentProgress;
        mRemainedTime = "-" + mRemainedTimeStr;
        // The view and notification updates are posted to mHandler rather than run inside the
        // callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHcpMeditationProgress != null && mTvRemainedTime != null) {
                    mHcpMeditationProgress.setProgress(mProgress);
                    mTvRemainedTime.setText(mRemainedTimeStr);
                    mMusicManager.sendMeditationNotification(mMeditationLogo, mMeditationSessionName, mRemainedTime,
                            false);
                }
            }
        });
    }

    @Override
    public void onMeditationComplete() {
        // Reports play time before releasing the player. The value sent is the full session length
        // from onPrepared, not the time actually listened.
        reportPlaytime();
        if (mMusicManager != null) {
            mMusicManager.releaseMeditation();
        }
        Intent mSessionCompletedIntent = new Intent(this, SessionCompletedActivity.class);
        if (getIntent() != null) {
            // All the original extras are forwarded, so the completion screen sees the same
            // session and plan fields plus the three added below.
            mSessionCompletedIntent.putExtras(getIntent());
        }
        mSessionCompletedIntent.putExtra("playtime", mMeditationDuration);
        mSessionCompletedIntent.putExtra("ismeditation", true);
        mSessionCompletedIntent.putExtra("is_complete", 1);
        startActivity(mSessionCompletedIntent);
        setResult(RESULT_OK);
        // super.finish() skips the overridden confirmation; RESULT_OK tells the caller the session
        // finished.
        super.finish();
    }

    @Override
    public void onPrepared(final long mDuration, final String mRemainedTimeStr, final boolean mIsNeedInitProgress) {
        // Progress setup touches views, so it is posted to mHandler instead of being run inside
        // the callback.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initMeditationProgress(mDuration, mRemainedTimeStr, mIsNeedInitProgress);
                }
            });
        }
    }

    @Override
    public void updateMeditationStateAndNotifi() {
        //同步通知栏
        updateStateAndNotifi();
    }

    @Override
    public void fixOtion() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here. MusicManager changes the device volume by one step, the
        // seek bar is reset from the new scale times 100, and the controls are shown. Other keys,
        // a null manager or an exception fall through to the default handling.
        try {
            if (mMusicManager != null) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    mMusicManager.syncDeviceVolumeSize(false);
                    mSBMeditationVolume.setProgress((int) (mMusicManager.getDeviceVolumeSizeScale() * 100));
                    mIsHidePlayController = false;
                    showPlayController();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    mMusicManager.syncDeviceVolumeSize(true);
                    mSBMeditationVolume.setProgress((int) (mMusicManager.getDeviceVolumeSizeScale() * 100));
                    mIsHidePlayController = false;
                    showPlayController();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        showInterruptDialog();
    }

    /**
     * 弹出退出对话框
     */
    private void showInterruptDialog() {
        // Left button confirms: it releases audio, sets result 20 and truly closes. Right button
        // continues: it resumes playback if paused and closes the dialog. Each call builds a new
        // dialog and overwrites mYogaCommonDialog.
        mYogaCommonDialog = new YogaCommonDialog.Builder(this).setMessage(
                getString(R.string.cn_meditation_exit_text)).setLeftText(
                getString(R.string.ok)).setLeftListener(
                new YogaCommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            if (mYogaCommonDialog != null) {
                                mYogaCommonDialog.dismiss();
                                mYogaCommonDialog = null;
                            }
                            if (mMusicManager != null) {
                                mMusicManager.releaseMeditation();
                            }
                            setResult(20);
                            MeditationSessionPlayActivity.super.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setRightText(
                getString(R.string.cn_meditation_contiue_text)).setRightListener(
                new YogaCommonDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            if (mYogaCommonDialog != null) {
                                if (mMusicManager != null && mIvPlayControll != null) {
                                    if (!mMusicManager.mIsMeditationPlaying()) {
                                        mMusicManager.playMeditation();
                                        startLightAnimation();
                                        mIvPlayControll.setImageResource(R.drawable.cn_meditation_play);
                                    }
                                }
                                mYogaCommonDialog.dismiss();
                                mYogaCommonDialog = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).builder();
        //弹出退出对话框时，暂停冥想并同步播放状态
        if (mYogaCommonDialog != null) {
            if (mMusicManager != null && mIvPlayControll != null) {
                if (mMusicManager.mIsMeditationPlaying()) {
                    mMusicManager.pauseMeditation();
                    stopLightAnimation();
                    mIvPlayControll.setImageResource(R.drawable.cn_meditation_pause);
                }
            }
            mYogaCommonDialog.setCancelable(false);
            mYogaCommonDialog.setCanceledOnTouchOutside(false);
            mYogaCommonDialog.show();
        }
    }

    public void updateStateAndNotifi() {
        // Toggles playback and the icon, then refreshes the notification. Unlike initSessionPlay,
        // it leaves the background pulse as it is.
        try {
            if (mMusicManager != null && mHandler != null && mIvPlayControll != null) {
                if (mMusicManager.mIsMeditationPlaying()) {
                    mMusicManager.pauseMeditation();
                    mIvPlayControll.setImageResource(R.drawable.cn_meditation_pause);
                } else {
                    mMusicManager.playMeditation();
                    mIvPlayControll.setImageResource(R.drawable.cn_meditation_play);
                }
                mMusicManager.refreshMediationNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in initMusicReceiver triggers the toggle.
            if (context == null || intent == null) {
                return;
            }
            if (intent.getAction().equals("com.meditation.play.cn")) {
                updateStateAndNotifi();
            }
        }
    }

    @Override
    protected void onResume() {
        // Resyncs the seek bar with the device volume, which can change while the screen is away.
        if (mSBMeditationVolume != null && mMusicManager != null) {
            mSBMeditationVolume.setProgress((int) (mMusicManager.getDeviceVolumeSizeScale() * 100));
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, clears the notification and closes any open dialogs. The audio
        // itself is released only in the exit and completion paths.
        try {
            if (mMusicReceiver != null) {
                unregisterReceiver(mMusicReceiver);
                mMusicReceiver = null;
            }
            if (mMusicManager != null) {
                mMusicManager.clearMeditationNotification();
            }
            if (mYogaCommonDialog != null) {
                mYogaCommonDialog.dismiss();
                mYogaCommonDialog = null;
            }
            if (mPlayCustomDialog != null) {
                mPlayCustomDialog.dismiss();
                mPlayCustomDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void reportPlaytime() {
        // Milliseconds are truncated to whole seconds: 605400 becomes "605". The result is wrapped
        // in a category-3 cache bean with the current timestamp and handed to ProjectManager for
        // upload.
        String mActPlayTimeSec = "" + (int) (mMeditationDuration / 1000);
        ProjectCacheBean mProjectCacheBean = new ProjectCacheBean(
                3,
                getUploadPlayTimeParams("", mMeditationSessionId, mPlanId, mActPlayTimeSec, mSessionIndex),
                System.currentTimeMillis());
        ProjectManager.getInstance().uploadPlayTimeAction(mProjectCacheBean);
    }

    private LinkedHashMap<String, String> getUploadPlayTimeParams(String mActionId, String mSessionId, String mPlanId,
                                                                  String mActPlayTimeSec, String mSessionIndex) {
        // LinkedHashMap keeps insertion order, so the sign is computed over the parameters in
        // exactly this order. The sign is added last, so it is not part of its own input. The
        // parameters shadow the fields of the same names, but the caller passes those fields.
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mTime = "" + System.currentTimeMillis() / 1000;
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

        // session_index is sent only when the intent type is "11".
        if (!TextUtils.isEmpty(mSessionOrPlanType) && mSessionOrPlanType.equals("11")) {
            mLinkedHashMap.put("session_index", mSessionIndex);
        }

        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

    private void loadDataFromNet() {
        // The request runs without blocking the screen. A non-empty response is cached under
        // "cn_session_reccomend_tag", and errors are ignored.
        GetSessionReccomendTask mGetSessionReccomendTask = new GetSessionReccomendTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask mTask, final String content, long response) {
                if (!TextUtils.isEmpty(content)) {
                    PageDiscache.getInstance().save("cn_session_reccomend_tag", content);
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception exception) {

            }
        }, 0, 0, 0);
        ProjTaskHandler.getInstance().addTask(mGetSessionReccomendTask);
    }
}

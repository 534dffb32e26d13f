/*
 * Runs the launch screen: it waits for the privacy-policy outcome from LauncherViewModel, then
 * starts a batch of startup requests and shows either a first-open login dialog or an open-screen
 * advert. The advert (image or video) arrives through the view model's open-advert pair and is
 * shown subject to a stored frequency counter. A 50 ms Handler loop then drives the ring countdown
 * and the skip label. Skip taps, ad taps, the countdown ending, a video error, a 3-second timeout
 * when no content loads and the return from the ad's target screen all lead to finishAdvert.
 * finishAdvert routes once to a deep-link target, the login dialog or FrameworkActivity, using the
 * shared fields advertResult, durationMs, elapsedMs, paused and finishing.
 */
package com.rendalor.cn.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.LauncherViewModel;
import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.BasePlayActivity;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.FeedBackNpsLocalRecord;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.OpenAdvertBean;
import com.rendalor.cn.model.bean.QQSportsBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.practice.PracticeListPresenter;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.user.IpConfigManager;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.DeepLinkChecker;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.RingProgressBar;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.AdAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.dialog.LaunchPrivacyPolicyCancelDialog;
import com.rendalor.h2.components.dialog.LaunchPrivacyPolicyDialog;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.PrivacyPolicy;
import com.rendalor.h2.model.ScenesBean;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.practice.PracticePresenter;
import com.rendalor.h2.ui.sign.LoginDisposeInterface;
import com.rendalor.h2.util.AppInitializer;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UnicornHelper;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.UriUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.kotlin.extensions.ViewModelExtensions;
import com.huawei.hms.analytics.HiAnalytics;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

/**
 * The activity is its own touch listener for the video view and the click consumer that
 * ViewClickHelper calls for the skip area, the image and the ad button.
 */
public class AdvertActivity extends BasicActivity implements View.OnTouchListener, ViewClickHelper.ClickConsumer<View> {
    private View advertRootView;
    private ImageView openScreenImage;
    private PLVideoTextureView videoView;
    private ConstraintLayout skipLayout;
    private RingProgressBar countdownProgress;
    private TextView skipDurationText;
    private TextView skipText;
    private ImageView extensionImage;
    private FrameLayout coverLayout;
    private TextView adButton;

    /**
     * Set by checkDeepLink when the launch intent carries any scheme and cleared by
     * handleDeepLinkIntent for the "yoga" host; finishAdvert uses it to choose jumpFromScheme over
     * the normal exit.
     */
    private boolean pendingDeepLink = false;
    /**
     * Guards finishAdvert so its routing runs once, although several paths (countdown, timeout,
     * taps, errors, activity result) can call it.
     */
    private boolean finishing = false;


    /**
     * Assigned only when showAdvert decides to display an advert; while it is null the progress
     * loop, ad reports and click handling do nothing.
     */
    private OpenAdvertBean.OpenAdvertResult advertResult;
    /**
     * Advert length in milliseconds, taken from the result's duration in seconds; 0 or less makes
     * the first progress tick end the advert.
     */
    private long durationMs = 0;
    private long elapsedMs = 0;
    private Handler handler = new Handler();
    /**
     * True after stopProgressTimer and false after startProgressTimer; resumeVideo restarts only
     * when it is true, and onPause does nothing when it is already true.
     */
    private boolean paused = false;
    /**
     * Mirrors whether the skip label is visible; a tap on the skip area is ignored unless this is
     * true.
     */
    private boolean skipVisible = false;
    /**
     * Copied from the result's is_skip; only the value 1 lets the skip label appear.
     */
    private int skipType = 0;
    /**
     * Set once an advert is chosen for display; it then blocks the back key and keeps finishAdvert
     * off the login-dialog branch.
     */
    private boolean adShown = false;
    /**
     * Whether taps on the video count while the ad button is visible: true when the result has no
     * style or its clickRange is 1.
     */
    private boolean adClickable = false;

    /**
     * Kept so the error listener can delete the video file the player failed on.
     */
    private File videoFile;
    private LauncherViewModel launcherViewModel;

    /**
     * Posted with a 3000 ms delay by scheduleAutoSkip and removed by loadAdvertContent, so it ends
     * the screen only when no advert content was loaded in time.
     */
    private Runnable hideRunnable = () -> {
        onAutoSkip();
    };
    /**
     * One tick of the countdown; it reposts itself every 50 ms until elapsedMs passes durationMs,
     * updating the ring, the remaining-seconds text and the skip label on each pass.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler == null || advertResult == null) {
                return;
            }
            if (durationMs > 0) {
                if (elapsedMs <= durationMs) {
                    // The skip label appears only after the configured delay; with
                    // skip_btn_show_time 2 it first shows on the tick where elapsedMs is 2050.
                    if (skipType == 1 && elapsedMs > advertResult.skip_btn_show_time * 1000) {
                        skipText.setVisibility(View.VISIBLE);
                        skipVisible = true;
                    } else {
                        skipText.setVisibility(View.GONE);
                        skipVisible = false;
                    }
                    countdownProgress.setProgress((int) elapsedMs);
                    long remainingTime = durationMs - elapsedMs;
                    // Remaining seconds are rounded up: with durationMs 5000, elapsed 50 leaves
                    // 4950 ms and shows "5", elapsed 4050 shows "1", and exactly 0 remaining shows
                    // "0".
                    String duration = remainingTime == 0 ? "0" : String.valueOf(remainingTime / 1000 + 1);
                    String countdownFormatTxt = String.format(getString(R.string.open_screen_duration), duration);
                    skipDurationText.setText(countdownFormatTxt);
                    // The counter advances by the same 50 ms as the repost delay, so elapsedMs
                    // tracks ticks rather than wall time.
                    elapsedMs += 50;
                    handler.postDelayed(this, 50);
                } else {
                    stopProgressTimer();
                    finishAdvert();
                }
            } else {
                stopProgressTimer();
                finishAdvert();
            }
        }
    };

    private PLOnErrorListener videoErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // 视频播放失败  删除视频文件
            if (videoFile != null && videoFile.exists()) {
                FileUtils.deleteFile(videoFile);
            }
            // Leaves the advert immediately instead of waiting for the countdown.
            finishAdvert();
            return true;
        }
    };

    /**
     * Restarts playback only when the video is visible and isLoop is 1; otherwise nothing happens
     * and the countdown alone ends the advert.
     */
    private PLOnCompletionListener videoCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            try {
                if (videoView.getVisibility() == View.VISIBLE && advertResult.isLoop == 1) {
                    videoView.start();
                }
            } catch (Exception e) {
                // Any exception here, for example when advertResult is not set, ends the advert
                // rather than leaving the screen stuck.
                e.printStackTrace();
                finishAdvert();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_advert_layout);
        setImmersiveMode(true);
        // The view model comes from the Kotlin viewModels extension, scoped to this activity.
        launcherViewModel = ViewModelExtensions.viewModels(this, LauncherViewModel.class).getValue();

        // Observers are registered before the privacy check is started so that its outcome reaches
        // handleLaunchState and the dialog handlers.
        observeViewModel(savedInstanceState);
        launcherViewModel.checkPrivacyPolicy();
    }

    /**
     * Maps the view model's four LiveData streams to handlers; savedInstanceState is captured so
     * the sensors lifecycle can be replayed with it later.
     */
    private void observeViewModel(Bundle savedInstanceState) {
        launcherViewModel.getPrivacyPolicy().observe(this, this::showPrivacyPolicy);
        launcherViewModel.getPrivacyAgreed().observe(this, agreed -> handleLaunchState(agreed));
        launcherViewModel.getLaunchReady().observe(this, ready -> startWithBundle(savedInstanceState, ready));
        launcherViewModel.getPrivacyDeclined().observe(this, declined -> onPrivacyCancel(declined));
    }

    /**
     * The policy argument is not used; the dialog is shown under its class name as the fragment
     * tag.
     */
    private void showPrivacyPolicy(PrivacyPolicy privacyPolicy) {
        LaunchPrivacyPolicyDialog.newInstance().show(getSupportFragmentManager(), LaunchPrivacyPolicyDialog.class.getName());
    }

    /**
     * Consent leads to the launch flow; a false value shows the policy dialog again.
     */
    private void handleLaunchState(Boolean agreed) {
        if (agreed) {
            // When FrameworkActivity is already in the stack, a "goRouter" link is opened directly
            // and this screen closes; without such a link the full launch flow still runs.
            if (ActivityStackUtil.contains(FrameworkActivity.class.getName())) {
                if(tryGoRouter(false)) {
                    finish();
                } else {
                    startLaunchFlow();
                }
            } else {
                startLaunchFlow();
            }
        } else {
            LaunchPrivacyPolicyDialog.newInstance().show(getSupportFragmentManager(), LaunchPrivacyPolicyDialog.class.getName());
        }
    }

    /**
     * Replays the sensors lifecycle with the original bundle only when the view model reports
     * launch ready as true.
     */
    private void startWithBundle(Bundle savedInstanceState, Boolean ready) {
        if (!ready) {
            return;
        }
        AppInitializer.replaySensorsLifecycle(this, savedInstanceState);
    }

    /**
     * Runs only for a true decline; the cancel dialog is skipped while finishing, but the page
     * view is tracked either way.
     */
    private void onPrivacyCancel(Boolean declined) {
        if (!declined) {
            return;
        }
        LaunchPrivacyPolicyCancelDialog cancelDialog = LaunchPrivacyPolicyCancelDialog.newInstance();
        if (!isFinishing()) {
            cancelDialog.show(getSupportFragmentManager(), LaunchPrivacyPolicyCancelDialog.class.getName());
        }
        launcherViewModel.trackPageView("305");
    }


    /**
     * bindViews must run before the later steps, which all read the view fields it fills.
     */
    private void startLaunchFlow() {
        UnicornHelper.initSdk();
        HiAnalytics.getInstance(this);

        bindViews();
        initSdks();

        // A first launch by a guest clears the flag and shows the login guide; this path skips the
        // advert, the deep-link check and the 3-second timeout, so finishAdvert is not reached
        // from it.
        if (PersistenceUtils.getBoolean3("first_open_app", true) && !UserUtil.isLogin()) {
            PersistenceUtils.putBoolean("first_open_app", false);
            showFirstOpenGuide();
        } else {
            checkDeepLink();
            observeAdvert();
            scheduleAutoSkip();
            setVideoOptions();
            setupVideoListeners();
        }
    }

    private void bindViews() {
        advertRootView = findViewById(R.id.fl_advert_root);
        openScreenImage = findViewById(R.id.sdv_open_screen);
        videoView = findViewById(R.id.pltv_open_screen);
        skipLayout = findViewById(R.id.cl_skip);
        countdownProgress = findViewById(R.id.rpb_open_screen);
        skipDurationText = findViewById(R.id.tv_skip_duration);
        skipText = findViewById(R.id.tv_is_skip);
        extensionImage = findViewById(R.id.iv_advert);
        coverLayout = findViewById(R.id.fl_cover);
        adButton = findViewById(R.id.tv_ads_btn);
    }

    /**
     * Fires startup requests and bookkeeping without reading their results here; their order does
     * not feed into the advert flow.
     */
    private void initSdks() {
        DownloadManager.getInstance().cancelInterrupted();
        DownloadUtil.init();
        
        StartupConfigManager.getInstance().requestStartupConfig(null);
        // Despite its name this only schedules deletion of the cached onboarding videos on the
        // disk scheduler.
        onPreDownloadFinish();
        // 请求 IP 配置
        IpConfigManager.getInstance().reportOpen(1);
        UploadUtil.uploadAllPending(null);
        UserUtil.fetchGuestId();

        // prepareLaunchData runs on the schedulers from RxScheduler, bound to this activity's
        // lifecycle; the emitted value is ignored by the empty subscribe.
        Observable.<Boolean>create(emitter ->
                prepareLaunchData(emitter)).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe();

        StartupConfigManager.fetchClientResources();
        StartupConfigManager.fetchOnStartConfig();
        YogaHttpCommonRequest.getInviteAlterConfig();
        // AB测试网络请求
        YogaHttpCommonRequest.getAbTestConfig();
        // now 冥想网络链接请求
        YogaHttpCommonRequest.getNowMeditationLink();
        AnalyticsUtil.setSubpackageChannelProfile();

        ScenesBean.refreshABTest(35, 36);
        launcherViewModel.privacyPolicyUpdate();
        recordLaunchCount();
        YogaHttpCommonRequest.getStartUpPopup();
        //最近练习网络请求
        YogaHttpCommonRequest.getRecentlyPractice();
        PageviewAnalytics.create("394").track();
    }

    /**
     * Clears the stored challenge info and the cached new-user VIP info for the current user
     * before requesting a fresh VIP guide; NPS labels are fetched only when the local record says
     * they should show. It emits true once and never completes.
     */
    private void prepareLaunchData(ObservableEmitter<Boolean> emitter) throws Exception {
        AppPrefs.putStringInFile(this, MemberManager.getInstance().getUserId(), "challenge_info", "");
        CacheStore.getInstance().putValue("new_user_vip_info" + UserUtil.getUid(), (Object) "");
        YogaHttpCommonRequest.fetchNewUserVipGuide();
        if (FeedBackNpsLocalRecord.checkLocalRecord().needShow()) {
            YogaHttpCommonRequest.getNpsLabelList();
        }
        PracticePresenter.loadIndexIfEmpty();
        PracticeListPresenter.preloadData();
        emitter.onNext(true);
    }

    /**
     * Other activities are finished first so the login dialog is the only screen above this one.
     */
    private void showFirstOpenGuide() {
        ActivityStackUtil.finishOthers(this);
        showLoginDialog();
    }

    /**
     * Returns early when the layout has no video view; otherwise wires error, completion and touch
     * handling.
     */
    private void setupVideoListeners() {
        if (videoView == null) {
            return;
        }
        videoView.setOnErrorListener(videoErrorListener);
        videoView.setOnCompletionListener(videoCompletionListener);
        videoView.setOnTouchListener(this);
        // Clicks on these three views are routed to accept.
        ViewClickHelper.bind(this, skipLayout, openScreenImage, adButton);
    }

    private void onPreDownloadFinish() {
        RxScheduler.ioDisk(AdvertActivity::deleteCachedVideos);
    }

    /**
     * Catches Throwable so a failed deletion is only printed and reported and never stops startup.
     */
    private static void deleteCachedVideos() {
        try {
            FileUtils.deleteAppFile("videoBeginNormal_8.mp4");
            FileUtils.deleteAppFile("videoBeginVip_8.mp4");
            FileUtils.deleteAppFile("videoEnd_9.mp4");
            FileUtils.deleteAppFile("videoOnBoardingAb5Result.mov");
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
    }

    /**
     * Only undoes a stop made by stopProgressTimer; the countdown resumes from the stored
     * elapsedMs rather than from zero.
     */
    private void resumeVideo() {
        if (!paused) {
            return;
        }
        startProgressTimer();
        if (videoView != null && videoView.getVisibility() == View.VISIBLE && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * Stops the countdown and pauses a visible video; when the timer is already stopped it returns
     * early.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (paused) {
            return;
        }
        stopProgressTimer();
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
    }

    private void setVideoOptions() {
        if (videoView == null) {
            return;
        }
        // Player options are shared with BasePlayActivity and must be set before loadAdvertContent
        // starts playback.
        videoView.setAVOptions(BasePlayActivity.createPlayerOptions());
    }

    /**
     * Any non-empty scheme marks a pending deep link; its host is parsed only later, in
     * finishAdvert.
     */
    private void checkDeepLink() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        com.orhanobut.logger.Logger.d((Object) scheme);
        if (CommonUtil.isEmptyString(scheme)) {
            return;
        }
        pendingDeepLink = true;
    }

    /**
     * The observer is attached before the request so the resulting pair reaches showAdvert; real
     * display metrics are sent so the view model can choose a package for this screen.
     */
    private void observeAdvert() {
        launcherViewModel.getOpenAdvertPair().observe(this, this::handleAdvertPair);
        launcherViewModel.openingScreenPackage(CommonUtil.getRealDisplayMetrics(this));
    }

    private void handleAdvertPair(Pair<OpenAdvertBean, OpenAdvertBean.OpenAdvertResult> advertPair) {
        showAdvert(advertPair.getFirst(), advertPair.getSecond());
    }

    /**
     * Frequency cap: with open_advert_total 2 the advert shows when the stored index is 0, 3, 6
     * and so on, that is once in every three calls; a total of 0 shows it every time.
     */
    private void showAdvert(OpenAdvertBean advertBean, OpenAdvertBean.OpenAdvertResult advertResult) {
        int baseCount = PersistenceUtils.getInt2("open_advert_total");
        int impressionCount = PersistenceUtils.getInt2("open_advert_current_index");
        if (baseCount == 0 || impressionCount % (baseCount + 1) == 0) {
            adShown = true;
            this.advertResult = advertResult;
            reportAdAction("1");
            advertRootView.setVisibility(View.VISIBLE);
            skipType = advertResult.is_skip;
            // skipVisible is normally still false here, so the label starts hidden and the
            // progress loop reveals it.
            if (skipType == 1 && skipVisible) {
                skipText.setVisibility(View.VISIBLE);
            } else {
                skipText.setVisibility(View.GONE);
            }
            // Converts seconds to milliseconds using long arithmetic, so a duration of 5 becomes
            // 5000.
            durationMs = advertResult.duration * 1000L;
            // Remembers which result index of this package was shown, keyed by the package key.
            PersistenceUtils.putInt("open_advert_package" + advertBean.package_key, advertResult.index);
            loadAdvertContent(advertResult);
        } else {
            advertRootView.setVisibility(View.GONE);
        }
        // The counter advances on every call, whether or not the advert was shown.
        PersistenceUtils.putInt("open_advert_current_index", impressionCount + 1);
    }

    /**
     * Sets up either the video or the image, applies the ad-button style and click range, fires
     * the impression URLs, then hands control from the 3-second timeout to the progress loop.
     */
    private void loadAdvertContent(OpenAdvertBean.OpenAdvertResult advertResult) {
        this.advertResult = advertResult;
        File resourceFile = new File(advertResult.sourceFilePath);
        Uri imageUri = UriUtils.fileToUri(resourceFile);
        AdAnalytics.create("394", advertResult.isMeiShu()?1:0, String.valueOf(advertResult.id))
                .setDetailTestId(advertResult.test_version_id)
                .setDyUserGroupSliceId(advertResult.getReportUserType())
                .track("view_operation_open_screen");
        // ads_type 3 takes the video path; any other value is shown as an image.
        if (advertResult.ads_type == 3) {
            openScreenImage.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            videoFile = resourceFile;
            videoView.setVideoURI(imageUri);

            videoView.setOnInfoListener((int what, int extra) -> onVideoInfo(what, extra));
            videoView.start();
            // A positive videoScale sizes the video to screen width by round(screenWidth times
            // videoScale); with 1080 and 1.5 that is 1620 pixels high.
            if (advertResult.videoScale > 0) {
                videoView.setDisplayAspectRatio(2);
                adjustVideoSize(Math.round(CommonUtil.getScreenWidth() * advertResult.videoScale), CommonUtil.getScreenWidth());
            }
        } else {
            openScreenImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            if (advertResult.isMeiShu()) {
                openScreenImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The bitmap is decoded only to read its size and is recycled in
                // adjustMeiShuBitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(resourceFile.getAbsolutePath());
                if (bitmap != null) {
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // Posted so the image view has been measured before its height is compared
                    // with the scaled bitmap.
                    openScreenImage.post(() -> {
                        adjustMeiShuBitmap(height, width, bitmap);
                    });
                }
            } else {
                // Other image adverts keep the ad button a fixed 40 dp above the bottom.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adButton.getLayoutParams();
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_40);
                adButton.setLayoutParams(layoutParams);
                openScreenImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // On layouts where isSw600 is false, non-MeiShu images resize the root to the image
            // ratio; without image info the image is hidden.
            if (!YogaApp.getYoga().getResources().getBoolean(R.bool.isSw600) && !advertResult.isMeiShu()) {
                if (advertResult.useImageInfo != null) {
                    adjustImageHeight(advertResult.useImageInfo.height, advertResult.useImageInfo.width);
                } else {
                    openScreenImage.setVisibility(View.GONE);
                }
            }
            FrescoImageLoader2.setFileImage(openScreenImage, resourceFile);
        }
        // Without a style the ad button is hidden and the whole image accepts taps.
        if (!advertResult.hasStyle()) {
            adButton.setVisibility(View.GONE);
            openScreenImage.setClickable(true);
            adClickable = true;
        } else {
            adButton.setText(advertResult.styleInfo.adText);
            // Colors arrive with a "0x" prefix; replacing it gives a form Color.parseColor
            // accepts, so "0xFF3366" becomes "#FF3366".
            String color2 = advertResult.styleInfo.textColor.replace("0x", "#");
            adButton.setTextColor(Color.parseColor(color2));
            String color1 = advertResult.styleInfo.bgColor.replace("0x", "#");
            Drawable background = adButton.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                gradientDrawable.setColor(Color.parseColor(color1));
            }
            adButton.setVisibility(View.VISIBLE);
            // clickRange 1 makes both the image and video taps open the ad; any other value leaves
            // only the button.
            openScreenImage.setClickable(advertResult.styleInfo.clickRange == 1);
            adClickable = advertResult.styleInfo.clickRange == 1;
        }
        // The ring's maximum is the duration in milliseconds to match elapsedMs; a 5000 ms advert
        // shows "5" until the first tick rewrites it.
        if (countdownProgress != null && skipDurationText != null && durationMs != 0) {
            countdownProgress.setMax((int) durationMs);
            skipDurationText.setText(String.format(getString(R.string.open_screen_duration), String.valueOf(durationMs / 1000)));
        }
        reportImgTracking();
        // The progress loop now decides when the advert ends, so the 3-second timeout must be
        // removed before it starts.
        cancelAutoSkip();
        startProgressTimer();
    }

    private void onVideoInfo(int what, int extra) {
        switch (what) {
            // 视频开始渲染后隐藏封面
            case 3:
                coverLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the ad button above the letterbox that FIT_CENTER leaves. With screen width 1080, a
     * 1080x1920 bitmap scales to 1920 pixels; an image view measured at 2200 leaves a 140-pixel
     * margin at each end, so the margin becomes 40 dp plus 140 pixels.
     */
    private void adjustMeiShuBitmap(int height, int width, Bitmap bitmap) {
        int imgHeight = openScreenImage.getMeasuredHeight();
        //按照比例取出图片的实际高度
        float singleItemHeight = CommonUtil.divideIntsToFloat(height * CommonUtil.getScreenWidth(), width, 2);
        //如果imgHeight > 图片实际高度， 说明有白边，
        float loop_bottom;
        if (imgHeight > singleItemHeight) {
            //计算白边的高度
            float white_margin = CommonUtil.divideFloat((imgHeight - singleItemHeight), 2, 2);
            loop_bottom = CommonUtil.dpToPx(this, 40) + white_margin;
        } else {
            //没有白边
            loop_bottom = CommonUtil.dpToPx(this, 40);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adButton.getLayoutParams();
        layoutParams.bottomMargin = Math.round(loop_bottom);
        adButton.setLayoutParams(layoutParams);
        bitmap.recycle();
    }

    /**
     * The root and image get the image's height-to-width ratio times screen width; a ratio of 1.5
     * on a 1080-pixel-wide screen gives 1620 pixels.
     */
    private void adjustImageHeight(float height, float width) {
        int imageHeight = Math.round(CommonUtil.divideFloat(height, width, 2) * CommonUtil.getScreenWidth());
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) advertRootView.getLayoutParams();
        frameLayoutParams.setMargins(0, 0, 0, 0);
        frameLayoutParams.height = imageHeight;
        advertRootView.setLayoutParams(frameLayoutParams);
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) openScreenImage.getLayoutParams();
        constraintLayoutParams.height = imageHeight;
        openScreenImage.setLayoutParams(constraintLayoutParams);
    }

    /**
     * 根据视频实际尺寸来动态调整视频显示的大小
     */
    private void adjustVideoSize(int height, int width) {
        // The root gets the ratio of the given size times screen width, while the video view takes
        // the given height and width exactly; with the call in loadAdvertContent both come out
        // near round(screenWidth times videoScale).
        int imageHeight = Math.round(CommonUtil.divideIntsToFloat(height, width, 2) * CommonUtil.getScreenWidth());
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) advertRootView.getLayoutParams();
        frameLayoutParams.setMargins(0, 0, 0, 0);
        frameLayoutParams.height = imageHeight;
        advertRootView.setLayoutParams(frameLayoutParams);
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        constraintLayoutParams.height = height;
        constraintLayoutParams.width = width;
        videoView.setLayoutParams(constraintLayoutParams);
    }


    /**
     * Per-user launch counter: a missing value starts at 1 and an Integer value is incremented;
     * any other stored type is left untouched.
     */
    private void recordLaunchCount() {
        Object launchCountData = DataStore.getInstance().get(PersistenceUtils.startUpPopCountTimes + UserUtil.getUid(), Integer.class);
        if (launchCountData == null) {
            DataStore.getInstance().put(PersistenceUtils.startUpPopCountTimes + UserUtil.getUid(), 1);
        } else if (launchCountData instanceof Integer) {
            DataStore.getInstance().put(PersistenceUtils.startUpPopCountTimes + UserUtil.getUid(), ((Integer) launchCountData) + 1);
        }
    }

    /**
     * Ends the screen after 3 seconds unless loadAdvertContent cancels this first.
     */
    private void scheduleAutoSkip() {
        if (handler != null &&
                hideRunnable != null) {
            handler.postDelayed(hideRunnable, 3000);
        }
    }

    private void cancelAutoSkip() {
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * The first tick runs almost at once, after 1 ms, so the display updates immediately.
     */
    private void startProgressTimer() {
        paused = false;
        if (handler != null && progressRunnable != null) {
            handler.postDelayed(progressRunnable, 1);
        }
    }

    /**
     * Also marks the screen paused, which is what lets resumeVideo restart the countdown later.
     */
    private void stopProgressTimer() {
        paused = true;
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    private void onAutoSkip() {
        finishAdvert();
    }

    /**
     * The skip area works only once the skip label is visible; the image and the ad button both
     * count as an ad tap.
     */
    @Override
    public void accept(View v) {
        switch (v.getId()) {
            case R.id.cl_skip:
                if (advertResult != null && skipType == 1 && skipVisible) {
                    onAdAction("5");
                }
                break;
            case R.id.sdv_open_screen:
            case R.id.tv_ads_btn:
                onAdAction("2");
                break;
        }
    }

    /**
     * Only a finger lift counts, and false is returned so the video view still receives the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // With the ad button visible, video taps open the ad only when the click range allows;
        // without the button every tap does.
        if (adButton.getVisibility() == View.VISIBLE) {
            if (adClickable) {
                onAdAction("2");
            }
        } else {
            onAdAction("2");
        }
        return false;
    }

    /**
     * Reports type "1" when the advert is displayed and "2" when it is tapped; nothing is sent
     * before advertResult is set.
     */
    private void reportAdAction(String type) {
        if (advertResult == null || TextUtils.isEmpty(type)) {
            return;
        }
        UploadUtil.reportAd(new UnifyUploadBean
                .Builder(1)
                .action("7")
                .reportType(type)
                .topicId(advertResult.id)
                .builder(), null);
    }

    /**
     * "5" (skip) and any unknown or empty action end the advert; "2" opens the ad target and fires
     * the click-tracking URLs. Exceptions also end the advert.
     */
    private void onAdAction(String action) {
        try {
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("5")) {
                    finishAdvert();
                } else if (action.equals("2")) {
                    onAdClick();
                    reportThclUrls();
                } else {
                    finishAdvert();
                }
            } else {
                finishAdvert();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishAdvert();
        }
    }

    /**
     * Routes the exit: a pending scheme goes through jumpFromScheme, a guest who saw no advert
     * gets the login dialog without finishing this screen, and everyone else goes to
     * FrameworkActivity.
     */
    private void finishAdvert() {
        // Runs before the guard, so every call re-parses the intent, and a "yoga" link clears
        // pendingDeepLink before the routing below.
        handleDeepLinkIntent();
        if (finishing) {
            return;
        }
        finishing = true;
        overridePendingTransition(R.anim.anim_translate_16, R.anim.anim_translate_17);
        if (pendingDeepLink) {
            jumpFromScheme();
            finish();
        } else if (!MemberManager.getInstance().isLoggedIn() && !adShown){
            showLoginDialog();
        } else {
            startAndPause(new Intent(this, FrameworkActivity.class));
            finish();
        }
    }

    /**
     * 解析启动 Intent 携带的 deepLink
     */
    private void handleDeepLinkIntent() {
        // For the "yoga" host, the link is stored in CacheStore under "deep_link_json" and
        // tracked; errors are reported rather than thrown so the exit still proceeds.
        try {
            Intent intent = getIntent();
            if (intent == null || intent.getData() == null) {
                return;
            }
            Uri uri = intent.getData();
            if ("yoga".equals(uri.getHost())) {
                String linkTypeStr = uri.getQueryParameter("link_type");
                final String linkContent = uri.getQueryParameter("link_content");
                int int_link_type = CommonUtil.parseIntSafe(linkTypeStr);
                com.rendalor.cn.model.bean.Link link = new com.rendalor.cn.model.bean.Link();
                link.link_type = int_link_type;
                link.link_content = linkContent;
                CacheStore.getInstance().putValue("deep_link_json", link);
                AnalyticsUtil.trackDeepLink(link.link_type,link.link_content);
                // 解析source参数
                String source = uri.getQueryParameter("source");
                // source "1" maps to -4, "2" to -6, and any other or missing value to -3.
                int appStartWay = -3;
                if ("1".equals(source)) {
                    appStartWay = -4;
                } else if ("2".equals(source)) {
                    appStartWay = -6;
                }
                AnalyticsUtil.setAppStartWay(appStartWay);
                // Clearing the flag sends finishAdvert down the normal exit path, with the link
                // left in CacheStore.
                pendingDeepLink = false;
            }
        } catch (Throwable e) {
            CrashReportUtils.reportException(e);
        }
    }

    /**
     * Opens the login launcher with invitee registration on and its close icon hidden.
     */
    private void showLoginDialog() {
        LoginDisposeInterface.createLauncher(context)
                .setInviteeRegister(true)
                .setCloseIconHidden(Boolean.TRUE)
                .launch();
    }

    /**
     * Dispatches the pending scheme by host: "goRouter" first, then "bbs", "txSports" and the
     * JumpActivity hosts; a missing intent, data or host falls back to FrameworkActivity.
     */
    private void jumpFromScheme() {
       if(tryGoRouter(true)) {
           return;
       }
        Intent intent = getIntent();
        boolean isScheme = intent != null && intent.getData() != null;
        if (!isScheme) {
            startAndPause(new Intent(this, FrameworkActivity.class));
            return;
        }
        Uri uri = intent.getData();
        String schemeName = uri.getHost();
        if (schemeName == null) {
            startAndPause(new Intent(this, FrameworkActivity.class));
            finish();
            return;
        }
        AnalyticsUtil.setAppStartWay(-3);
        // The "tab" query value is read but the home-page tab is always opened.
        if (schemeName.equals("bbs")) {
            uri.getQueryParameter("tab");
            startAndPause(FrameworkActivity.createTabIntent(context, BottomTabConfig.create("home_page")));
        }else if (schemeName.equals("txSports")) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path) && path.contains("login_h5")) {
                try {
                    String url = uri.getQueryParameter("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    url = URLDecoder.decode(url, "utf-8");
                    Uri uriUrl = Uri.parse(url);
                    QQSportsBean bean = new QQSportsBean();
                    bean.access_token = uriUrl.getQueryParameter("access_token");
                    bean.appid = uriUrl.getQueryParameter("appid");
                    bean.openid = uriUrl.getQueryParameter("openid");
                    bean.ts = uriUrl.getQueryParameter("ts");
                    bean.type = uriUrl.getQueryParameter("type");
                    bean.dataSign = uriUrl.getQueryParameter("dataSign");
                    Activity webActivity = ActivityStackUtil.getActivity(WebBrowserActivity.class.getName());
                    if (webActivity instanceof WebBrowserActivity) {
                        ((WebBrowserActivity) webActivity).reloadUrl(GsonUtil.toJson(bean));
                    } else {
                        startAndPause(FrameworkActivity.createIntent(context));
                    }
                    finish();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Hosts other than "bbs" and "txSports" go to JumpActivity with a "from" code and
            // optional "id"; an unlisted host gets a bundle with only "upload" false.
            Intent jumpIntent = new Intent(this, JumpActivity.class);
            Bundle bundle = new Bundle();
            if (schemeName.equals("home_page")) {
                bundle.putInt("from", 3);
            }
            if (schemeName.equals("post_detail")) {
                String id = uri.getQueryParameter("id");
                bundle.putInt("from", 4);
                bundle.putString("id", id);
            }
            if (schemeName.equals("course_detail")) {
                String id = uri.getQueryParameter("id");
                bundle.putInt("from", 5);
                bundle.putString("id", id);
            }
            if (schemeName.equals("program_detail")) {
                String id = uri.getQueryParameter("id");
                bundle.putInt("from", 6);
                bundle.putString("id", id);
            }
            if (schemeName.equals("action_library")) {
                String id = uri.getQueryParameter("id");
                bundle.putInt("from", 7);
                bundle.putString("id", id);
            }
            if (schemeName.equals("web_url")) {
                // The text after the first "?" is used only when it begins with "url="; everything
                // after that prefix, including any later "&" parameters, is passed on undecoded.
                Pattern p = Pattern.compile("\\?");
                Matcher m = p.matcher(uri.toString());
                if (m.find()) {
                    int start = m.start();
                    if (start >= 0 && start < uri.toString().length()) {
                        String url = uri.toString().substring(start + 1);
                        if (url.startsWith("url=")) {
                            url = url.substring("url=".length());
                            bundle.putInt("from", 11);
                            bundle.putString("url", url);
                        }
                    }
                }
            }
            bundle.putBoolean("upload", false);
            jumpIntent.putExtras(bundle);
            startActivity(jumpIntent);
        }
    }

    /**
     * Opens JumpActivity with "from" 10 and the link fields when the intent host is "goRouter",
     * returning true; hasRequest is passed through, true from the exit path and false from the
     * consent path.
     */
    private boolean tryGoRouter(boolean hasRequest) {
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null && "goRouter".equals(uri.getHost())) {
                String linkType = uri.getQueryParameter("link_type");
                final String linkContent = uri.getQueryParameter("link_content");
                int int_link_type = CommonUtil.parseIntSafe(linkType);
                String link_title = uri.getQueryParameter("link_title");
                Bundle bundle = new Bundle();
                bundle.putInt("from", 10);
                bundle.putInt("link_type", int_link_type);
                bundle.putString("link_content", linkContent);
                bundle.putString("link_title", link_title);
                bundle.putBoolean("upload", false);
                bundle.putBoolean("hasRequest", hasRequest);
                Intent intent = new Intent(this, JumpActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the advert has a link: it tracks and reports the click, builds a jump bean
     * from the link, and starts the target with request code 100 so onActivityResult can finish
     * the launch afterwards.
     */
    private void onAdClick() {
        try {
            if (advertResult != null) {
                if (advertResult.link != null) {
                    if (advertResult.link.link_type == 4) {
                        SourceCache.getInstance().setSource(19, advertResult.id + "");
                    }
                    AdAnalytics.create("394", 1,String.valueOf(advertResult.id))
                            .setDetailTestId(advertResult.test_version_id)
                            .setDyUserGroupSliceId(advertResult.getReportUserType())
                            .track("click_operation_open_screen");
                    reportAdAction("2");
                    YogaJumpBean jumpBean = new YogaJumpBean();
                    jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    jumpBean.mYogaJumpSourceType = advertResult.link.link_type;
                    jumpBean.mYogaJumpContent.mYogaJumpContentId = advertResult.link.link_content;
                    jumpBean.mYogaJumpContent.mYogaJumpContentLink = advertResult.link.link_content;
                    jumpBean.mYogaJumpContent.mTopicInfoList = advertResult.link.topic_list;
                    jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = advertResult.need_login;
                    jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = advertResult.link.link_title;
                    jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 24;
                    jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                    jumpBean.mYogaJumpContent.mYogaAdvertId = advertResult.id;
                    // A test_version_id of "-1" carries no A/B extra; any other value attaches the
                    // matching ABTestBean.
                    if (!String.valueOf("-1").equals(advertResult.test_version_id)){
                        jumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(advertResult.test_version_id);
                    }
                    VipSourceUtil.getInstance().recordSourceId(30000, advertResult.id);
                    //deep——link效验
                    if (DeepLinkChecker.getInstance().canOpen(context, advertResult.link.deepLink)) {
                        jumpBean.mYogaJumpContent.mDeepLink = advertResult.link.deepLink;
                    }
                    YogaJumpHelper.getInstance();
                    YogaJumpHelper.jump(this, jumpBean, 100,true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishAdvert();
        }
    }

    /**
     * Runs once per loaded advert and requests each impression URL; without a link it returns
     * before the extension image visibility is set.
     */
    private void reportImgTracking() {
        if (advertResult == null) {
            return;
        }
        Link link = advertResult.link;
        if (link == null) {
            return;
        }
        extensionImage.setVisibility(advertResult.extension_type == 1 ? View.VISIBLE : View.GONE);
        List<String> imgTrackUrls = link.imgtracking;
        if (imgTrackUrls != null && imgTrackUrls.size() > 0) {
            for (int i = 0; i < imgTrackUrls.size(); i++) {
                YogaHttpCommonRequest.openUrl(imgTrackUrls.get(i));
            }
        }
    }

    /**
     * Requests each click-tracking URL of the link; a null list sends nothing.
     */
    private void reportThclUrls() {
        if (advertResult == null) {
            return;
        }
        Link link = advertResult.link;
        if (link == null) {
            return;
        }
        List<String> hitUrls = link.thclurls;
        for (int i = 0; hitUrls != null && i < hitUrls.size(); i++) {
            YogaHttpCommonRequest.openUrl(hitUrls.get(i));
        }
    }

    /**
     * Request code 100 is the ad target started by onAdClick; returning from it continues to the
     * normal exit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                finishAdvert();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 广告展示期间屏蔽返回键
        try {
            // Before an advert is chosen, the back key behaves as usual.
            if (!adShown) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and removes every pending callback, including the countdown and the
     * 3-second timeout, so neither runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (videoView != null) {
                videoView.release();
                videoView = null;
            }

            if (handler != null) {
                cancelAutoSkip();
                stopProgressTimer();
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses a visible video after starting the next screen so it does not keep playing behind it.
     */
    private void startAndPause(Intent intent) {
        startActivity(intent);
        pauseVideo();
    }

    private void pauseVideo() {
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
    }
}

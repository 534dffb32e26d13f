/*
 * Plays one action's demo video inside a full-screen dialog fragment, and downloads the session's
 * assets first when they are missing or need an update. The arguments supply a Session and an
 * Action. bindSession, called from onActivityCreated, either starts the player at once or
 * registers the fragment as a DownloadManager observer, and that observer's onProgress starts the
 * player when progress reaches 100. Click handlers, player listener callbacks and the auto-hide
 * logic of the control overlay all share the playback state in player, completed, pausedByUser and
 * lastTouchTime. Zoom, back and dismiss move videoLayout between contentLayout and videoContainer
 * and switch the activity orientation; the final dismissal releases the player and the download
 * observer.
 */
package com.rendalor.cn.module.course.action;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.CourseTracker;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.play.RendaLorPlayer;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.utils.MemberTagUtils;
import com.rendalor.cn.widget.SectorProgressBar;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadObserver;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.util.AudioHelper;
import com.rendalor.h2.util.PreferenceUtil;
import com.rendalor.plugin.droidassist.LogTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

/**
 * Implements DownloadObserver to receive onProgress and onError for the session download, and
 * AudioHelper.OnAudioPauseListener so that audioPause pauses playback; the fragment itself is
 * passed to RendaLorPlayer as its last constructor argument.
 */
public class SessionActionPlayFragment extends BasicFragment implements DownloadObserver, AudioHelper.OnAudioPauseListener {
    /**
     * Used as the log tag when download progress is logged in onProgress.
     */
    private static final String className = SessionActionPlayFragment.class.getName();
    /**
     * Read from the arguments in onCreate; it stays null when no arguments were given, and
     * bindSession then returns early.
     */
    private Session session;
    private Action action;
    /**
     * Built from session in bindSession; the download callbacks compare against it to ignore other
     * downloads.
     */
    private DownloadWrapper downloadWrapper;
    private ImageView backButton;
    /**
     * Texture view that startPlayer configures with AVOptions and hands to each new
     * RendaLorPlayer.
     */
    private PLVideoTextureView videoView;
    /**
     * Retry control inside downloadFailLayout; tapping it hides the layout and restarts the
     * download.
     */
    private TextView downloadAgainText;
    /**
     * Becomes visible in onError for a matching download.
     */
    private LinearLayout downloadFailLayout;
    /**
     * 圆弧下载进度条
     */
    private SectorProgressBar progressBar;
    private TextView titleText;
    private TextView detailText;
    /**
     * Tapping this view goes through dismissAllowingStateLoss, so in landscape the first tap only
     * shrinks the video.
     */
    private View hideView;
    /**
     * 视频下载背景图
     */
    private View bgView;
    /**
     * 封面图
     */
    private SimpleDraweeView coverImage;
    /**
     * Portrait parent of videoLayout, which is inserted at index 0; it also receives the raw
     * touches that toggle the controls.
     */
    private ConstraintLayout contentLayout;
    private View touchView;
    /**
     * Full-screen host of videoLayout while landscape is true.
     */
    private FrameLayout videoContainer;
    /**
     * The single view that is moved between contentLayout and videoContainer; its layout params
     * and right padding change with each move.
     */
    private ConstraintLayout videoLayout;
    /**
     * Its background switches between two colors to match the current layout mode.
     */
    private ConstraintLayout matchLayout;
    private View bottomBgView;
    private ImageView playButton;
    private SeekBar progressSeekBar;
    private TextView timeText;
    private ImageView zoomButton;
    /**
     * Shown when entering landscape, hidden when returning to portrait; showControls shows it only
     * while landscape is true.
     */
    private LinearLayout topBar;
    /**
     * Set by onPlaybackComplete and cleared by releasePlayer; while true, the play button restarts
     * playback and pausePlayback/resumePlayback do nothing.
     */
    private boolean completed;
    /**
     * Created in startPlayer and set to null whenever it is released.
     */
    private RendaLorPlayer player;
    /**
     * 透明度渐显/渐隐动画
     */
    private AlphaAnimation showAnimation, hideAnimation;
    /**
     * 是否横屏状态
     */
    private boolean landscape;
    /**
     * 横屏全屏时的布局参数
     */
    private ViewGroup.LayoutParams portraitParams;
    /**
     * 竖屏小屏时的布局参数
     */
    private ViewGroup.LayoutParams landscapeParams;
    /**
     * 控制栏消失的延时
     */
    private long controlsHideDelay = 5000;
    /**
     * 上一次用户操作的时间
     */
    private long lastTouchTime = System.currentTimeMillis();
    /**
     * 当前是否用户暂停
     */
    private boolean pausedByUser;

    /**
     * Applies the full-screen dialog style and reads the Session and Action, both stored as
     * Serializable under their class names.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        session = (Session) bundle.getSerializable(Session.class.getName());
        action = (Action) bundle.getSerializable(Action.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_session_action_play, container, false);
        initViews(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog routes the back key through this fragment's
        // dismissAllowingStateLoss, so in landscape back first returns to the small portrait
        // layout instead of closing.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // 退出页面
                dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so every view field is already bound before bindSession,
        // bindClicks and initAnimations use them.
        super.onActivityCreated(savedInstanceState);
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);
        MemberTagUtils.keepScreenOn(getContext(), true);
        // The seek bar only displays progress; every input path is turned off, so the user cannot
        // seek.
        progressSeekBar.setClickable(false);
        progressSeekBar.setEnabled(false);
        progressSeekBar.setSelected(false);
        progressSeekBar.setFocusable(false);
        // 横屏全屏
        portraitParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 竖屏小屏
        landscapeParams = new ViewGroup.LayoutParams(AppUtils.getScreenWidth() + AppUtils.dp2px(getContext(), 10.0F), AppUtils.getScreenWidth() * 9 / 16);
        bindSession();
        bindClicks();
        initAnimations();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().removeObserver(this);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * contentLayout gets both a click binding and a touch listener; onTouch returns false, which
     * leaves the event unconsumed so the click handling still runs.
     */
    private void bindClicks() {
        ViewClickBinder.bind(view -> onDownloadAgainClick(view), downloadAgainText);
        ViewClickBinder.bind(view -> onDetailClick(view), detailText);
        ViewClickBinder.bind(view -> onCloseClick(view), hideView);
        ViewClickBinder.bind(view -> onContentClick(view), contentLayout, touchView);
        ViewClickBinder.bind(view -> onPlayClick(view), playButton);
        ViewClickBinder.bind(view -> onZoomClick(view), zoomButton);
        ViewClickBinder.bind(view -> onBackClick(view), backButton);
        contentLayout.setOnTouchListener((view, motionEvent) -> onTouch(view, motionEvent));
    }

    /**
     * showDownloadState registers the observer again and asks DownloadManager to download the same
     * wrapper.
     */
    private void onDownloadAgainClick(View view) {
        downloadFailLayout.setVisibility(View.GONE);
        showDownloadState();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the action details screen and prefers the string newActionId; when that is empty the
     * numeric actionId is converted, for example 42 becomes "42".
     */
    private void onDetailClick(View view) {
        if (this.action == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // 进入详情页
        AnalyticsUtil.trackClick(session.getPageName(), 231, action.actionId, "", 0);
        String moveId = !TextUtils.isEmpty(action.getNewActionId()) ? action.getNewActionId() : action.actionId + "";
        startActivity(ActionDetailsActivity.newIntent(getContext(), moveId, 1));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View view) {
        // 退出页面，横屏时先切回小屏
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only records the click for analytics; tapping the content area is handled by onTouch
     * instead.
     */
    private static void onContentClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Chooses one of three branches: restart after completion, resume after a user pause,
     * otherwise pause. Resetting lastTouchTime also restarts the five-second auto-hide countdown.
     */
    private void onPlayClick(View view) {
        // 如果当前是播放完成
        lastTouchTime = System.currentTimeMillis();
        if (completed) {
            // 重新播放
            startPlayer();
        } else if (pausedByUser) {
            resumePlayback();
        } else {
            // 播放中是暂停
            pausePlayback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Moves videoLayout between the two parents. Going small sets landscapeParams with a 10dp
     * right padding and reinserts the view at index 0 of contentLayout; going large sets
     * portraitParams with no padding inside videoContainer. The orientation request and landscape
     * flag then follow the change.
     */
    private void onZoomClick(View view) {
        lastTouchTime = System.currentTimeMillis();
        if (getActivity() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (landscape) {
            // 大屏变小屏
            topBar.setVisibility(View.GONE);
            videoContainer.removeView(videoLayout);
            videoLayout.setLayoutParams(landscapeParams);
            videoLayout.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0);
            contentLayout.addView(videoLayout, 0);
            matchLayout.setBackgroundResource(R.color.cn_black_0_color);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 小屏变大屏
            topBar.setVisibility(View.VISIBLE);
            contentLayout.removeView(videoLayout);
            videoLayout.setLayoutParams(portraitParams);
            videoLayout.setPadding(0, 0, 0, 0);
            videoContainer.addView(videoLayout);
            matchLayout.setBackgroundResource(R.color.cn_black_base_color);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 位置取反
        landscape = !landscape;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Performs the same large-to-small steps as the landscape branch of onZoomClick, whatever the
     * current mode, and then inverts landscape.
     */
    private void onBackClick(View view) {
        lastTouchTime = System.currentTimeMillis();
        if (getActivity() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        topBar.setVisibility(View.GONE);
        videoContainer.removeView(videoLayout);
        videoLayout.setLayoutParams(landscapeParams);
        videoLayout.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0);
        contentLayout.addView(videoLayout, 0);
        matchLayout.setBackgroundResource(R.color.cn_black_0_color);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 位置取反
        landscape = !landscape;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Debounce: touches within 550 ms of lastTouchTime are ignored, and button taps update that
     * time too. For example, after a play tap at t=0, a touch at 300 ms is dropped and a touch at
     * 600 ms toggles the controls.
     */
    private boolean onTouch(View view, MotionEvent event) {
        // 防抖
        if (System.currentTimeMillis() - lastTouchTime < 550) {
            return false;
        }
        lastTouchTime = System.currentTimeMillis();
        toggleControls(2);
        return false;
    }

    /**
     * One pair of 500 ms fade animations is shared by all overlay views in showControls and
     * hideControls.
     */
    private void initAnimations() {
        showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(500);
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(500);
    }

    /**
     * 设置Dialog动画
     */
    private void setWindowAnimations(int res) {
        // Needs the dialog to exist, which is why it is called from onActivityCreated and not from
        // onCreate.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getAttributes().windowAnimations = res;
    }


    /**
     * Dismissal has two phases. In landscape it only restores the small portrait layout and
     * returns without closing. In portrait it stops the player, the observer and the download,
     * records play time, and then really dismisses.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (landscape) {
            if (getActivity() == null)
                return;
            // 如果是大屏，切成小屏
            topBar.setVisibility(View.GONE);
            videoContainer.removeView(videoLayout);
            landscape = false;
            videoLayout.setLayoutParams(landscapeParams);
            videoLayout.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0);
            contentLayout.addView(videoLayout, 0);
            matchLayout.setBackgroundResource(R.color.cn_black_0_color);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // The player is nulled here, so the later releasePlayer call only clears completed.
            if (player != null) {
                player.pause();
                player.release();
                player = null;
            }
            // 退出页面
            DownloadManager.getInstance().removeObserver(this);
            DownloadManager.getInstance().stop(downloadWrapper);
            releasePlayer();
            // Records the action's accumulated play time before the dialog closes.
            CourseTracker.trackPlayTime(action.playTime);
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Both action and session are required; if either is null no title, download or player is set
     * up.
     */
    private void bindSession() {
        if (this.action == null) {
            return;
        }
        if (this.session == null) {
            return;
        }
        // 转换模型成对象
        downloadWrapper = session.transformDownloadWrapper();
        // 设置标题
        titleText.setText(String.format(getString(R.string.session_action_title_desc), action.title));
        if (!TextUtils.isEmpty(action.getNewActionId())) {
            // 有动作id进入查看详情按钮显示
            detailText.setVisibility(View.VISIBLE);
        } else {
            // 没有动作id进入查看详情按钮隐藏
            detailText.setVisibility(View.GONE);
        }
        // Plays at once only when the local copy is complete and up to date; otherwise the
        // download flow shows the cover and progress ring.
        if (downloadWrapper.completed() && !downloadWrapper.needUpdate()) {
            startPlayer();
        } else {
            // 否则需要下载
            showDownloadState();
        }
    }

    /**
     * 控制栏可见/不可见
     *
     * @param action 1：可见时隐藏，2：切换显示状态，3：不可见时显示
     */
    private void toggleControls(int action) {
        // Does nothing while there is no player or it is still preparing, so taps during a
        // download or during preparation never show the overlay. The visibility of playButton
        // stands for the state of the whole overlay.
        if (player == null || player.getStatus() == RendaLorPlayer.PlayStatus.onPrepare)
            return;
        switch (action) {
            case 1:
                if (playButton.getVisibility() == View.VISIBLE) {
                    // 隐藏
                    hideControls();
                }
                break;
            case 2:
                if (playButton.getVisibility() == View.VISIBLE) {
                    // 隐藏
                    hideControls();
                } else {
                    // 显示
                    showControls();
                }
                break;
            case 3:
                if (playButton.getVisibility() != View.VISIBLE) {
                    // 不可见才显示
                    showControls();
                }
                break;
        }
    }

    /**
     * Hides and fades out only the views that are currently visible, so repeated calls do not
     * replay the animation on views that are already gone.
     */
    private void hideControls() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
            topBar.startAnimation(hideAnimation);
        }
        if (bottomBgView.getVisibility() == View.VISIBLE) {
            bottomBgView.setVisibility(View.GONE);
            bottomBgView.startAnimation(hideAnimation);
        }
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.GONE);
            playButton.startAnimation(hideAnimation);
        }
        if (progressSeekBar.getVisibility() == View.VISIBLE) {
            progressSeekBar.setVisibility(View.GONE);
            progressSeekBar.startAnimation(hideAnimation);
        }
        if (timeText.getVisibility() == View.VISIBLE) {
            timeText.setVisibility(View.GONE);
            timeText.startAnimation(hideAnimation);
        }
        if (zoomButton.getVisibility() == View.VISIBLE) {
            zoomButton.setVisibility(View.GONE);
            zoomButton.startAnimation(hideAnimation);
        }
    }

    /**
     * Mirrors hideControls; the top bar is included only while landscape is true.
     */
    private void showControls() {
        if (topBar.getVisibility() != View.VISIBLE && landscape) {
            topBar.setVisibility(View.VISIBLE);
            topBar.startAnimation(showAnimation);
        }
        if (bottomBgView.getVisibility() != View.VISIBLE) {
            bottomBgView.setVisibility(View.VISIBLE);
            bottomBgView.startAnimation(showAnimation);
        }
        if (playButton.getVisibility() != View.VISIBLE) {
            playButton.setVisibility(View.VISIBLE);
            playButton.startAnimation(showAnimation);
        }
        if (progressSeekBar.getVisibility() != View.VISIBLE) {
            progressSeekBar.setVisibility(View.VISIBLE);
            progressSeekBar.startAnimation(showAnimation);
        }
        if (timeText.getVisibility() != View.VISIBLE) {
            timeText.setVisibility(View.VISIBLE);
            timeText.startAnimation(showAnimation);
        }
        if (zoomButton.getVisibility() != View.VISIBLE) {
            zoomButton.setVisibility(View.VISIBLE);
            zoomButton.startAnimation(showAnimation);
        }
    }

    /**
     * Clears completed even when there is no player, so a fresh start never begins in the
     * completed state.
     */
    private void releasePlayer() {
        completed = false;
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }

    /**
     * When the state equals 6, progress restarts from 0. The progress ring takes a fraction, so a
     * progress of 45 becomes 0.45. Playback controls are hidden while the cover image is shown,
     * and the observer is registered before the download is requested.
     */
    private void showDownloadState() {
        if (downloadWrapper.state == 6) {
            downloadWrapper.progress = 0;
        }
        // 背景图片
        coverImage.setVisibility(View.VISIBLE);
        // 背景视图
        bgView.setVisibility(View.VISIBLE);
        FrescoLoader.load(coverImage, action.image);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(downloadWrapper.progress == 0 ? 0 : downloadWrapper.progress / 100f);
        bottomBgView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        progressSeekBar.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        zoomButton.setVisibility(View.GONE);
        // 注册下载监听
        DownloadManager.getInstance().addObserver(this);
        DownloadManager.getInstance().download(downloadWrapper);
    }

    /**
     * Switches the overlay from download mode to playback mode and releases any previous player.
     * If the assets folder is null it returns with the controls shown and no player, so
     * toggleControls stays inert.
     */
    private void startPlayer() {
        progressBar.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        bottomBgView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        progressSeekBar.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        zoomButton.setVisibility(View.VISIBLE);
        // 释放播放状态
        releasePlayer();
        // 暂停
        playButton.setImageResource(R.drawable.icon_coach_video_pause);
        progressSeekBar.setProgress(0);
        videoView.setAVOptions(createAVOptions());
        videoView.setDisplayAspectRatio(2);
        File assetsFolder = downloadWrapper.getAssetsDir();
        if (assetsFolder == null) {
            return;
        }
        player = new RendaLorPlayer(getActivity(), videoView, assetsFolder.getAbsolutePath(), false, this);
        player.setController(new RendaLorPlayer.PlayerListener() {
            @Override
            public void onProgress(long duration, long currentPosition) {
                if (playButton == null)
                    return;
                // 更新进度
                updateProgress(currentPosition, duration);
                if (playButton.getVisibility() == View.VISIBLE && !completed && System.currentTimeMillis() - lastTouchTime > controlsHideDelay) {
                    // 切换成隐藏状态
                    toggleControls(1);
                }
            }

            @Override
            public void onPlaybackComplete() {
                // 播放完成
                completed = true;
                if (playButton == null)
                    return;
                playButton.setImageResource(R.drawable.icon_coach_video_play);
                // 切换控制栏
                toggleControls(2);
            }
        });
        // Per-action playback values are looked up by action.key in the assets folder; keys that
        // are absent leave their argument as an empty string.
        ContentValues cvGlobal = CityWideStudioDetailPresenter.getActionValues(assetsFolder, action.key);
        if (cvGlobal == null)
            return;
        if (cvGlobal.containsKey("titleString")) {
            cvGlobal.getAsString("titleString");
        }
        String videoFileMapKey = "";
        if (cvGlobal.containsKey("playFile")) {
            videoFileMapKey = cvGlobal.getAsString("playFile");
        }
        String playTimesTextViewText = "";
        if (cvGlobal.containsKey("playTime")) {
            playTimesTextViewText = cvGlobal.getAsString("playTime");
        }
        String playCountString = "";
        if (cvGlobal.containsKey("playCount")) {
            playCountString = cvGlobal.getAsString("playCount");
        }
        String isNeedAudios = "";
        if (cvGlobal.containsKey("Audios")) {
            isNeedAudios = cvGlobal.getAsString("Audios");
        }
        // 设置数据源
        player.setDataSource("", videoFileMapKey, playTimesTextViewText, playCountString, isNeedAudios);
        if (player == null)
            return;
        if (getContext() == null)
            return;
        // Starts playing from position 0 unless the player already reports the onStart status.
        if (player.getStatus() != RendaLorPlayer.PlayStatus.onStart) {
            player.playAct(0, false);
        }
    }

    /**
     * 用户Resume
     */
    public void resumePlayback() {
        // Acts only when the fragment is visible, playback has not completed, the user paused it
        // and the player reports onPause; it then turns keep-screen-on back on.
        if (!isVisible() || completed)
            return;
        if (player == null || playButton == null || !pausedByUser || player.getStatus() != RendaLorPlayer.PlayStatus.onPause)
            return;
        // 播放
        playButton.setImageResource(R.drawable.icon_coach_video_pause);
        pausedByUser = false;
        player.play();
        MemberTagUtils.keepScreenOn(getContext(), true);
    }

    /**
     * 用户Pause
     */
    public void pausePlayback() {
        // Counterpart of resumePlayback: acts only while the player reports onStart and the user
        // has not already paused it.
        if (!isVisible() || completed)
            return;
        if (player == null || playButton == null || pausedByUser || player.getStatus() != RendaLorPlayer.PlayStatus.onStart)
            return;
        playButton.setImageResource(R.drawable.icon_coach_video_play);
        pausedByUser = true;
        player.pause();
        // The screen may sleep while paused; it is kept on again when playback resumes.
        MemberTagUtils.keepScreenOn(getContext(), false);
    }

    @Override
    public void audioPause() {
        pausePlayback();
    }

    /**
     * 更新播放进度
     */
    private void updateProgress(long currentPosition, long duration) {
        // Sets the seek bar to a percentage and the time text to the remaining time as mm:ss.
        // Example: duration 125000 and position 20000 give progress 16 and 105 seconds left, shown
        // as "01:45"; minute counts of two or more digits are printed in full.
        if (progressSeekBar != null && duration > 0) {
            progressSeekBar.setProgress((int) (100 * currentPosition / duration));
        }
        if (timeText != null) {
            // 计算时间
            long leftSecond = (duration - currentPosition) / 1000;
            // 分钟
            int leftMinute = (int) (leftSecond / 60);
            StringBuilder minutes = new StringBuilder();
            if (leftMinute > 0) {
                if (String.valueOf(leftMinute).length() > 1) {
                    minutes.append(leftMinute).append(":");
                } else {
                    minutes.append("0").append(leftMinute).append(":");
                }
            } else {
                minutes.append("00:");
            }
            // 秒，秒是取分钟的余数
            int second = (int) (leftSecond % 60);
            StringBuilder seconds = new StringBuilder();
            if (String.valueOf(second).length() > 1) {
                seconds.append(second);
            } else {
                seconds.append("0").append(second);
            }
            timeText.setText(String.format("%s%s", minutes, seconds));
        }
    }

    /**
     * 下载进度
     *
     * @param wrapper 下载类
     * @param process 进度
     */
    @Override
    public void onProgress(DownloadWrapper wrapper, int process) {
        if (progressBar == null)
            return;
        if (DownloadWrapper.equals(wrapper, this.downloadWrapper)) {
            LogTransform.d("com.rendalor.cn.module.course.action.SessionActionPlayFragment.onProgress(com.rendalor.h2.model.DownloadWrapper,int)", className, "progress:" + process);
            progressBar.setProgress(process / 100f);
            if (process == 100) {
                startPlayer();
            }
        }
    }

    @Override
    public void onError(DownloadWrapper wrapper, int error, long code) {
        if (downloadFailLayout == null)
            return;
        if (DownloadWrapper.equals(wrapper, this.downloadWrapper)) {
            downloadFailLayout.setVisibility(View.VISIBLE);
            if (error == 5) {
                showNoSpaceDialog(code);
            } else {
                ToastUtil.show(DownloadObserver.getErrorMessage(error));
            }
        }
    }

    /**
     * 内存空间不足提示
     *
     * @param code 空间大小（字节）
     */
    public void showNoSpaceDialog(long code) {
        // Converts the byte count to megabytes by integer division, so 52428800 becomes 50, and
        // places it between the header and footer strings.
        if (getContext() == null)
            return;
        String freeSpace = getResources().getString(R.string.cn_device_no_space_header_text) + code / 1024 / 1024 + getResources().getString(R.string.cn_device_no_space_footer_text);
        String alertButton = getString(R.string.guide_bt_text);

        new YogaCommonDialog.Builder(getContext())
                .setMessage(freeSpace)
                .setButtonType(1)
                .setConfirmText(alertButton)
                .create()
                .show();
    }

    //创建播放器相关参数
    protected AVOptions createAVOptions() {
        // Decoder type and log level come from preferences, defaulting to 0 and 4, while the
        // timeout and cache buffer durations are fixed.
        AVOptions options = new AVOptions();

        // 解码方式:
        // codec＝AVOptions.MEDIA_CODEC_HW_DECODE，硬解
        // codec=AVOptions.MEDIA_CODEC_SW_DECODE，软解
        // codec=AVOptions.MEDIA_CODEC_AUTO，优先硬解，硬解失败再使用软解
        int mediacodecType = PreferenceUtil.getInt("mediacodec", 0);
        options.setInteger("mediacodec", mediacodecType);

        options.setInteger("timeout", 10000);
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 4000);

        // 日志输出级别
        // AVOptions.LOG_LEVEL_UNSET：默认。不修改日志级别
        // AVOptions.LOG_LEVEL_VERBOSE：最冗余的日志，一般用不到
        // AVOptions.LOG_LEVEL_DEBUG：调试日志，调试阶段使用
        // AVOptions.LOG_LEVEL_INFO：信息日志，重要的状态信息
        // AVOptions.LOG_LEVEL_WARNING：警告日志，不正常也不一定是错误的信息
        // AVOptions.LOG_LEVEL_ERROR：错误日志，重要的出错信息
        // AVOptions.LOG_LEVEL_FATAL：最严重的错误日志
        // AVOptions.LOG_LEVEL_SILENT：不输出任何日志
        options.setInteger("log-level", PreferenceUtil.getInt("log-level", 4));
        return options;
    }

    private void initViews(View view) {
        // Binds every view field that the lifecycle methods and handlers above use; it must run
        // before onActivityCreated touches them.
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        videoView = (PLVideoTextureView) view.findViewById(R.id.plVideo);
        downloadAgainText = (TextView) view.findViewById(R.id.tv_download_again);
        downloadFailLayout = (LinearLayout) view.findViewById(R.id.ll_download_fail);
        progressBar = (SectorProgressBar) view.findViewById(R.id.progress_bar);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        detailText = (TextView) view.findViewById(R.id.tv_to_detail);
        hideView = view.findViewById(R.id.view_hide);
        bgView = view.findViewById(R.id.view_bg);
        coverImage = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.fl_content);
        touchView = view.findViewById(R.id.view);
        videoContainer = (FrameLayout) view.findViewById(R.id.video_container);
        videoLayout = (ConstraintLayout) view.findViewById(R.id.fl_video);
        matchLayout = (ConstraintLayout) view.findViewById(R.id.cl_match);
        bottomBgView = view.findViewById(R.id.view_bottom_bg);
        playButton = (ImageView) view.findViewById(R.id.iv_play);
        progressSeekBar = (SeekBar) view.findViewById(R.id.sb_progress);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        zoomButton = (ImageView) view.findViewById(R.id.iv_zoom);
        topBar = (LinearLayout) view.findViewById(R.id.ll_top_bar);
    }
}

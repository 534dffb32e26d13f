/*
 * Wraps a PLDroid texture video view with a cover image, loading bar, play, mute and zoom buttons,
 * seek bar and completion panel, and reports player events and user actions to an optional
 * OnInteractiveListener. prepareVideo sets the path and calls startPlayback. Player callbacks then
 * hide the cover at render start or seek completion and show the completion state at the end. A
 * Handler polls the position into the seek bar every 100 ms and hides the controls 3 seconds after
 * they are shown. The zoom button only asks the listener, and the host reports the mode back
 * through setFullScreen. After release most methods return early until initPlayer.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PlayerState;

import java.util.concurrent.TimeUnit;

public class CoachVideoView extends ConstraintLayout implements YogaAudioFocusManager.AudioListener {

    private PLVideoTextureView videoView;
    private ConstraintLayout rootLayout;
    private SimpleDraweeView coverView;
    private View bottomBg;
    private View topBg;
    private View videoBg;
    private ImageView playButton;
    private ProgressBar loadingBar;
    private ImageView muteButton;
    private View clickView;
    private TimeSeekBar seekBar;
    private ImageView zoomButton;
    private ConstraintLayout completionLayout;
    private ImageView scanAgainButton;
    private ImageView scanExitButton;
    /**
     * True while the user drags the seek bar; the poll in the handler stops on it, so position
     * updates do not move the thumb during the drag.
     */
    private boolean seeking = false;
    //播放进度
    private long beginProgress = 0;
    /**
     * Marks that playback began since construction or stop(). startPlayback uses it to tell a
     * first start from a resume, and isPlaying returns it, so it stays true while paused.
     */
    private boolean started = false;
    private boolean fullScreen;
    private boolean configAble;
    private boolean showPortraitBg = false;

    private OnInteractiveListener interactiveListener;
    private String videoPath;
    /**
     * Set by showCompletionPanel; in full screen the end of a video then shows the replay/next
     * panel instead of the cover.
     */
    private boolean completionShown;
    /**
     * When true, a tap on the container while not on Wi-Fi asks for confirmation before playing.
     */
    private boolean needShowNetDialog = false;
    private CallbackAdapter seekBarListener;
    /**
     * Set by mute() and not cleared anywhere, so once muted the mute button appears whenever the
     * controls are shown.
     */
    private boolean muted;
    /**
     * The latest seek request from dragging, kept so the next drag step can cancel it before it
     * runs.
     */
    private Runnable pendingSeek;
    /**
     * Created on the first startPlayback. It requests audio focus with this view as listener, so
     * audioPause pauses playback, and release gives the focus up.
     */
    private YogaAudioFocusManager playbackTimer;
    private boolean looping;
    /**
     * True only during setAutoPlay's prepareVideo call, so the listeners' onPlay and onPlayStarted
     * learn the start was automatic.
     */
    private boolean autoPlaying;
    /**
     * Set by disablePlay and cleared by reset; while set, taps on the container do nothing.
     */
    private boolean playDisabled;
    /**
     * Message 2 polls progress and message 3 hides the controls; returning true from a case ends
     * handling of that message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: { // 刷新进度
                    if (videoView == null || seeking) {
                        return true;
                    }
                    // The next poll is queued before the update, so polling repeats every 100 ms.
                    // It stops when the player is released or a drag sets seeking, and
                    // stopProgressTimer also removes the queued poll.
                    Message newMsg = handler.obtainMessage(2);
                    handler.sendMessageDelayed(newMsg, 100);
                    updateProgress();
                    updatePlayButton();
                    break;
                }
                case 3: { // 自动隐藏控制栏
                    if (null == clickView) {
                        return true;
                    }
                    hideControls();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    public CoachVideoView(Context context) {
        this(context, null);
    }

    public CoachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // findViewById can find them next.
        LayoutInflater.from(context).inflate(R.layout.view_coach_video, this, true);
        PLVideoTextureView plVideo = findViewById(R.id.plVideo);
        rootLayout = findViewById(R.id.root_layout);
        coverView = findViewById(R.id.sdv_cover);
        bottomBg = findViewById(R.id.view_bottom_bg);
        topBg = findViewById(R.id.view_top_bg);
        videoBg = findViewById(R.id.view_video_bg);
        playButton = findViewById(R.id.iv_play);
        loadingBar = findViewById(R.id.pb_loading);
        muteButton = findViewById(R.id.iv_mute);
        clickView = findViewById(R.id.click_view);
        seekBar = findViewById(R.id.sb_progress);
        // A starting maximum only; each poll in updateProgress replaces it with the player's
        // duration.
        seekBar.setMax(1000);
        zoomButton = findViewById(R.id.iv_zoom);
        completionLayout = findViewById(R.id.cl_completion);
        scanAgainButton = findViewById(R.id.iv_scan_again);
        scanExitButton = findViewById(R.id.iv_scan_exit);
        setMediaPlayer(plVideo);
        ViewClickHelper.setClickAction(this::onPlayButtonClick, playButton);
        ViewClickHelper.setClickAction(this::onZoomClick, zoomButton);
        // setClickable is overridden so that while the container is clickable the play button is
        // not.
        ViewClickHelper.setClickAction(view -> onContainerClick(context, view), this);
        setClickable(true);
        // Taps on the overlay are throttled to one per 200 ms and toggle the controls.
        ViewClickHelper.setThrottledClickAction(this::onClickViewTouched, 200, TimeUnit.MILLISECONDS, clickView);
        seekBar.setParentView(rootLayout);
        seekBar.setOnSeekBarChangeListener(new TimeSeekBar.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(TimeSeekBar seekBar, long progress, boolean fromUser) {
                if (fromUser && handler != null && videoView != null) {
                    cancelSeekTask();
                    // Each drag step replaces the pending seek, and postSeekTask runs it 200 ms
                    // later, so only a position the finger rests on that long is sought: steps at
                    // 0, 50 and 120 ms lead to one seek at about 320 ms.
                    pendingSeek = () -> seekTo(progress);
                    postSeekTask();
                }
            }

            @Override
            public void onStartTracking(TimeSeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStart();
                }
                // Stops polling and sets seeking so the poll does not move the thumb under the
                // finger.
                stopProgressTimer();
            }

            @Override
            public void onStopTracking(TimeSeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onEnd();
                }
                // Clears seeking and restarts polling one second later.
                startProgressTimer();
            }
        });
    }

    /**
     * The listener is told which action the tap means before togglePlay runs; a selected play
     * button means playing, so it gets onPauseClick.
     */
    private void onPlayButtonClick(View view) throws Exception {
        if (interactiveListener != null) {
            if (playButton.isSelected()) {
                interactiveListener.onPauseClick();
            } else {
                interactiveListener.onPlayClick();
            }
        }
        togglePlay();
    }

    /**
     * Only notifies the listener; the mode here changes only when setFullScreen is called.
     */
    private void onZoomClick(View view) throws Exception {
        if (interactiveListener != null) {
            interactiveListener.onZoomRequested();
            interactiveListener.onFullScreenClick();
            interactiveListener.onFullScreenToggle();
            interactiveListener.onFullscreenClick();
        }
    }

    /**
     * Runs while the container is clickable: from construction until prepareVideo, and again after
     * completion or reset. When needShowNetDialog is set and Wi-Fi is not connected, a dialog is
     * shown, and its submit button starts the video.
     */
    private void onContainerClick(Context context, View view) throws Exception {
        if (playDisabled) {
            return;
        }
        if (interactiveListener != null) {
            interactiveListener.onCoverClick();
        }
        if (!needShowNetDialog) {
            prepareVideo(false);
        } else {
            if (NetworkUtil.isWifiConnected()) {
                prepareVideo(false);
            } else {
                new YogaCommonDialog.CommonDialogBuilder(context)
                        .setMessage(context.getString(R.string.cn_play_mobile_text))
                        .setSubmitListener(this::retryPlayback)
                        .build()
                        .show();
            }
        }
    }

    private void retryPlayback() {
        prepareVideo(false);
    }

    /**
     * The two background bars serve as the state. If both are hidden, the controls are shown and
     * an auto-hide is scheduled; otherwise they are hidden at once.
     */
    private void onClickViewTouched(View view) throws Exception {
        if (!bottomBg.isShown() && !topBg.isShown()) {
            showControls();
            scheduleHideControls();
        } else {
            hideControls();
        }
    }

    public void setSeekBarChangeListener(CallbackAdapter listener) {
        this.seekBarListener = listener;
    }

    /**
     * Keeps the play button's clickability opposite to the container's.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        playButton.setClickable(!clickable);
    }

    // 开启进度轮询
    private void startProgressTimer() {
        if (null == handler) {
            return;
        }
        seeking = false;
        handler.removeMessages(2);
        // Replaces any queued poll, so repeated calls do not stack pollers.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    //停止进度轮询
    private void stopProgressTimer() {
        if (null == handler) {
            return;
        }
        seeking = true;
        handler.removeMessages(2);
    }

    private void postSeekTask() {
        if (handler != null && pendingSeek != null) {
            handler.postDelayed(pendingSeek, 200);
        }
    }

    private void cancelSeekTask() {
        if (handler != null && pendingSeek != null) {
            handler.removeCallbacks(pendingSeek);
        }
    }

    /**
     * The seek bar's maximum is reset to the duration on every poll, so the bar works in the
     * player's time units; the listener gets both values narrowed to int.
     */
    private void updateProgress() {
        if (null == videoView || null == seekBar) {
            return;
        }
        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        if (interactiveListener != null) {
            interactiveListener.onProgressChanged((int) position, (int) duration);
        }
    }

    /**
     * A non-zero value is sought to when rendering first starts, and the cover stays until that
     * seek completes.
     */
    public void setBeginProgress(long beginProgress) {
        this.beginProgress = beginProgress;
    }

    //获取当前进度
    public long getCurrentProgress() {
        // Returns 0 after release.
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    //刷新播放按钮
    private void updatePlayButton() {
        if (null == playButton || null == videoView) {
            return;
        }
        // The selected state means playing and picks the pause icon; fullScreen picks the large or
        // middle size.
        if (playButton.isSelected()) {
            playButton.setImageResource(fullScreen ? R.drawable.icon_video_pause_large : R.drawable.icon_video_pause_middle);
        } else {
            playButton.setImageResource(fullScreen ? R.drawable.icon_video_play_large : R.drawable.icon_video_play_middle);
        }
    }

    /**
     * Decides from the play button's selection, not from the player; startPlayback and showStopped
     * keep that selection in step.
     */
    public void togglePlay() {
        if (null == playButton) {
            return;
        }
        if (playButton.isSelected()) {
            pausePlayback();
        } else {
            startPlayback();
        }
        updatePlayButton();
    }

    /**
     * Passing null only clears the reference. Otherwise it applies getAVOptions, routes the
     * player's callbacks to the methods below and gives the player loadingBar as its buffering
     * indicator.
     */
    public void setMediaPlayer(PLVideoTextureView videoTextureView) {
        this.videoView = videoTextureView;
        if (null == videoTextureView) {
            return;
        }
        videoTextureView.setAVOptions(getAVOptions());
        videoTextureView.setDisplayAspectRatio(3);
        videoTextureView.setVolume(1, 1);
        videoTextureView.setBufferingIndicator(loadingBar);
        videoTextureView.setOnErrorListener(this::onPlayerError);
        videoTextureView.setOnInfoListener(this::onPlayerInfo);
        videoTextureView.setOnCompletionListener(this::onPlayerCompletion);
        videoTextureView.setOnSeekCompleteListener(this::onPlayerSeekComplete);
        videoTextureView.setOnPreparedListener(this::onPlayerPrepared);
        videoTextureView.setOnBufferingUpdateListener(this::onBufferingUpdate);
        updatePlayButton();
    }

    private boolean onPlayerError(int errorCode) {
        if (errorCode == -3 && videoView == null) {
        }
        // Any error hides the loading bar and shows the stopped state with the controls.
        loadingBar.setVisibility(GONE);
        showStopped();
        if (interactiveListener != null) {
            notifyPlayState(false);
        }
        return true;
    }

    private void onPlayerInfo(int what, int extra) {
        if (interactiveListener != null) {
            interactiveListener.onInfo(what, extra);
        }
        switch (what) {
            case 3: // 视频开始渲染
                if (interactiveListener != null) {
                    interactiveListener.onRenderStart();
                }
                // With a begin position the cover and loading bar stay until onPlayerSeekComplete
                // hides them.
                if (beginProgress != 0) {
                    videoView.seekTo(beginProgress);
                } else {
                    coverView.setVisibility(GONE);
                    loadingBar.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    private void onPlayerCompletion() {
        if (null == coverView) {
            return;
        }
        // A looping video restarts from 0 and skips the completion state and its listener calls.
        if (looping && videoView != null) {
            videoView.seekTo(0);
            videoView.start();
            return;
        }
        // The completion state appears 500 ms after the end.
        coverView.postDelayed(this::showCompletionState, 500);
    }

    /**
     * Closes the page-action record with the duration, hides the controls and the overlay, and
     * makes the container clickable again so a tap plays the video again. It then shows one of
     * three states: the replay/next panel when showCompletionPanel was called and the view is in
     * full screen, only the cover when configAble is set, or otherwise the cover with the play
     * button reset to play.
     */
    private void showCompletionState() {
        if (null == coverView) {
            return;
        }
        PageActionTracker.finishLastRecord(getDuration());
        hideControls();
        clickView.setVisibility(GONE);
        setClickable(true);
        if (interactiveListener != null) {
            interactiveListener.onCompleted();
            interactiveListener.onVideoEnded();
            interactiveListener.onFinish();
        }
        if (completionShown && fullScreen) {
            coverView.setVisibility(GONE);
            completionLayout.setVisibility(VISIBLE);
        } else if (configAble) {
            coverView.setVisibility(VISIBLE);
        } else {
            coverView.setVisibility(VISIBLE);
            playButton.setSelected(false);
            playButton.setVisibility(VISIBLE);
            playButton.setImageResource(R.drawable.icon_video_play_middle);
            completionLayout.setVisibility(GONE);
        }
    }

    /**
     * Hides the cover and loading bar after any finished seek, including the first one to
     * beginProgress.
     */
    private void onPlayerSeekComplete() {
        coverView.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        if (interactiveListener != null) {
            interactiveListener.onSeekComplete();
        }
    }

    private void onPlayerPrepared(int prepareTime) {
        if (interactiveListener != null) {
            interactiveListener.onPrepared(prepareTime);
            interactiveListener.onPlayPrepared();
        }
    }

    private void onBufferingUpdate(int percent) {
        if (interactiveListener != null) {
            interactiveListener.onBuffering(percent);
        }
    }

    public boolean isPlaying() {
        return started;
    }

    public void setCoverUrl(String url) {
        if (null == coverView) {
            return;
        }
        FrescoImageLoader2.setImageUri(coverView, url);
        coverView.setBackgroundResource(R.color.cn_white_base_color);
    }

    public void setCoverUrl(int resId) {
        if (null == coverView) {
            return;
        }
        FrescoImageLoader2.setResImage(coverView, resId);
        coverView.setBackgroundResource(R.color.cn_white_base_color);
    }

    public void setVideoPath(String videoPath) {
        if (null == videoView) {
            return;
        }
        this.videoPath = videoPath;
        if (TextUtils.isEmpty(videoPath)) {
            rootLayout.setBackgroundResource(R.color.cn_yoga_base_bg_color);
        } else {
            rootLayout.setBackgroundResource(R.color.cn_black_base_color);
        }
    }

    /**
     * Every call after the first, until stop() clears started, counts as a resume for the
     * listener. The loading bar's selected flag marks that it was already shown, so later resumes
     * do not show it again.
     */
    public void startPlayback() {
        if (null == videoView || null == playButton) {
            return;
        }
        boolean first = !started;
        started = true;
        if (interactiveListener != null) {
            notifyPlayState(true);
            interactiveListener.onVideoSelected(first);
            if (first) {
                interactiveListener.onPlayStart(getId());
            } else {
                interactiveListener.onPlayResume(getId());
            }
        }
        if (null == playbackTimer) {
            playbackTimer = new YogaAudioFocusManager();
        }
        // Audio focus is requested on every start.
        playbackTimer.requestAudioFocus(this);
        clickView.setVisibility(VISIBLE);
        if (!loadingBar.isSelected()) {
            loadingBar.setVisibility(VISIBLE);
            loadingBar.setSelected(true);
        }
        videoView.start();
        // Keeps the screen on during playback; showStopped and release turn it off.
        UiStyleUtils.setKeepScreenOn(getContext(), true);
        playButton.setSelected(true);
        updatePlayButton();
        // The controls are then shown with a fresh auto-hide, whatever that click toggled.
        clickView.performClick();
        showControls();
        scheduleHideControls();
    }

    public void pausePlayback() {
        if (null == videoView || null == playButton) {
            return;
        }
        // Only a playing or preparing player is paused, so a call on a stopped or ended video
        // leaves the buttons and listeners as they are.
        if (videoView.isPlaying() || videoView.getPlayerState() == PlayerState.PREPARING) {
            if (interactiveListener != null) {
                notifyPlayState(false);
            }
            loadingBar.setVisibility(GONE);
            videoView.pause();
            showStopped();
        }
    }

    /** The screen may sleep again and the play button offers play, with the controls kept on screen. */
    private void showStopped() {
        UiStyleUtils.setKeepScreenOn(getContext(), false);
        playButton.setSelected(false);
        updatePlayButton();
        // The pending auto-hide is dropped so the controls stay on screen while stopped.
        handler.removeMessages(3);
        showControls();
    }

    /**
     * showMute only affects the button's visibility now; in both cases the volume goes to 0 and
     * the button gets its toggle action.
     */
    public void mute(boolean showMute) {
        if (null == muteButton || null == videoView) {
            return;
        }
        muted = true;
        if (showMute) {
            muteButton.setVisibility(VISIBLE);
        }
        videoView.setVolume(0, 0);
        muteButton.setSelected(true);
        muteButton.setImageResource(muteButton.isSelected() ? R.drawable.icon_mute_true : R.drawable.icon_mute_false);
        ViewClickHelper.setClickAction(this::onMuteClick, muteButton);
    }

    /**
     * Toggles the volume between 0 and 1 and flips the selection; selected means muted.
     */
    private void onMuteClick(View view) throws Exception {
        if (muteButton.isSelected()) {
            videoView.setVolume(1, 1);
        } else {
            videoView.setVolume(0, 0);
        }
        muteButton.setSelected(!muteButton.isSelected());
        muteButton.setImageResource(muteButton.isSelected() ? R.drawable.icon_mute_true : R.drawable.icon_mute_false);
    }

    public boolean getMuteState() {
        if (null == muteButton) {
            return false;
        }
        return muteButton.isSelected();
    }

    public boolean getPlayState() {
        if (null == playButton) {
            return false;
        }
        return playButton.isSelected();
    }

    /**
     * Goes through the button's click action so volume, selection and icon change together. Does
     * nothing unless muted; the button is only selected after mute() has given it its action.
     */
    public void restoreVolume() {
        if (null == muteButton || null == videoView) {
            return;
        }
        if (!muteButton.isSelected()) {
            return;
        }
        muteButton.performClick();
    }

    /**
     * Only arms the panel; showCompletionState shows it at the end of a video in full screen.
     */
    public void showCompletionPanel() {
        this.completionShown = true;
        ViewClickHelper.setClickAction(this::onReplayClick, scanAgainButton);
        ViewClickHelper.setClickAction(this::onNextClick, scanExitButton);
    }

    private void onReplayClick(View view) throws Exception {
        if (interactiveListener != null) {
            interactiveListener.onReplay();
        }
        completionLayout.setVisibility(GONE);
        prepareVideo(true);
    }

    /**
     * After notifying, the zoom click asks the host to change mode, and the panel is swapped for
     * the cover.
     */
    private void onNextClick(View view) throws Exception {
        if (interactiveListener != null) {
            interactiveListener.onNext();
            interactiveListener.onVideoClosed();
            interactiveListener.onCloseClick();
            interactiveListener.onClose();
            interactiveListener.onInteractiveBack();
        }
        zoomButton.performClick();
        hideCompletionPanel();
    }

    /**
     * Does nothing unless the panel is on screen; isShown also needs every parent to be visible.
     */
    public void hideCompletionPanel() {
        if (!completionLayout.isShown()) {
            return;
        }
        completionLayout.setVisibility(GONE);
        coverView.setVisibility(VISIBLE);
        playButton.setSelected(false);
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.icon_video_play_middle);
    }

    /**
     * Out of full screen the zoom button follows the play button's visibility, so it stays hidden
     * while the controls are hidden.
     */
    public void setFullScreen(boolean full) {
        this.fullScreen = full;
        if (full) {
            zoomButton.setVisibility(GONE);
        } else {
            zoomButton.setVisibility(playButton.isShown() ? VISIBLE : GONE);
        }
        if (showPortraitBg) {
            videoBg.setVisibility(fullScreen ? GONE : VISIBLE);
        }
        updatePlayButton();
        if (interactiveListener != null) {
            interactiveListener.onFullScreenChanged(full);
        }
    }

    public void setZoomImgVisibility(int visibility) {
        if (zoomButton != null) {
            zoomButton.setVisibility(visibility);
        }
    }

    public void setConfigAble(boolean configAble) {
        this.configAble = configAble;
    }

    public void setOnInteractiveListener(OnInteractiveListener listener) {
        this.interactiveListener = listener;
    }

    /**
     * Same as tapping zoom: only the listener is told.
     */
    public void triggerZoom() {
        zoomButton.performClick();
    }

    /**
     * The record is closed before the player is dropped, because getDuration returns 0 once
     * videoView is null.
     */
    public void release() {
        PageActionTracker.finishLastRecord(getDuration());

        if (null == videoView) {
            return;
        }
        videoView.stopPlayback();
        videoView = null;
        UiStyleUtils.setKeepScreenOn(getContext(), false);
        if (null != playbackTimer) {
            playbackTimer.abandonFocus();
        }
    }

    public void seekTo(long timeMs) {
        if (null == videoView) {
            return;
        }
        videoView.seekTo(timeMs);
    }

    /**
     * Sets the path, shows loading and starts, then begins polling at once. It hides the controls
     * that startPlayback showed and makes the container unclickable so taps go to the play button.
     * showLoadingIndicator is only passed to the listener's onLoading.
     */
    public void prepareVideo(boolean showLoadingIndicator) {
        if (null == videoView || null == handler || null == playButton) {
            return;
        }
        videoView.setVideoPath(videoPath, CommonUtil.getUserAgentHeaders());
        loadingBar.setVisibility(VISIBLE);
        startPlayback();
        handler.sendEmptyMessage(2);
        hideControls();
        updatePlayButton();
        setClickable(false);
        scheduleHideControls();
        if (interactiveListener != null) {
            interactiveListener.onLoading(showLoadingIndicator);
            interactiveListener.onPlay(autoPlaying);
            interactiveListener.onPlayStarted(autoPlaying);
        }
    }

    /**
     * Replaces any pending hide, so each call restarts the 3-second count.
     */
    private void scheduleHideControls() {
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    private void hideControls() {
        bottomBg.setVisibility(GONE);
        topBg.setVisibility(GONE);
        playButton.setVisibility(GONE);
        muteButton.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        zoomButton.setVisibility(GONE);
    }

    private void showControls() {
        bottomBg.setVisibility(VISIBLE);
        topBg.setVisibility(VISIBLE);
        playButton.setVisibility(fullScreen ? VISIBLE : VISIBLE);
        muteButton.setVisibility(muted ? VISIBLE : GONE);
        seekBar.setVisibility(VISIBLE);
        // The zoom button is hidden in full screen.
        zoomButton.setVisibility(fullScreen ? GONE : VISIBLE);
    }

    /**
     * Sends the same state to four listener methods; every caller checks the listener for null
     * first.
     */
    private void notifyPlayState(boolean playing) {
        interactiveListener.onPlayStateChanged(playing);
        interactiveListener.onPlayStateChange(playing);
        interactiveListener.onVideoStateChanged(playing);
        interactiveListener.onPlayStatusChanged(playing);
    }

    public void pause() {
        pausePlayback();
    }

    public void resume() {
        startPlayback();
    }

    /**
     * The flag is ignored; this only starts the player without setting a path.
     */
    public void start(boolean showLoadingIndicator) {
        startPlayback();
    }

    public void prepare(boolean showLoadingIndicator) {
        prepareVideo(showLoadingIndicator);
    }

    /** Plays the video from its path, from the start or the begin progress. */
    public void startPlay(boolean showLoadingIndicator) {
        prepareVideo(showLoadingIndicator);
    }

    public void play(boolean showLoadingIndicator) {
        prepareVideo(showLoadingIndicator);
    }

    /** Starts at once as an automatic start (the listeners' autoPlay is true), or does nothing. */
    public void setAutoPlay(boolean autoPlay) {
        if (!autoPlay) {
            return;
        }
        // Reset right after the call, so only the listener calls inside prepareVideo see true.
        autoPlaying = true;
        prepareVideo(false);
        autoPlaying = false;
    }

    /** A looping video starts again at its end instead of showing the completion state. */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setLoop(boolean loop) {
        setLooping(loop);
    }

    public void setMute(boolean mute) {
        if (mute) {
            mute(true);
        } else {
            restoreVolume();
        }
    }

    public void unmute() {
        restoreVolume();
    }

    /** The volume key brings the sound of a muted video back. */
    public void handleVolumeUp() {
        restoreVolume();
    }

    /** Pauses, goes back to the start and shows the cover with the play button. */
    public void stop() {
        pausePlayback();
        seekTo(0);
        // Cleared after the pause so the next startPlayback reports onPlayStart again rather than
        // onPlayResume.
        started = false;
        showCover();
    }

    /** Back to the first state: stopped at the start, the cover up; the play button only when asked. */
    public void reset(boolean showPlayButton) {
        stop();
        playDisabled = false;
        completionLayout.setVisibility(GONE);
        setClickable(true);
        if (!showPlayButton) {
            hidePlayButton();
        }
    }

    public void reset() {
        reset(true);
    }

    public void showCover() {
        coverView.setVisibility(VISIBLE);
        playButton.setSelected(false);
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.icon_video_play_middle);
    }

    /** Without a video the cover stays and nothing plays. */
    public void disablePlay() {
        playDisabled = true;
        coverView.setVisibility(VISIBLE);
        hidePlayButton();
    }

    public void showNoVideo() {
        disablePlay();
    }

    /** Asks the host to go full screen, as the zoom button does; nothing when already in full screen. */
    public void enterFullScreen() {
        if (!fullScreen) {
            triggerZoom();
        }
    }

    /** Asks the host to leave full screen, as the zoom button does; nothing when not in full screen. */
    public void exitFullScreen() {
        if (fullScreen) {
            triggerZoom();
        }
    }

    /** Told by the host once it has put the view back in its page. */
    public void onExitFullScreen() {
        setFullScreen(false);
    }

    /** Makes the player again after a release. */
    public void initPlayer() {
        if (videoView == null) {
            // Re-attaches the same texture view from the layout and sets it up again.
            setMediaPlayer(findViewById(R.id.plVideo));
        }
    }

    public void destroy() {
        release();
    }

    /**
     * Showing also schedules the 3-second auto-hide.
     */
    public void showControls(boolean show) {
        if (show) {
            showControls();
            scheduleHideControls();
        } else {
            hideControls();
        }
    }

    public void hidePlayButton() {
        playButton.setVisibility(GONE);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getDuration() {
        long result = 0L;
        if (videoView != null) {
            result = videoView.getDuration();
        }
        return result;
    }

    @Override
    public void audioPause() {
        pausePlayback();
    }

    public void setShowPortraitBg(boolean showPortraitBg) {
        this.showPortraitBg = showPortraitBg;
        // The background is shown at once whatever the flag; the flag only matters for later
        // setFullScreen calls, which then hide it in full screen.
        videoBg.setVisibility(VISIBLE);
    }

    /**
     * The mediacodec value comes from persisted storage with 0 as default; the timeout and the two
     * cache durations are the fixed numbers 10 * 1000, 500 and 4 * 1000.
     */
    public static AVOptions getAVOptions() {
        AVOptions options = new AVOptions();
        int useMediaCodec = PersistenceUtils.getInt3("mediacodec", 0);
        options.setInteger("mediacodec", useMediaCodec);
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 4 * 1000);
        options.setInteger("log-level", 4);
        return options;
    }

    public void setNeedShowNetDialog(boolean needShowNetDialog) {
        this.needShowNetDialog = needShowNetDialog;
    }

    /** OnInteractiveListener under the name that the plan screen uses. */
    public interface InteractiveListener extends OnInteractiveListener {
    }

    /**
     * Every method has an empty default, so a listener overrides only the events it needs. Several
     * are sent together for one event: four for a zoom tap, four for a play-state change, three at
     * completion and five for the next button.
     */
    public interface OnInteractiveListener {

        default void onZoomRequested() {
        }

        default void onLoading(boolean showLoadingIndicator) {
        }

        default void onBuffering(int percent) {
        }

        default void onInfo(int what, int extra) {
        }

        default void onReplay() {
        }

        default void onPlayStateChanged(boolean playing) {
        }

        default void onPrepared(int prepareTime) {
        }

        default void onNext() {
        }

        default void onFullScreenChanged(boolean fullScreen) {
        }

        default void onCompleted() {
        }

        default void onSeekComplete() {
        }

        default void onRenderStart() {
        }

        default void onFullScreenClick() {
        }

        default void onFullScreenToggle() {
        }

        default void onFullscreenClick() {
        }

        default void onPlayClick() {
        }

        default void onPauseClick() {
        }

        default void onCoverClick() {
        }

        default void onPlay(boolean autoPlay) {
        }

        default void onPlayStarted(boolean isAuto) {
        }

        default void onPlayPrepared() {
        }

        default void onPlayStart(int id) {
        }

        default void onPlayResume(int id) {
        }

        default void onVideoSelected(boolean first) {
        }

        default void onPlayStateChange(boolean playing) {
        }

        default void onVideoStateChanged(boolean playing) {
        }

        default void onPlayStatusChanged(boolean playing) {
        }

        default void onProgressChanged(int progress, int duration) {
        }

        default void onVideoEnded() {
        }

        default void onFinish() {
        }

        default void onVideoClosed() {
        }

        default void onCloseClick() {
        }

        default void onClose() {
        }

        default void onInteractiveBack() {
        }

    }

}

/*
 * Ad video playback overlay that stretches over an anchor container and shows play/pause, mute,
 * close, a seek bar and elapsed/total time. show() does nothing until the host has supplied a
 * ViewGroup through setAnchorView and a listener whose canShow() returns true; the player from
 * setMediaPlayer is what every button and refresh acts on. While visible, progressRunnable polls
 * the player to refresh the bar and times, and hideRunnable hides the overlay after the timeout.
 * The keepShowing and userSeeking flags are shared by the click, seek and timer paths: the first
 * stops auto-hide while paused, the second stops position updates from overwriting the bar during
 * a drag.
 */
package com.rendalor.h2.ui.advertising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.MediaControllerAdvertingBinding;
import com.rendalor.cn.media.ActivityLayoutProvider;
import com.rendalor.cn.media.RendalorVideoView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.plugin.droidassist.LogTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Formatter;
import java.util.Locale;

public class AdvertingMediaController extends ConstraintLayout implements ActivityLayoutProvider {

    private final MediaControllerAdvertingBinding binding;
    private MediaController.MediaPlayerControl mediaPlayer;
    private View anchorView;
    /**
     * Set when the user pauses from the play button and cleared when they resume; while set, every
     * show() call ignores its timeout and stays up.
     */
    private boolean keepShowing;
    /**
     * Backing buffer for formatter; formatTime empties it before each use so time strings do not
     * pile up.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * True from drag start to drag stop; updateProgress and progressRunnable skip their work while
     * it is set.
     */
    private boolean userSeeking;
    /**
     * Last duration read by updateProgress, in milliseconds; the seek listener uses it to turn bar
     * positions back into times.
     */
    private int duration;
    private InteractiveListener listener;


    public AdvertingMediaController(Context context) {
        super(context);
        // Inflates the layout directly into this view; it starts hidden until show() passes its
        // checks.
        binding = MediaControllerAdvertingBinding.bind(LayoutInflater.from(context).inflate(R.layout.media_controller_adverting, this, true));
        setupListeners();
        setVisibility(GONE);
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.mediaPlayer = player;
        updatePlayButton();
    }

    @Override
    public void setAnchorView(View view) {
        // Only a ViewGroup can host the overlay; any other view is ignored and the previous anchor
        // stays in place.
        if (!(view instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) view;
        // Removing first keeps a repeated call with the same container from adding the overlay
        // twice.
        parent.removeView(this);
        ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(this, frameParams);
        anchorView = view;
    }

    private void setupListeners() {
        binding.ivPlay.setOnClickListener(playPauseClickListener);
        binding.seekBar.setOnSeekBarChangeListener(seekListener);
        // Progress is kept in thousandths of the duration, see updateProgress.
        binding.seekBar.setMax(1000);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        ViewClickHelper.setClickListener(this::onMuteClick, binding.ivMute);
        // The ivZoom button acts as close: it only asks the listener to hide, see onCloseClick.
        ViewClickHelper.setClickListener(this::onCloseClick,binding.ivZoom);
    }

    private void onMuteClick(View view) throws Exception {
        // Volume can only be changed on a RendalorVideoView; for any other player the click does
        // nothing and the icon does not change.
        if (!(mediaPlayer instanceof RendalorVideoView)) return;
        RendalorVideoView videoView = (RendalorVideoView) mediaPlayer;
        if (binding.ivMute.isSelected()) {
            videoView.setVolume(1f, 1f);
        } else {
            videoView.setVolume(0f, 0f);
        }
        binding.ivMute.setSelected(!binding.ivMute.isSelected());
        binding.ivMute.setImageResource(binding.ivMute.isSelected() ? R.drawable.icon_mute_true : R.drawable.icon_mute_false);
    }

    /**
     * Does not hide the overlay itself; with no listener the tap has no effect.
     */
    private void onCloseClick(View view) throws Exception {
        if( listener == null) return;
        listener.onHide();

    }


    @Override
    public void show() {
        // Default auto-hide after 3000 ms.
        show(3000);
    }

    @Override
    public void show(int timeout) {
        // Without an anchor, or without a listener that allows showing, the overlay keeps its
        // current state.
        if (anchorView == null) return;
        if (listener == null || !listener.canShow()) return;
        setVisibility(VISIBLE);
        if (keepShowing) timeout = Integer.MAX_VALUE; // 暂停时不隐藏
        updateProgress();
        updatePlayButton();
        post(progressRunnable);
        // A timeout of 0 leaves any pending hide untouched; otherwise the earlier hide is
        // cancelled so only the newest timeout applies.
        if (timeout != 0) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, timeout);
        }
    }


    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void hide() {
        LogTransform.d("com.rendalor.h2.ui.advertising.AdvertingMediaController.hide()","AdvertingController","hide()");
        if (anchorView == null) return;
        try {
            // Stopping the progress loop together with hiding keeps it from polling the player
            // while hidden.
            removeCallbacks(progressRunnable);
            setVisibility(GONE);
        } catch (IllegalArgumentException ex) {
            LogTransform.w("com.rendalor.h2.ui.advertising.AdvertingMediaController.hide()","AdvertingController","already removed");
        }
    }

    public boolean isKeepShowing() {
        return keepShowing;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * canShow gates every show(), onHide is called from the close tap, and onPlay after the play
     * button starts playback.
     */
    public interface InteractiveListener {
        boolean canShow();
        void onHide();
        void onPlay();
    }

    public void setOnInteractiveListener(InteractiveListener listener) {
        this.listener = listener;
    }

    private final Runnable hideRunnable = this::hide;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();
            if (!userSeeking && isShowing() && mediaPlayer.isPlaying()) {
                // Schedules the next tick at the next whole second of playback: at 12340 ms the
                // delay is 1000 - 340 = 660 ms. The loop ends once the user drags, the overlay is
                // hidden or playback stops.
                postDelayed(this, 1000 - (pos % 1000));
            }
        }
    };

    /**
     * Converts milliseconds to h:mm:ss from one hour up, otherwise mm:ss: 3725000 gives 3725 s, so
     * "1:02:05"; 65000 gives "01:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private int updateProgress() {
        // Returns 0 without touching the views while a drag is in progress, so the thumb the user
        // holds is not moved.
        if (mediaPlayer == null || userSeeking) return 0;
        int position = mediaPlayer.getCurrentPosition();
        duration = mediaPlayer.getDuration();
        if (duration > 0) {
            // Scales to the 0–1000 bar: 45000 ms of 180000 ms gives 250. A non-positive duration
            // leaves the bar as it was.
            long pos = 1000L * position / duration;
            binding.seekBar.setProgress((int) pos);
        }
        int percent = mediaPlayer.getBufferPercentage();
        // Buffer percentage 0–100 becomes 0–1000 to match the bar's max, e.g. 40% gives 400.
        binding.seekBar.setSecondaryProgress(percent * 10);
        binding.tvCurrentTime.setText(formatTime(position));
        binding.tvTotalTime.setText(formatTime(duration));
        return position;
    }

    private final OnClickListener playPauseClickListener = this::onPlayPauseClick;

    private void onPlayPauseClick(View v) {
        // Chosen from the state before toggling: pausing a playing video keeps the overlay up
        // indefinitely, resuming restores the 3000 ms auto-hide.
        if (mediaPlayer.isPlaying()) {
            keepShowing = true; // 暂停时保持显示
            show(Integer.MAX_VALUE);
        } else {
            keepShowing = false;
            show(3000);
        }
        // togglePlayPause redraws the button after the state changes, since show() above drew it
        // from the old state.
        togglePlayPause();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updatePlayButton() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            binding.ivPlay.setImageResource(R.drawable.icon_video_pause_large_gary);
        } else {
            binding.ivPlay.setImageResource(R.drawable.icon_video_play_large_grey);
        }
    }

    private void togglePlayPause() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            LogTransform.d("com.rendalor.h2.ui.advertising.AdvertingMediaController.doPauseResume()","RendalorVideoView","start()"+"--doPauseResume");
            mediaPlayer.start();
            // onPlay is reported only for starts made from this button.
            if (listener != null) {
                listener.onPlay();
            }
        }
        updatePlayButton();
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout (3600000 ms) keeps the overlay up during the drag; userSeeking
            // then stops updateProgress and the polling loop.
            show(3600000); // 拖动时不自动隐藏
            userSeeking = true;
            removeCallbacks(progressRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Ignores changes made by updateProgress itself, so only drags seek.
            if (!fromUser) return;
            // Maps bar units back to milliseconds at duration/1000 per unit: duration 180000 gives
            // 180 ms per unit, so progress 250 seeks to 45000.
            long newPosition = progress * (duration / 1000L);
            LogTransform.w("com.rendalor.h2.ui.advertising.AdvertingMediaController$2.onProgressChanged(android.widget.SeekBar,int,boolean)","AdvertingController","onProgressChanged()--"+progress+"--"+mediaPlayer.getCurrentPosition()+"--"+newPosition+"--"+duration);
            mediaPlayer.seekTo((int) newPosition);
            binding.tvCurrentTime.setText(formatTime((int) newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Clears the drag flag before refreshing so updateProgress reads the player again,
            // then restarts auto-hide and the polling loop.
            userSeeking = false;
            updateProgress();
            updatePlayButton();
            show(3000);
            post(progressRunnable);
            SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        }
    };

}

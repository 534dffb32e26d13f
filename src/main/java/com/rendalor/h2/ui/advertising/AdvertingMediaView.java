/*
 * Compact overlay for an ad video with a play button, mute toggle, progress bar and file-size
 * label, driven by a RendalorVideoView and a MediaListener handed to attach(). The host switches
 * it between an idle state (showIdle), a playing or paused state (setPlaying) and hidden (hide).
 * While playing, progressRunnable polls the video about once per second to move the bar and asks
 * the listener whether playback may go on, calling onFragmentGone and stopping when it may not.
 */
package com.rendalor.h2.ui.advertising;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.MediaControllerAdvertingSimpleBinding;
import com.rendalor.cn.media.RendalorVideoView;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.widget.ViewClickHelper;

public class AdvertingMediaView extends ConstraintLayout {

    private final MediaControllerAdvertingSimpleBinding binding;
    private RendalorVideoView videoView;
    private MediaListener listener;


    public AdvertingMediaView(Context context) {
        this(context, null);
    }

    public AdvertingMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertingMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = MediaControllerAdvertingSimpleBinding.bind(LayoutInflater.from(context).inflate(R.layout.media_controller_adverting_simple, this, true));
        binding.progressBar.setMax(1000);
        binding.ivPlay.setImageResource(R.drawable.icon_video_play_large_grey);
        // Starts in the muted look (selected icon) without changing the video's volume; in
        // onMuteClick, selected means muted.
        binding.ivMute.setSelected(true);
        binding.ivMute.setImageResource(R.drawable.icon_mute_true);
        ViewClickHelper.setClickListener(this::onMuteClick, binding.ivMute);
        ViewClickHelper.setClickListener(this::onPlayClick, binding.ivPlay);
    }

    /**
     * Until a video is attached the tap changes nothing; afterwards the listener receives the new
     * muted state.
     */
    private void onMuteClick(View view) throws Exception {
        if (videoView == null) return;
        if (binding.ivMute.isSelected()) {
            videoView.setVolume(1f, 1f);
        } else {
            videoView.setVolume(0f, 0f);
        }
        binding.ivMute.setSelected(!binding.ivMute.isSelected());
        binding.ivMute.setImageResource(binding.ivMute.isSelected() ? R.drawable.icon_mute_true : R.drawable.icon_mute_false);
        if (listener == null) return;
        listener.onVolumeToggle(binding.ivMute.isSelected());
    }

    /**
     * The play button does not start the video; it only forwards the tap to the listener as
     * onDetailClick.
     */
    private void onPlayClick(View view) throws Exception {
        if (listener == null) return;
        listener.onDetailClick();
    }

    public interface MediaListener {
        void onDetailClick();
        boolean canAutoPlay();
        void onFragmentGone();
        void onVolumeToggle(boolean muted);
    }

    /** Follows the given video for progress and volume, and tells the listener of taps. */
    public void attach(RendalorVideoView videoView, MediaListener listener) {
        this.videoView = videoView;
        this.listener = listener;
    }

    public void hide() {
        removeCallbacks(progressRunnable);
        setVisibility(GONE);
    }

    /** Shows the progress while the video plays; paused, the play button shows instead. */
    public void setPlaying(boolean playing) {
        setVisibility(VISIBLE);
        binding.tvSize.setVisibility(GONE);
        binding.progressBar.setVisibility(VISIBLE);
        binding.ivPlay.setVisibility(playing ? GONE : VISIBLE);
        // Cancelling before posting keeps a single polling loop even when this is called
        // repeatedly.
        removeCallbacks(progressRunnable);
        if (playing) {
            post(progressRunnable);
        }
    }

    /** Before playing: the play button, and off Wi-Fi the video's size, as it would not start. */
    public void showIdle(boolean wifi, UserMemberFreeTipResultBean.Advertising advertising) {
        removeCallbacks(progressRunnable);
        setVisibility(VISIBLE);
        binding.progressBar.setVisibility(GONE);
        binding.ivPlay.setVisibility(VISIBLE);
        // The size label appears only off Wi-Fi and with advertising data; otherwise it is hidden
        // and its text is left alone.
        binding.tvSize.setVisibility(wifi || advertising == null ? GONE : VISIBLE);
        if (!wifi && advertising != null) {
            // videoSize is shown as a short readable size using the platform file-size formatter.
            binding.tvSize.setText(Formatter.formatShortFileSize(getContext(), advertising.videoSize));
        }
    }

    /**
     * Unlike a mute tap, this does not notify the listener.
     */
    public void unmute() {
        if (videoView != null) {
            videoView.setVolume(1f, 1f);
        }
        binding.ivMute.setSelected(false);
        binding.ivMute.setImageResource(R.drawable.icon_mute_false);
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();
            // Once the listener says the video may no longer play, the loop stops after calling
            // onFragmentGone once; with no listener it keeps ticking.
            if(listener!=null && !listener.canAutoPlay()){
                listener.onFragmentGone();
                return;
            }
            // The next tick lands on the next whole second of playback: at 8250 ms the delay is
            // 750 ms.
            postDelayed(this, 1000 - (pos % 1000));
        }
    };

    private int updateProgress() {
        if (videoView == null) return 0;
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        if (duration > 0) {
            // Maps position to the 0–1000 bar: 15000 of 30000 ms gives 500; with a non-positive
            // duration the bar is left as it was.
            long pos = 1000L * position / duration;
            binding.progressBar.setProgress((int) pos);
        }
        return position;
    }

}

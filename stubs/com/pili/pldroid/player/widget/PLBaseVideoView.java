// Stand-in for what the PLDroid player's video views (com.pili.pldroid; not served) share: it plays through the
// platform's VideoView. A path is prepared when set and starts when prepared (unless the options say
// "start-on-prepared" 0) or when start() was asked for; the listeners of either form hear of preparing,
// completion, errors, infos, seeks, buffering and the video's size; a buffering indicator shows while the video
// prepares or buffers. The video keeps its aspect ratio inside the view; mirroring flips the view.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.util.Map;

public abstract class PLBaseVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private final VideoView video;
    private final PLMediaPlayer player;
    private MediaPlayer mediaPlayer;
    private PlayerState state = PlayerState.IDLE;
    private boolean startOnPrepared = true;
    private boolean startRequested;
    private long prepareStart;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean looping;
    private View bufferingIndicator;
    private PLOnPreparedListener preparedListener;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;
    private PLOnInfoListener infoListener;
    private PLOnSeekCompleteListener seekCompleteListener;
    private PLOnVideoSizeChangedListener videoSizeListener;
    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener;

    protected PLBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new PLMediaPlayer(context);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        video.setOnPreparedListener(this::onPrepared);
        video.setOnCompletionListener(mp -> {
            state = PlayerState.COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        video.setOnErrorListener((mp, what, extra) -> {
            state = PlayerState.ERROR;
            showBuffering(false);
            if (errorListener != null) {
                errorListener.onError(what);
            }
            return true;
        });
        video.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                showBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            }
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }
            return true;
        });
    }

    private void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        state = PlayerState.PREPARED;
        mp.setVolume(leftVolume, rightVolume);
        mp.setLooping(looping);
        mp.setOnSeekCompleteListener(m -> {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete();
            }
        });
        mp.setOnBufferingUpdateListener((m, percent) -> {
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(player, percent);
            }
        });
        mp.setOnVideoSizeChangedListener((m, width, height) -> {
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(width, height);
            }
        });
        showBuffering(false);
        if (preparedListener != null) {
            preparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
        }
        if (startOnPrepared || startRequested) {
            start();
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setAVOptions(AVOptions options) {
        startOnPrepared = options.getInteger("start-on-prepared", 1) != 0;
    }

    public void setVideoPath(String path) {
        setVideoPath(path, null);
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        setVideoURI(Uri.parse(path), headers);
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    private void setVideoURI(Uri uri, Map<String, String> headers) {
        mediaPlayer = null;
        startRequested = false;
        state = PlayerState.PREPARING;
        prepareStart = SystemClock.elapsedRealtime();
        showBuffering(true);
        video.setVideoURI(uri, headers);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
        showBuffering(state == PlayerState.PREPARING);
    }

    public void setMediaController(IMediaController controller) {
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    @Override
    public void start() {
        startRequested = true;
        if (mediaPlayer != null) {
            video.start();
            state = PlayerState.PLAYING;
        }
    }

    @Override
    public void pause() {
        startRequested = false;
        if (mediaPlayer != null) {
            video.pause();
            state = PlayerState.PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return video.isPlaying();
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void seekTo(long positionMs) {
        video.seekTo((int) positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return video.getDuration();
    }

    public int getBufferPercentage() {
        return video.getBufferPercentage();
    }

    public void stopPlayback() {
        video.stopPlayback();
        mediaPlayer = null;
        startRequested = false;
        state = PlayerState.IDLE;
        showBuffering(false);
    }

    public void release() {
        stopPlayback();
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** Playback speed of the prepared video; the caller reapplies it after a new path. */
    public void setPlaySpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    public void setMirror(boolean mirror) {
        video.setScaleX(mirror ? -1f : 1f);
    }

    /** The video always keeps its own aspect ratio, fitted inside the view. */
    public void setDisplayAspectRatio(int ratio) {
    }

    /** The platform's video surface cannot be turned, so the video keeps its orientation. */
    public void setDisplayOrientation(int degrees) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        preparedListener = time -> listener.onPrepared(player);
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        completionListener = () -> listener.onCompletion(player);
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        errorListener = code -> listener.onError(player, code);
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        infoListener = (what, extra) -> listener.onInfo(player, what, extra);
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = () -> listener.onSeekComplete(player);
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        bufferingListener = (m, percent) -> listener.onBufferingUpdate(percent);
    }
}

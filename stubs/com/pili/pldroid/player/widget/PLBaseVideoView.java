// Stand-in for what the PLDroid player's video views (com.pili.pldroid; not served) share: it plays through the
// platform's MediaPlayer onto a TextureView. A path is prepared when set and starts when prepared (unless the options
// say "start-on-prepared" 0) or when start() was asked for; the listeners of either form hear of preparing,
// completion, errors, infos, seeks, buffering and the video's size; a buffering indicator shows while the video
// prepares or buffers. An error that the platform calls IO (-1004) reaches the listeners as -3, the code that the
// callers read as a lost stream. The video keeps its aspect ratio inside the view; mirroring flips the view.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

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

import java.io.IOException;
import java.util.Map;

public abstract class PLBaseVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private final TextureView video;
    private final PLMediaPlayer player;
    private Surface surface;
    /** The platform player of the path last set; prepared once state has left PREPARING. */
    private MediaPlayer mediaPlayer;
    private PlayerState state = PlayerState.IDLE;
    private boolean startOnPrepared = true;
    private boolean startRequested;
    private long prepareStart;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean looping;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercentage;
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
        video = new TextureView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        video.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /** The video fitted inside the view at its own aspect ratio, centred. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if (width * videoHeight > height * videoWidth) {
                width = height * videoWidth / videoHeight;
            } else {
                height = width * videoHeight / videoWidth;
            }
            video.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private boolean prepared() {
        return mediaPlayer != null && state != PlayerState.PREPARING && state != PlayerState.ERROR;
    }

    private void onPrepared(MediaPlayer mp) {
        state = PlayerState.PREPARED;
        mp.setVolume(leftVolume, rightVolume);
        mp.setLooping(looping);
        showBuffering(false);
        if (preparedListener != null) {
            preparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
        }
        if (startOnPrepared || startRequested) {
            start();
        }
    }

    private boolean onError(int what, int extra) {
        state = PlayerState.ERROR;
        showBuffering(false);
        if (errorListener != null) {
            errorListener.onError(what == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_IO ? -3 : what);
        }
        return true;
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
        releasePlayer();
        startRequested = false;
        state = PlayerState.PREPARING;
        prepareStart = SystemClock.elapsedRealtime();
        bufferPercentage = 0;
        showBuffering(true);
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(this::onPrepared);
        mp.setOnCompletionListener(m -> {
            state = PlayerState.COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        mp.setOnErrorListener((m, what, extra) -> onError(what, extra));
        mp.setOnInfoListener((m, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                showBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            }
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }
            return true;
        });
        mp.setOnSeekCompleteListener(m -> {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete();
            }
        });
        mp.setOnBufferingUpdateListener((m, percent) -> {
            bufferPercentage = percent;
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(player, percent);
            }
        });
        mp.setOnVideoSizeChangedListener((m, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(width, height);
            }
        });
        try {
            mp.setDataSource(getContext(), uri, headers);
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException unplayable) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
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
        if (prepared()) {
            mediaPlayer.start();
            state = PlayerState.PLAYING;
        }
    }

    @Override
    public void pause() {
        startRequested = false;
        if (prepared()) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared() && mediaPlayer.isPlaying();
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void seekTo(long positionMs) {
        if (prepared()) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public long getCurrentPosition() {
        return prepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared() ? mediaPlayer.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void stopPlayback() {
        releasePlayer();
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
        if (prepared()) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    public void setMirror(boolean mirror) {
        video.setScaleX(mirror ? -1f : 1f);
    }

    /** The video always keeps its own aspect ratio, fitted inside the view. */
    public void setDisplayAspectRatio(int ratio) {
    }

    /** The video keeps its own orientation. */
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

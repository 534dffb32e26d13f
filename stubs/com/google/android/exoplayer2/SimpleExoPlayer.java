// Stand-in for ExoPlayer 2.13's SimpleExoPlayer (com.google.android.exoplayer2; not served). It plays through
// the platform's MediaPlayer: a media item is prepared on prepare(), plays while playWhenReady is set, and its
// states (idle, buffering, ready, ended) and errors reach the listeners on the main thread as ExoPlayer tells
// them. A clipped item plays from its clip start, which is its position 0.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer, Player.VideoComponent {

    private final Context context;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private long startPositionMs;
    private boolean prepared;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private ExoPlaybackException error;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private float speed = 1f;
    private AudioAttributes audioAttributes;
    private Surface surface;
    private int bufferedPercentage;

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    // Listeners

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public Looper getApplicationLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public Player.VideoComponent getVideoComponent() {
        return this;
    }

    // What to play

    public void setMediaItem(MediaItem item) {
        setMediaSource(() -> item, 0);
    }

    public void setMediaSource(MediaSource source) {
        setMediaSource(source, 0);
    }

    public void setMediaSource(MediaSource source, long startPositionMs) {
        releasePlayer();
        mediaItem = source.getMediaItem();
        this.startPositionMs = startPositionMs;
    }

    public void setAudioAttributes(AudioAttributes attributes, boolean handleAudioFocus) {
        audioAttributes = attributes;
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= 21) {
            mediaPlayer.setAudioAttributes(attributes.getAudioAttributesV21());
        }
    }

    /** The platform player is not asked to hold a wake lock, which needs a permission the app does not declare. */
    public void setWakeMode(int wakeMode) {
    }

    @Override
    public void prepare() {
        if (mediaItem == null || mediaItem.playbackProperties == null || mediaPlayer != null) {
            return;
        }
        error = null;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            fail(ExoPlaybackException.createForSource(new IOException("media error " + what + "/" + extra)));
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> onInfo(what));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) -> onVideoSizeChanged(width, height));
        try {
            if (audioAttributes != null && Build.VERSION.SDK_INT >= 21) {
                player.setAudioAttributes(audioAttributes.getAudioAttributesV21());
            }
            player.setDataSource(context, mediaItem.playbackProperties.uri);
            player.setSurface(surface);
            player.setVolume(volume, volume);
            player.setLooping(repeatMode == REPEAT_MODE_ONE);
            player.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            fail(ExoPlaybackException.createForSource(e instanceof IOException ? (IOException) e : new IOException(e)));
        }
    }

    private void onPrepared() {
        prepared = true;
        if (Build.VERSION.SDK_INT >= 23 && speed != 1f) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
        long start = clipStart() + startPositionMs;
        if (start > 0) {
            mediaPlayer.seekTo((int) start);
        }
        setState(STATE_READY);
    }

    private void onCompletion() {
        if (repeatMode != REPEAT_MODE_ONE) {
            setState(STATE_ENDED);
        }
    }

    private boolean onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && state == STATE_READY) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == STATE_BUFFERING && prepared) {
            setState(STATE_READY);
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            AnalyticsListener.EventTime time = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
            for (VideoListener l : videoListeners) {
                l.onRenderedFirstFrame();
            }
            for (AnalyticsListener l : analyticsListeners) {
                l.onRenderedFirstFrame(time, surface);
            }
        }
        return false;
    }

    private void onVideoSizeChanged(int width, int height) {
        AnalyticsListener.EventTime time = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
        for (VideoListener l : videoListeners) {
            l.onVideoSizeChanged(width, height, 0, 1f);
        }
        for (AnalyticsListener l : analyticsListeners) {
            l.onVideoSizeChanged(time, width, height, 0, 1f);
        }
    }

    private void fail(ExoPlaybackException e) {
        releasePlayer();
        error = e;
        for (Player.EventListener l : listeners) {
            l.onPlayerError(e);
        }
        setState(STATE_IDLE);
        notifyEvents(EVENT_PLAYER_ERROR);
    }

    // Playing

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updatePlaying();
        for (Player.EventListener l : listeners) {
            l.onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
            l.onPlayerStateChanged(playWhenReady, state);
        }
        notifyEvents(EVENT_PLAY_WHEN_READY_CHANGED);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public ExoPlaybackException getPlayerError() {
        return error;
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) (clipStart() + positionMs));
            if (state == STATE_ENDED) {
                setState(STATE_READY);
            }
        } else {
            startPositionMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        return prepared ? Math.max(0, mediaPlayer.getCurrentPosition() - clipStart()) : startPositionMs;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() - clipStart() : C.TIME_UNSET;
    }

    public int getBufferedPercentage() {
        return prepared ? bufferedPercentage : 0;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
        }
        for (Player.EventListener l : listeners) {
            l.onRepeatModeChanged(repeatMode);
        }
        notifyEvents(EVENT_REPEAT_MODE_CHANGED);
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        speed = parameters.speed;
        if (prepared && Build.VERSION.SDK_INT >= 23) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    public PlaybackParameters getPlaybackParameters() {
        return new PlaybackParameters(speed);
    }

    /** The tracks of the prepared item, as the platform player reports them. */
    public TrackGroupArray getCurrentTrackGroups() {
        List<TrackGroup> groups = new ArrayList<>();
        if (prepared) {
            for (MediaPlayer.TrackInfo info : mediaPlayer.getTrackInfo()) {
                MediaFormat format = info.getFormat();
                String mime = format == null ? null : format.getString(MediaFormat.KEY_MIME);
                groups.add(new TrackGroup(new Format.Builder().setSampleMimeType(mime).build()));
            }
        }
        return new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }

    public void stop() {
        stop(false);
    }

    /** Stops playing; with reset, the item and any error are forgotten too. */
    public void stop(boolean reset) {
        releasePlayer();
        if (reset) {
            mediaItem = null;
            error = null;
            startPositionMs = 0;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        listeners.clear();
        analyticsListeners.clear();
        videoListeners.clear();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (prepared) {
                startPositionMs = getCurrentPosition();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private long clipStart() {
        return mediaItem == null ? 0 : mediaItem.clippingProperties.startPositionMs;
    }

    private void setState(int newState) {
        boolean wasPlaying = playing;
        if (state != newState) {
            state = newState;
            // As in ExoPlayer, isPlaying already tells the new state when the listeners hear of it.
            startOrPause();
            for (Player.EventListener l : listeners) {
                l.onPlaybackStateChanged(newState);
                l.onPlayerStateChanged(playWhenReady, newState);
            }
            notifyEvents(EVENT_PLAYBACK_STATE_CHANGED);
        }
        startOrPause();
        notifyIsPlaying(wasPlaying);
    }

    /** Starts or pauses the platform player to match playWhenReady and the state, and tells of the change. */
    private void updatePlaying() {
        boolean wasPlaying = playing;
        startOrPause();
        notifyIsPlaying(wasPlaying);
    }

    private void startOrPause() {
        boolean shouldPlay = playWhenReady && state == STATE_READY;
        if (prepared) {
            if (shouldPlay && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else if (!shouldPlay && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        playing = shouldPlay;
    }

    private void notifyIsPlaying(boolean wasPlaying) {
        if (playing != wasPlaying) {
            for (Player.EventListener l : listeners) {
                l.onIsPlayingChanged(playing);
            }
            notifyEvents(EVENT_IS_PLAYING_CHANGED);
        }
    }

    private void notifyEvents(int event) {
        Player.Events events = new Player.Events(event);
        for (Player.EventListener l : listeners) {
            l.onEvents(this, events);
        }
    }

    // Video output

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVideoTextureView(TextureView view) {
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setVideoSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setVideoSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        if (view.isAvailable()) {
            setVideoSurface(new Surface(view.getSurfaceTexture()));
        }
    }

    @Override
    public void clearVideoTextureView(TextureView view) {
        view.setSurfaceTextureListener(null);
        setVideoSurface(null);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView view) {
        view.getHolder().addCallback(surfaceCallback);
        if (view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
            setVideoSurface(view.getHolder().getSurface());
        }
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView view) {
        view.getHolder().removeCallback(surfaceCallback);
        setVideoSurface(null);
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setVideoSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setVideoSurface(null);
        }
    };
}

// Stand-in for ExoPlayer 2.13's Player (com.google.android.exoplayer2; not served): a player's states, events
// and the calls that the app's views make on one.
package com.google.android.exoplayer2;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.IntDef;

import com.google.android.exoplayer2.video.VideoListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;

    int EVENT_TIMELINE_CHANGED = 0;
    int EVENT_PLAYBACK_STATE_CHANGED = 5;
    int EVENT_PLAY_WHEN_READY_CHANGED = 6;
    int EVENT_IS_PLAYING_CHANGED = 8;
    int EVENT_REPEAT_MODE_CHANGED = 9;
    int EVENT_PLAYER_ERROR = 11;
    int EVENT_POSITION_DISCONTINUITY = 12;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED})
    @interface State {
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    Looper getApplicationLooper();

    VideoComponent getVideoComponent();

    void prepare();

    void play();

    void pause();

    boolean isPlaying();

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    long getDuration();

    long getCurrentPosition();

    ExoPlaybackException getPlayerError();

    /** What a player tells its listeners; each call has a default that does nothing. */
    interface EventListener {

        default void onPlaybackStateChanged(@State int state) {
        }

        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        /** The older form of the two calls above, made after each of them. */
        default void onPlayerStateChanged(boolean playWhenReady, @State int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        /** Made after the calls above, with the EVENT_* flags of what they told. */
        default void onEvents(Player player, Events events) {
        }
    }

    /** The EVENT_* flags of one onEvents call. */
    final class Events {
        private final int flags;

        public Events(int... events) {
            int all = 0;
            for (int event : events) {
                all |= 1 << event;
            }
            flags = all;
        }

        public boolean contains(int event) {
            return (flags & (1 << event)) != 0;
        }

        public boolean containsAny(int... events) {
            for (int event : events) {
                if (contains(event)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Where a player draws its video. */
    interface VideoComponent {

        void setVideoTextureView(TextureView view);

        void clearVideoTextureView(TextureView view);

        void setVideoSurfaceView(SurfaceView view);

        void clearVideoSurfaceView(SurfaceView view);

        void addVideoListener(VideoListener listener);

        void removeVideoListener(VideoListener listener);
    }
}

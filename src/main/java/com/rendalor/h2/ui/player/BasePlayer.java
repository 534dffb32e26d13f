/*
 * Provides an ExoPlayer event listener base that routes playback callbacks into three abstract
 * hooks: ended, error and any other state change.
 */
package com.rendalor.h2.ui.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public class BasePlayer {

    public static abstract class PlayerListener implements Player.EventListener {
        public abstract void onError(ExoPlaybackException error);

        public abstract void onEnded();

        public abstract void onStateChanged(boolean playWhenReady, @Player.State int playbackState);

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, @Player.State int playbackState) {
            // Only an end reached while play was requested goes to onEnded. STATE_ENDED with
            // playWhenReady false, and every other state, goes to onStateChanged.
            if (playWhenReady && playbackState == Player.STATE_ENDED) {
                onEnded();
            } else {
                onStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            onError(error);
        }
    }
}

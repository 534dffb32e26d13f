/*
 * Holds the challenge background music as a singleton ExoPlayer at half volume. play only loads
 * and prepares a track without starting it; resume starts it and pause stops it, which the
 * challenge activity calls from onResume and onPause. The inner listener asks for audio focus once
 * the player is ready and meant to play, and re-arms playback when a track ends. On error it
 * releases everything, so the next play builds a fresh player.
 */
package com.rendalor.h2.components.posechallenge.mvp;

import android.net.Uri;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.media.exo.demo.player.DemoUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.ui.player.BasePlayer;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ChallengeMusicPlayer extends BasePlayer implements YogaAudioFocusManager.AudioFocusListener {
    private SimpleExoPlayer player;
    private static ChallengeMusicPlayer instance;
    /**
     * Created on the first ready state and kept across tracks; release abandons its focus.
     */
    private YogaAudioFocusManager helper;

    private ChallengeMusicPlayer() {

    }

    public static ChallengeMusicPlayer getInstance() {
        if (instance == null) {
            instance = new ChallengeMusicPlayer();
        }
        return instance;
    }

    private void initPlayer() {
        player = DemoUtil.createPlayer(YogaApp.getContext());
        player.addListener(new PlayerListener());
        player.setVolume(0.5f);
    }

    public void play(String challengeMusic) {
        try {
            if (player == null) {
                initPlayer();
            }
            // The track loads paused; playback waits for resume.
            player.setPlayWhenReady(false);
            Uri videoUri = Uri.parse(challengeMusic);
            MediaItem item = DemoUtil.createMediaItem(YogaApp.getContext(), videoUri, CommonUtil.getUserAgentHeaders());
            player.setMediaItem(item);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        try {
            // Skips the call when no track is loaded or it is already playing.
            if (player == null || player.isPlaying()) {
                return;
            }
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            // Does nothing unless playback was requested, so repeated pauses do not touch the
            // player.
            if (player == null || !player.getPlayWhenReady()) {
                return;
            }
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
            // Focus is given up even when the player was already gone.
            if (helper != null) {
                helper.abandonFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void audioPause() {

    }

    private class PlayerListener extends BasePlayer.PlayerListener {
        @Override
        public void onEnded() {
            // After a track ends, play-when-ready is set and prepare is called again on the same
            // media item.
            player.setPlayWhenReady(true);
            player.prepare();
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            // Request audio focus once playback is ready and about to start
            if (playbackState == Player.STATE_READY && player != null && player.getPlayWhenReady()) {
                try {
                    if (helper == null) {
                        helper = new YogaAudioFocusManager();
                    }
                    helper.requestFocus(ChallengeMusicPlayer.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If focus cannot be requested, the player and focus are torn down rather than
                    // playing without it.
                    release();
                }
            }
        }

        @Override
        public void onError(ExoPlaybackException error) {
            // A playback error frees the player; the next play call creates a new one.
            release();
        }
    }
}

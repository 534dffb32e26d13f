/*
 * Wraps a lazily created ExoPlayer for one audio stream and forwards its end, state and error
 * callbacks to the single PlayerListener given to setListener. load builds the player on first
 * use, sets the repeat mode and media item, prepares it and starts playback; play, pause and stop
 * then act on that instance. release discards the instance, so the next load creates a fresh
 * player. Exceptions from load, play, pause and release are printed and swallowed rather than
 * thrown.
 */
package com.rendalor.h2.ui.now_meditation.audio;

import android.net.Uri;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.media.exo.demo.player.DemoUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.ui.player.BasePlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * desc   :  Exo音频播放器
 */

public class ExoAudioPlayer extends BasePlayer {
    // 音频播放器
    private SimpleExoPlayer exoPlayer;
    // 播放监听
    private PlayerListener listener;

    public ExoAudioPlayer(String s) {

    }

    /* 加载音频 */
    public void load(Uri uri, boolean repeat, float volume) {
        try {
            if (exoPlayer == null) {
                exoPlayer = DemoUtil.createPlayer(YogaApp.getContext());

                // The adapter reads the listener field at callback time, so setListener may be
                // called before or after the first load. With no listener set, the callbacks are
                // ignored.
                exoPlayer.addListener(new PlayerListener() {
                    @Override
                    public void onEnded() {
                        if (listener != null) {
                            listener.onEnded();
                        }
                    }

                    @Override
                    public void onStateChanged(boolean playWhenReady, int playbackState) {
                        if (listener != null) {
                            listener.onPlayerStateChanged(playWhenReady, playbackState);
                        }
                    }

                    @Override
                    public void onError(ExoPlaybackException error) {
                        if (listener != null) {
                            listener.onPlayerError(error);
                        }
                    }
                });

                // A negative volume skips setVolume and keeps the player's volume.
                if (volume >= 0) {
                    setVolume(volume);
                }
            }
            // Set on every load, so each call decides looping for its own media item.
            exoPlayer.setRepeatMode(repeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            MediaItem mediaItem = DemoUtil.createMediaItem(YogaApp.getContext(), uri, CommonUtil.getUserAgentHeaders());
            // Replaces any earlier item, so each load plays exactly one uri.
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            // play sets playWhenReady, so playback starts as soon as prepare has buffered enough.
            play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 开始播放 */
    public void play() {
        try {
            // If the player is already playing, this does nothing. Otherwise setting playWhenReady
            // also covers the buffering case, and playback starts once the player is ready.
            if (exoPlayer == null || exoPlayer.isPlaying()) {
                return;
            }
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 暂停 */
    public void pause() {
        try {
            // Checks playWhenReady rather than isPlaying, so a pause during buffering still
            // cancels the pending start.
            if (exoPlayer == null || !exoPlayer.getPlayWhenReady()) {
                return;
            }
            exoPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 是否在播放 */
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    /* 设置音量 */
    public void setVolume(float volume) {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setVolume(volume);
    }

    /* 音频总时长 */
    public long getDuration() {
        // Returns 0 before the first load or after release.
        return exoPlayer != null ? exoPlayer.getDuration() : 0;
    }

    /* 当前播放进度 */
    public long getPosition() {
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
    }

    /* 设置播放器监听 */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /* 停止播放 */
    public void stop() {
        if (exoPlayer == null) {
            return;
        }
        // stop(true) also clears the media item and position, so play without a new load has
        // nothing to play.
        exoPlayer.stop(true);
    }

    /* 释放播放器 */
    public void release() {
        try {
            if (exoPlayer != null) {
                exoPlayer.release();
                // Nulling the field lets the next load create and configure a new player.
                exoPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

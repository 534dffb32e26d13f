/*
 * Plays the background sound of a meditation session through one shared ExoAudioPlayer and passes
 * play, pause and stop events to any number of AudioListeners. play, resume and pause act on the
 * player directly and post message 100 or 101 to a Handler. handleMessage then notifies listeners
 * and, for audio flagged showNotification, refreshes notification 200. Audio focus is requested
 * only when playback reaches STATE_READY for such audio. Stop, or a natural end, releases focus,
 * cancels the notification and clears the current audio.
 */
package com.rendalor.h2.ui.now_meditation.audio;

import android.os.Handler;
import android.os.Message;

import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.h2.ui.player.BasePlayer;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 正念冥想 背景音 播放器
 */

public class BackgroundPlayer implements YogaAudioFocusManager.AudioFocusListener {
    private static BackgroundPlayer instance;
    private List<AudioListener> listeners = new ArrayList<>(); // 状态监听
    private Audio audio;
    private ExoAudioPlayer player; // 播放器
    private YogaAudioFocusManager focusManager;
    /**
     * This Handler is created in the constructor with the calling thread's Looper, so getInstance
     * must first be called on a thread that has one.
     */
    private Handler handler;

    private BackgroundPlayer() {
        player = new ExoAudioPlayer("local_audio_Background");
        player.setListener(new BasePlayer.PlayerListener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY && player != null && audio != null && audio.showNotification) {
                    if (focusManager == null) {
                        focusManager = new YogaAudioFocusManager();
                    }
                    focusManager.requestFocus(BackgroundPlayer.this);
                }
            }

            @Override
            public void onError(ExoPlaybackException error) {

            }

            @Override
            public void onEnded() {
                // A track that reaches its end takes the same path as a manual stop, so listeners
                // get onStop and notification 200 is cancelled.
                stop();
            }
        });
        handler = new Handler(this::handleMessage);
    }

    private boolean handleMessage(Message msg) {
        // Messages that arrive after stop has cleared audio are dropped, so a late 100 or 101
        // cannot re-post a cancelled notification.
        if (audio == null)
            return false;

        switch (msg.what) {
            case 100:
                notifyPlayState(true);
                if (audio.showNotification) {
                    Audio.showNotification(audio, 200, true, "");
                }
                break;

            case 101:
                notifyPlayState(false);
                if (audio.showNotification) {
                    Audio.showNotification(audio, 200, false, "");
                }
                break;
        }
        return false;
    }

    public static BackgroundPlayer getInstance() {
        if (instance == null) {
            synchronized (BackgroundPlayer.class) {
                if (instance == null) {
                    instance = new BackgroundPlayer();
                }
            }
        }
        return instance;
    }

    /* 播放音频 */
    public void play(Audio audio, boolean isRooting) {
        this.audio = audio;
        float volume = BackMusicManager.getInstance().getVolume();
        // With showNotification set, -1 is passed so ExoAudioPlayer skips setVolume; otherwise the
        // saved background volume is used. isRooting becomes the repeat flag, which loops the
        // single track.
        player.load(audio.uri, isRooting, this.audio.showNotification ? -1f : volume);
        // Listener and notification updates run later on the handler's thread, after load has
        // already started playback.
        handler.sendEmptyMessage(100);
    }

    /* 开始或者恢复播放 */
    public void resume() {
        if (audio == null) {
            return;
        }
        handler.sendEmptyMessage(100);
        if (player != null) {
            player.play();
        }
    }

    /* 暂停 */
    public void pause() {
        if (audio == null) {
            return;
        }
        handler.sendEmptyMessage(101);
        if (player != null) {
            player.pause();
        }
    }

    /* 停止 */
    public void stop() {
        if (player != null) {
            player.stop();
        }

        Audio.cancelNotification(200);

        // Listeners are told before audio is cleared, so onStop receives the track that was
        // playing.
        notifyStop();
        audio = null;

        if (focusManager != null) {
            focusManager.abandonFocus();
        }
    }

    /* 释放播放器 */
    public void release() {
        // After release, ExoAudioPlayer drops its internal player, so a later play builds a new
        // one. All listeners must be added again, because the list is cleared.
        stop();

        if (player != null) {
            player.release();
        }

        listeners.clear();
    }

    /* 是否在播放 */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void setVolume(float volume) {
        if (player == null) {
            return;
        }
        player.setVolume(volume);
    }

    /* 获取在播放的音频 */
    public Audio getAudio() {
        return audio;
    }

    /* 添加播放监听 */
    public void addListener(AudioListener listener) {
        // Duplicates are kept, so a listener added twice is called twice. The list is iterated
        // directly, so a listener must not add or remove listeners from inside a callback.
        listeners.add(listener);
    }

    /* 移除播放监听 */
    public void removeListener(AudioListener listener) {
        listeners.remove(listener);
    }

    /* 音频焦点要求暂停 */
    @Override
    public void audioPause() {
        // This goes through pause, so listeners and notification 200 are updated the same way as
        // for a user pause.
        pause();
    }

    /* 通知音频停止 */
    private void notifyStop() {
        for (AudioListener listener : listeners) {
            listener.onStop(audio);
        }
    }

    /* 通知播放状态变化 */
    private void notifyPlayState(boolean isPlay) {
        for (AudioListener listener : listeners) {
            listener.onPlayStateChanged(audio, isPlay);
        }
    }
}

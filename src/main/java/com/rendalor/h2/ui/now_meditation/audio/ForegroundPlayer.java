/*
 * Plays the guided voice track of a meditation session through its own ExoAudioPlayer and reports
 * state to a single AudioListener. play, resume and pause drive the player and post message 100 or
 * 101. Message 100 also starts a progress loop that reposts 102 every 500 ms while audio and
 * player are set. Each tick posts notification 201 with the remaining time and sends the listener
 * the elapsed and total time. stop releases the player and clears audio and listener, which ends
 * the loop; a natural end with a listener set sends a last progress report and then onStop.
 */
package com.rendalor.h2.ui.now_meditation.audio;

import android.os.Handler;
import android.os.Message;

import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.h2.ui.player.BasePlayer;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * desc   : 正念冥想 前台音频 播放器
 */

public class ForegroundPlayer implements YogaAudioFocusManager.AudioFocusListener {
    private static ForegroundPlayer instance;
    private Audio audio;
    private ExoAudioPlayer player;
    private Handler handler;
    private YogaAudioFocusManager focusManager;
    /**
     * Only one listener is held. setListener replaces any earlier one, and stop clears it.
     */
    private AudioListener listener;

    private ForegroundPlayer() {
        player = new ExoAudioPlayer("local_audio_Foreground");
        player.setListener(new BasePlayer.PlayerListener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY && player != null && audio != null && audio.showNotification) {
                    if (focusManager == null) {
                        focusManager = new YogaAudioFocusManager();
                    }
                    focusManager.requestFocus(ForegroundPlayer.this);
                }
            }

            @Override
            public void onError(ExoPlaybackException error) {

            }

            @Override
            public void onEnded() {
                if (listener == null)
                    return;

                // Removing every pending message stops the 500 ms progress loop before the final
                // report.
                handler.removeCallbacksAndMessages(null);

                // The last report runs while audio is still set, so the listener sees the final
                // position before onStop.
                reportProgress();
                listener.onStop(audio);
                audio = null;
            }
        });
        handler = new Handler(this::handleMessage);
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                notifyPlayState(true);
                // The first progress tick comes 100 ms after playback is announced.
                handler.sendEmptyMessageDelayed(102, 100);
                break;

            case 101:
                notifyPlayState(false);
                break;

            case 102:
                // Returning without reposting is what ends the loop once stop or the end of the
                // track clears audio.
                if (audio == null || player == null)
                    return false;

                reportProgress();
                // 周期实时进度
                handler.sendEmptyMessageDelayed(102, 500);
                break;
        }
        return false;
    }

    /* 进度上报 */
    private void reportProgress() {
        if (audio != null) {
            if (player != null) {
                long total = player.getDuration();
                long progress = player.getPosition();
                // Remaining time in milliseconds; this value goes to the notification.
                long minite = total - progress;

                // No report is made until the player knows a duration and has moved past the
                // start. Example: total 600000 and progress 90000 give a remaining time of 08:30
                // in the notification and 01:30/10:00 for the listener.
                if (total == 0 || progress == 0) {
                    return;
                }
                String minuteStr = Audio.formatTime(minite);
                String totalTimeStr = Audio.formatTime(progress);
                String totalDurationTimeStr = Audio.formatTime(total);
                String progressTimeStr = totalTimeStr + "/" + totalDurationTimeStr;

                // This is posted on every tick, and because the id 201 stays the same, each post
                // replaces the previous notification.
                Audio.showNotification(audio, 201, isPlaying(), minuteStr + "");

                if (listener != null) {
                    listener.onProgress3(audio, total, progress, progressTimeStr);
                }
            }
        }
    }

    public static ForegroundPlayer getInstance() {
        if (instance == null) {
            synchronized (ForegroundPlayer.class) {
                if (instance == null) {
                    instance = new ForegroundPlayer();
                }
            }
        }
        return instance;
    }

    /* 播放音频 */
    public void play(Audio audio) {
        this.audio = audio;
        float volume = BackMusicManager.getInstance().getPlayerVolume();
        // The track never repeats. The volume is the saved player volume from BackMusicManager.
        player.load(audio.uri, false, volume);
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
            // Release rather than stop: ExoAudioPlayer drops its player, so the next play builds a
            // new one.
            player.release();
        }

        // Clearing the listener means no onStop is sent for a manual stop, unlike a natural end. A
        // listener has to be set again for the next session.
        listener = null;
        // With audio null, a pending 102 returns without rescheduling, which ends the progress
        // loop.
        audio = null;

        Audio.cancelNotification(201);

        if (focusManager != null) {
            focusManager.abandonFocus();
        }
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

    public void setListener(AudioListener listener) {
        this.listener = listener;
    }

    /* 音频焦点要求暂停 */
    @Override
    public void audioPause() {
        // pause posts 101, so the listener first gets onPlayStateChanged false. onAudioPause then
        // tells it that the pause came from losing audio focus.
        pause();
        if (listener != null) {
            listener.onAudioPause();
        }
    }

    /* 通知播放状态变化 */
    private void notifyPlayState(boolean isPlay) {
        if (listener != null) {
            listener.onPlayStateChanged(audio, isPlay);
        }
    }
}

package com.rendalor.cn.module.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the music screens for "back_music_update_ui_action", which BackMusicManager sends
 * whenever playback changes; hands each broadcast on to its listener.
 */
public class BackMusicUpdateUIReceiver extends BroadcastReceiver {
    private final MusicEventListener listener;

    public BackMusicUpdateUIReceiver(MusicEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && "back_music_update_ui_action".equals(intent.getAction())) {
            listener.onMusicEvent();
        }
    }
}

package com.rendalor.cn.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.rendalor.cn.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * SoundPool控制类
 */
public final class SoundPoolUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public static void playSound(Context context, final String name) {
        SoundPool soundPool;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes
                    .Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // A new pool is built on every call and never released here.
            soundPool = new SoundPool
                    .Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // Filled only after load() returns, but the listener fires asynchronously afterwards, so
        // the id is present by the time play runs.
        final Map<String, Integer> sounds = new HashMap<>();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Any name other than "GOLD" loads nothing, so this listener never fires for it.
                soundPool.play(sounds.get(name), 1, 1, 1, 0, 1);
            }
        });

        switch (name) {
            case "GOLD":
                sounds.put(name, soundPool.load(context, R.raw.gold, 1));
                break;
        }
    }
}

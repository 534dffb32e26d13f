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

    private static SoundPool sSoundPool;
    private static final Map<String, Integer> sSounds = new HashMap<>();

    public static void playSound(Context context, final String name) {
        SoundPool soundPool = sSoundPool;
        if (soundPool != null) {
            // Reuse the shared pool; a sample that is already loaded is played straight away.
            Integer loaded = sSounds.get(name);
            if (loaded != null) {
                soundPool.play(loaded, 1, 1, 1, 0, 1);
                return;
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes
                    .Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // The pool is built once and kept for later calls.
            soundPool = new SoundPool
                    .Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        sSoundPool = soundPool;
        // Shared across calls so that a sample is loaded only once; the listener plays the
        // sample whose load has just completed.
        final Map<String, Integer> sounds = sSounds;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Any name other than "GOLD" loads nothing, so this listener never fires for it.
                soundPool.play(sampleId, 1, 1, 1, 0, 1);
            }
        });

        switch (name) {
            case "GOLD":
                sounds.put(name, soundPool.load(context, R.raw.gold, 1));
                break;
        }
    }
}

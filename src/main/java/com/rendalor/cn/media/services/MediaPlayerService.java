/*
 * Android service launched through an intent that names this class, exposing its controller
 * through a static getter rather than binding, since onBind returns null.
 */
package com.rendalor.cn.media.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.rendalor.cn.media.MediaPlayerController;

public class MediaPlayerService extends Service {
    private static MediaPlayerController mediaPlayer;

    public static Intent newIntent(Context context){
        return new Intent(context,MediaPlayerService.class);
    }
    public static void start(Context context){
        context.startService(MediaPlayerService.newIntent(context));
    }
    public static MediaPlayerController getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means bindService clients receive no binder.
        return null;
    }

}

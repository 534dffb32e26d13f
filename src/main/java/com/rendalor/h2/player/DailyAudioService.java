/*
 * Runs daily audio playback as a foreground service whose notification follows the player's state.
 * startAudio starts the service. onCreate posts an initial notification right away and registers a
 * local stop receiver. Each onStartCommand then rebuilds the notification from DailyAudioManager,
 * using NotificationReceiver's view and notification builders. stopAudio sends a local
 * "ACTION_STOP" broadcast that removes the notification and stops the service, and onDestroy
 * unregisters the receiver.
 */
package com.rendalor.h2.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bun.miitmdid.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.YogaApp;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class DailyAudioService extends Service {
    /**
     * This receiver is registered only with LocalBroadcastManager, so only broadcasts sent inside
     * this process reach it, such as the one from stopAudio.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            stopSelfAndForeground();
        }

        private void stopSelfAndForeground() {
            // Passing true removes the notification along with the foreground state before the
            // service stops itself.
            stopForeground(true);
            stopSelf();
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // startForegroundService requires the service to call startForeground soon after it
        // starts, so a notification is posted here at once. Every later startForeground call
        // reuses id 120, so each one replaces this notification instead of adding another.
        startForeground(120, createDefaultNotification());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_STOP");
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // This runs on every start request, so calling startAudio while the service is already
        // running only refreshes the notification.
        refreshNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification createDefaultNotification() {
        NotificationCompat.Builder mBuilder = AppUtil.createNotification((NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.player.DailyAudioService.createDefaultNotification()",
                this, "notification"), "yoga2", "背景音乐通知", true);
        mBuilder.setContent(new RemoteViews(YogaApp.getYoga().getPackageName(), com.rendalor.cn.R.layout.view_notify_back_music))
        .setWhen(System.currentTimeMillis()).setTicker(getResources().getText(R.string.app_name)).setPriority(Notification.PRIORITY_DEFAULT)
        .setOngoing(true);
        Notification notification = mBuilder.build();
        // This is an assignment, not an OR, so every flag set by build() is replaced by
        // FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }


    private void refreshNotification() {
        DailyAudio currentAudio = DailyAudioManager.getInstance().getCurrentAudio();
        if (currentAudio == null) {
            // With no current audio, the notification already shown, such as the one from
            // onCreate, stays as it is.
            return;
        }
        // Previous and next availability are computed once here; both the immediate post below and
        // the bitmap callback reuse them.
        boolean hasLast = DailyAudioManager.getInstance().resolveAdjacentAudio(false, false) != null;
        boolean hasNext = DailyAudioManager.getInstance().resolveAdjacentAudio(true, false) != null;
        boolean isPlaying = DailyAudioManager.getInstance().isPlaying();
        // When loadImageBitmap invokes this callback, showNotification posts again so the loaded
        // image can appear. Meanwhile the direct build below posts at once with whatever bitmap
        // the audio holds now.
        currentAudio.loadImageBitmap(() -> {
            showNotification(currentAudio, isPlaying, hasLast, hasNext);
        });

        Notification mNotification = NotificationReceiver.notifyAudioNotification(
                NotificationReceiver.buildAudioViews(NotificationReceiver.NOTIFICATION_TYPE_AUDIO, currentAudio.title, currentAudio.bitmap,isPlaying,hasLast, hasNext));
        // A null result means NotificationReceiver could not build a notification, so the one
        // already shown is left in place.
        if (mNotification == null) {
            return;
        }
        startForeground(120, mNotification);
    }

    private void showNotification(DailyAudio currentAudio, boolean isPlaying, boolean hasLast, boolean hasNext) {
        Notification mNotification = NotificationReceiver.notifyAudioNotification(
                NotificationReceiver.buildAudioViews(NotificationReceiver.NOTIFICATION_TYPE_AUDIO, currentAudio.title, currentAudio.bitmap,isPlaying,hasLast, hasNext));
        if (mNotification == null) {
            return;
        }
        startForeground(120, mNotification);
    }

    public static void stopAudio() {
        Intent it = new Intent("ACTION_STOP");
        LocalBroadcastManager.getInstance(YogaApp.getYoga()).sendBroadcast(it);
    }

    public static void startAudio() {
        Yoga application = YogaApp.getYoga();
        Intent it = new Intent(application, DailyAudioService.class);
        ContextCompat.startForegroundService(application, it);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
    }
}

/*
 * Holds one playable track (title, address, cover link and cached cover bitmap) and static helpers
 * that post, replace and cancel its media notification and format playback times. showNotification
 * first loads the cover through loadCover and builds the notification views inside that callback,
 * so the notification appears only after the cover fetch finishes or fails. The notification id
 * chosen by the caller decides both the layout and which earlier notification a new post replaces.
 */
package com.rendalor.h2.ui.now_meditation.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.player.NotificationReceiver;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.Locale;

public class Audio {

    public String title;    // 名称
    public Uri uri;         // 音频地址
    public String imageUrl; // 封面链接
    /**
     * Kept after the first successful decode, so later loadCover calls reuse it and skip the
     * fetch.
     */
    public Bitmap cover;    // 封面

    // 是否在通知栏显示
    public boolean showNotification;

    /* 加载封面图，没有封面链接时不回调 */
    private void loadCover(DailyAudio.Action action) {
        // Because the action is never run here, showNotification posts nothing for an audio that
        // has no cover link.
        if (TextUtils.isEmpty(imageUrl))
            return;

        // 已经加载过封面
        if (cover != null) {
            action.call();
            return;
        }
        // The action runs on both success and failure. A missing file or a decode exception
        // therefore still shows the notification, only with a null cover.
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), imageUrl, new FrescoImageLoader2.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File resource) {
                try {
                    if (resource != null && resource.exists()) {
                        cover = FrescoImageLoader2.decodeFile(resource.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                action.call();
            }

            @Override
            public void onLoadFail() {
                action.call();
            }
        });
    }

    /* 是否为同一音频地址 */
    public static boolean matchesUri(Audio audio, Uri targetUri) {
        // A null on either side gives false instead of throwing, and only the uri field is
        // compared.
        return targetUri != null && audio != null && targetUri.equals(audio.uri);
    }

    /* 通知栏，通知 */
    public static void showNotification(Audio audio, int mediaNotificationId, boolean isPlaying, String progressStr) {
        if (audio == null)
            return;

        NotificationManager manager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.ui.now_meditation.player.Audio.notifyNotification(com.rendalor.h2.ui.now_meditation.player.Audio,int,boolean,java.lang.String)",
                YogaApp.getYoga(), Context.NOTIFICATION_SERVICE);    //获取NotificationManager系统服务
        if (manager == null)
            return;

        // The title is read now, so a title change made while the cover is loading does not reach
        // this notification.
        String mediaTitle = audio.title;
        audio.loadCover(() -> {
            // Id 200 selects the audio layout, which ignores progressStr. Any other id selects the
            // meditation layout, which shows progressStr. BackgroundPlayer posts with 200 and
            // ForegroundPlayer with 201.
            RemoteViews remoteViews = mediaNotificationId == 200
                    ? NotificationReceiver.buildAudioViews(mediaNotificationId, mediaTitle, audio.cover, isPlaying, false, false)
                    : NotificationReceiver.buildMeditationViews(mediaNotificationId, mediaTitle, audio.cover, isPlaying, progressStr);
            Notification notify = NotificationReceiver.notifyAudioNotification(remoteViews);    //显示通知栏
            if (notify == null)
                return;
            manager.notify(mediaNotificationId, notify);//id是通知的唯一标识，使用同一个id可以覆盖显示之前的通知。
            PushAutoTrackHelper.onNotify(manager, mediaNotificationId, notify);
        });
    }

    /* 取消通知 */
    public static void cancelNotification(int mediaNotificationId) {
        NotificationManager manager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.ui.now_meditation.player.Audio.cancelAudioNotification(int)",
                YogaApp.getYoga(), Context.NOTIFICATION_SERVICE);    //获取NotificationManager系统服务
        if (manager == null)
            return;
        manager.cancel(mediaNotificationId);
    }

    /* 格式化，小时折算为分钟 */
    public static String formatTime(long time) {
        // Leftover milliseconds are truncated, and hours are folded into the minute count.
        // Example: 3,725,000 ms gives second 3725, seconds 5, minutes 62 % 60 = 2 and hours 1, so
        // totalMinutes is 62 and the result is 62:05.
        int second = (int) (time / 1000);
        int seconds = second % 60;
        int minutes = (second / 60) % 60;
        int hours = second / 3600;
        int totalMinutes;
        if (hours > 0) {
            totalMinutes = minutes + hours * 60;
        } else {
            totalMinutes = minutes;
        }
        // Locale.US keeps the digits ASCII whatever the device locale. Totals of 100 minutes or
        // more print with three digits.
        return String.format(Locale.US, "%02d:%02d", totalMinutes, seconds);
    }
}

/*
 * Builds the custom notification views for daily audio and meditation playback, and handles taps
 * on their buttons. buildAudioViews and buildMeditationViews fill a RemoteViews layout and attach
 * two kinds of PendingIntent. Those from buildActionIntent target this receiver with an action and
 * a notificationType extra; those from buildContentIntent open an activity chosen by that type.
 * notifyAudioNotification wraps the views in the ongoing notification that DailyAudioService posts
 * in the foreground. onReceive reads the action and type back and routes play/pause, next,
 * previous and close to ForegroundPlayer, BackgroundPlayer or DailyAudioManager.
 */
package com.rendalor.h2.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.YogaApp;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.ui.now_meditation.NowMeditationHomeActivity;
import com.rendalor.h2.ui.now_meditation.NowMeditationSessionActivity;
import com.rendalor.h2.ui.now_meditation.audio.BackgroundPlayer;
import com.rendalor.h2.ui.now_meditation.audio.ForegroundPlayer;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_AUDIO_PLAY = "com.rendalor.h2.player.action.AUDIO_PLAY";
    public static final String ACTION_AUDIO_NEXT = "com.rendalor.h2.player.action.AUDIO_NEXT";
    public static final String ACTION_AUDIO_PREVIOUS = "com.rendalor.h2.player.action.AUDIO_PREVIOUS";
    public static final String ACTION_AUDIO_CLOSE = "com.rendalor.h2.player.action.AUDIO_CLOSE";
    /**
     * This is the extra key for the notificationType, which onReceive uses to choose which player
     * a button acts on.
     */
    private static final String NOTIFICATION_BACKGROUND_AUDIO = "notification_receiver_type";

    /**
     * 音频控制通知
     */
    public static final int NOTIFICATION_TYPE_AUDIO = 120;
    /**
     * 冥想
     */
    public static final int NOTIFICATION_TYPE_MEDITATION = 200;
    /**
     * 冥想前台播放
     */
    public static final int NOTIFICATION_TYPE_MEDITATION_FOREGROUND = 201;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // A missing extra yields 0. That matches no type constant, so the tap takes the
        // daily-audio branches below, just as NOTIFICATION_TYPE_AUDIO does.
        final int type = intent.getIntExtra(NOTIFICATION_BACKGROUND_AUDIO, 0);
        switch (action) {
            case ACTION_AUDIO_PLAY:
                // Play, next and previous all stop here when requireLogin returns false; close has
                // no login check.
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                //通知后台播放
                if (type == NOTIFICATION_TYPE_MEDITATION_FOREGROUND) {
                    // For foreground meditation, the foreground player's state decides the action
                    // and both players change together. For example, a tap while it is playing
                    // pauses both.
                    if (ForegroundPlayer.getInstance().isPlaying()) {
                        ForegroundPlayer.getInstance().pause();
                        BackgroundPlayer.getInstance().pause();
                    } else {
                        ForegroundPlayer.getInstance().resume();
                        BackgroundPlayer.getInstance().resume();
                    }
                } else if (type == NOTIFICATION_TYPE_MEDITATION) {
                    // Background meditation toggles BackgroundPlayer alone.
                    if (BackgroundPlayer.getInstance().isPlaying()) {
                        BackgroundPlayer.getInstance().pause();
                    } else {
                        BackgroundPlayer.getInstance().resume();
                    }
                } else {
                    // Every other type, including 0, toggles daily audio playback.
                    if (DailyAudioManager.getInstance().isPlaying()) {
                        DailyAudioManager.getInstance().pausePlayback();
                    } else {
                        DailyAudioManager.getInstance().resumePlayback();
                    }
                }
                break;
            case ACTION_AUDIO_NEXT:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                // Uses getAdjacentAudio here, while the notification is built from
                // resolveAdjacentAudio; a null neighbour makes the tap do nothing.
                DailyAudio nextAudio = DailyAudioManager.getInstance().getAdjacentAudio(true);
                if (nextAudio != null) {
                    DailyAudioManager.getInstance().autoPlay(nextAudio);
                }
                break;
            case ACTION_AUDIO_PREVIOUS:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                // This mirrors the next branch, passing false to get the previous neighbour.
                DailyAudio lastAudio = DailyAudioManager.getInstance().getAdjacentAudio(false);
                if (lastAudio != null) {
                    DailyAudioManager.getInstance().autoPlay(lastAudio);
                }
                break;
            case ACTION_AUDIO_CLOSE:
                //关闭后台播放
                if (type == NOTIFICATION_TYPE_MEDITATION) {
                    // Only NOTIFICATION_TYPE_MEDITATION stops the background player. The
                    // foreground meditation type falls to the else branch like daily audio and
                    // releases DailyAudioManager.
                    BackgroundPlayer.getInstance().stop();
                } else {
                    DailyAudioManager.getInstance().release();
                }
                break;
            default:
                break;
        }
    }

    public static Notification notifyAudioNotification(RemoteViews views) {
        // Returns null when the notification service or builder is unavailable, or when any
        // exception is thrown. DailyAudioService checks for null and then keeps its current
        // notification.
        try {
            NotificationManager mNotificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.player.NotificationReceiver.notifyAudioNotification(android.widget.RemoteViews)",
                    YogaApp.getYoga(), "notification");
            if (mNotificationManager == null) {
                return null;
            }
            // Called with the same arguments as DailyAudioService's initial notification.
            NotificationCompat.Builder mBuilder = AppUtil.createNotification(mNotificationManager, "yoga2", "背景音乐通知", true);
            if (mBuilder == null) {
                return null;
            }
            mBuilder.setContent(views)
                    .setWhen(System.currentTimeMillis()).setTicker("正在播放").setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(true);
            Notification notification = mBuilder.build();
            // This assignment replaces the flags from build() with FLAG_ONGOING_EVENT alone.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            return notification;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the daily audio layout with the title, a play or pause icon chosen by isPlaying,
     * previous and next controls that are live only when hasLast or hasNext is true, and a close
     * button. Every button broadcasts its action to onReceive, tagged with notificationType.
     */
    public static RemoteViews buildAudioViews(int notificationType, String title, @Nullable Bitmap bitmap, boolean isPlaying, boolean hasLast, boolean hasNext) {
        RemoteViews mRemoteViews = new RemoteViews(YogaApp.getYoga().getPackageName(), R.layout.view_notify_back_music);
        mRemoteViews.setOnClickPendingIntent(R.id.ll_root_music_notifi, buildContentIntent(notificationType));
        mRemoteViews.setTextViewText(R.id.tv_noti_music_name, title);
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_play);
        }
        // The play button carries the same action whatever the state. onReceive decides between
        // pause and resume from the player at tap time, so the tap acts on the current state
        // rather than on the icon.
        mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_play_controll, buildActionIntent(ACTION_AUDIO_PLAY, notificationType));

        if (hasLast) {
            mRemoteViews.setImageViewResource(R.id.iv_noti_last_controll, R.drawable.img_previous_music_black);
            mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_last_controll, buildActionIntent(ACTION_AUDIO_PREVIOUS, notificationType));
        } else {
            // With no previous audio, the grey icon is shown and no click intent is attached to
            // this control; the next control below follows the same rule.
            mRemoteViews.setImageViewResource(R.id.iv_noti_last_controll, R.drawable.img_previous_music_gray);
        }
        if (hasNext) {
            mRemoteViews.setImageViewResource(R.id.iv_noti_next_controll, R.drawable.img_next_music_black);
            mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_next_controll, buildActionIntent(ACTION_AUDIO_NEXT, notificationType));
        } else {
            mRemoteViews.setImageViewResource(R.id.iv_noti_next_controll, R.drawable.img_next_music_gray);
        }
        mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_close_controll, buildActionIntent(ACTION_AUDIO_CLOSE, notificationType));
        // The cover bitmap is set only when one is given and AppUtil.isBlockedDevice() returns
        // true; otherwise the layout's own image stays.
        if (bitmap != null && AppUtil.isBlockedDevice()) {
            mRemoteViews.setImageViewBitmap(R.id.iv_noti_music_logo, bitmap);
        }
        return mRemoteViews;
    }

    /**
     * Fills the meditation layout with the title, the remaining-time text and a single play
     * control; it has no previous, next or close buttons.
     */
    public static RemoteViews buildMeditationViews(int notificationType, String title, @Nullable Bitmap bitmap, boolean isPlaying, String remainedTime) {
        RemoteViews mRemoteViews = new RemoteViews(YogaApp.getYoga().getPackageName(), R.layout.view_meditation_notification);
        mRemoteViews.setOnClickPendingIntent(R.id.ll_root_notifi, buildContentIntent(notificationType));
        mRemoteViews.setTextViewText(R.id.tv_noti_meditation_name, title);
        mRemoteViews.setTextViewText(R.id.tv_noti_remained_time, remainedTime);
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_play_control);
        } else {
            mRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_pause_control);
        }
        // The tap sends ACTION_AUDIO_PLAY with notificationType. onReceive then toggles
        // BackgroundPlayer for NOTIFICATION_TYPE_MEDITATION, or both players for
        // NOTIFICATION_TYPE_MEDITATION_FOREGROUND.
        mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_play_controll, buildActionIntent(ACTION_AUDIO_PLAY, notificationType));
        if (bitmap != null && AppUtil.isBlockedDevice()) {
            mRemoteViews.setImageViewBitmap(R.id.iv_noti_meditation_logo, bitmap);
        }
        return mRemoteViews;
    }


    private static PendingIntent buildActionIntent(String action, int notificationType) {
        // The intent names this receiver class explicitly, so the broadcast comes back to
        // onReceive.
        Intent intent = new Intent(action, null, YogaApp.getYoga(), NotificationReceiver.class);
        intent.putExtra(NOTIFICATION_BACKGROUND_AUDIO, notificationType);
        Yoga yoga = YogaApp.getYoga();
        PushAutoTrackHelper.hookIntentGetBroadcast(yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Every action intent uses request code 0, and PendingIntent matching ignores extras, so
        // there is one PendingIntent per action. FLAG_UPDATE_CURRENT rewrites its notificationType
        // extra to the type built most recently. FLAG_IMMUTABLE stops the sender from filling in
        // or changing the intent.
        PendingIntent it = PendingIntent.getBroadcast(yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(it, yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return it;
    }

    private static PendingIntent buildContentIntent(int notificationType) {
        Intent intent;
        // Foreground meditation opens the session screen and background meditation opens the
        // meditation home. Every other type, including NOTIFICATION_TYPE_AUDIO, opens
        // FrameworkActivity.
        if (notificationType == NOTIFICATION_TYPE_MEDITATION_FOREGROUND) {
            //前台播放
            intent = NowMeditationSessionActivity.createIntent(YogaApp.getYoga(), 0);
        } else if (notificationType == NOTIFICATION_TYPE_MEDITATION) {
            //后台播放
            intent = NowMeditationHomeActivity.createIntent(YogaApp.getYoga(), "");
        } else {
            //首页
            intent = FrameworkActivity.createIntent(YogaApp.getYoga());
        }
        // setFlags replaces any flags the createIntent factories set. FLAG_ACTIVITY_SINGLE_TOP
        // reuses the activity when it is already on top of its task instead of stacking a new
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Yoga yoga = YogaApp.getYoga();
        PushAutoTrackHelper.hookIntentGetActivity(yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The three targets are different activities, so their PendingIntents stay distinct even
        // though they share request code 0.
        PendingIntent it = PendingIntent.getActivity(yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(it, yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return it;
    }

}

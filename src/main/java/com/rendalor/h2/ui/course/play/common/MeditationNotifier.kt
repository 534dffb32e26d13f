/*
 * Posts and cancels the meditation playback notification under the fixed NOTIFICATION_ID, so each
 * post replaces the previous one and cancelNotification removes it. showNotification gets the
 * NotificationManager, and inside the callback passed to coursePlay.sessionLogoBitmap it builds
 * RemoteViews with buildRemoteViews. It wraps the views with
 * NotificationReceiver.notifyAudioNotification, posts the result and reports it to
 * PushAutoTrackHelper. In the layout, tapping the whole row opens MeditationSessionPlayActivity
 * for the course, and tapping the control icon sends a broadcast.
 */
package com.rendalor.h2.ui.course.play.common

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.player.NotificationReceiver
import com.rendalor.h2.util.AppUtil
import com.rendalor.plugin.droidassist.PrivacyApiTransform
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

object MeditationNotifier {
    /**
     * 展示通知栏
     * @param coursePlay CoursePlay
     */
    fun showNotification(coursePlay: CoursePlay, isPlaying: Boolean, remainedTime: String) {
        // The service is fetched through PrivacyApiTransform with a caller label string, and the
        // safe cast leaves null when no NotificationManager comes back.
        val notificationManager =
            PrivacyApiTransform.getSystemService(
                "com.rendalor.h2.ui.course.play.common.MeditationNotification.notifyNotification(com.rendalor.h2.model.CoursePlay,boolean,java.lang.String)",
                YogaApp.getYoga(), Context.NOTIFICATION_SERVICE
            ) as? NotificationManager
        if (notificationManager == null) return
        // The notification is built inside this callback, so the views read
        // coursePlay.sessionLogoBitmap at the moment the callback runs.
        coursePlay.sessionLogoBitmap {
            val notify = NotificationReceiver.notifyAudioNotification(
                buildRemoteViews(coursePlay, isPlaying, remainedTime)
            )
            // A null result from notifyAudioNotification skips posting and tracking for this call
            // only.
            if (notify == null) return@sessionLogoBitmap
            notificationManager.notify(NOTIFICATION_ID, notify)
            PushAutoTrackHelper.onNotify(notificationManager, NOTIFICATION_ID, notify)
        }
    }

    /**
     * 构建通知栏布局
     * @param coursePlay CoursePlay
     * @param isPlaying Boolean
     * @param remainedTime String
     * @return RemoteViews
     */
    private fun buildRemoteViews(
        coursePlay: CoursePlay, isPlaying: Boolean, remainedTime: String,
    ): RemoteViews {
        val meditationTitle = coursePlay.sessionTitle
        val views = RemoteViews(
            YogaApp.getYoga().packageName,
            R.layout.view_meditation_notification
        )
        views.setOnClickPendingIntent(R.id.ll_root_notifi, createContentIntent(coursePlay))
        views.setTextViewText(R.id.tv_noti_meditation_name, meditationTitle)
        views.setTextViewText(R.id.tv_noti_remained_time, remainedTime)
        // The icon depends only on isPlaying, so callers must call showNotification again after
        // every play or pause change to keep the icon in sync.
        if (isPlaying) {
            views.setImageViewResource(
                R.id.iv_noti_play_controll,
                R.drawable.img_music_play_control
            )
        } else {
            views.setImageViewResource(
                R.id.iv_noti_play_controll,
                R.drawable.img_music_pause_control
            )
        }
        views.setOnClickPendingIntent(R.id.iv_noti_play_controll, createControlIntent())
        // The logo bitmap is set only when it is non-null and AppUtil.isBlockedDevice() is true;
        // otherwise the layout's own image stays.
        if (coursePlay.sessionLogoBitmap != null && AppUtil.isBlockedDevice()) {
            views.setImageViewBitmap(R.id.iv_noti_meditation_logo, coursePlay.sessionLogoBitmap)
        }
        return views
    }

    /**
     * 点击整个通知栏意图
     * @param coursePlay CoursePlay
     * @return PendingIntent
     */
    private fun createContentIntent(coursePlay: CoursePlay): PendingIntent {
        val intent = MeditationSessionPlayActivity.createIntent(
            YogaApp.getYoga(),
            coursePlay
        )
        // setFlags replaces any flags that createIntent set. With SINGLE_TOP, an activity already
        // on top gets the intent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val context: Context = YogaApp.getYoga()
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so it always carries the latest coursePlay. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        val activity = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        PushAutoTrackHelper.hookPendingIntentGetActivity(activity, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return activity
    }

    /**
     * 播放暂停意图
     * @return PendingIntent
     */
    private fun createControlIntent(): PendingIntent {
        // The broadcast is sent by action string only, so whatever receiver is registered for this
        // action handles play and pause.
        val intent = Intent("com.meditation.play.cn")
        val context: Context = YogaApp.getYoga()
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val broadcast = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return broadcast
    }

    /**
     * 取消通知栏
     */
    fun cancelNotification() {
        val notificationManager =
            PrivacyApiTransform.getSystemService(
                "com.rendalor.h2.ui.course.play.common.MeditationNotification.cancelNotification()",
                YogaApp.getYoga(), Context.NOTIFICATION_SERVICE
            ) as? NotificationManager
        if (notificationManager == null) return
        // This uses the same id as showNotification, so it removes exactly the notification that
        // was posted there.
        notificationManager.cancel(NOTIFICATION_ID)
    }


    private const val NOTIFICATION_ID = 0xC9
}

/*
 * A WorkManager worker that posts one practice-reminder notification, then drops the head of the
 * stored reminder-time list. doWork first calls buildNotification, which builds the tap intent,
 * posts the notification and records a push-receive analytics event. It then reads the reminder
 * runnable from WorkScheduler, removes the first time and saves it back. Every failure inside
 * buildNotification is caught there, so doWork always reports success.
 */
package com.rendalor.h2.components.work

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.h2.components.analytics.PushAnalytics
import com.rendalor.h2.model.worker.ExitHalfwayRemindRunnable
import com.rendalor.h2.ui.FrameworkActivity
import com.rendalor.h2.util.AppUtil
import com.rendalor.plugin.droidassist.PrivacyApiTransform
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * @Description:提醒通知
 */
class ExitHalfwayRemindWorker(private val mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams) {
    override fun doWork(): Result {
        Logger.d("doWork()")
        //发消息
        buildNotification(mContext)
        //移除已触发的提醒时间
        var runnable: ExitHalfwayRemindRunnable = WorkScheduler.getExitHalfwayRunnable()
        // The guard keeps an empty list from throwing. Index 0 is taken to be the reminder that
        // just fired.
        if (runnable.reminderTimeList.size>0){
            runnable.reminderTimeList.removeAt(0)
        }
        // Hands the trimmed runnable back to WorkScheduler, so later reads see one fewer reminder
        // time.
        WorkScheduler.saveExitHalfwayRunnable(runnable)
        return Result.success()
    }

    private fun buildNotification(context: Context) {
        try {
            val notifyTitle: String = context.resources.getString(R.string.practice_reminder)
            val notifyContent: String = context.resources.getString(R.string.unfold_the_yoga_mat_and_start_practicing_and_meet_a_better_you)
            val notificationManager: NotificationManager = PrivacyApiTransform.getSystemService("com.rendalor.h2.components.work.ExitHalfwayRemindWorker.buildNotification(android.content.Context)", YogaApp.getYoga(),"notification") as NotificationManager
            // If no builder comes back, the method returns without notifying. doWork still removes
            // the reminder time.
            val builder: NotificationCompat.Builder = AppUtil.createNotification(notificationManager, "yoga3", "提醒通知", false)?: return
            val actionIntent: Intent = FrameworkActivity.createNotificationIntent(context, notifyTitle, notifyContent, 101, 20001)
            // The tracking hooks run around the real getActivity call, before it and after it,
            // with the same request code, intent and flags.
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with request code 0.
            val actionPendingIntent = PendingIntent.getActivity(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            PushAutoTrackHelper.hookPendingIntentGetActivity(actionPendingIntent, context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentTitle(notifyTitle)
                    .setContentText(notifyContent)
                    .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(actionPendingIntent)
            val notification: Notification = builder.build()
            // The fixed notification id 10 means a new reminder replaces one that is still
            // showing, rather than stacking.
            notificationManager.notify(10, notification)
            PushAutoTrackHelper.onNotify(notificationManager,10,notification)
            // The event uses the same 20001 code passed into the notification intent, so receipt
            // and tap can be matched.
            PushAnalytics.create(20001)
                    .withTitle(notifyTitle)
                    .withChannel("app")
                    .withContent(if (TextUtils.isEmpty(notifyContent)) "" else notifyContent)
                    .trackReceive()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

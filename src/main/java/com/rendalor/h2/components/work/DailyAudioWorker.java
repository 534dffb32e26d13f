/*
 * Daily background job that posts a reminder notification opening FrameworkActivity, then queues
 * itself again through WorkScheduler for one day after the trigger time. If the user is logged
 * out, it cancels that tagged work instead. Notification errors are caught and printed inside
 * showNotification, so once rescheduling returns, doWork reports success.
 */
package com.rendalor.h2.components.work;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.UserManager;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

public class DailyAudioWorker extends Worker {

    private Context context;

    public DailyAudioWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
        this.context = context;

    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.d("doWork()");
        showNotification(context);
        scheduleNextDay();
        return ListenableWorker.Result.success();
    }

    /**
     * Each run queues the next one itself. The delay is the next day's trigger time minus the
     * current time. A logged-out user gets the tag cancelled and no new work, which ends the
     * chain.
     */
    private static void scheduleNextDay() {
        if (!UserManager.isLoggedIn()) {
            WorkScheduler.cancel("tag_daily_audio_work");
            return;
        }
        Calendar calendar = WorkScheduler.getTriggerCalendar();
        calendar.add(Calendar.DATE, 1);
        WorkScheduler.schedule("tag_daily_audio_work", calendar.getTimeInMillis() - System.currentTimeMillis());
    }

    private void showNotification(Context context) {
        try {
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, FrameworkActivity.createIntent(context), PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) Yoga.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = CommonUtil.createNotificationBuilder(notificationManager, "yoga3", "提醒通知", false);
            // A null builder from the helper means nothing is posted for this run, although the
            // next day is still scheduled in doWork.
            if (mBuilder == null) return;
            mBuilder
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(context.getResources().getString(R.string.daily_audio_notification_content))
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            // With the fixed id 11, each new reminder replaces an earlier one still showing
            // instead of stacking.
            notificationManager.notify(11, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs as a scheduled WorkManager job for the personal calendar reminder. It reads the stored
 * calendar settings and posts a fixed reminder when reminders are on and today's start-of-day time
 * is among the stored content dates. Afterwards it re-enqueues itself for the configured time one
 * day later, or cancels when reminders are off. The dates are checked only when the job runs, so
 * the chain keeps running every day while notify is on.
 */
package com.rendalor.h2.components.work;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.components.analytics.PushAnalytics;
import com.rendalor.h2.model.worker.UserCalendarRunnable;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Calendar;

/**
 * 定时发送，个人日历提醒
 */
public class UserCalendarWorker extends Worker {

	private Context context;

	public UserCalendarWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
		this.context = context;
	}

	@NonNull
	@Override
	public Result doWork() {
		Logger.d("doWork()");
		UserCalendarRunnable r = WorkScheduler.getUserCalendarRunnable();
		// 按天检测
		if (r.notify && r.hasContentDate.contains(CommonUtil.getStartOfDayMillis(System.currentTimeMillis()))) {
			showNotification(this.context);
		}
		// 安排重复任务
		scheduleNext(r);
		return Result.success();
	}

	/**
	 * 安排将来重复的任务
	 *
	 * @param r UserCalendarRunnable
	 */
	private static void scheduleNext(UserCalendarRunnable r) {
		// When reminders are off, the pending work is cancelled and no further run is chained.
		if (!r.notify) {
			WorkScheduler.cancelWork(WorkScheduler.TAG_USER_CALENDAR_WORK);
			return;
		}
		// 按天检测
		Calendar nextCalendar = r.getCalendar();
		// Unlike WorkScheduler.scheduleUserCalendar, this does not check whether tomorrow has
		// content; that check happens in the next doWork. A delay of 61,000 ms or less is dropped
		// by enqueueWork, which ends the chain.
		nextCalendar.add(Calendar.DATE, 1);
		WorkScheduler.enqueueWork(WorkScheduler.TAG_USER_CALENDAR_WORK, nextCalendar.getTimeInMillis() - System.currentTimeMillis());
	}

	/**
	 * 发送推送
	 *
	 * @param context   context
	 */
	private void showNotification(Context context) {
		try {
			// The message is a single fixed string resource; no per-day choice is made here.
			String msg = context.getResources().getString(R.string.user_calendar_notification_content);
			NotificationManager notificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.components.work.UserCalendarWorker.buildNotification(android.content.Context)",
					YogaApp.getYoga(), Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = AppUtil.createNotification(notificationManager, "yoga3",
					"\u63d0\u9192\u901a\u77e5", false);
			if (builder == null) return;

			String title = context.getResources().getString(R.string.practice_remind);
			String content = msg;

			// The value 20002 matches the PushAnalytics id below, which tells this reminder apart
			// from the practice reminder's 20000.
			Intent mainIntent = FrameworkActivity.createNotificationIntent(context, title, content, 101, 20002);
			PushAutoTrackHelper.hookIntentGetActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			PushAutoTrackHelper.hookPendingIntentGetActivity(mainPendingIntent, context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentTitle(title)
					.setContentText(content)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setAutoCancel(true)
					.setContentIntent(mainPendingIntent);

			Notification notification = builder.build();
			// Uses notification id 10, like PracticeWorker, so whichever reminder is posted last
			// replaces the other.
			notificationManager.notify(10, notification);
			PushAutoTrackHelper.onNotify(notificationManager, 10, notification);

			// 神策--推送消息接收事件
			PushAnalytics.create(20002)
					.withTitle(title)
					.withChannel("app")
					.withContent(TextUtils.isEmpty(content) ? "" : content)
					.trackReceive();
		} catch (Exception e) {
			// Failures are only printed, and doWork still reschedules and returns success.
			e.printStackTrace();
		}
	}
}

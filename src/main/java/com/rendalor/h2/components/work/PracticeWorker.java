/*
 * Runs as a scheduled WorkManager job for the daily practice reminder. It reads the stored
 * practice settings from WorkScheduler. It posts a notification only when reminders are on and
 * today's weekday is one of the chosen days. The message is picked at random from a string array
 * for that weekday. Whether or not a notification was posted, it then either re-enqueues itself
 * for the configured time one day later or cancels the pending practice work.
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
import com.rendalor.h2.components.analytics.PushAnalytics;
import com.rendalor.h2.model.worker.WorkRunnable;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Calendar;
import java.util.Random;

/**
 * 每日瑜伽练习，提醒
 */
public class PracticeWorker extends Worker {

	/**
	 * Kept from the constructor and used for resources and for building the notification's
	 * PendingIntent.
	 */
	private Context context;

	public PracticeWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
		this.context = context;
	}

	@NonNull
	@Override
	public Result doWork() {
		Logger.d("doWork()");
		// If no settings are stored yet, this call creates the defaults and saves them, and saving
		// also schedules the practice work.
		WorkRunnable r = WorkScheduler.getPracticeRunnable();
		// DAY_OF_WEEK yields the Calendar constants SUNDAY (1) through SATURDAY (7), the same
		// values the stored loop days use.
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		if (r.notify && r.containsWeek(dayOfWeek)) {
			// 发通知
			showNotification(this.context, dayOfWeek);
		}
		// 安排重复任务
		scheduleNext(r);
		// Success is returned even when the notification failed, because showNotification catches
		// every exception itself.
		return Result.success();
	}

	/**
	 * 安排将来重复的任务
	 *
	 * @param r workRunnable
	 */
	private static void scheduleNext(WorkRunnable r) {
		// The next run is the calendar from getCalendar moved forward one day, minus the current
		// time. For example, a run at 20:17 with a setting of 20:17 gives a delay of about
		// 86,400,000 ms. A delay of 61,000 ms or less is dropped inside enqueueWork.
		if (r.notify && r.isLoop()) {
			Calendar nextCalendar = r.getCalendar();
			nextCalendar.add(Calendar.DATE, 1);

			WorkScheduler.enqueueWork(WorkScheduler.TAG_PRACTICE_WORK, nextCalendar.getTimeInMillis() - System.currentTimeMillis());
		} else {
			// 取消
			WorkScheduler.cancelWork(WorkScheduler.TAG_PRACTICE_WORK);
		}
	}

	/**
	 * 发送推送
	 *
	 * @param context   context
	 * @param dayOfWeek 周
	 */
	private void showNotification(Context context, int dayOfWeek) {
		try {
			String msg = null;
			// An empty string array would make nextInt throw IllegalArgumentException. The catch
			// below handles it, and no notification is posted.
			switch (dayOfWeek) {
				case Calendar.SUNDAY:
					String[] sundayArray = context.getResources().getStringArray(R.array.weeks_sunday);
					msg = sundayArray[new Random().nextInt(sundayArray.length)];
					break;
				case Calendar.MONDAY:
					String[] monArray = context.getResources().getStringArray(R.array.weeks_monday);
					msg = monArray[new Random().nextInt(monArray.length)];
					break;
				case Calendar.TUESDAY:
					String[] tuesdayArray = context.getResources().getStringArray(R.array.weeks_tuesday);
					msg = tuesdayArray[new Random().nextInt(tuesdayArray.length)];
					break;
				case Calendar.WEDNESDAY:
					String[] weekArray = context.getResources().getStringArray(R.array.weeks_wednesday);
					msg = weekArray[new Random().nextInt(weekArray.length)];
					break;
				case Calendar.THURSDAY:
					String[] thursdayArray = context.getResources().getStringArray(R.array.weeks_thursday);
					msg = thursdayArray[new Random().nextInt(thursdayArray.length)];
					break;
				case Calendar.FRIDAY:
					String[] fridayArray = context.getResources().getStringArray(R.array.weeks_friday);
					msg = fridayArray[new Random().nextInt(fridayArray.length)];
					break;
				case Calendar.SATURDAY:
					String[] saturdayArray = context.getResources().getStringArray(R.array.weeks_saturday);
					msg = saturdayArray[new Random().nextInt(saturdayArray.length)];
					break;
				// DAY_OF_WEEK only yields the seven cases above, so the app name is a fallback
				// that is never reached in practice.
				default:
					msg = context.getResources().getString(R.string.app_name);
					break;
			}

			// The notification service is looked up on the application object, not on the worker's
			// context.
			NotificationManager notificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.components.work.PracticeWorker.buildNotification(android.content.Context,int)",
					YogaApp.getYoga(), Context.NOTIFICATION_SERVICE);
			// A null builder means no channel or builder could be made, so the method returns
			// before posting or tracking anything.
			NotificationCompat.Builder builder = AppUtil.createNotification(notificationManager, "yoga3",
					"\u63d0\u9192\u901a\u77e5", false);
			if (builder == null) return;

			String title = context.getResources().getString(R.string.app_name);
			String content = msg;

			// The value 20000 passed here is also the id given to PushAnalytics below, which ties
			// the click and the receive event to the same push type.
			Intent mainIntent = FrameworkActivity.createNotificationIntent(context, title, content, 101, 20000);
			PushAutoTrackHelper.hookIntentGetActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Request code 0 with FLAG_UPDATE_CURRENT lets a later reminder update the extras of a
			// matching earlier PendingIntent. FLAG_IMMUTABLE is added because newer Android
			// versions require an explicit mutability flag.
			PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			PushAutoTrackHelper.hookPendingIntentGetActivity(mainPendingIntent, context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentTitle(title)
					.setContentText(content)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setAutoCancel(true)
					.setContentIntent(mainPendingIntent);

			Notification notification = builder.build();
			// Notification id 10 is also used by UserCalendarWorker, so posting one replaces the
			// other if it is still shown.
			notificationManager.notify(10, notification);
			PushAutoTrackHelper.onNotify(notificationManager, 10, notification);

			// 神策--推送消息接收事件
			PushAnalytics.create(20000)
					.withTitle(title)
					.withChannel("app")
					.withContent(TextUtils.isEmpty(content) ? "" : content)
					.trackReceive();
		} catch (Exception e) {
			// Failures are only printed. Scheduling in doWork continues regardless.
			e.printStackTrace();
		}
	}
}

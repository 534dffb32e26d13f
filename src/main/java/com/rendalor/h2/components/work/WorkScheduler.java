/*
 * Keeps three reminder settings in CacheStore, each stored under its class's fully qualified name.
 * Each setting is turned into one unique one-time WorkManager request, and the tag serves as both
 * the unique work name and the key that selects the worker class. Reading a missing setting
 * creates a default and saves it, and saving always schedules, so a getter call can enqueue work.
 * The workers call back into the getters and into enqueueWork or cancelWork to chain the next
 * day's run.
 */
package com.rendalor.h2.components.work;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.model.worker.ExitHalfwayRemindRunnable;
import com.rendalor.h2.model.worker.UserCalendarRunnable;
import com.rendalor.h2.model.worker.WorkRunnable;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * work 发送推送
 */
public class WorkScheduler {


	/**
	 * job tag
	 */
	public static final String TAG_PRACTICE_WORK = "tag_practice_work";
	/**
	 * This tag is private, and scheduleAll does not schedule this reminder. It is enqueued only
	 * when its setting is saved.
	 */
	private static final String TAG_EXIT_HALFWAY_REMIND_WORK = "tag_exit_halfway_remind_work";
	public static final String TAG_USER_CALENDAR_WORK = "tag_user_calendar_work";


	/**
	 * 计划已存任务
	 */
	public static void scheduleAll(Context context) {
		// A missing setting is created and saved first; the stored setting is then scheduled.
		schedulePractice(getPracticeRunnable());
		// Each getter may already have saved and scheduled a default. The explicit schedule call
		// then enqueues again, and REPLACE keeps only the later request.
		scheduleUserCalendar(getUserCalendarRunnable());
	}

	/**
	 * 每日瑜伽提醒配置信息
	 *
	 * @return WorkRunnable
	 */
	public static WorkRunnable getPracticeRunnable() {
		// The class name is the cache key. Renaming or moving the class would make previously
		// stored settings unreadable and bring back the defaults.
		WorkRunnable workRunnable = CacheStore.getInstance().getValue(WorkRunnable.class.getName(), WorkRunnable.class);
		if (workRunnable == null) {
			workRunnable = createDefaultPracticeRunnable();
			// Saving also runs schedulePractice, so the first read of a missing setting enqueues
			// the reminder as a side effect.
			savePracticeRunnable(workRunnable, null);
		}
		return workRunnable;
	}

	/**
	 * 个人日历提醒配置信息
	 *
	 * @return UserCalendarRunnable
	 */
	public static UserCalendarRunnable getUserCalendarRunnable() {
		UserCalendarRunnable workRunnable = CacheStore.getInstance().getValue(UserCalendarRunnable.class.getName(), UserCalendarRunnable.class);
		if (workRunnable == null) {
			workRunnable = createDefaultUserCalendarRunnable();
			saveUserCalendarRunnable(workRunnable);
		}
		return workRunnable;
	}

	/**
	 * 退出半路，训练提醒配置信息
	 *
	 * @return ExitHalfwayRemindRunnable
	 */
	public static ExitHalfwayRemindRunnable getExitHalfwayRunnable() {
		ExitHalfwayRemindRunnable workRunnable = CacheStore.getInstance().getValue(ExitHalfwayRemindRunnable.class.getName(), ExitHalfwayRemindRunnable.class);
		if (workRunnable == null) {
			workRunnable = createDefaultExitHalfwayRunnable();
			saveExitHalfwayRunnable(workRunnable);
		}
		return workRunnable;
	}

	/**
	 * 保存并启动每日瑜伽练习提醒
	 *
	 * @param workRunnable workRunnable
	 */
	public static void savePracticeRunnable(WorkRunnable workRunnable, Context context) {
		CacheStore.getInstance().putValue(WorkRunnable.class.getName(), workRunnable);
		schedulePractice(workRunnable);
	}

	/**
	 * 保存并启动个人日历提醒
	 *
	 * @param workRunnable workRunnable
	 */
	public static void saveUserCalendarRunnable(UserCalendarRunnable workRunnable) {
		CacheStore.getInstance().putValue(UserCalendarRunnable.class.getName(), workRunnable);
		scheduleUserCalendar(workRunnable);
	}

	/**
	 * 保存并启动 退出半路，训练提醒
	 *
	 * @param workRunnable workRunnable
	 */
	public static void saveExitHalfwayRunnable(ExitHalfwayRemindRunnable workRunnable) {
		CacheStore.getInstance().putValue(ExitHalfwayRemindRunnable.class.getName(), workRunnable);
		scheduleExitHalfway(workRunnable);
	}

	/**
	 * 默认配置数据
	 *
	 * @return workRunnable
	 */
	private static WorkRunnable createDefaultPracticeRunnable() {
		WorkRunnable workRunnable = new WorkRunnable();
		// Only the start hour and the end minute are used. With "20:00-20:30", the hour is 20 and
		// the minute is nextInt(30), which gives 0 to 29.
		String weekTimeRange = "20:00-20:30";
		String[] time = weekTimeRange.split("-");
		String[] startTime = time[0].split(":");
		String[] endTime = time[1].split(":");
		int startHour = CommonUtil.parseIntSafe(startTime[0]);
		int endMin = CommonUtil.parseIntSafe(endTime[1]);

		workRunnable.notify = true;
		workRunnable.hour = startHour;
		// nextInt needs a positive bound, so the end minute of the range must not be 00.
		workRunnable.minute = new Random().nextInt(endMin);
		// All seven Calendar weekday constants are listed, so the default reminds on every day.
		workRunnable.loopDays = new int[]{Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
				Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

		return workRunnable;
	}

	/**
	 * 默认配置数据
	 *
	 * @return UserCalendarRunnable
	 */
	private static UserCalendarRunnable createDefaultUserCalendarRunnable() {
		UserCalendarRunnable workRunnable = new UserCalendarRunnable();
		String weekTimeRange = "20:00";
		// "20:00" splits into hour 20 and minute 0, giving a fixed 20:00 time with no random
		// offset.
		String[] time = weekTimeRange.split(":");
		String startTime = time[0];
		String endTime = time[1];
		int startHour = CommonUtil.parseIntSafe(startTime);
		int endMin = CommonUtil.parseIntSafe(endTime);

		workRunnable.notify = true;
		workRunnable.hour = startHour;
		workRunnable.minute = endMin;

		return workRunnable;
	}

	/**
	 * 默认配置数据
	 *
	 * @return ExitHalfwayRemindRunnable
	 */
	private static ExitHalfwayRemindRunnable createDefaultExitHalfwayRunnable() {
		return new ExitHalfwayRemindRunnable();
	}

	/**
	 * 启动每日瑜伽练习提醒
	 */
	private static void schedulePractice(WorkRunnable workRunnable) {
		if (workRunnable.notify && workRunnable.isLoop()) {
			Calendar calendar = workRunnable.getCalendar();
			long now = System.currentTimeMillis();
			// If today's time has already passed, the run moves to tomorrow. For example, a
			// setting of 20:10 at 21:00 gives a delay of about 23 hours 10 minutes.
			if (now > calendar.getTimeInMillis()) {
				calendar.add(Calendar.DATE, 1);
			}
			enqueueWork(TAG_PRACTICE_WORK, calendar.getTimeInMillis() - now);
		} else {
			// 取消
			cancelWork(TAG_PRACTICE_WORK);
		}
	}

	/**
	 * 启动个人日历提醒
	 */
	private static void scheduleUserCalendar(UserCalendarRunnable workRunnable) {
		// 按天检测
		if (workRunnable.notify && workRunnable.hasContentDate.contains(CommonUtil.getStartOfDayMillis(System.currentTimeMillis()))) {
			// Work is only enqueued on a content day. If today's time has already passed, nothing
			// is enqueued and any existing request is left in place.
			Calendar calendar = workRunnable.getCalendar();
			long now = System.currentTimeMillis();
			if (now < calendar.getTimeInMillis()) {
				enqueueWork(TAG_USER_CALENDAR_WORK, calendar.getTimeInMillis() - now);
			}
		} else {
			// 取消
			cancelWork(TAG_USER_CALENDAR_WORK);
		}
	}

	/**
	 * 启动 退出半路，训练提醒
	 *
	 * @param workRunnable workRunnable
	 */
	private static void scheduleExitHalfway(ExitHalfwayRemindRunnable workRunnable) {
		// There is no notify check here. The reminder is enqueued whenever its time lies in the
		// future.
		Calendar calendar = workRunnable.getCalendar();
		long now = System.currentTimeMillis();
		if (now < calendar.getTimeInMillis()) {
			enqueueWork(TAG_EXIT_HALFWAY_REMIND_WORK, calendar.getTimeInMillis() - now);
		}
	}

	/**
	 * 安排任务
	 *
	 * @param tag   tag
	 * @param delay delay ms
	 */
	public static void enqueueWork(String tag, long delay) {
		// Delays of 61,000 ms or less are silently dropped, including negative ones. For example,
		// a target of 20:00:00 at 19:59:30 gives 30,000 ms, and nothing is enqueued.
		if (delay <= 61000) return;
		Logger.d(tag + ":" + delay);
		Class<? extends Worker> workerClass = null;
		if (TAG_PRACTICE_WORK.equals(tag)) {
			workerClass = PracticeWorker.class;
		} else if (TAG_EXIT_HALFWAY_REMIND_WORK.equals(tag)) {
			workerClass = ExitHalfwayRemindWorker.class;
		} else if (TAG_USER_CALENDAR_WORK.equals(tag)) {
			workerClass = UserCalendarWorker.class;
		}

		// An unknown tag has no matching worker class, so nothing is enqueued.
		if (workerClass == null) return;

		OneTimeWorkRequest requestPractice =
				new OneTimeWorkRequest.Builder(workerClass)
						.setInitialDelay(delay, TimeUnit.MILLISECONDS)
						.addTag(tag)
						.build();

		try {
			// REPLACE keeps at most one pending request per tag. The no-argument getInstance
			// requires WorkManager to be initialized already and throws IllegalStateException
			// otherwise; that exception is only printed.
			WorkManager.getInstance().enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, requestPractice);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消任务
	 *
	 * @param tag tag
	 */
	public static void cancelWork(String tag) {
		try {
			// Cancels by unique work name, which is the same string used as the tag in
			// enqueueWork.
			WorkManager.getInstance().cancelUniqueWork(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

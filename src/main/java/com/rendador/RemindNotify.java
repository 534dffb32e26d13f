/*
 * Schedules a recurring reminder. registerRemindNotify sets an alarm some days ahead, with the
 * interval taken from ServerRootURLConfigure, and records that time in preferences. The alarm
 * broadcasts INTENT_ACTION_REMIND to RemindReceiver. sendNotify posts the reminder, which opens
 * LoadingActivity, and then schedules the next one, so each reminder chains to the following one.
 * isReRegisterNotify tells callers whether the stored time has passed.
 */
package com.rendador;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.rendalor.cn.LoadingActivity;
import com.rendalor.cn.R;
import com.download.tooles.ServerRootURLConfigure;
import com.melvirex.receiver.RemindReceiver;
import com.tools.RendaLorTools;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class RemindNotify extends BasicNotify {
	/**
	 * Set as the action of the broadcast intent the alarm sends to RemindReceiver.
	 */
	public static final String INTENT_ACTION_REMIND = "intent_action_remind";

	Context mContext;

	private static RemindNotify mNotify;

	public static RemindNotify getRemindNotify(Context c) {
		if (mNotify == null)
			mNotify = new RemindNotify();
		mNotify.mContext = c;
		return mNotify;
	}

	/**
	 * Private, so getRemindNotify is the only way to obtain an instance.
	 */
	private RemindNotify() {
	}

	public void registerRemindNotify() {
		Calendar c = Calendar.getInstance();
		// Example: a getRemindT of 3 puts the reminder three calendar days from now, at the same
		// time of day.
		c.add(Calendar.DAY_OF_YEAR,
				ServerRootURLConfigure.getServerRootURLConfigure(mContext)
						.getRemindT());
		SharedPreferences skp = mContext.getSharedPreferences("RemindNotify",
				Context.MODE_PRIVATE);
		// Stored before the alarm is set, so isReRegisterNotify can later tell whether this time
		// has passed.
		skp.edit().putLong("RemindNotify", c.getTimeInMillis()).commit();
		registerRemindNotify(c.getTimeInMillis());
	}

	public boolean isReRegisterNotify() {
		SharedPreferences skp = mContext.getSharedPreferences("RemindNotify",
				Context.MODE_PRIVATE);
		// Also true when nothing has been stored, since the default is the current time.
		return skp.getLong("RemindNotify", System.currentTimeMillis()) <= System
				.currentTimeMillis();
	}

	private void registerRemindNotify(long remid) {
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent(mContext, RemindReceiver.class);
		mIntent.setAction(INTENT_ACTION_REMIND);

		// Request code 0 and an equal intent each time yield a matching PendingIntent, so setting
		// the alarm replaces any earlier reminder alarm rather than adding another.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
		am.set(AlarmManager.RTC_WAKEUP, remid, pi);
		Log.d("RemindNotify",
				"RemindNotify" + RendaLorTools.millis2format(remid));
	}

	public void sendNotify() {
		long when = System.currentTimeMillis();
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;

		Notification notification = new Notification(icon, mContext
				.getString(R.string.app_name), when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setClass(mContext, LoadingActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("remind", true);
		// UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		notification.contentIntent = contentIntent;
		notification.contentView = getNotifyView(mContext, mContext
				.getString(R.string.remind_title), mContext
				.getString(R.string.remind_content));
		mNotificationManager.notify(NOTIFYID, notification);

		MobclickAgent.onEvent(mContext, "send_remind_notify");

		// Schedules the next reminder right after posting this one, so reminders recur as long as
		// each alarm fires.
		registerRemindNotify();
	}

}

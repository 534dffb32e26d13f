/*
 * Posts or clears the new-follower notification, which opens FollowerActvity when tapped. One
 * shared instance takes its context and MemberManager from the latest getInstence call. sendNotify
 * shows the notification only while a member id is present and fills its text with the count
 * stored by setFollowerCount.
 */
package com.rendador;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rendalor.cn.ActivityBuffer;
import com.rendalor.cn.FollowerActvity;
import com.rendalor.cn.R;
import com.member.MemberManager;

public class FollowerNotify extends BasicNotify {
	private MemberManager mMemberManager;

	private static FollowerNotify mFollowerNotify;

	Context mContext;

	public static FollowerNotify getInstence(Context c) {
		if (mFollowerNotify == null)
			mFollowerNotify = new FollowerNotify();
		// Each call replaces the context and manager, so the instance works with the most recent
		// caller's context.
		mFollowerNotify.mContext = c;
		mFollowerNotify.mMemberManager = MemberManager.getInstenc(c);
		return mFollowerNotify;
	}

	public void sendNotify() {
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A null or empty member id removes the notification instead of posting it.
		if (mMemberManager.getMyId() != null && mMemberManager.getMyId().length()>=1) {
			int icon = R.drawable.icon;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, mContext
					.getString(R.string.app_name), when);
			// Sound is added only when ActivityBuffer reports no entries.
			if(ActivityBuffer.getInstance().getSize()<1 )
				notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent = new Intent(mContext,
					FollowerActvity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = contentIntent;
			// Every '%' in follow_notify becomes the stored count; for example, a stored 5
			// replaces each % with 5.
			notification.contentView = getNotifyView(mContext,
					mContext.getString(R.string.app_name), mContext.getString(
							R.string.follow_notify).replace("%", getFollowerCount() + ""));

			// Shares NOTIFYID with the other notifiers, so it replaces any of their notifications
			// still showing.
			mNotificationManager.notify(NOTIFYID, notification);
		} else {
			mNotificationManager.cancel(NOTIFYID);
		}
	}

	public void cancel() {
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFYID);
	}

	public int getFollowerCount() {
		SharedPreferences skp = mContext.getSharedPreferences(
				"FollowerNotify", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing has been stored.
		return skp.getInt("Count", 0);
	}

	public void setFollowerCount(int count) {
		SharedPreferences skp = mContext.getSharedPreferences(
				"FollowerNotify", Context.MODE_PRIVATE);
		// commit writes synchronously, so a following getFollowerCount sees the new value.
		skp.edit().putInt("Count", count).commit();
	}
}

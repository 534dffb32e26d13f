/*
 * Builds the app-update notification from push data. ClientReceiver first calls setContent with
 * the version code, title, text and market package names, then calls sendNotify. The notification
 * is posted only when the installed versionCode is below the pushed one and at least one listed
 * market package is installed. Tapping it opens UpdateMassgeActivity with the market list.
 */
package com.rendador;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.UpdateMassgeActivity;
import com.tools.DailyyYogaTools;

public class UpdateNotify  extends BasicNotify{
	
	private static UpdateNotify mUpdateNotify = null;

	/**
	 * One shared instance; each call replaces the stored context with the caller's, so the most
	 * recent caller's context is used for lookups and posting.
	 */
	public static UpdateNotify getInstance(Context inContext) {
		if (null == mUpdateNotify) {
			mUpdateNotify = new UpdateNotify();
		}
		mUpdateNotify.mContext = inContext;

		return mUpdateNotify;
	}

	int mVc;
	String mTitle;
	String mContent;
	String[] mMarkets;

	Context mContext;

	public void setContent(int inVc, String inTitle, String inContent, String[] inMarkets) {
		mVc = inVc;
		mTitle = inTitle;
		mContent = inContent;
		mMarkets = inMarkets;
	}

	public void sendNotify() {
		// getPlugVc gives -1 if this package can't be looked up. Example: installed 12 and pushed
		// 13 passes, so the markets are checked; installed 13 stops here.
		if (DailyyYogaTools.getPlugVc(mContext.getPackageName(), mContext) < mVc) {
			for (String market : mMarkets) {
				// The first installed market is enough; break prevents posting twice.
				if (DailyyYogaTools.getOtherContext(mContext, market) != null) {
					sendUpdateNotify();
					break;
				}
			}
		}
	}

	private void sendUpdateNotify() {
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;
		CharSequence tickerText = mContext.getString(R.string.app_name);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent enterIntent = new Intent(mContext, UpdateMassgeActivity.class);
		enterIntent.putExtra("updateMarket", mMarkets);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, enterIntent, PendingIntent.FLAG_IMMUTABLE);

		notification.contentIntent = contentIntent;
		notification.contentView = getNotifyView(mContext, mTitle, mContent);

		// Fixed id 1, so a later update notification replaces the earlier one instead of stacking.
		mNotificationManager.notify(1, notification);
	}
}

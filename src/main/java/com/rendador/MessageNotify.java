/*
 * Posts or clears the unread-message notification, which opens MemberContentActivity when tapped.
 * getInstance keeps one shared instance and refreshes its context and MemberManager on every call.
 * sendNotify counts unread rows in the local message table and puts that number in the
 * notification text. When no member id is present, it cancels the notification instead.
 */
package com.rendador;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.rendalor.cn.R;
import com.member.MemberContentActivity;
import com.member.MemberManager;
import com.member.MessageList;
import com.rendalor.cn.dao.SycSqlite;

public class MessageNotify extends BasicNotify{
	private MemberManager  mMemberManager;
	private static MessageNotify mMessageNotify;
	Context mContext;
	
	public static MessageNotify getInstance(Context c){
		if(mMessageNotify == null)
			mMessageNotify = new MessageNotify();
		mMessageNotify.mContext = c;
		mMessageNotify.mMemberManager = MemberManager.getInstenc(c);
		return mMessageNotify;
	}
	
	public void sendNotify(){
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		if (mMemberManager.getMyId() != null && mMemberManager.getMyId().length()>=1) {
			int unReadCount = getUnReadMessageCount();
			// Built with the no-argument constructor and the notify_icon drawable, so unlike the
			// other notifiers no ticker text is set here.
			Notification notification = new Notification();
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.notify_icon;
			Intent notificationIntent = new Intent(mContext,
					MemberContentActivity.class);
			// Index 3 tells MemberContentActivity which page to open.
			notificationIntent.putExtra("index", 3);
			
			// Every '%' in message_notify becomes the unread count; with zero unread, a
			// notification reading 0 is still posted.
			notification.contentView = getNotifyView(mContext,
					mContext.getString(R.string.app_name), mContext.getString(
							R.string.message_notify).replace("%",unReadCount+""));
			
			// Shares request code 0 with the other notifiers' activity intents.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			
			notification.contentIntent = contentIntent;
			
			mNotificationManager.notify(NOTIFYID, notification);
			
		} else {
			mNotificationManager.cancel(NOTIFYID);
		}
	}
	
	public int getUnReadMessageCount(){
		SycSqlite sycSqlite = MessageList
				.getMessageListDB(mContext);
		
		// Counts MessageTable rows whose state column equals "message_state_unread"; only the row
		// count is used, and the cursor is closed before returning.
		Cursor c = sycSqlite.query("MessageTable",
				new String[] {"state" }, "state=?",new String[]{ "message_state_unread"}, null, null, null);
		int unReadCount = c.getCount();
		c.close();
		return unReadCount;
	}
	
	public void cancel(){
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFYID);
	}
	
	
}

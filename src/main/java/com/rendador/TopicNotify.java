/*
 * Posts or clears a notification telling the member that another user replied, edited a reply or
 * commented; tapping it opens MemberContentActivity. setContent must be called first to record the
 * update type and the other user's id and names. sendNotify then picks the text by update type and
 * fills in that user's name. Unlike the BasicNotify subclasses, it uses the platform's standard
 * layout through setLatestEventInfo.
 */
package com.rendador;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rendalor.cn.R;
import com.member.MemberContentActivity;
import com.member.MemberManager;

public class TopicNotify {
	private MemberManager  mMemberManager;
	private static TopicNotify mTopicNotify;
	Context mContext;
	
	String mUpdateType;
	String mUserId;
	String mUserFirstName;
	String mUserLastName;
	
	public static TopicNotify getInstence(Context c){
		if(mTopicNotify == null)
			mTopicNotify = new TopicNotify();
		mTopicNotify.mContext = c;
		mTopicNotify.mContext = c;
		mTopicNotify.mMemberManager = MemberManager.getInstenc(c);
		return mTopicNotify;
	}
	
	/**
	 * Must precede sendNotify, which dereferences mUpdateType.
	 */
	public void setContent(String updateType,String userId,String firstName,String lastName){
		mUpdateType = updateType;
		mUserId = userId;
		mUserFirstName = firstName;
		mUserLastName = lastName;
	}
	
	public void sendNotify(){
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification is shown for a missing member id or for the member's own action; both
		// cases cancel id 1 instead.
		if (mMemberManager.getMyId() != null && mMemberManager.getMyId().length()>=1 && !mMemberManager.getMyId().equals(mUserId)) {
			int icon = R.drawable.icon;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, mContext
					.getString(R.string.app_name), when);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent = new Intent(mContext,
					MemberContentActivity.class);
			// Opens MemberContentActivity on page 4, child tab 2.
			notificationIntent.putExtra("index", 4);
			notificationIntent.putExtra("childIndex", 2);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			String mNotifyContent = "";
			// An update type other than the three listed leaves the text empty.
			if(mUpdateType.equals("NewReply")) 
			{
				mNotifyContent = mContext.getString(R.string.notify_post_reply);
			}else if(mUpdateType.equals("EditReply")) 
			{
				mNotifyContent = mContext.getString(R.string.notify_edit_reply);
			}else if(mUpdateType.equals("CommentReply")){
				mNotifyContent = mContext.getString(R.string.notify_add_comment);
			}
			
			// Each '%' becomes the first name, a space and the last name.
			mNotifyContent = mNotifyContent.replace("%", mUserFirstName+" "+mUserLastName);
			
			notification.setLatestEventInfo(mContext, mContext
					.getString(R.string.app_name), 
					mNotifyContent, contentIntent);
			// Id 1 equals BasicNotify.NOTIFYID, so this replaces the other notifiers'
			// notification.
			mNotificationManager.notify(1, notification);
		} else {
			mNotificationManager.cancel(1);
		}
	}
	
	public void cancel(){
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1);
	}
	
	public int getFollowerCount(){
		// Reads the same "FollowerNotify" preferences and "Count" key as FollowerNotify, so both
		// classes share one stored count.
		SharedPreferences skp = mContext.getSharedPreferences("FollowerNotify", Context.MODE_PRIVATE);
		return skp.getInt("Count", 0);
	}
	
	public void setFollowerCount(int count){
		SharedPreferences skp = mContext.getSharedPreferences("FollowerNotify", Context.MODE_PRIVATE);
		skp.edit().putInt("Count", count).commit();
	}
}

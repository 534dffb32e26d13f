/*
 * Posts or clears a reply notification that opens the specific forum post in
 * ForumPostReplyActivity. setContent records the update type, the other user's id and names, and
 * the post id. sendNotify skips the member's own actions and CommentReply updates. Otherwise it
 * packs the user and post into a JSON string passed as the ParentID extra. The text is shown in
 * BasicNotify's layout under NOTIFYID. The follower-count helpers use the same preferences as
 * FollowerNotify.
 */
package com.rendador;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rendalor.cn.ForumPostReplyActivity;
import com.rendalor.cn.R;
import com.member.MemberManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicNotify2  extends BasicNotify{
	private MemberManager  mMemberManager;
	private static TopicNotify2 mTopicNotify2;
	Context mContext;
	
	String mUpdateType;
	String mUserId;
	String mUserFirstName;
	String mUserLastName;
	/**
	 * Id of the post the notification opens; sent as "Id" inside the ParentID JSON.
	 */
	String mPostId;
	
	public static TopicNotify2 getInstence(Context c){
		if(mTopicNotify2 == null)
			mTopicNotify2 = new TopicNotify2();
		mTopicNotify2.mContext = c;
		mTopicNotify2.mContext = c;
		mTopicNotify2.mMemberManager = MemberManager.getInstenc(c);
		return mTopicNotify2;
	}
	
	public void setContent(String updateType,String userId,String firstName,String lastName,String postId){
		mUpdateType = updateType;
		mUserId = userId;
		mUserFirstName = firstName;
		mUserLastName = lastName;
		mPostId = postId;
	}
	
	/**
	 * Throws JSONException only from building the ParentID object.
	 */
	public void sendNotify() throws JSONException{
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// CommentReply is excluded here, so a comment cancels NOTIFYID rather than posting;
		// setContent must have run first, because mUpdateType is dereferenced.
		if (mMemberManager.getMyId() != null && mMemberManager.getMyId().length()>=1 && !mMemberManager.getMyId().equals(mUserId) && !mUpdateType.equals("CommentReply")) {
			int icon = R.drawable.icon;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, mContext.getString(R.string.app_name), when);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
			notificationIntent.setClass(mContext, ForumPostReplyActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The activity receives the user's names, UserID, the post Id and index 0 as one JSON
			// string rather than as separate extras.
			JSONObject intentJsonObject = new JSONObject();
			intentJsonObject.put("firstName", mUserFirstName);
			intentJsonObject.put("lastName", mUserLastName);
			intentJsonObject.put("UserID", mUserId);
			intentJsonObject.put("Id", mPostId);
			intentJsonObject.put("index", 0);
			notificationIntent.putExtra("ParentID", intentJsonObject.toString());
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			String mNotifyContent = "";
			if(mUpdateType.equals("NewReply")) 
			{
				mNotifyContent = mContext.getString(R.string.notify_post_reply);
			}else if(mUpdateType.equals("EditReply")) 
			{
				mNotifyContent = mContext.getString(R.string.notify_edit_reply);
			}else if(mUpdateType.equals("CommentReply")){
				mNotifyContent = mContext.getString(R.string.notify_add_comment);
			}
			
			// Each '%' becomes the first and last name joined by a space; an unrecognised type
			// leaves the text empty.
			mNotifyContent = mNotifyContent.replace("%", mUserFirstName+" "+mUserLastName);

			notification.contentIntent = contentIntent;
			notification.contentView = getNotifyView(mContext, mContext
					.getString(R.string.app_name), mNotifyContent);
			// Shares NOTIFYID with the other notifiers, so it replaces whichever of their
			// notifications is showing.
			mNotificationManager.notify(NOTIFYID, notification);
		} else {
			mNotificationManager.cancel(NOTIFYID);
		}
	}
	
	public void cancel(){
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFYID);
	}
	
	public int getFollowerCount(){
		// Same "FollowerNotify" store and "Count" key as FollowerNotify, so the value is shared
		// between the classes.
		SharedPreferences skp = mContext.getSharedPreferences("FollowerNotify", Context.MODE_PRIVATE);
		return skp.getInt("Count", 0);
	}
	
	public void setFollowerCount(int count){
		SharedPreferences skp = mContext.getSharedPreferences("FollowerNotify", Context.MODE_PRIVATE);
		skp.edit().putInt("Count", count).commit();
	}
}

/*
 * Handles a new-message broadcast from the chat SDK and turns it into an in-app push event. It
 * aborts the broadcast and sets the red-dot preference flag. Next it loads the message by id and
 * copies its custom attributes and text into a PushNotifiInfo. Finally it rebroadcasts that object
 * inside this app under PUSHREECIVER with the key PUSHCONTENT. Any exception along the way is
 * caught and printed, and in that case nothing is rebroadcast.
 */
package com.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.notification.data.PushNotifiInfo;
import com.rendalor.cn.utils.PreferenceUitl;

public class NewMessageBroadcastReceiver1 extends BroadcastReceiver{

	/**
	 * Action of the in-app broadcast; only receivers registered for this action get the
	 * PushNotifiInfo.
	 */
	public static String PUSHREECIVER="pushreceiver";
	/**
	 * Bundle key under which the serialized PushNotifiInfo travels.
	 */
	public static String PUSHCONTENT="pushcontent";
	
	@Override
	public void onReceive(Context context, Intent intent) {
			try{
				// Stops lower-priority receivers from handling the same ordered broadcast after
				// this one.
				abortBroadcast();
				String from = intent.getStringExtra("from");
				String msgId = intent.getStringExtra("msgid");
				// This value from the intent is later overwritten by the message's own "type"
				// attribute, so only the attribute reaches PushNotifiInfo.
				int type=intent.getIntExtra("type",0);
				
				// The default of -1 means an unset index counts as "not 2", so the red flag is set
				// unless the index is exactly 2.
				int showred_index = PreferenceUitl.getSharedPreInt(context, "notification", "showred_index", -1);
				if (showred_index!=2) {
					PreferenceUitl.setSharedPreBoolean(context,"notification", "isshowred", true);
				}
				EMMessage message = EMChatManager.getInstance().getMessage(msgId);
				// A body that is not a TextMessageBody throws ClassCastException here, which the
				// catch below swallows.
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				
				PushNotifiInfo mPushNotifiInfo=new PushNotifiInfo();
				
				String username=message.getStringAttribute("username", "");
				String action=message.getStringAttribute("action", "");
				String cratetime=message.getStringAttribute("createtime", "");
				int unread=message.getIntAttribute("unRead", 0);
				type=message.getIntAttribute("type", 0);
				int isvip=message.getIntAttribute("isVip", 0);
				int messagetime=message.getIntAttribute("messagetime", 0);
				
				Log.i("NewMessageBroadcastReceiver1","username"+username);
				Log.i("NewMessageBroadcastReceiver1","action"+action);
				Log.i("NewMessageBroadcastReceiver1","cratetime"+cratetime);
				Log.i("NewMessageBroadcastReceiver1","unread"+unread);
				Log.i("NewMessageBroadcastReceiver1","type"+type);
				Log.i("NewMessageBroadcastReceiver1","isvip"+isvip);
				Log.i("NewMessageBroadcastReceiver1","from"+from);
				Log.i("NewMessageBroadcastReceiver1", "messagetime" + messagetime);
				
				
				mPushNotifiInfo.setName(username);
				mPushNotifiInfo.setAction(action);
				mPushNotifiInfo.setCreattime(cratetime);
				mPushNotifiInfo.setUnread(unread);
				mPushNotifiInfo.setType(type);
				mPushNotifiInfo.setVip(isvip);
				mPushNotifiInfo.setFrom(from);
				mPushNotifiInfo.setMessagetime(messagetime);
				mPushNotifiInfo.setMessage(txtBody.getMessage());
				
				Intent zIntent=new Intent(PUSHREECIVER);
				// Limiting the intent to this package keeps other apps from receiving the push
				// content.
				zIntent.setPackage(context.getPackageName());
				Bundle bundle=new Bundle();
				bundle.putSerializable(PUSHCONTENT, mPushNotifiInfo);
				zIntent.putExtras(bundle);
				context.sendBroadcast(zIntent);
			}catch(Throwable e){
				e.printStackTrace();
			}
	}
}

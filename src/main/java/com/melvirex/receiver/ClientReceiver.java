/*
 * Handles JPush custom-message broadcasts, branching on the content type. A "message" push is
 * stored as an unread row in the local message database, a "follow" push bumps the follower
 * counter, and "FollowedTopicUpdate" or "update" pushes configure and fire the matching
 * notification. After the branch, every listener in the static registry gets the raw type, message
 * and extras, including for unrecognised types. Any exception, such as a missing extras key or
 * malformed JSON, is caught and printed. The rest of that broadcast is then skipped, including
 * listener delivery, but the receiver itself does not fail.
 */
package com.melvirex.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.member.MemberManager;
import com.member.MessageList;
import com.rendador.FollowerNotify;
import com.rendador.MessageNotify;
import com.rendador.TopicNotify;
import com.rendador.TopicNotify2;
import com.rendador.UpdateNotify;
import com.rendalor.cn.dao.SycSqlite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class ClientReceiver extends BroadcastReceiver {
	/**
	 * Static, so registrations outlive each receiver instance; Vector allows duplicates, so a
	 * listener registered twice is called twice, and each unregister removes only one occurrence.
	 */
	private static Vector<PushReceive> mpushReceives = new Vector<PushReceive>();

	public static void registerPushReceiver(PushReceive inPushReceive) {
		mpushReceives.addElement(inPushReceive);
	}

	public static void unregisterPushReceiver(PushReceive inPushReceive) {
		mpushReceives.removeElement(inPushReceive);
	}

	@Override
	public void onReceive(Context mContext, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();

			if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

				// A missing content type gives null here, and the resulting exception is caught
				// below, so no branch or listener runs.
				if (bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE).equals("message")) {

					JSONObject cObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));

					MemberManager mMemberManager = MemberManager.getInstenc(mContext);

					// The extras JSON must hold "uid", the sender; without it a JSONException is
					// thrown before anything is stored.
					String fid = cObject.getString("uid");
					String mid = mMemberManager.getMyId();
					String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
					
					ContentValues values = new ContentValues();
					values.put("aid", mid);
					values.put("uid", fid);
					values.put("content", content);
					values.put("state", "message_state_unread");
					long ctime = System.currentTimeMillis();
					// Stored as text in the device's default time zone; the fixed-width pattern
					// makes string order match time order.
					values.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ctime)));

					SycSqlite mSycSqlite = MessageList.getMessageListDB(mContext);

					mSycSqlite.insert("MessageTable", null, values);

					// Fired only after the insert, so the notification follows the stored row.
					MessageNotify inMessageNotify = MessageNotify.getInstance(mContext);
					inMessageNotify.sendNotify();
				} else

				if (bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE).equals("follow")) {
					FollowerNotify inFollowerNotify = FollowerNotify.getInstence(mContext);
					// Read-then-write on the FollowerNotify instance, so each follow push adds
					// exactly one to whatever count it holds.
					inFollowerNotify.setFollowerCount(inFollowerNotify.getFollowerCount() + 1);
					inFollowerNotify.sendNotify();
				} else

				if (bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE).equals("FollowedTopicUpdate")) {
					JSONObject cObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					// The newer notifier needs "PostID"; if that key or anything else here throws,
					// the fallback uses the older notifier with the four other fields.
					try {
						TopicNotify2 inTopicNotify2 = TopicNotify2.getInstence(mContext);
						inTopicNotify2.setContent(cObject.getString("Type"), cObject.getString("UserID"), cObject.getString("FirstName"), cObject.getString("LastName"), cObject.getString("PostID"));
						inTopicNotify2.sendNotify();
					} catch (Exception e) {
						TopicNotify inTopicNotify = TopicNotify.getInstence(mContext);
						inTopicNotify.setContent(cObject.getString("Type"), cObject.getString("UserID"), cObject.getString("FirstName"), cObject.getString("LastName"));
						inTopicNotify.sendNotify();
					}
				} else

				if (bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE).equals("update")) {
					JSONObject res = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Log.d("updateVs", res.toString());
					
					UpdateNotify inUpdateNotify = UpdateNotify.getInstance(mContext);

					// Copies the JSON array into a String[]; an empty array gives zero markets,
					// and UpdateNotify then posts nothing because no market can match.
					String[] updateMarket = new String[res.getJSONArray("updateMarket").length()];
					for (int i=0; i<updateMarket.length; i++) {
						updateMarket[i] = res.getJSONArray("updateMarket").getString(i);
					}

					// "updateVc" is the version code that UpdateNotify compares with the installed
					// one.
					inUpdateNotify.setContent(res.getInt("updateVc"), res.getString("updateTitle"), res.getString("updateContent"), updateMarket);
					inUpdateNotify.sendNotify();
				}

				// Listeners get the unparsed strings, so each one parses the extras itself.
				for (PushReceive inPushReceive : mpushReceives) {
					inPushReceive.receive(bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE), bundle.getString(JPushInterface.EXTRA_MESSAGE), bundle.getString(JPushInterface.EXTRA_EXTRA));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a debug dump with one "key, value" line per bundle entry; the notification id is read
	 * with getInt and every other value with getString.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}

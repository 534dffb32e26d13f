/*
 * Turns a chat message from the Hyphenate SDK into a PartnerNoticeModel and saves it with
 * Dao.getPnDataBaseHelper().insertOrUpdate. The model carries the recipient id as group id, the
 * message time as text, the conversation's unread count and a preview text.
 */
package com.rendalor.cn.dao;

import android.util.Log;

import com.rendalor.cn.model.bean.PartnerNoticeModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePnDBHelper {
	public static void update(EMMessage message) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
		PartnerNoticeModel model = new PartnerNoticeModel();
		Log.e("TAG",""+ message.getMsgTime());
		model.groupId = message.getTo();
		model.time = String.valueOf(message.getMsgTime());
		model.unread = conversation.getUnreadMsgCount();
		// For senders other than "service", the preview is the em_push_title field of the
		// em_apns_ext attribute; if it is missing, the exception is caught and content stays
		// unset.
		if (!message.getFrom().equals("service")) {
			try {
				JSONObject jsonObject = message.getJSONObjectAttribute("em_apns_ext");
				model.content = jsonObject.getString("em_push_title");
			} catch (HyphenateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Uses the subject of the group whose id matches the recipient, keeping the default
			// name when none matches.
			List<EMGroup> lists = EMClient.getInstance().groupManager().getAllGroups();
			String groupName = "结伴小分队";
			for (EMGroup emGroup : lists) {
				if (emGroup.getGroupId().equals(message.getTo())) {
					groupName = emGroup.groupSubject();
				}
			}
			// The cast throws for a body that is not text, and nothing here catches it.
			EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
			model.content = "【" + groupName + "】: " + txtBody.getMessage();
		}

		Dao.getPnDataBaseHelper().insertOrUpdate(model);
	}
}

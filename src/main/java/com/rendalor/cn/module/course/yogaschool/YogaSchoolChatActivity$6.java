/*
 * Broadcast receiver that refreshes the group chat when a new message arrives for the partner
 * team's group. It looks up the conversation by group id the first time it is needed, then clears
 * the unread count on the stored notice. If an adapter already exists, it reloads that adapter's
 * messages. If not, it fills the member map from the captured partner info and builds a new
 * adapter. Both paths end with the list on its last item. Messages that are null, not group chats,
 * or sent to another group are dropped.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.adapter.YogaSchoolChatAdapter;
import com.rendalor.cn.chat.ChatManager;
import com.rendalor.cn.model.bean.PartnerNoticeModel;
import com.rendalor.cn.model.bean.SchoolPartnerInfo;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.utils.ChatUtils;
import com.rendalor.cn.utils.JsonUtils;
import com.hyphenate.chat.EMMessage;

final class YogaSchoolChatActivity$6 extends BroadcastReceiver {
    YogaSchoolChatActivity$6(YogaSchoolChatActivity activity, SchoolPartnerInfo schoolPartnerInfo) {
        this.activity = activity;
        this.val$partnerInfo = schoolPartnerInfo;
    }

    final YogaSchoolChatActivity activity;
    final SchoolPartnerInfo val$partnerInfo;

    @Override
    public final void onReceive(Context context, Intent intent) {
        EMMessage message = (EMMessage) intent.getExtras().getParcelable("msg");
        if (message != null && message.getChatType() == EMMessage.ChatType.GroupChat) {
            // The conversation is fetched once and cached on the activity. If the lookup returns
            // null, it is retried on the next broadcast.
            if (this.activity.conversation == null) {
                this.activity.conversation = ChatUtils.getConversation(this.val$partnerInfo.partner_team.groupid);
            }
            if (this.activity.conversation != null) {
                EMMessage msg = (EMMessage) intent.getExtras().getParcelable("msg");
                // Messages sent to other groups fall through here, so the receiver only reacts to
                // its own captured group id.
                if (msg.getChatType() == EMMessage.ChatType.GroupChat && msg.getTo().equals(this.val$partnerInfo.partner_team.groupid)) {
                    PartnerNoticeModel notice = ChatManager.getDatabase().findNotice(this.val$partnerInfo.partner_team.groupid);
                    // The unread count is reset to 0 and saved for each matching message that
                    // arrives while this receiver is registered.
                    notice.unread = 0;
                    ChatManager.getDatabase().saveNotice(notice);
                    if (this.activity.chatAdapter != null) {
                        // With an existing adapter, the full message list is taken again from the
                        // conversation rather than appended to, and the method returns early.
                        this.activity.chatAdapter.messages = this.activity.conversation.getAllMessages();
                        this.activity.chatAdapter.notifyDataSetChanged();
                        this.activity.listView.setSelection(this.activity.chatAdapter.getCount() - 1);
                        return;
                    }
                    // With no adapter yet, the members are put into the map before setTeamMembers
                    // hands that map to the new adapter.
                    for (YogaSchoolTeamMember m : this.val$partnerInfo.partner_team_mamber) {
                        this.activity.teamMemberMap.put(m.uid, JsonUtils.convertMember(m));
                    }
                    this.activity.chatAdapter = new YogaSchoolChatAdapter(this.activity, this.activity.conversation);
                    this.activity.chatAdapter.setTeamMembers(this.activity.teamMemberMap);
                    this.activity.listView.setAdapter(this.activity.chatAdapter);
                    // getCount() - 1 selects the last row, and for an empty conversation this
                    // value is -1.
                    this.activity.listView.setSelection(this.activity.chatAdapter.getCount() - 1);
                }
            }
        }
    }
}

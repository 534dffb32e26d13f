/*
 * Confirm action that clears the stored chat messages and then refreshes the message list.
 */
package com.rendalor.cn.activity;

import com.rendalor.cn.chat.ChatManager;
import com.rendalor.cn.widget.YogaCommonDialog;

final class PersonalCustomServiceActivity$12
    implements YogaCommonDialog.SubmitAction
{

    @Override
    public final void perform()
    {
        ChatManager.getInstance().clearMessages();
        // The adapter's list is fetched again after clearing and reassigned, so it shows the
        // manager's current list rather than a reference taken before the clear.
        outerActivity.adapter.messages = ChatManager.getInstance().getMessages();
        outerActivity.adapter.notifyDataSetChanged();
    }

    final PersonalCustomServiceActivity outerActivity;

    PersonalCustomServiceActivity$12(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        outerActivity = personalcustomserviceactivity;
    }
}

// Stand-in for the Easemob 2.x IM SDK's OnMessageNotifyListener (com.easemob; not served): the texts of a new
// message's notification.
package com.easemob.chat;

public interface OnMessageNotifyListener {

    String onNewMessageNotify(EMMessage message);

    String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

    String onSetNotificationTitle(EMMessage message);

    int onSetSmallIcon(EMMessage message);
}

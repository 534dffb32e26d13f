// Stand-in for the Easemob 2.x IM SDK's EMChatOptions (com.easemob; not served): notification settings. With
// no chat server no message arrives to notify of, so the settings change nothing.
package com.easemob.chat;

public class EMChatOptions {

    EMChatOptions() {
    }

    public void setNotifyBySoundAndVibrate(boolean enable) {
    }

    public void setNoticeBySound(boolean enable) {
    }

    public void setNoticedByVibrate(boolean enable) {
    }

    public void setUseSpeaker(boolean enable) {
    }

    public void setShowNotificationInBackgroud(boolean enable) {
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
    }
}

// Stand-in for the Easemob 2.x IM SDK's OnNotificationClickListener (com.easemob; not served).
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {

    Intent onNotificationClick(EMMessage message);
}

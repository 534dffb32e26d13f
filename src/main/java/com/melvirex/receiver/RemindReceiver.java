/*
 * Handles the "intent_action_remind" broadcast by firing the reminder notification. For any other
 * broadcast it asks RemindNotify whether the reminder needs scheduling again, and re-registers it
 * only if so.
 */
package com.melvirex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendador.RemindNotify;

public class RemindReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("intent_action_remind".equals(intent.getAction())) {
			RemindNotify.getRemindNotify(context).sendNotify();
		}else {
			Log.d("RemindReceiver", "RemindReceiver");
			RemindNotify notify = RemindNotify.getRemindNotify(context);
			// When isReRegisterNotify returns false, nothing is scheduled and only a log line
			// records the skip.
			if (notify.isReRegisterNotify()) {
				notify.registerRemindNotify();
				Log.d("RemindReceiver", "notify.registerRemindNotify()");
			}else {
				Log.d("RemindReceiver", "未到触发时");
			}
		}
	}

}

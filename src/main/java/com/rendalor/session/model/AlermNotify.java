/*
 * Hands each received broadcast, with its context and intent, to a new Programe's receiveNotify.
 */
package com.rendalor.session.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlermNotify extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new Programe().receiveNotify(context, intent);
	}

}

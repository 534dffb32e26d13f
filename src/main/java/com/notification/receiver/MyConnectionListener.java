/*
 * Listens for chat connection events: connecting does nothing, and a disconnect moves onto the UI
 * thread of the activity passed in. It then branches on the error code and on whether the device
 * has a network.
 */
package com.notification.receiver;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.easemob.EMConnectionListener;
import com.easemob.util.NetUtils;

public class MyConnectionListener implements EMConnectionListener {
	
	Context mContext;
	
	/**
	 * The context must be a FragmentActivity, because onDisconnected casts it to one to reach
	 * runOnUiThread.
	 */
	public MyConnectionListener(Context context){
		this.mContext=context;
	}
	
	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected(final int error) {
		((FragmentActivity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 if (error == -1023 || error == -1014) {
				} else {
					if (!NetUtils.hasNetwork(mContext)) {}
				}

			}
		});
	}
	
}

/*
 * Listens for Hyphenate chat connection events. On a disconnect it moves to the UI thread and
 * sorts the error code into two groups: account removed or logged in on another device, and every
 * other cause. Those other causes are further split by whether the device currently has a network.
 */
package com.rendalor.cn.inter;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.NetUtils;

public class MyConnectionListener implements EMConnectionListener {
    Context mContext;

    /**
     * The context must be a FragmentActivity, because onDisconnected casts it to one to reach
     * runOnUiThread; any other context throws ClassCastException there.
     */
    public MyConnectionListener(Context context) {
        mContext = context;
    }
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(final int error) {
        ((FragmentActivity)mContext).runOnUiThread(new Runnable() {

            public void run() {
                if (error == EMError.USER_REMOVED ||
                        error == EMError.USER_LOGIN_ANOTHER_DEVICE) {

                }else {
                    if (NetUtils.hasNetwork(mContext)) {
                    }else{

                    }
                }
            }

        });
    }
}

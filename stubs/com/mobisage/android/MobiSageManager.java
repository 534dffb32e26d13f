// Stand-in for the MobiSage ad SDK's MobiSageManager (com.mobisage; not served).
package com.mobisage.android;

import android.app.Activity;

public final class MobiSageManager {

    private static final MobiSageManager INSTANCE = new MobiSageManager();

    private MobiSageManager() {
    }

    public static MobiSageManager getInstance() {
        return INSTANCE;
    }

    public void initMobiSageManager(Activity activity, String publisherId) {
    }
}

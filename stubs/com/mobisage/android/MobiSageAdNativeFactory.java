// Stand-in for the MobiSage ad SDK's MobiSageAdNativeFactory (com.mobisage; not served): no ad comes; once a
// listener is set, it hears that the request failed.
package com.mobisage.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobiSageAdNativeFactory {

    public MobiSageAdNativeFactory(Activity activity, String slotToken, int count, int width, int height,
                                   HashMap<String, Object> extras) {
    }

    public void setMobiSageAdNativeGroupListener(MobiSageAdNativeFactoryListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onMobiSageNativeGroupError(this, "no ad"));
    }

    public List<MobiSageAdNative> getAdNatives() {
        return new ArrayList<>();
    }
}

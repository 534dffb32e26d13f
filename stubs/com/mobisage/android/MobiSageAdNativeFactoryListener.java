// Stand-in for the MobiSage ad SDK's MobiSageAdNativeFactoryListener (com.mobisage; not served).
package com.mobisage.android;

public interface MobiSageAdNativeFactoryListener {

    void onMobiSageNativeGroupError(MobiSageAdNativeFactory factory, String errorCode);

    void onMobiSageNativeGroupSuccess(MobiSageAdNativeFactory factory);
}

package com.telnenor.mobile.sdk.config.system;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.MmuController;
import com.telnenor.mobile.sdk.config.MmuProperties;

/**
 * Stand-in for the ad SDK itself (the ad service is not rebuilt): its plug-ins never load, so it
 * mounts and shows no ad.
 */
public class AdsMogoSDKImpl implements AdsMogoSDK {

    @Override
    public void initAsync(Application context) {
    }

    @Override
    public void setInitAsyncListener(MmuController.InitAsyncComplete listener) {
    }

    @Override
    public void init(Application context) {
    }

    @Override
    public <T extends MmuProperties> void attach(T properties) {
    }

    @Override
    public <T extends MmuProperties> Fragment findFragment(T properties) {
        return null;
    }

    @Override
    public PLUGIN_LOAD_STATUS getStatus() {
        return PLUGIN_LOAD_STATUS.INITIAL;
    }

    @Override
    public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return false;
    }

    @Override
    public void telnenorJsSdkOnResume() {
    }

    @Override
    public void telnenorJsSdkOnPause() {
    }

    @Override
    public void telnenorJsSdkOnDestroy() {
    }

    @Override
    public void telnenorJsSdkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

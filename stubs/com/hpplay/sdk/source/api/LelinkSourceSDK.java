// Stand-in for the Lebo screen-cast SDK's LelinkSourceSDK (com.hpplay; not served). There is no cast service
// on this network: binding works, but every search ends finding no TV, so nothing is connected or played.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IBrowseListener browseListener;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        listener.onBindCallback(true);
    }

    public void unBindSdk() {
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
    }

    public void setNewPlayListener(INewPlayerListener listener) {
    }

    public void startBrowse() {
        IBrowseListener l = browseListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> l.onBrowse(IBrowseListener.BROWSE_SUCCESS_NO_DEVICE, new ArrayList<>()));
        }
    }

    public void connect(LelinkServiceInfo info) {
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>();
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stopPlay() {
    }

    public interface IBindSdkListener {
        void onBindCallback(boolean success);
    }
}

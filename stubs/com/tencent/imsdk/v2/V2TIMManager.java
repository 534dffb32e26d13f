// Stand-in for Tencent IM's V2TIMManager (com.tencent.imsdk; not served). There is no IM service here: each
// call that needs it (sign-in, groups, sending) fails with a network error; signing out always works.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class V2TIMManager {

    private static final int ERR_NO_SERVICE = 6012;
    private static final String NO_SERVICE = "no IM service";
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to start: there is no IM service here. */
    public boolean initSDK(Context context, int sdkAppId, V2TIMSDKConfig config) {
        return false;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
    }

    public void login(String userId, String userSig, V2TIMCallback callback) {
        fail(callback);
    }

    public void logout(V2TIMCallback callback) {
        main.post(callback::onSuccess);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        fail(callback);
    }

    public void joinGroup(String groupId, String message, V2TIMCallback callback) {
        fail(callback);
    }

    public void quitGroup(String groupId, V2TIMCallback callback) {
        fail(callback);
    }

    public V2TIMMessage sendGroupTextMessage(String text, String groupId, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        main.post(() -> callback.onError(ERR_NO_SERVICE, NO_SERVICE));
        return null;
    }

    private void fail(V2TIMCallback callback) {
        main.post(() -> callback.onError(ERR_NO_SERVICE, NO_SERVICE));
    }
}

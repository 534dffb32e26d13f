// Stand-in for JVerification's JVerificationInterface (cn.jiguang.verifysdk; not served): sign-in with the
// SIM's phone number through the carrier, which is not reachable here. Initialising fails (8004) and a sign-in
// fails to get a token (6001), so the app falls back to its other sign-in ways.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JVerificationInterface {

    private static final int INIT_FAILED = 8004;
    private static final int TOKEN_FAILED = 6001;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(INIT_FAILED, "carrier sign-in not available"));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onResult(TOKEN_FAILED, "carrier sign-in not available", ""));
    }

    public static void dismissLoginAuthActivity() {
    }
}

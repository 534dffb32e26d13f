// Stand-in for JVerification's AuthPageEventListener (cn.jiguang.verifysdk; not served): events of the one-key
// sign-in page, which the stand-in never shows.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}

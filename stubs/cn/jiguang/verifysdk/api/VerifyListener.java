// Stand-in for JVerification's VerifyListener (cn.jiguang.verifysdk; not served): the result of a one-key
// sign-in (6000 and a token when it worked).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}

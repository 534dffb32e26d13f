// Stand-in for the old QQ sign-in SDK's Callback (com.tencent.tauth; not served).
package com.tencent.tauth.http;

public interface Callback {

    void onSuccess(Object result);

    void onFail(int code, String message);
}

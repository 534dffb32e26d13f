// Stand-in for the Qiyu customer-service SDK's RequestCallback (com.qiyukf.nimlib; not served).
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}

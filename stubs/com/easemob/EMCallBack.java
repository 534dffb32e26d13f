// Stand-in for the Easemob 2.x IM SDK's EMCallBack (com.easemob; not served).
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

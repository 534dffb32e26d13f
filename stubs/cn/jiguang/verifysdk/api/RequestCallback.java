// Stand-in for JVerification's RequestCallback (cn.jiguang.verifysdk; not served): the result of a request.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}

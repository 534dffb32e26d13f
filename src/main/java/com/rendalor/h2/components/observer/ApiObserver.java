/*
 * Base RxJava observer for API requests. Its final onError wraps every throwable in a
 * YogaApiException and forces a logout for qualifying code-999 errors. For all other errors it
 * rewrites the message into user-facing text and hands the exception to the overridable
 * onError(YogaApiException). Parse and serialization failures are also reported to the server
 * through apiUpload, which itself subscribes with an ApiObserver. Subclasses override onNext and
 * onError(YogaApiException); the default onNext and onComplete do nothing.
 */
package com.rendalor.h2.components.observer;

import android.net.ParseException;
import android.text.TextUtils;

import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.BaseRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.observers.DisposableObserver;

import java.io.NotSerializableException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 接口请求结果观察者
 */
public class ApiObserver<T> extends DisposableObserver<T> {
    @Override
    public void onNext(T parsed) {
    }

    @Override
    public final void onError(Throwable throwable) {
        // Normalizes any throwable into a YogaApiException carrying an error code, a description,
        // the request and the raw response.
        YogaApiException ex = YogaApiException.handleException(throwable);
        //是否强制登录
        if (transformForceToLogin(ex.getErrorCode(), ex.getErrorDesc())) {
            // On this path onError(YogaApiException) is not called, so subclasses receive no error
            // callback.
            forceToLogin();//登录异常，强制到登录页面
        } else {
            //处理异常，转换异常信息
            Throwable throwable1 = ex.getThrowable();
            // The message is replaced only when an underlying throwable exists; otherwise the
            // exception keeps its own message.
            if (throwable1 != null) {
                String errorMsg = transformThrowable(ex.getThrowable(), ex.getRequest(), ex.getResponseString());
                ex.setMessage(errorMsg);
            }
            onError(ex);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Default handling only prints the stack trace. Subclasses override this to react to errors.
     */
    public void onError(YogaApiException ex) {
        ex.printStackTrace();
    }

    public static void forceToLogin() {
        UserUtil.logout(2);
    }

    /**
     * Only code 999 can force a login. An empty message returns true. A message containing any of
     * the three listed phrases returns false, and any other message returns true. Example: code
     * 999 with "token invalid" gives true, and code 500 gives false.
     */
    public static boolean transformForceToLogin(int code, String msg) {
        if (code == 999) {
            if (TextUtils.isEmpty(msg)) {
                return true;
            } else {
                //以下提示不强制登录
                if (msg.contains("设备登录异常稍后再试,若有疑问请联系瑜小蜜")) {
                    return false;
                }
                if (msg.contains("已超过最多登录设备数，请重新登录")) {
                    return false;
                }
                if (msg.contains("当前设备今日申请帐号已达上限")) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public static String transformThrowable(Throwable throwable, BaseRequest request, String responseString) {
        String errorMsg;
        if (throwable != null) {
            throwable.printStackTrace();
        }
        // Timeouts map to the timeout text. The parse and serialization family also uploads a
        // report and maps to the server-fault text. Anything else depends on connectivity.
        if (throwable instanceof ConnectTimeoutException
                || throwable instanceof SocketTimeoutException) {
            errorMsg = "网络连接超时，请重试";
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof JsonSerializer
                || throwable instanceof NotSerializableException
                || throwable instanceof ParseException
                || throwable instanceof NumberFormatException) {
            // A null message is sent as an empty string.
            String message = throwable.getMessage() == null ? "" : throwable.getMessage();
            apiUpload(request, message, responseString);
            errorMsg = "服务器可能出现故障，工程师正在努力修复中";
        } else {
            errorMsg = networkErrorTips();
        }
        return errorMsg;
    }

    public static String networkErrorTips() {
        // When connected, this gives the timeout text; otherwise it gives the network-unavailable
        // text.
        return NetworkUtil.isConnected() ? "网络连接超时，请重试" : "网络连接不可用，请检查网络设置";
    }

    /**
     * 接口错误上报
     */
    private static void apiUpload(BaseRequest request, String exceptionDes, String responseString) {
        // With no request there is no URL to report, so nothing is uploaded.
        if (request == null) return;
        apiUpload(request.getUrl(), exceptionDes, responseString);
    }

    /**
     * 接口错误上报
     */
    public static void apiUpload(String interfaceUrl, String exceptionDes, String responseString) {
        // Skips uploads for the upload endpoint itself. A parse failure there would otherwise pass
        // through onError back into apiUpload and repeat the upload again and again.
        if (TextUtils.isEmpty(interfaceUrl) || interfaceUrl.contains("base/Clientupload/upload")) return;
        HttpParams params = new HttpParams();
        params.put("interface", interfaceUrl);
        // Empty or null values are sent as empty strings, so every parameter is always present.
        params.put("exception_des", TextUtils.isEmpty(exceptionDes) ? "" : exceptionDes);
        params.put("response_string", TextUtils.isEmpty(responseString) ? "" : responseString);
        YogaHttp.post("base/Clientupload/upload")
                .params(params)
                .generateObservable()
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        handleResult(json);
                    }

                    public void handleResult(String json) {
                    }
                });
    }
}

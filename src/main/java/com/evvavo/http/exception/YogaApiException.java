/*
 * API error made as an IOException, so it can be thrown wherever only IOException is declared,
 * such as inside OkHttp interceptors. It holds a code, a message and an error type, and can also
 * hold a wrapped throwable with its request and response text. handleException returns an existing
 * instance unchanged and wraps any other throwable.
 */
package com.evvavo.http.exception;

import com.evvavo.http.model.YogaResult;
import com.evvavo.http.request.BaseRequest;

import java.io.IOException;

public class YogaApiException extends IOException {

    public static class ERROR_TYPE {
        public static final int SERVER_ERROR = 0;  //服务器返回的异常
        public static final int OTHER_ERROR = 1;
    }

    private String message = "";
    private int errorType = ERROR_TYPE.OTHER_ERROR;

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Only an alias that returns the same value as getMessage.
     */
    @Deprecated
    public String getErrorDesc() {
        return getMessage();
    }

    public int getErrorType() {
        return errorType;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private Throwable throwable;
    private BaseRequest request;
    private String responseString;

    public Throwable getThrowable() {
        return throwable;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public String getResponseString() {
        return responseString;
    }

    public YogaApiException() {

    }

    public YogaApiException(Throwable throwable, BaseRequest request, String response) {
        this.throwable = throwable;
        this.request = request;
        this.responseString = response;
    }

    /**
     * A null result gives SERVER_ERROR with code 0 and an empty message.
     */
    public YogaApiException(YogaResult result) {
        errorType = ERROR_TYPE.SERVER_ERROR;
        if (result == null) {
            return;
        }
        errorCode = result.getError_code();
        message = result.getError_desc();
    }

    /**
     * Stores the text in the superclass and also in the field that getMessage actually returns.
     */
    public YogaApiException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    public static YogaApiException handleException(Throwable e) {
        YogaApiException apiException;
        if (e instanceof YogaApiException) {
            apiException = (YogaApiException) e;
        } else {
            // A wrapped error keeps error type OTHER_ERROR and an empty message, and its cause can
            // be reached only through getThrowable, not getCause.
            apiException = new YogaApiException(e, null, null);
        }
        return apiException;
    }

}

package com.zhouyou.http.exception;

/**
 * The older name of com.evvavo.http.exception.ApiException, for the callbacks written against it.
 */
public class ApiException extends com.evvavo.http.exception.ApiException {

    private ApiException(com.evvavo.http.exception.ApiException e) {
        super(e.getError_code(), e.getMessage(), e.getThrowable(), e.getRequest(), e.getResponseString());
    }

    private ApiException(Throwable throwable, com.evvavo.http.exception.ApiException e) {
        super(throwable, e.getRequest(), e.getResponseString());
        setMessage(e.getMessage());
    }

    // Keeps the error's code, text and type (server error or other).
    public static ApiException from(com.evvavo.http.exception.ApiException e) {
        if (e == null || e instanceof ApiException) {
            return (ApiException) e;
        }
        return e.getError_type() == ERROR_TYPE.SERVER_ERROR ? new ApiException(e) : new ApiException(e.getThrowable(), e);
    }
}

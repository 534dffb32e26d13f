/*
 * Checked exception that carries an error code, a message and an error type. It can be built from
 * a server ApiResult, from a code and message, or around another throwable together with its
 * request and response text. handleException turns any throwable into an ApiException and reuses
 * the instance when it already is one.
 */
package com.evvavo.http.exception;

import com.evvavo.http.model.ApiResult;
import com.evvavo.http.request.BaseRequest;

/**
 * 功能描述：统一异常处理
 */

public class ApiException extends Exception {

    public static class ERROR_TYPE {
        public static final int SERVER_ERROR = 0;  //服务器返回的异常
        public static final int OTHER_ERROR = 1;
    }

    private String message = "";
    /**
     * Stays OTHER_ERROR unless the ApiResult constructor or the five-argument constructor sets
     * SERVER_ERROR.
     */
    private int errorType = ERROR_TYPE.OTHER_ERROR;

    private int errorCode;

    public int getError_code() {
        return errorCode;
    }



    /**
     * Returns the field, not the superclass message. No constructor passes text to super, so
     * wrapped throwables give an empty string here and their text has to be read from
     * getThrowable.
     */
    @Override
    public String getMessage() {

        return message;
    }

    public int getError_type() {
        return errorType;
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

    public ApiException(Throwable throwable, BaseRequest request, String response) {
        this.throwable = throwable;
        this.request = request;
        responseString = response;
    }

    public ApiException(int errorCode,String message){
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * A null result still marks the error as SERVER_ERROR but leaves code 0 and an empty message.
     */
    public ApiException(ApiResult result) {
        errorType = ERROR_TYPE.SERVER_ERROR;
        if (result == null) {
            return;
        }
        errorCode = result.getError_code();
        message = result.getError_desc();
    }

    public ApiException(int code, String message, Throwable throwable, BaseRequest mRequest, String s) {
        errorType = ERROR_TYPE.SERVER_ERROR;
        this.errorCode = code;
        this.message = message;
        this.throwable = throwable;
        this.request = mRequest;
        this.responseString = s;
    }

    public ApiException() {
    }

    public static ApiException handleException(Throwable e) {
        ApiException apiException;
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
        } else {
            // The request and response text are not known here, so both are null and the error
            // type stays OTHER_ERROR.
            apiException = new ApiException(e, null, null);
        }
        return apiException;
    }

}

/*
 * Holds a response envelope whose status, error_code, error_desc and typed result live in this
 * class's own fields, overriding the ApiResult accessors to read and write them. Success is judged
 * from status alone.
 */
package com.zhouyou.http.func;

import com.zhouyou.http.model.ApiResult;

/************************************************
 * 描  述：自定义返回结果，包括公共变量：status、error_code、error_desc、result
 ************************************************/
public class CommonCustomApiResult<T> extends ApiResult<T> {
    /**
     * Before any setter runs, status and error_code are 0, error_desc is empty and result is null,
     * so an untouched instance reports failure.
     */
    private int status = 0;
    private int error_code = 0;
    private String error_desc = "";
    private T result;
    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getError_code() {
        return error_code;
    }

    @Override
    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    @Override
    public String getError_desc() {
        return error_desc;
    }

    @Override
    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Only a status of exactly 1 counts as success; 0 or any other value fails, whatever
     * error_code holds.
     */
    @Override
    public boolean isOk() {
        return status == 1;
    }
    @Override
    public String toString() {
        return "CommonCustomApiResult{" +
                "status=" + status +
                ", error_code=" + error_code +
                ", error_desc='" + error_desc + '\'' +
                ", result=" + result +
                '}';
    }
}

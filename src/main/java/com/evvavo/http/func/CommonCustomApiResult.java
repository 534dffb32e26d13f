/*
 * ApiResult variant that keeps its own status, error code, description and result fields, and
 * treats a status of 1 as success.
 */
package com.evvavo.http.func;

import com.evvavo.http.model.ApiResult;

/**
 * 服务端返回的json数据格式：
 * "status": 1,//0,失败，1,成功'
 */
public class CommonCustomApiResult<T> extends ApiResult<T> {

    /**
     * Starting at 0 means a freshly created instance reports failure until a status is set.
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
     * Only status decides success, and error_code and error_desc are not consulted. Any value
     * other than 1, including the default 0, counts as failure.
     */
    @Override
    public boolean isOk() {
        // status为1表示成功
        return status == 1;
    }

    /**
     * Used for logging; result is printed through its own toString.
     */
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

package com.evvavo.http.model;

/**
 * 服务端返回的公共数据格式：status、error_code、error_desc、result
 */
public class ApiResult<T> {
    private int status;
    private int error_code;
    private String error_desc;
    private T result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    //status为1表示成功
    public boolean isOk() {
        return status == 1;
    }
}

/*
 * Models the common JSON response envelope: status, error code, error description and the result
 * payload kept as raw text. parseResult fills an instance from a JSON string, and isSuccess treats
 * only status 1 as success.
 */
package com.evvavo.http.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 普通json请求类
 */

public class YogaResult {
    public static final String RESULT_STATUS = "status";
    public static final String RESULT_ERROR_CODE = "error_code";
    public static final String RESULT_ERROR_DESC = "error_desc";
    public static final String RESULT_RESULT = "result";
    /**
     * status : 0
     * error_code : 0
     * error_desc :
     * result : {}
     */

    //status 的值 ＞＜ 状态的值
    //1: 成功
    private int status = 0;
    //error_code 的值 ＞＜ 错误代码
    private int error_code = 0;
    //error_desc 的值 ＞＜ 错误描述
    private String error_desc = "";
    //result 的值 ＞＜ 结果字符串的值
    private String result;

    //status 的值 ＞＜ 状态的值
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //error_code 的值 ＞＜ 错误代码
    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    //error_desc 的值 ＞＜ 错误描述
    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    //result 的值 ＞＜ 结果字符串的值
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    //数据格式为：{"status":1}，则请求成功 ＞＜ 数据格式为：{ “状态”：1 }，则请求成功
    public boolean isSuccess() {
        // Any other status counts as failure, including the default 0 left when the field is
        // absent.
        return status == 1 ? true : false;
    }

    @Override
    public String toString() {
        return "YogaResult{" + "status=" + status + ", error_code=" + error_code + ", error_desc='" + error_desc + '\'' + ", result='" + result + '\'' + '}';
    }

    //解析 json 结果 ＞＜ parse json result
    public static YogaResult parseResult(String result) throws JSONException {
        YogaResult model = new YogaResult();
        // Throws JSONException when the text is not a JSON object, so callers must handle
        // malformed bodies.
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has(RESULT_STATUS)) {
            // optInt gives 0 for a value that cannot be read as a number; a missing field keeps
            // the default instead.
            model.setStatus(jsonObject.optInt(RESULT_STATUS));
        }
        if (jsonObject.has(RESULT_ERROR_CODE)) {
            model.setError_code(jsonObject.optInt(RESULT_ERROR_CODE));
        }
        if (jsonObject.has(RESULT_ERROR_DESC)) {
            model.setError_desc(jsonObject.optString(RESULT_ERROR_DESC));
        }
        if (jsonObject.has(RESULT_RESULT)) {
            // optString turns a nested object into its JSON text, so
            // {"status":1,"result":{"id":7}} gives status 1, isSuccess true and result {"id":7};
            // without a result field it stays null.
            model.setResult(jsonObject.optString(RESULT_RESULT));
        }
        return model;
    }
}

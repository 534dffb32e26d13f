/*
 * Converts an OkHttp response body into the caller's type T as an RxJava mapping step, using the
 * wrapper type passed in to decide how far to parse. When the wrapper's raw type is ApiResult,
 * parseApiResult reads the body into an ApiResult. A failed status becomes an ApiException;
 * otherwise the result field is handed to the callback, returned as text, or parsed by Gson into
 * the wrapper's first type argument. Any other failure is wrapped in an ApiException carrying the
 * request and raw JSON, and the body is closed on every path.
 */
package com.evvavo.http.func;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.evvavo.http.callback.CallBack;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.ApiResult;
import com.evvavo.http.request.BaseRequest;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：解析服务端数据。
 */

public class ApiResultFunc<T> implements Function<ResponseBody, T> {

    protected boolean isManualParse;
    protected CallBack<T> callBack;
    /**
     * Expected to be a parameterized type such as ApiResult<Foo>: its raw type selects ApiResult
     * parsing and its first type argument is the target of Gson parsing.
     */
    protected Type type;
    private BaseRequest mRequest;

    public ApiResultFunc(BaseRequest request, boolean isManualParse, CallBack<T> callBack, Type type) {
        this.mRequest = request;
        this.isManualParse = isManualParse;
        this.callBack = callBack;
        this.type = type;
    }

    @Override
    public T apply(ResponseBody rBody) throws Exception {
        // The body can only be read once, so the text is kept for both parsing and error reports.
        String json = rBody.string();
        // Unchecked cast: whenever parsing is skipped, T actually holds the raw JSON string.
        T t = (T) json;
        try {
            // 解析并获取泛型类型
            if (null == callBack || !(type instanceof ParameterizedType)) {
                // Caught below and rethrown wrapped in an ApiException together with the request
                // and raw JSON.
                throw new JsonParseException(json);
            }
            Class rawType = (Class) ((ParameterizedType) type).getRawType();
            if (!rawType.equals(ApiResult.class)) {
                // Wrappers other than ApiResult get the raw JSON text back without any parsing.
                return t;
            }
            // 解析服务端规则json数据
            ApiResult apiResult = parseApiResult(json);
            if (!apiResult.isOk()) {
                throw new ApiException(apiResult);
            } else {
                if (isManualParse) {
                    // In manual mode the callback receives the result field as text, and its
                    // return value becomes the output.
                    t = callBack.onManual(apiResult.getResult().toString());
                } else {
                    // 对服务端返回字符串进行gson解析成实体类
                    Type pType = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (pType == String.class) {
                        t = (T) (apiResult.getResult() == null ? "" : apiResult.getResult().toString());
                    } else if (type == ApiResult.class) {
                        t = (T) apiResult;
                    } else {
                        t = (T) GsonUtil.parseJson(apiResult.getResult().toString(), pType);
                        if (null == t) {
                            throw new JsonParseException(json);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An ApiException from a failed status passes through unchanged, so it is not wrapped
            // twice.
            if (e instanceof ApiException) {
                throw e;
            }
            throw new ApiException(e, mRequest, json);
        } finally {
            rBody.close();
        }
        return t;
    }

    /**
     * 解析服务端规则json数据
     */
    private ApiResult parseApiResult(String json) throws JSONException {
        ApiResult apiResult = new ApiResult();
        // 空数据直接返回空结果
        if (TextUtils.isEmpty(json)) {
            return apiResult;
        }
        // 逐个读取各字段
        JSONObject jsonObject = new JSONObject(json);
        // Only keys present in the JSON are copied. optInt gives 0 for a value that is not a
        // number, and optString turns a nested object or array under result into its JSON text,
        // which the Gson step later parses.
        if (jsonObject.has("status")) { // 状态
            int status = jsonObject.optInt("status");
            apiResult.setStatus(status);
        }
        if (jsonObject.has("error_code")) { // 错误码
            int erCode = jsonObject.optInt("error_code");
            apiResult.setError_code(erCode);
        }
        if (jsonObject.has("error_desc")) { // 错误信息
            String erMessage = jsonObject.optString("error_desc");
            apiResult.setError_desc(erMessage);
        }
        if (jsonObject.has("result")) { // 接口数据
            String result = jsonObject.optString("result");
            apiResult.setResult(result);
        }
        return apiResult;
    }

}

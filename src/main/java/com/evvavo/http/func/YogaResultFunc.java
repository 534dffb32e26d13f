/*
 * Maps an OkHttp response body to T in an RxJava chain by first parsing the text into a
 * YogaResult. A failed result becomes a YogaApiException. On success the whole YogaResult, its
 * result text, or a Gson object of mType is returned. Other errors are wrapped in a
 * YogaApiException with the request and raw JSON, and the body is closed on every path.
 */
package com.evvavo.http.func;

import com.google.gson.JsonParseException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.request.BaseRequest;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 描    述：解析服务端返回数据且判断请求结果是否成功
 */
public class YogaResultFunc<T> implements Function<ResponseBody, T> {

    /**
     * Unlike in ApiResultFunc, this is the target type itself rather than a wrapper type; null
     * means skip parsing.
     */
    private final Type mType;
    private BaseRequest mRequest;

    public YogaResultFunc(Type type, BaseRequest request) {
        this.mType = type;
        this.mRequest = request;
    }

    @Override
    public T apply(ResponseBody response) throws Exception {
        String json = response.string();
        try {
            //mType为空时不解析,直接返回字符串
            if (mType == null) {
                return (T) json;
            }
            //解析出YogaResult对象,其中包含请求状态和result数据
            YogaResult baseResultEntity = YogaResult.parseResult(json);
            if (baseResultEntity.isSuccess()) {
                //若mType为YogaResult.class,不做result数据的解析

                if(mType == YogaResult.class) {
                    return (T) baseResultEntity;
                } else {
                    //若T为String类型时,直接返回result字符串
                    if(mType == String.class){
                        // A missing result becomes an empty string, so String callers never
                        // receive null.
                        return (T) (baseResultEntity.getResult() == null ? "" : baseResultEntity.getResult());
                    }else {
                        //result数据转化
                        T data = (T) GsonUtil.parseJson(baseResultEntity.getResult(), mType);
                        if (null == data) {
                            // Gson returning null is treated as a parse failure and wrapped by the
                            // catch below.
                            throw new JsonParseException(json);
                        }
                        return data;
                    }
                }
            }else {
                //请求失败,抛出异常
                throw new YogaApiException(baseResultEntity);
            }
        } catch (Exception e) {
            // A YogaApiException from a failed status is rethrown as is. Anything else, including
            // JSON errors, is wrapped with the request and raw text.
            if (e instanceof YogaApiException) {
                throw e;
            } else {
                throw new YogaApiException(e, mRequest, json);
            }
        } finally {
            response.close();
        }
    }
}

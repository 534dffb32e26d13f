/*
 * Wraps a CallBack<R> and works out the full response type for it. That type is the wrapper class
 * the proxy subclass declares, parameterized with the callback's data type, so the response can be
 * read as the wrapper with typed inner data.
 */
package com.evvavo.http.callback;

import com.google.gson.internal.$Gson$Types;
import com.evvavo.http.model.ApiResult;
import com.evvavo.http.utils.HttpUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 描述：对需要的对象和现在的对象进行一个绑定，注意这里的 T extends ApiResult<R>,R就是真实的数据实体，T是ApiResult
 */

public abstract class CallBackProxy<T extends ApiResult<R>, R> implements IType<T> {

    CallBack<R> mCallBack;

    public CallBackProxy(CallBack<R> callback) {
        this.mCallBack = callback;
    }

    public CallBack getCallBack() {
        return mCallBack;
    }


    @Override
    public Type getType() {
        Type type = null;
        if (mCallBack != null) {
            Type rawType = mCallBack.getRawType();
            // When the class at index 0 of the callback's raw type is a List or Map, the full
            // generic type is kept so the element types survive; otherwise only that class is
            // used.
            if (List.class.isAssignableFrom(HttpUtil.getClass(rawType, 0)) ||
                    Map.class.isAssignableFrom(HttpUtil.getClass(rawType, 0))) {
                type = mCallBack.getType();
            } else {
                type = HttpUtil.getClass(mCallBack.getType(), 0);
            }
        }
        // If there is no callback or no type was found, ResponseBody is used as the data type.
        if (type == null) {
            type = ResponseBody.class;
        }
        // For example, a subclass declaring ApiResult<User> with data type User gives the raw type
        // ApiResult, and the result is ApiResult<User> with no owner type.
        Type superclassType = HttpUtil.findNeedType(getClass());
        //构造以ApiResult为原始类型、真实数据为参数的类型
        return $Gson$Types.newParameterizedTypeWithOwner(null,
                (superclassType instanceof ParameterizedType) ? ((ParameterizedType) superclassType).getRawType() : superclassType,
          type);

    }
}

/*
 * Told when loading starts, with whether it uses the network, and of failures.
 */
package com.rendalor.cn.base;

import com.evvavo.http.exception.ApiException;

public interface LoadListener {

    void setLoading(boolean isNetWork);

    default void onError2(ApiException apiexception) {
    }

    default void onLoadingChanged(boolean loading){
    }
}

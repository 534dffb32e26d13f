/*
 * The callbacks an order-detail screen implements to receive the bean or the ApiException;
 * onLoadingChanged comes from LoadListener.
 */
package com.rendalor.cn.module.order;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.OrderDetailBean;
import com.evvavo.http.exception.ApiException;

public interface OrderDetailView extends LoadListener {


    void onLoadFailed(ApiException exception);

    void onDetailLoaded(OrderDetailBean orderDetail);
}

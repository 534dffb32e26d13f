/*
 * Loads one order's detail for an OrderDetailView. loadOrderDetail sends a GET to
 * pay/classifiedOrderInfo with the order id as order_id, bound to the lifecycleTransformer held by
 * LifecycleHolder. When the request is subscribed, the callback sets loading to true. On success
 * or failure it sets loading back to false, then passes the bean or the ApiException to the view.
 * Each callback returns early when getValue() is null.
 */
package com.rendalor.cn.module.order;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.OrderDetailBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;

public class OrderDetailPresenter extends LifecycleHolder<OrderDetailView> {

    public OrderDetailPresenter(OrderDetailView view, LifecycleTransformer lifecycle, Observable<?> rxLife) {
        super(view, lifecycle, rxLife);
    }


    /**
     * Returns at once, before any response arrives; results reach the view only through the three
     * callbacks below.
     */
    public void loadOrderDetail(String orderId) {
        YogaHttp.get("pay/classifiedOrderInfo")
                .params("order_id", orderId)
                .execute(lifecycleTransformer, new HttpCallBack<OrderDetailBean>() {
                    @Override
                    public void onSuccess(OrderDetailBean orderDetail) {
                        showOrderDetail(orderDetail);
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        // Loading is turned off before the failure is reported, the same order the
                        // success path uses in showOrderDetail.
                        if (getValue() == null)
                            return;
                        getValue().onLoadingChanged(false);
                        getValue().onLoadFailed(exception);

                    }

                    @Override
                    public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {
                        if (getValue() == null)
                            return;
                        getValue().onLoadingChanged(true);
                    }
                });
    }


    /**
     * Loading is turned off first, so the view is no longer in the loading state when it receives
     * the bean.
     */
    private void showOrderDetail(OrderDetailBean orderDetail) {
        if (getValue() == null)
            return;
        getValue().onLoadingChanged(false);
        getValue().onDetailLoaded(orderDetail);
    }
}

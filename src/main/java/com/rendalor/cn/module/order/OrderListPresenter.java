/*
 * Requests one page of orders of a given type from the "pay/classifiedOrderList" endpoint and
 * passes the outcome to the attached OrderListView. The request runs through the inherited
 * lifecycleTransformer. Each callback first checks getValue(), so nothing reaches a view that is
 * no longer attached. Success and failure both switch loading off. Success then hands over the
 * data with its page number, and failure reports the error, with extra first-page handling.
 */
package com.rendalor.cn.module.order;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.OrderListBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class OrderListPresenter extends LifecycleHolder<OrderListView> {

    public OrderListPresenter(OrderListView value, LifecycleTransformer lifecycle, Observable<?> observable) {
        super(value, lifecycle, observable);
    }

    /**
     * The page number is sent unchanged with a fixed size of 20. The callbacks capture the same
     * page value and pass it to showOrderList or use it to pick error handling.
     */
    public void loadOrders(int page, int orderType) {
        HttpParams params = new HttpParams();
        params.put("page", page);// 页数
        params.put("size", 20);// 每页条数
        params.put("order_type", orderType);

        YogaHttp.get("pay/classifiedOrderList")
                .params(params)
                .execute(lifecycleTransformer, new HttpCallBack<OrderListBean>() {

                    @Override
                    public void onSuccess(OrderListBean o) {
                        handleSuccess(o);
                    }

                    public void handleSuccess(OrderListBean data) {
                        if (getValue() == null) return;
                        getValue().onLoadingChanged(false);
                        getValue().showOrderList(data, page);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (getValue() == null) return;
                        getValue().onLoadingChanged(false);
                        // Only a failure on page 1 also triggers onError2; a failure on any later
                        // page gets only showError.
                        if (page == 1) {
                            getValue().onError2(e);
                        }
                        getValue().showError(e);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        if (getValue() == null) return;
                    }

                });
    }
}

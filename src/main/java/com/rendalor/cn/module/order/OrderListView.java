/*
 * These are callbacks the order list presenter drives; both have empty defaults, so a view
 * overrides only what it displays.
 */
package com.rendalor.cn.module.order;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.OrderListBean;
import com.evvavo.http.exception.ApiException;

public interface OrderListView extends LoadListener {

    default void showOrderList(OrderListBean data, int page) {
    }

    default void showError(ApiException error) {
    }
}

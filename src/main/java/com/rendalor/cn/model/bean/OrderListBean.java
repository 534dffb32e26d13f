/*
 * Holds a list of OrderBean entries and has no logic.
 */
package com.rendalor.cn.model.bean;

import java.util.List;

public class OrderListBean {
    public List<OrderBean> list;
}

/*
 * One sort tag with its selection flag and its list of order ids.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortTagBean implements Serializable,Cloneable {
    public String name;
    public String title;
    public int is_default ;
    public int current_index;//0或者1,点击的时候变化，请求的时候根据当前索引定义排序规则
    private List<String> order_list;

    public List<String> getOrderList() {
        // A missing list yields a fresh empty list on each call, so anything added to that result
        // is not kept.
        return (order_list == null) ? new ArrayList<String>() : order_list;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

package com.rendalor.cn.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order of the order list.
 */
public class OrderInfo implements Serializable {
    private String order_id;
    private String product_package_name;
    private String create_time;

    /** Parses a JSON array of orders; anything else gives an empty list. */
    public static ArrayList<OrderInfo> parseHotTopicDatas(Object object) {
        ArrayList<OrderInfo> list = new ArrayList<>();
        if (!(object instanceof JSONArray)) return list;
        JSONArray array = (JSONArray) object;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) continue;
            OrderInfo info = new OrderInfo();
            info.order_id = json.optString("order_id");
            info.product_package_name = json.optString("product_package_name");
            info.create_time = json.optString("create_time");
            list.add(info);
        }
        return list;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_package_name() {
        return product_package_name;
    }

    public String getCreate_time() {
        return create_time;
    }
}

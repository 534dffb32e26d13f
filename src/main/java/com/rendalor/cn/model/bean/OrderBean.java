/*
 * Serializable order summary holding the order id, total, name, product list, source fields, and
 * an activity VIP type that Gson maps from activity_vip_type. total is kept as a string, not a
 * number.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    /**
     * Pinning serialVersionUID lets stored orders survive compatible class changes.
     */
    private static final long serialVersionUID = 349234672277257282L;
    /**
     * 订单号
     */
    public String order_id;

    /**
     * 订单总价
     */
    public String total;

    /**
     * 商品名
     */
    public String product_name;
    /**
     * 商品list
     */
    public List<OrderProductBean> product_list;
    /**
     * 来源
     * 1=计划，2=课程，3=联赠品
     * 4=share-明信片转发/>用户分享 5=Invitation-邀请/>购买礼包 6=gv-赠送中/>将赠送中的接收 7=importSource 来源
     */
    public int source_type;

    /**
     * 来源id
     */
    public String source_value;

    /**
     * 来源描述
     */
    public String source_desc;

    /**
     * line_vip:新增线下vip
     */
    @SerializedName("activity_vip_type")
    public int activityVipType;
}

/*
 * Serializable line item of an order; getOtherProductList matches its source_type against an
 * OrderDetailBean.ListInfo list_type when grouping products.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class OrderProductBean implements Serializable {
    private static final long serialVersionUID = 6156205742062271573L;
    /**
     * 商品名
     */
    public String product_name;
    /**
     * 商品图片
     */
    public String product_image;
    /**
     * proudct_img is a separate field from product_image, and nothing here copies one into the
     * other.
     */
    public String proudct_img;
    /**
     * 商品价格
     */
    public String product_price;
    public Link link;
    /**
     * 商品类型 1=计划，2=课程，3=商品
     */
    public int product_type;
    /**
     * 商品物流
     */
    public String product_express_number;
    /**
     * 商品物流公司
     */
    public String product_express_company;
    /**
     * true有物流
     */
    public boolean need_express;
    /**
     * 来源，对应ListInfo的list_type
     */
    public int source_type;

    public String source_value;
    /**
     * 开始时间
     */
    public long start_time;
}

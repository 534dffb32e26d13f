/*
 * Serializable payment description for a product. It holds source, product and pay types as ints,
 * product id, name and prices as strings, an extra string map, A/B test data, a callback string
 * and several int flags.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.HashMap;

public class WebProductPayment implements Serializable {

    private static final long serialVersionUID = 6884079707095675696L;
    public int source_id;
    public int source_type;
    public int product_type;
    public String product_id;
    public String name; //商品名称
    public String price;
    public String original_price;
    public int pay_type;
    public HashMap<String,String> other;
    public int is_challenge_pay = 0;
    public ABTestBean ab_test;
    public String callback ;
    public int is_skip;

    public int xm_pay_type;
}

/*
 * Plain serializable record of one purchased session, holding order, price, source and session
 * display fields as public mutable fields with no behaviour.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class YogaSchoolMyPurchaseResultBean implements Serializable {

    private static final String TAG = "YogaSchoolMyPurchaseResultBean";
    public int sort_order;
    public int session_id;
    public int session_content_type;
    public int source_type;
    public String order_id;
    public String image;
    public String session_name;
    public String session_content;
    /**
     * Price and total are kept as strings, so any arithmetic on them needs parsing by the caller.
     */
    public String price;
    public String total;
    public String session_description;
    public long session_start_time;
    public String source_desc;
    public String source_value;
    public String order_create_time;
    public int session_member_status_id;
}

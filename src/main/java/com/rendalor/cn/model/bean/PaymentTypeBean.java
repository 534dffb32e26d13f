/*
 * Describes one payment method returned by the server, with optional extend_params entries.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class PaymentTypeBean implements Serializable  {
    /**
     * Extra options for a payment method; is_select stays false unless the JSON or the caller sets
     * it.
     */
    public class ExtendParams implements Serializable {
        public String hb_fq_num;
        public boolean is_select = false;//是否自定义生成的   默认否
    }
    public String create_time;
    public String description;
    public String id;
    public int is_default;
    public String name;
    public int partner;
    public String update_time;

    public List<ExtendParams> extend_params;

}

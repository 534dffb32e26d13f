/*
 * Holds a discount recommendation module parsed from JSON; hasData reports whether detail_list
 * holds any cards, which decides whether it can be shown.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.List;

public class RecommendDiscount implements Serializable {

    public int module_type;
    public String app_title;
    public String app_subtitle;
    public Link link;
    public boolean has_more;
    public List<EquityCardDetail> detail_list;

    public boolean hasData() {
        return detail_list != null && !detail_list.isEmpty();
    }

}

/*
 * Serializable named list of equity card details; hasData is false when the list is null or empty.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

public class VipDiscountBean implements Serializable {

    public String list_name;
    public int type;
    public List<EquityCardDetail> list;
    public int has_more;

    public boolean hasData() {
        return list != null && !list.isEmpty();
    }
}

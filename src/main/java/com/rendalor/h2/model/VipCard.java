/*
 * One membership card whose list holds the individual VipInfo entries.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VipCard implements Serializable {
    public String remainder_days;
    public String name;
    public long start_time;
    public long end_time;
    public String end_text;
    public ArrayList<VipInfo> list;
    public int member_level;
    public boolean hasOldVip;
    public boolean hasOldYearVip;

    public boolean hasData() {
        return list != null && !list.isEmpty();
    }

    /**
     * Replaces a null list with a stored empty one; hasData treats null and empty alike.
     */
    public ArrayList<VipInfo> getList() {
        return list == null ? list = new ArrayList<>() : list;
    }
}

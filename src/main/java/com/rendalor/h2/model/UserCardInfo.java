/*
 * Combines the member card and the equity list. hasCard reports whether either holds data,
 * getUserCard flattens both into one list with integer section markers, getCenterCard returns
 * whole objects, and getOldVipStatus reads the old-membership flags.
 */
package com.rendalor.h2.model;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserCardInfo implements Serializable {
    /**
     * Key prefix; the current uid is appended on every cache access.
     */
    public static final String KEY = "VipCardInfo_";
    public VipCard user_member_list;
    public ArrayList<EquityInfo> equity_list;

    /**
     * The member card counts only if its list is non-empty. Equity counts only if at least one
     * non-null entry reports hasData.
     */
    public boolean hasCard() {
        boolean hasMember = user_member_list != null && user_member_list.hasData();
        boolean hasEquity = false;
        if (equity_list != null && !equity_list.isEmpty()) {
            for (EquityInfo info : equity_list) {
                if (info != null && info.hasData()) {
                    hasEquity = true;
                    break;
                }
            }
        }
        return hasMember || hasEquity;
    }

    /**
     * Example: member list [v1, v2] and equity [e1] gives [101, v1, v2, 103, e1]. Unlike
     * getCenterCard, equity entries are copied without filtering.
     */
    public List<Object> getUserCard() {
        List<Object> list = new ArrayList<>();
        // 101 and 103 mark the start of the member and equity sections
        if (user_member_list != null && user_member_list.hasData()) {
            list.add(101);
            list.addAll(user_member_list.list);
        }
        if (equity_list == null) {
            return list;
        }
        if (equity_list != null && equity_list.size() > 0) {
            list.add(103);
            list.addAll(equity_list);
        }
        return list;
    }

    /**
     * The VipCard is added as one object rather than expanded, and null or empty equity entries
     * are skipped.
     */
    public List<Object> getCenterCard() {
        List<Object> list = new ArrayList<>();
        if (user_member_list != null && user_member_list.hasData()) {
            list.add(user_member_list);
        }
        if (equity_list == null || equity_list.isEmpty()) {
            return list;
        }
        for (EquityInfo info : equity_list) {
            if (info == null || !info.hasData()) {
                continue;
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Type 1 selects hasOldVip; any other value selects hasOldYearVip.
     */
    public boolean getOldVipStatus(int type) {
        if (user_member_list == null) {
            return false;
        }
        return type == 1 ? user_member_list.hasOldVip : user_member_list.hasOldYearVip;
    }
}

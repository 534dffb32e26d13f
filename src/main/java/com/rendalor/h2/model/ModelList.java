/*
 * Carries an id key and an array of string ids. Static helpers build such arrays from plan and
 * session lists by applying String.valueOf to each item's id. getIdList substitutes an empty array
 * for null, and getIdIntList converts each id through CommonUtil.parseIntSafe.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;

import java.util.List;

public class ModelList {
    public String idKey;

    public String[] idList;

    public ModelList() {
    }

    public ModelList(String idKey) {
        this.idKey = idKey;
    }

    public String[] getIdList() {
        return idList == null ? new String[0] : idList;
    }

    /**
     * The result has the same length and order as getIdList; what an unparsable id becomes is left
     * to parseIntSafe.
     */
    public int[] getIdIntList() {
        int[] idArr = new int[getIdList().length];
        for (int i = 0; i < getIdList().length; i++) {
            idArr[i] = CommonUtil.parseIntSafe(getIdList()[i]);
        }
        return idArr;
    }

    public static String[] transformPlanIdList(List<YogaPlanData> dataList) {
        // A null list yields an empty array rather than null; the session helper below follows the
        // same rule.
        if (dataList == null) {
            return new String[0];
        }
        String[] idList = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            idList[i] = String.valueOf(dataList.get(i).programId);
        }
        return idList;
    }

    public static String[] transformSessionIdList(List<com.rendalor.cn.model.bean.Session> dataList) {
        if (dataList == null) {
            return new String[0];
        }
        String[] idList = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            idList[i] = String.valueOf(dataList.get(i).sessionId);
        }
        return idList;
    }
}

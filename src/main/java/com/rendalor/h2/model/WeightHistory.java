/*
 * Serializable list of weight records, each carrying a timestamp that getDate formats as a month
 * and day.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeightHistory implements Serializable {

    public class History implements Serializable {
        //id
        public String id;

        //记录日期时间戳
        public long timestamp;

        //是否为今天
        public boolean is_today;
        //体重
        public float weight;
        //记录日期
        public String date;

        public String getDate() {
            // The timestamp is multiplied by 1000 (seconds to milliseconds) before formatting; the
            // stored date field is not used.
            return CommonUtil.formatMonthDotDay(timestamp * 1000);
        }
    }

    //历史数据列表
    public List<History> list;

    public List<History> getList() {
        // A missing list yields a fresh empty list that is not stored, so items added to it are
        // lost.
        return list == null ? new ArrayList<>() : list;
    }
}

package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one history curve with a title, a unit and a value type, plus a list of points. Each
 * point pairs a measurement time and a float value with a validity flag. CurveValue is a
 * non-static inner class, so each point needs an enclosing HistoryCurveBean.
 */
public class HistoryCurveBean implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     *指标单位
     */
    public String unit;
    /**
     * 值类型
     */
    public int value_type;
    public List<CurveValue> data;


    public class CurveValue implements Serializable{
        /**
         * 体测时间
         */
        public long time;
        /**
         * 值
         */
        public float value;
        /**
         * 是否有效
         */
        public boolean is_effective;
    }

}

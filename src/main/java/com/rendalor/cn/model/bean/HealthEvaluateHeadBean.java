/*
 * Holds the header row of a body-measurement report: one indicator's name, raw and converted
 * value, unit, score text and value type, stamped with a measurement time. evaluateToHead builds
 * it by copying six fields from an evaluation child and taking the time from its second argument.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 体测结果头部数据
 */
public class HealthEvaluateHeadBean implements Serializable {
    /**
     * 体测时间
     */
    public long measure_time;
    /**
     * 指标名称
     */
    public String name;
    /**
     * 指标值
     */
    public String value;
    /**
     * 指标值（转换后）
     */
    public String enum_value;
    /**
     * 指标单位
     */
    public String unit;
    /**
     * 评分描述
     */
    public String score_desc;
    /**
     * 值类型
     */
    public int value_type;

    /**
     * 将体测报告的评测对象转换成头部数据对象
     *
     * @param bean         评测对象
     * @param measureTime 体测时间
     */
    public static HealthEvaluateHeadBean evaluateToHead(HealthDataEvaluateBean.EvaluateChild bean, long measureTime) {
        HealthEvaluateHeadBean headBean = new HealthEvaluateHeadBean();
        // The time comes from the caller rather than the child, so callers outside disposalData
        // must pass the report's measure_time themselves.
        headBean.measure_time = measureTime;
        headBean.name = bean.name;
        headBean.value = bean.value;
        headBean.enum_value = bean.enum_value;
        headBean.unit = bean.unit;
        headBean.score_desc = bean.score_desc;
        headBean.value_type = bean.value_type;
        return headBean;
    }
}

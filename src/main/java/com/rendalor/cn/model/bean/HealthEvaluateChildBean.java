/*
 * Expanded detail of a rated item: its value, rating text and range data, filled by
 * evaluateToGroup.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class HealthEvaluateChildBean implements Serializable {
    public String value;
    /**
     * 评级文言
     */
    public String score_desc;
    /**
     * 评级范围数据
     */
    public List<RangeStandard> range_evaluate;
}

/*
 * Evaluation of one weighing: the scale group ID, the measure time and a list of groups, each
 * holding per-item ratings. HealthEvaluateGroupBean.evaluateToGroup turns each EvaluateChild into
 * an expandable row.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description:体测评估bean
 */
public class HealthDataEvaluateBean implements Serializable {
    /**
     * 称体组ID
     */
    public String body_fat_scale_id;
    /**
     * 称体时间
     */
    public long measure_time;
    /**
     * 评估数据组
     */
    public List<EvaluateGroup> datas;


    /**
     * Non-static inner class; each group lists its rated items in datas.
     */
    public class EvaluateGroup implements Serializable {
        /**
         * 体测项目/组名称
         */
        public String name;
        /**
         * 图标url
         */
        public String icon_url;
        /**
         * 单项数据
         */
        public List<EvaluateChild> datas;

    }

    /**
     * One rated item. value_type tells whether value or enum_value carries the reading, and
     * is_reach_standard is held as a String rather than an int.
     */
    public class EvaluateChild implements Serializable {
        /**
         * 枚举值
         */
        public String enum_value;
        /**
         * 参数值
         */
        public String value;
        /**
         * 字段类型    1 - 数值类型  2 - 枚举类型
         */
        public int value_type;
        /**
         * 单位
         */
        public String unit;
        /**
         * 名字
         */
        public String name;
        /**
         * 图标url 具体到点
         */
        public String icon_url;
        /**
         * 评级文言
         */
        public String score_desc;
        /**
         * 评级结果
         */
        public String score_evaluate;
        /**
         * 评级范围数据
         */
        public List<RangeStandard> range_evaluate;
        /**
         * 是否达标  1 - 达标  2 - 不达标
         */
        public String is_reach_standard;
    }
}

/*
 * Adapts a rated health item into an expandable list row. The row carries the item's display
 * fields and a child list, and remembers whether it is expanded.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.widget.expandablerecycleradapter.ExpandableListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthEvaluateGroupBean implements ExpandableListItem,Serializable {
    /**
     * Rows start collapsed until the adapter calls setExpanded.
     */
    public boolean mExpanded = false;
    public List<HealthEvaluateChildBean> children;
    /**
     * 字段类型    1 - 数值类型  2 - 枚举类型
     */
    public int value_type;
    /**
     * 参数值
     */
    public String value;
    /**
     * 单位
     */
    public String unit;
    /**
     * 枚举值
     */
    public String enum_value;
    /**
     * 评级结果
     */
    public String score_evaluate;
    /**
     * 名字
     */
    public String name;
    /**
     * 图标url 具体到点
     */
    public String icon_url;

    /**
     * Returns the children list as-is, which may be null if never set.
     */
    @Override
    public List<?> getChildItemList() {
        return children;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        mExpanded = isExpanded;
    }

    /**
     * Builds a group with exactly one child. The group copies the item's display fields, and the
     * child copies value, score_desc and range_evaluate. range_evaluate is assigned by reference,
     * so the child shares the source's list. is_reach_standard is not copied, and evaluateChild
     * must be non-null.
     */
    public static HealthEvaluateGroupBean evaluateToGroup(HealthDataEvaluateBean.EvaluateChild evaluateChild){
        List<HealthEvaluateChildBean> healthEvaluateChildBeans = new ArrayList<>();
        HealthEvaluateChildBean childBean = new HealthEvaluateChildBean();
        childBean.score_desc = evaluateChild.score_desc;
        childBean.value = evaluateChild.value;
        childBean.range_evaluate = evaluateChild.range_evaluate;
        healthEvaluateChildBeans.add(childBean);
        HealthEvaluateGroupBean groupBean = new HealthEvaluateGroupBean();
        groupBean.value_type = evaluateChild.value_type;
        groupBean.value = evaluateChild.value;
        groupBean.unit = evaluateChild.unit;
        groupBean.enum_value = evaluateChild.enum_value;
        groupBean.score_evaluate = evaluateChild.score_evaluate;
        groupBean.name = evaluateChild.name;
        groupBean.icon_url = evaluateChild.icon_url;
        groupBean.children = healthEvaluateChildBeans;
        return groupBean;
    }
}

/*
 * Flattens a body-measurement report into one mixed list of row objects. disposalData walks the
 * report's groups in order and turns them into rows. The first group gives only a header row. Each
 * later group that has children gives a section row, built by evaluateToStandard from the group's
 * icon and name, followed by one row per child. An optional delete row goes last.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 参数数值检测标准实体类
 */
public class HealthEvaluateStandardBean implements Serializable {
    /**
     * 参数分析组图标
     */
    public String icon_url;
    /**
     * 参数分析组名称
     */
    public String name;


    /**
     * 将体测报告的评测组对象转换成评测标准对象
     *
     * @param bean 评测组对象
     */
    private static HealthEvaluateStandardBean evaluateToStandard(HealthDataEvaluateBean.EvaluateGroup bean) {
        HealthEvaluateStandardBean standardBean = new HealthEvaluateStandardBean();
        standardBean.icon_url = bean.icon_url;
        standardBean.name = bean.name;
        return standardBean;
    }

    /**
     * 解析体测报告数据
     * @param bean            体测评测列表数据
     * @param showDeleteItem 解析时需要增加删除体测报告item
     */
    public static List<Object> disposalData(HealthDataEvaluateBean bean, boolean showDeleteItem) {
        // bean.datas must not be null; an empty list yields only the optional delete row.
        List<HealthDataEvaluateBean.EvaluateGroup> originList = bean.datas;
        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < originList.size(); i++) {
            HealthDataEvaluateBean.EvaluateGroup group = originList.get(i);
            // Example: groups A (2 children), B (3 children), C (none) give head(A first child),
            // standard(B), three group rows, nothing for C, then a delete row when showDeleteItem
            // is true, so 5 or 6 entries.
            if (i == 0) {//第一组只取首个数值作为头部
                // If the first group has no children, the list has no header row at all; later
                // groups are not used in its place.
                if (group.datas != null && group.datas.size() > 0) {
                    HealthEvaluateHeadBean headBean = HealthEvaluateHeadBean.evaluateToHead(group.datas.get(0), bean.measure_time);
                    dataList.add(headBean);
                }
            } else {
                if (group.datas != null && group.datas.size() > 0) {
                    HealthEvaluateStandardBean standardBean = evaluateToStandard(group);
                    dataList.add(standardBean);

                    for (HealthDataEvaluateBean.EvaluateChild child : group.datas) {
                        HealthEvaluateGroupBean groupBean = HealthEvaluateGroupBean.evaluateToGroup(child);
                        dataList.add(groupBean);
                    }
                }
            }
        }

        // The delete row is always appended after every data row, so it stays at the end of the
        // list.
        if (showDeleteItem) {
            HealthDeleteBean healthDeleteBean = new HealthDeleteBean();
            dataList.add(healthDeleteBean);
        }
        return dataList;
    }
}

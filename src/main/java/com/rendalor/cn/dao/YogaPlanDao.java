package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.YogaPlanData;

import java.util.ArrayList;

/**
 * YogaPlanData数据接口
 */
public interface YogaPlanDao {
    /**
     * 根据带入的id值为planList的yogaPlanData用最新的value覆盖
     * @param id yogaPlanData的唯一标示值
     * @param yogaPlanData 需要新插入或更新的数据
     */
    void updateById(int id, YogaPlanData yogaPlanData);
    /**
     * 添加或更新数据
     * @param yogaPlanData 需要新插入或更新的数据
     */
    void insertOrUpdate(YogaPlanData yogaPlanData);
    /**
     * 根据id值判断数据表中id相同的数据更新status值
     * @param status 要进行修改的状态值
     */
    void updateStatus(int status,YogaPlanData yogaPlanData);
    /**
     * 删除数据表
     */
    void deleteTable();

    /**
     * 根据planId得到瑜伽计划数据
     * @param planId yogaPlanData的id
     * @return yogaPlanData 返回瑜伽计划data
     */
    YogaPlanData getById(int planId);
    /**
     * 得到已参加的计划列表
     * @return ArrayList<YogaPlanData> 已参加的计划列表
     */
    ArrayList<YogaPlanData> getAllJoined();

    /**
     * 返回队内成员对应的计划列表
     * @return ArrayList<YogaPlanData> 计划列表
     */
    ArrayList<YogaPlanData> getAllPartnerPlanList();

    /**
     * 返回对应status的计划列表
     * @return ArrayList<YogaPlanData> 计划列表
     */
    ArrayList<YogaPlanData> getAll(String sql, int status);
}

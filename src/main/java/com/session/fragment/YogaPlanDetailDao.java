/*
 * Declares storage operations for plan detail items: list by plan id, look up one item by id,
 * insert or update, clear the table, and update by database id.
 */
package com.session.fragment;

import com.rendalor.cn.model.bean.YogaPlanDetailData;

import java.util.ArrayList;

public interface YogaPlanDetailDao {
    public ArrayList<YogaPlanDetailData> getAllPlanListByPid(int pid);
    public void insertOrUpdate(YogaPlanDetailData mYogaPlanDetailData);
    public YogaPlanDetailData getPlanItemSessionById(int id);
    public void deleteTable();
    public void updateByDBId(int pid, YogaPlanDetailData mYogaPlanDetailData);
}

/*
 * Declares the storage contract for yoga plan detail rows: list a plan's rows by pid, fetch one by
 * dbid, update check-in fields, upsert a row, and clear the table.
 */
package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.YogaPlanDetailData;

import java.util.ArrayList;

/**
 * 瑜伽打卡细节页数据层接口
 */

public interface YogaPlanDetailDao {
    ArrayList<YogaPlanDetailData> getAllPlanListByPid(int pid);

    YogaPlanDetailData getPlanItemSessionById(int mDBId);

    void updateByDBId(int mDBId, YogaPlanDetailData mYogaPlanDetailData);

    void insertOrUpdate(YogaPlanDetailData mYogaPlanDetailData);

    void deleteTable();
}

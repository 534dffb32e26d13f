/*
 * Declares the storage operations for schedule detail units: reading one unit by its id or all
 * units of a plan, deleting all rows, all other plans' rows or one plan's rows, and inserting or
 * updating a unit.
 */
package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.UserScheduleDetailData;

import java.util.ArrayList;

public interface UserScheduleDetailDao {

    UserScheduleDetailData getUserScheduleDetailData(int mUserScheduleUnitId);
    ArrayList<UserScheduleDetailData> getAllScheduleDetailDataByPlanId(int planId);
    void deleteTable();
    void deleteTable(int exceptPlanId);
    void deleteByPlanId(int planId);
    void insertOrUpdateUserScheduleDetailData(UserScheduleDetailData mUserScheduleDetailData);
}

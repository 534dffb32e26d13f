/*
 * Interface for saving, clearing and reading back one UserScheduleData record.
 */
package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.UserScheduleData;

public interface UserScheduleDao {
    void insertOrUpdateUserScheduleData(UserScheduleData userScheduleData);

    void deleteTable();

    UserScheduleData getUserScheduleData();
}

/*
 * Declares Room access to FeatureCourseDetailBean rows keyed by containerType and containerId: a
 * replace-on-conflict insert, a delete by container, and a lookup that may return null.
 */
package com.rendalor.h2.database.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rendalor.h2.model.FeatureCourseDetailBean;

/**
 * 专辑课程DAO
 */
@Dao
public interface FeatureCourseDao {
    /**
     * REPLACE overwrites a clashing row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FeatureCourseDetailBean bean);

    @Query("DELETE FROM FeatureCourseDetailBean WHERE containerType = :containerType AND containerId = :containerId")
    void deleteByContainer(String containerType, String containerId);

    @Query("SELECT * FROM FeatureCourseDetailBean WHERE containerType = :containerType AND containerId = :containerId")
    @Nullable
    FeatureCourseDetailBean getByContainer(String containerType, String containerId);
}

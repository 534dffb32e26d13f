/*
 * Declares storage of HealthDataBean records, looked up by user id and type and deleted by user id
 * or body info id.
 */
package com.rendalor.h2.database.dao;

import androidx.annotation.Nullable;

import com.rendalor.cn.model.bean.HealthDataBean;

/**
 * 健康数据DAO
 */
public interface HealthDataDao {
    void insert(HealthDataBean bean);

    /**
     * Calls insert but catches any Throwable and prints its stack trace, so failures never reach
     * the caller.
     */
    default void save(HealthDataBean bean) {
        try {
            insert(bean);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    };

    /**
     * 根据userId和type 来查找数据
     *
     * @return 返回可以为null，要注意判空; 不存在的时候返回null
     */
    @Nullable
    HealthDataBean find(String userId, int type);

    void deleteByUserId(String userId);

    void delete(String userId, int bodyInfoId);
}

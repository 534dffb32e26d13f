/*
 * Declares storage for upload records, filtered by user id and body-info id, including an RxJava
 * Maybe that emits the matching list.
 */
package com.rendalor.h2.database.dao;

import com.rendalor.cn.model.bean.UploadHealthDataBean;

import java.util.List;

import io.reactivex.Maybe;

public interface UploadHealthDataDao {
    void insertAll(List<UploadHealthDataBean> beans);

    void insert(UploadHealthDataBean bean);

    /**
     * Catches any failure from insert and only prints its stack trace, so callers get no signal
     * that the save failed.
     */
    default void saveSafely(UploadHealthDataBean bean) {
        try {
            insert(bean);
        } catch (Throwable e) {
            e.printStackTrace();
            //保存失败
        }
    }

    List<UploadHealthDataBean> findUploads(String userId, int bodyInfoId);

    void deleteByUserId(String userId);

    Maybe<List<UploadHealthDataBean>> observeUploads(String userId, int bodyInfoId);

    void removeAll(List<UploadHealthDataBean> beans);
}

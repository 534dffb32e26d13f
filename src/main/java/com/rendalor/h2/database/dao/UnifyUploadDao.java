/*
 * Keeps UnifyUploadBean rows and reads them oldest timestamp first, either all of them or only the
 * first.
 */
package com.rendalor.h2.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rendalor.h2.model.UnifyUploadBean;

import java.util.List;

@Dao
public interface UnifyUploadDao {

    @Query("SELECT * FROM UnifyUploadBean ORDER BY timestamp ASC")
    List<UnifyUploadBean> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UnifyUploadBean unifyUploadBean);

    @Delete
    void delete(UnifyUploadBean unifyUploadBean);

    @Query("DELETE FROM UnifyUploadBean")
    void deleteAll();

    @Query("SELECT * FROM UnifyUploadBean ORDER BY timestamp ASC LIMIT 1")
    UnifyUploadBean getFirst();

    /**
     * Scans every stored row and replaces the one whose primary_key_time equals the given bean's;
     * when none matches, nothing is written.
     */
    default void update(UnifyUploadBean unifyUploadBean) {
        for (UnifyUploadBean stored : getAll()) {
            if (stored.primary_key_time == unifyUploadBean.primary_key_time) {
                insert(unifyUploadBean);
                return;
            }
        }
    }

    default void clear() {
        deleteAll();
    }
}

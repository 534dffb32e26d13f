package com.rendalor.h2.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.rendalor.h2.model.UnifyUploadBean;

import java.util.List;

@Dao
public interface UnifyUploadDao {

    /**
     * Oldest entries come first, so uploads are returned in the order they were queued by
     * timestamp.
     */
    @Query("SELECT * FROM UnifyUploadBean ORDER BY timestamp ASC")
    List<UnifyUploadBean> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UnifyUploadBean unifyUploadBean);

    /**
     * Returns null when the table is empty.
     */
    @Delete
    void delete(UnifyUploadBean unifyUploadBean);

    @Query("DELETE FROM UnifyUploadBean")
    void deleteAll();

    @Query("SELECT * FROM UnifyUploadBean ORDER BY timestamp ASC LIMIT 1")
    UnifyUploadBean getFirst();

    /**
     * Matches the row by primary key; if no row matches, nothing changes.
     */
    @Update
    void update(UnifyUploadBean unifyUploadBean);

    @Query("DELETE FROM UnifyUploadBean")
    void clear();
}

/*
 * Deletes every YxmInfoBean row in one statement.
 */
package com.rendalor.h2.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface YxmInfoDao {

    @Query("delete from YxmInfoBean")
    void deleteAll();
}

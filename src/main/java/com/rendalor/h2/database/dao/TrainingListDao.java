package com.rendalor.h2.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rendalor.h2.model.TrainingListBean;

import java.util.List;

@Dao
public interface TrainingListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTrainingList(List<TrainingListBean> trainingListBeans);

    @Query("delete from TrainingListBean where session_type = :sessionType")
    void deleteByType(int sessionType);

    @Query("select * from TrainingListBean where session_type = :sessionType ORDER BY sort_index ASC")
    List<TrainingListBean> getTrainingList(int sessionType);

    /**
     * Replaces all rows of one session type with the list, in list order. Delete and insert run as
     * separate transactions, so on a failed insert the previously stored rows are put back.
     */
    default void saveTrainingList(int type, List<TrainingListBean> list) {
        List<TrainingListBean> previous = null;
        try {
            previous = getTrainingList(type);
            deleteByType(type);
            // A null list throws here after the delete has already run; the error is only printed.
            for (int i = 0; i < list.size(); i++) {
                TrainingListBean t = list.get(i);
                t.sort_index = i;
            }
            insertTrainingList(list);
        } catch (Throwable err) {
            err.printStackTrace();
            if (previous != null) {
                try {
                    deleteByType(type);
                    insertTrainingList(previous);
                } catch (Throwable restoreError) {
                    restoreError.printStackTrace();
                }
            }
        }
    }

}

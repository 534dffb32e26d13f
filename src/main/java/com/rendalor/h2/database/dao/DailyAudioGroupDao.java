/*
 * Stores ordered audio groups through Room, and getGroups reads them back by sort_index.
 * saveGroups writes a whole list, and each group's position in that list becomes its sort_index.
 * Each group is first updated in place by column_id and is inserted only when no row matched. Its
 * audio list is stored as JSON when it has any audios.
 */
package com.rendalor.h2.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rendalor.h2.database.converter.DailyAudioConverter;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;

import java.util.List;

@Dao
public interface DailyAudioGroupDao {

    @Query("SELECT * FROM DailyAudioGroup ORDER BY sort_index ASC")
    List<DailyAudioForm.DailyAudioGroup> getGroups();

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertGroup(DailyAudioForm.DailyAudioGroup group);

    /**
     * Leaves sort_index unchanged, which is why saveGroups follows saveGroup with
     * updateGroupSortIndex.
     */
    @Query("UPDATE DailyAudioGroup SET column_name = :column_name,total_audio = :total_audio, update_text = :update_text,updated_audio = :updated_audio, audios = :audios WHERE column_id = :column_id")
    int updateGroupAudios(String column_name, int total_audio, String update_text, String updated_audio, String audios, String column_id);

    @Query("UPDATE DailyAudioGroup SET column_name = :column_name,total_audio = :total_audio, update_text = :update_text,updated_audio = :updated_audio, sort_index = :sort_index WHERE column_id = :column_id")
    int updateGroupSortIndex(String column_name, int total_audio, String update_text, String updated_audio, int sort_index, String column_id);


    default void saveGroups(List<DailyAudioForm.DailyAudioGroup> groups) {
        if (groups == null || groups.isEmpty()) return;
        try {
            for (int i = 0; i < groups.size(); i++) {
                DailyAudioForm.DailyAudioGroup vo = groups.get(i);
                // List position becomes the sort index, e.g. groups [A, B, C] get 0, 1 and 2.
                vo.sort_index = i;
                saveGroup(vo);
                // Needed when the group has audios, because that branch of saveGroup updates
                // without sort_index. After an insert it simply rewrites the same values.
                updateGroupSortIndex(vo.column_name, vo.total_audio, vo.update_text, vo.updated_audio, vo.sort_index, vo.column_id);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // Updates the stored group and inserts it when no row matched
    default void saveGroup(DailyAudioForm.DailyAudioGroup vo) {
        List<DailyAudio> audios = vo.getAudioList();
        int row;
        // An empty list keeps the stored audios column as it is instead of overwriting it.
        if (audios.isEmpty()) {
            row = updateGroupSortIndex(vo.column_name, vo.total_audio, vo.update_text, vo.updated_audio, vo.sort_index, vo.column_id);
        } else {
            row = updateGroupAudios(vo.column_name, vo.total_audio, vo.update_text, vo.updated_audio, DailyAudioConverter.toJson(audios), vo.column_id);
        }
        if (row == 0) {
            insertGroup(vo);
        }
    }
}

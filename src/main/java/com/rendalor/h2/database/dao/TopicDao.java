/*
 * Stores and reads cached Topic rows grouped by a type string. saveTopics is the write path: it
 * first moves rows holding the type out of it with resetType, then for each topic in list order
 * tries updateTopic and falls back to insert when no row matched, recording each topic's list
 * position in sort_index. queryByType reads a type back in that position order.
 */
package com.rendalor.h2.database.dao;

import android.text.TextUtils;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.rendalor.cn.model.bean.Topic;
import com.rendalor.h2.database.converter.MiscJsonConverter;

import java.util.List;

@Dao
public interface TopicDao {

    /**
     * Returns at most 20 rows, lowest sort_index first; after saving a list of 30, positions 20 to
     * 29 are not returned.
     */
    @Query("SELECT * FROM Topic WHERE topicType = (:topicType) ORDER BY sort_index ASC LIMIT 20")
    List<Topic> queryByType(String topicType);

    /**
     * Returns null when no row has this postId.
     */
    @Query("select * from Topic where postId = :postId limit 1")
    Topic queryById(String postId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Topic topic);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateTopic(String topic_type, long cursor, String userLogo, String username, String userId, boolean auth, boolean artist,
                    String timeAndClass, String timeStamp, String text, int tag, String content, int liked, int reply,
                    int member_level, boolean isLike, String figure, boolean isRecommend, int user_level, String user_level_name,
                    String user_level_icon, String postId);

    @Query("UPDATE Topic SET is_follow = :isFollow WHERE postId = :postId")
    int updateFollow(int isFollow, String postId);

    @Query("UPDATE Topic SET sort_index = :sortIndex WHERE postId = :postId")
    int updateSortIndex(int sortIndex, String postId);

    /**
     * Moves every row of the given type to type 0, so topics missing from the next saved list drop
     * out of queryByType for that type while their rows stay in the table.
     */
    @Query("UPDATE Topic SET topicType = 0 WHERE topicType = :topicType")
    int resetType(String topicType);


    default void saveTopics(String topicType, List<Topic> list) {
        // A null list changes nothing, not even the reset; an empty list still resets the type.
        if (list == null) {
            return;
        }
        try {
            // An empty type skips the reset, so old rows keep their type and are only matched by postId
            // below.
            if (!TextUtils.isEmpty(topicType)) {
                resetType(topicType);
            }
            for (int i = 0; i < list.size(); i++) {
                Topic t = list.get(i);
                // Each topic is stamped with the type and its list position; queryByType sorts by
                // sort_index, so index 0 comes back first.
                t.topicType = topicType;
                t.sort_index = i;
                // Update the existing row first; insert only when nothing matched
                int updateResult = updateTopic(t.topicType, t.cursor, t.userLogo, t.username, t.userId,
                        t.auth, t.artist, t.createTime, t.updateTime, t.title, t.tag, t.content,
                        t.liked, t.reply, t.member_level, t.isLike, MiscJsonConverter.toJsonStringList(t.getFigure().list),
                        t.isRecommend, t.getUserLevelInfo().user_level, t.getUserLevelInfo().user_level_name, t.getUserLevelInfo().user_level_icon, t.postId);
                if (updateResult == 0) {
                    insert(t);
                } else {
                    // updateTopic's parameters leave out sort_index, so a matched row gets its new
                    // position written here.
                    updateSortIndex(i, t.postId);
                }
            }
        } catch (Throwable err) {
            // A failure is only logged and ends the loop at that topic; topics before it keep what
            // was already written.
            err.printStackTrace();
        }
    }
}

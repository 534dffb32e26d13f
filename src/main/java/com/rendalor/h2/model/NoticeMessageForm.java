/*
 * Holds a page of notice messages with a remaining count, and caches the latest unread notice for
 * each notice type per user. Save, get and update all build the same key from the NoticeMessage
 * class name, the type string and the current uid, so a value stored for one user is not read back
 * for another. update replaces a null message with an empty one before saving, while save ignores
 * null.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作为对象实体类，用来实体存储后台返回的json数据
 */
public class NoticeMessageForm {
    /**
     * These type strings are part of the cache key, so changing one makes values cached under the
     * old string unreachable.
     */
    public static final String TYPE_COMMENT = "ReceiverReplyFragment_1";
    public static final String TYPE_FANS = "NewFansFragment";//新增关注
    public static final String TYPE_THUMBS = "ThumbsUpFragment";

    public int less_count;
    public List<NoticeMessage> data_list;

    public List<NoticeMessage> getDataList() {
        // Creates and keeps an empty list on first access so callers never see null.
        if (data_list == null) {
            data_list = new ArrayList<>();
        }
        return data_list;
    }

    public static void saveUnreadNoticeMessage(NoticeMessage message, String type) {
        if (message == null) return;
        String key = NoticeMessage.class.getName() + type + UserUtil.getUid();
        CacheStore.getInstance().putValue(key, message);
    }

    public static NoticeMessage getUnreadNoticeMessage(String type) {
        String key = NoticeMessage.class.getName() + type + UserUtil.getUid();
        // Returns whatever CacheStore holds for the key, cast to NoticeMessage.
        return (NoticeMessage) CacheStore.getInstance().getValue(key, NoticeMessage.class);
    }

    public static void updateUnreadNoticeMessage(NoticeMessage message, String type) {
        if (message == null) {
            // An empty message overwrites the cached one, which effectively clears the unread
            // notice for this type.
            message = new NoticeMessage();
        }
        saveUnreadNoticeMessage(message, type);
    }

    public static class NoticeMessage implements Serializable {
        private static final long serialVersionUID = 1236804066459678756L;
        public String id;
        public String owner_uid;
        public String uid;
        public int unRead;
        public boolean artist;
        public boolean auth;
        public String logo;
        public String username;
        public int member_level;
        public int isVip;
        public int isFollow;
        public String cursor;
        public long messagetime;
        public String comment;
        public String postId;
        public String post_title;
        public String postContent;
        public String postImage;
        public String type;
        public String action;
        public String _id;
    }

}

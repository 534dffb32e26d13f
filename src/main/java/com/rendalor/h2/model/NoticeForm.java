/*
 * Holds the notice summary: system messages plus the latest like, comment and new-follower
 * notices. SystemList keeps the last seen system message time per user id in persisted storage,
 * reading "0" when none is saved. insertRegisterSystemMessage builds a welcome system message for
 * the current user and inserts it into the local database on an IO scheduler thread.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeForm {
    public SystemList systemList;
    public NoticeMessageForm.NoticeMessage like;
    public NoticeMessageForm.NoticeMessage comment;
    public NoticeMessageForm.NoticeMessage newfans;

    public static class SystemList {
        public List<SystemMessage> list;
        public long createtime;

        public List<SystemMessage> getList() {
            // Creates and keeps an empty list on first access so callers never get null.
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public static void saveSystemMessageTime(String uid, String time) {
            // The key joins a fixed prefix with the uid, so each user has a separate stored time.
            PersistenceUtils.putString("system_message_time" + uid, time);
        }

        public static String getSystemMessageTime(String uid) {
            String string = PersistenceUtils.getString2("system_message_time" + uid);
            // An empty or missing stored value reads as "0".
            return TextUtils.isEmpty(string) ? "0" : string;
        }
    }

    public static class SystemMessage implements Serializable {
        private static final long serialVersionUID = -351393999899712671L;
        public String target_title;
        public long messagetime;
        public String id;
        public String title;
        public String content;
        public String images;
        public String owner_uid;
        public String link;
        public String objId;
        public String uid;
        public String createtime;
        public boolean click;
        public int linktype;
    }

    public static void insertRegisterSystemMessage() {
        SystemMessage message = new SystemMessage();
        message.uid = UserUtil.getUid();
        message.owner_uid = UserUtil.getUid();
        message.images = "http://images.example/44/81/4481b93d27e123759faaffb0bfefa747.png";
        message.content = YogaApp.getContext().getResources().getString(R.string.yxm_first_showcontent);
        // Set in milliseconds from the device clock.
        message.messagetime = System.currentTimeMillis();
        // Each call inserts a message with the same id "0".
        message.id = "0";
        message.linktype = 0;

        // The insert runs on an IO thread, so this method returns before the row is written.
        RxScheduler.io().scheduleDirect(() -> YogaDatabase.getInstance().yogaPlanDao().insertSystemMessage(message));
    }
}

/*
 * Holds a reading-card section for new users, parsed with Gson, and caches it per user. save
 * writes it as JSON under KEY plus the current uid, and get reads back the entry for whichever uid
 * is current at that moment. showBottom treats only has_more equal to 1 as true.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.annotations.SerializedName;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class NewUserRead {
    private static final String KEY = "NewUserRead";
    @SerializedName("button_title")
    public String buttonTitle;

    @SerializedName("has_more")
    public int hasMore;

    public String title;
    public String tips;

    @SerializedName("link_info")
    public Link linkInfo;

    public boolean showBottom(){
        return hasMore == 1;
    }

    public static class Reader{
        public String test_version_id = "-1";

        public boolean isRectangle;
        public int index;
        public String title;
        public String image;
        public int link_type;
        public String link_content;
        public boolean cardShowBottom;

        /**
         * The key joins the play day and the title with an underscore; e.g. day 3 and the title
         * Morning give 3_Morning.
         */
        public String getSensorKey(int curCardPlayDay) {
            return curCardPlayDay+"_"+title;
        }
    }

    public List<Reader> list;

    /**
     * Rewrites each reader's index to its 1-based position on every call, so index follows the
     * current order; e.g. three readers get 1, 2 and 3.
     */
    public List<Reader> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list = list;

        for (int i = 0; i < this.list.size(); i++) {
            this.list.get(i).index = i + 1;
        }

        return list;
    }

    public static void save(NewUserRead userRead) {
        // A null argument leaves the stored entry unchanged.
        if (userRead == null) {
            return;
        }
        CacheStore.getInstance().putString(KEY+ UserUtil.getUid(), GsonUtil.toJson(userRead));
    }

    public static NewUserRead get() {
        return (NewUserRead)CacheStore.getInstance().getValue(KEY+UserUtil.getUid(), NewUserRead.class);
    }

}

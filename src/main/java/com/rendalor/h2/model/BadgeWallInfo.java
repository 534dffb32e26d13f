/*
 * Builds the rows of a badge wall screen. getData puts a header item first, with the user's name,
 * avatar, creation time and this object's badge total, and then this object itself. When is_main
 * is true and categories exist, it adds a local placeholder category at the end of
 * badge_category_list. The object also carries intro and feedback links and the most recent badge,
 * read from "latest_badge".
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BadgeWallInfo implements Serializable {
    public boolean not_need_refresh;
    /**
     * Key prefix; the current uid is appended on every cache access.
     */
    public static final String USER_BADGE_KEY = "user_badge_key_";
    public int total;

    /**
     * This method changes this object: it sets is_main and may grow badge_category_list, so the
     * second returned item reflects those changes. The result always holds exactly two items, the
     * header first.
     */
    public List<Object> getData(String userNickname, String avatar, long create_time,
                                boolean is_main) {
        List<Object> data = new ArrayList<>();
        BadgeHeadInfo headInfo = new BadgeHeadInfo();
        headInfo.user_name = userNickname;
        headInfo.avatar = avatar;
        headInfo.create_time = create_time;
        headInfo.badge_count = total;
        data.add(headInfo);
        this.is_main = is_main;
        if (is_main) {
            if (badge_category_list != null && !badge_category_list.isEmpty()) {
                // Checking only the last entry keeps repeated calls from stacking placeholders.
                // For example, [A, B] becomes [A, B, local], and a second call leaves the list at
                // three entries. An empty or null list gets no placeholder.
                if (!badge_category_list.get(badge_category_list.size() - 1).is_local) {
                    BadgeCategoryInfo localInfo = new BadgeCategoryInfo();
                    localInfo.is_local = true;
                    badge_category_list.add(localInfo);
                }
            }
        }
        data.add(this);
        return data;
    }

    public Link introduce_info;
    public Link feedback_info;
    public boolean is_main;
    public List<BadgeCategoryInfo> badge_category_list;


    /**
     * This is a non-static inner class, so each header keeps a reference to the BadgeWallInfo that
     * created it.
     */
    public class BadgeHeadInfo implements Serializable {
        public String user_name;
        public String avatar;
        public long create_time;
        public int badge_count;
    }

    @SerializedName("latest_badge")
    private LatestBadgeBean latestBadge;

    public LatestBadgeBean getLatestBadge() {
        return latestBadge;
    }

    public void setLatestBadge(LatestBadgeBean latestBadge) {
        this.latestBadge = latestBadge;
    }

    /**
     * Each field is mapped from a snake_case JSON key by its SerializedName. receive_time is read
     * as an int.
     */
    public static class LatestBadgeBean implements Serializable {
        @SerializedName("badge_id")
        private int badgeId;
        @SerializedName("category_id")
        private int categoryId;
        @SerializedName("badge_name")
        private String badgeName;
        @SerializedName("badge_desc")
        private String badgeDesc;
        @SerializedName("high_light_image_url")
        private String highLightImageUrl;
        @SerializedName("receive_time")
        private int receiveTime;

        public int getBadgeId() {
            return badgeId;
        }

        public void setBadgeId(int badgeId) {
            this.badgeId = badgeId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getBadgeName() {
            return badgeName;
        }

        public void setBadgeName(String badgeName) {
            this.badgeName = badgeName;
        }

        public String getBadgeDesc() {
            return badgeDesc;
        }

        public void setBadgeDesc(String badgeDesc) {
            this.badgeDesc = badgeDesc;
        }

        public String getHighLightImageUrl() {
            return highLightImageUrl;
        }

        public void setHighLightImageUrl(String highLightImageUrl) {
            this.highLightImageUrl = highLightImageUrl;
        }

        public int getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(int receiveTime) {
            this.receiveTime = receiveTime;
        }
    }
}

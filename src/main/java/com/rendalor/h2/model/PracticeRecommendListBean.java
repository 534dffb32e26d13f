/*
 * Maps a recommended-practice list from JSON, with SerializedName tying snake_case keys to
 * camelCase fields, and lets each item look up a display level title from the startup client
 * config.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.StartupConfigManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PracticeRecommendListBean implements Serializable {


    public List<ListBean> list;

    public static class ListBean{
        @SerializedName("resource_id")
        public int resourceId;
        @SerializedName("resource_type")
        public int resourceType;
        public String title;
        public String duration;
        public String level;
        @SerializedName("logo_cover")
        public String logoCover;
        public String uid;
        @SerializedName("session_count")
        public String sessionCount;
        @SerializedName("study_count")
        public String studyCount;
        @SerializedName("member_level")
        public int memberLevel;

        private ClientConfig.ResourceLevelList mResourceLevelList;

        /**
         * Loads the resource level list from StartupConfigManager on the first call and keeps it
         * in the item. resourceType 1 looks the id up as a session level and 2 as a program level;
         * any other type, a missing config or a missing tag gives an empty string. The id is
         * looked up as a string, so resourceId 42 becomes "42".
         */
        public String getLevelTitle(){
            if (mResourceLevelList == null) {
                mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            if (mResourceLevelList == null) {
                return "";
            }
            ClientConfig.TagDict mTagDict = null;
            if (resourceType == 1) {
                mTagDict = mResourceLevelList.getSessionLevel(resourceId + "");
            } else if (resourceType == 2) {
                mTagDict = mResourceLevelList.getProgramLevel(resourceId + "");
            }
            if (mTagDict != null) {
                return mTagDict.tab_title;
            }
            return "";
        }

        /**
         * Passes memberLevel to SessionHelper.isAdvancedLevel to decide whether the VIP mark shows
         * for this item.
         */
        public boolean isShowVip() {
            return SessionHelper.isAdvancedLevel(memberLevel);
        }

    }
}

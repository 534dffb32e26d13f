/*
 * Groups small row models for a plan's related-exercises list: a title row that resolves a level
 * title from the client config, an empty spacer row and an add row carrying a flag.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;

import java.io.Serializable;

public class PlanRelatedExercises implements Serializable {

    //title
    public static class RelateExercisesTitle implements Serializable {
        public int mProgramId;
        private ClientConfig.ResourceLevelList mResourceLevelList;

        /**
         * Caches the resource level list from the startup client config on the first call, and
         * returns "" while that list is unavailable. The program id is turned into a string key,
         * e.g. 12 becomes "12". The matching entry's tab_title is returned, or "" when no entry
         * matches.
         */
        public String getLevelTitle() {
            if (mResourceLevelList == null) {
                mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            if (mResourceLevelList==null){
                return "";
            }
            ClientConfig.TagDict dict = mResourceLevelList.getProgramLevel(mProgramId + "");
            if(dict!=null){
                return dict.tab_title;
            }
            return "";
        }
    }

    public static class RelateExercisesSpace implements Serializable {
    }


    public static class RelateExercisesAdd implements Serializable {
        public boolean mHasAdd;//true  increase 收藏状态值
    }
}

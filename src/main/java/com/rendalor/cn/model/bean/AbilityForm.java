/*
 * Namespace of Serializable beans for an ability evaluation result and for recommendation lists of
 * sessions, programs and O2 sessions. The two result containers hide missing JSON parts behind
 * getters that return empty objects or lists, and Session and Program resolve a level title by
 * looking up their id in the level list from the startup client config, caching that list per
 * instance.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Nested classes in an interface are implicitly public and static, so each bean is created without
 * an enclosing instance.
 */
public interface AbilityForm {
    class AbilityResult implements Serializable {

        private EvaluateInfo evaluate_user_info;

        private List<EvaluateDetail> evaluate_user_detail;

        private UserInfo userinfo;

        public EvaluateInfo getEvaluate_user_info() {
            // The empty substitute is not stored, so each call with a null field returns a new
            // object and changes to it are lost.
            return evaluate_user_info == null ? new EvaluateInfo() : evaluate_user_info;
        }

        public List<EvaluateDetail> getEvaluate_user_detail() {
            return evaluate_user_detail == null ? new ArrayList<>() : evaluate_user_detail;
        }

        public UserInfo getUserinfo() {
            return userinfo == null ? new UserInfo() : userinfo;
        }
    }

    class EvaluateInfo implements Serializable {
        public String ability_evaluate_content;

        public String ability_evaluate_level_content;

        public String ability_total_score;
    }

    class EvaluateDetail implements Serializable {
        public float ability_evaluate_score;

        public String category_name;

        public String level_name;
    }

    class UserInfo implements Serializable {
        public String nickname;

        public String logo;
    }

    class RecommendResult implements Serializable {

        private List<Session> session;

        private List<Program> program;

        /**
         * Both ryt_list and o2_session hold O2Session items; their getters follow the same
         * empty-list rule.
         */
        private List<O2Session> ryt_list;

        private List<O2Session> o2_session;

        public List<Session> getSession() {
            return session == null ? new ArrayList<>() : session;
        }

        public List<Program> getProgram() {
            return program == null ? new ArrayList<>() : program;
        }

        public List<O2Session> getO2_session() {
            return o2_session == null ? new ArrayList<>() : o2_session;
        }

        public List<O2Session> getRyt_list() {
            return ryt_list == null ? new ArrayList<>() : ryt_list;
        }
    }

    class Session implements Serializable {
        public String logo_cover;

        public String title;

        public String sessionId;

        public String categary;

        private ClientConfig.ResourceLevelList mResourceLevelList;

        /**
         * The list is fetched only while the cached field is null, so a missing list is looked up
         * again on every call and yields "". The key is sessionId as text; a null sessionId
         * becomes the string "null".
         */
        public String getLevelTitle () {
            if(mResourceLevelList == null){
                mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            if (mResourceLevelList == null) {
                return "";
            }
            ClientConfig.TagDict tagDict = mResourceLevelList.getSessionLevel(String.valueOf(sessionId));
            return tagDict == null ? "" : tagDict.tab_title;
        }
    }

    class Program implements Serializable {
        public String logo_cover;

        public String title;

        public String downloads;

        public String calorie;

        public String topText;

        public String name;

        public String content_type;

        public String session_count;

        public int series_type;

        public int programId;

        /** The first program row of the recommendation list (RecommendPresenter). */
        public boolean isTop;

        private ClientConfig.ResourceLevelList mResourceLevelList;

        public String getLevelTitle () {
            if(mResourceLevelList == null){
                mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            if (mResourceLevelList == null) {
                return "";
            }
            // programId is an int, so a missing JSON value looks up "0".
            ClientConfig.TagDict tagDict = mResourceLevelList.getProgramLevel(String.valueOf(programId));
            return tagDict == null ? "" : tagDict.tab_title;
        }
    }

    class O2Session implements Serializable {

        /**
         * Gson fills title from either the "title" or the "session_name" key.
         */
        @SerializedName(value = "title", alternate = "session_name")
        public String title;

        public String image;

        public int id;

        public int session_type;

        public String topText;

        public String bottomText;

        /** The row's place in the list: -1 first, 1 last, 0 between, 2 alone (RecommendPresenter). */
        public int location;

        /**
         * Kept as "-1" when the JSON lacks the key, because Gson leaves field initializers in
         * place for classes with a no-argument constructor.
         */
        public String test_version_id = "-1";
    }

    class Ability implements Serializable {
        public String id;

        public String content;

        public long create_time;

        public String score;
    }
}

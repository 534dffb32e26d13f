/*
 * Ranking-board response holding the viewer's own rank entry and the list of ranked users, each
 * with user info and post thumbnails. Every object or list getter returns a fresh empty instance
 * when the field is null but does not store it, so edits made through that instance are lost.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class RankingForm {
    private UserTopInfo user_top_info;
    private List<Ranking> top_list;

    public UserTopInfo getUser_top_info() {
        return user_top_info == null ? new UserTopInfo() : user_top_info;
    }

    public List<Ranking> getTop_list() {
        return top_list == null ? new ArrayList<>() : top_list;
    }

    public static class UserTopInfo {
        public long duration_start;
        public long duration_end;
        public int uid;
        public int ranking_change;
        public int ranking;
        public int count_value;//排行榜——练习时长
        public boolean is_lock;
        private UserInfo userinfo;

        public UserInfo getUserinfo() {
            return userinfo == null ? new UserInfo() : userinfo;
        }

        /**
         * Divides count_value by 60 and rounds up. For example, 61 gives 2, 60 gives 1, 1 gives 1,
         * and 0 returns 0 early.
         */
        public int getCountValue() {
            if (count_value == 0) {
                return 0;
            }
            return (int) Math.ceil(count_value/60f);
        }
    }

    public static class Ranking {
        public boolean is_follow;
        public int uid;
        public String progress;
        public int count_value;
        private List<Posts> posts_list;
        private UserInfo userinfo;

        public UserInfo getUserinfo() {
            return userinfo == null ? new UserInfo() : userinfo;
        }

        public List<Posts> getPosts_list() {
            return posts_list == null ? new ArrayList<>() : posts_list;
        }

        /**
         * Uses the same rounding as UserTopInfo.getCountValue; for example, 125 gives 3.
         */
        public int getCountValue() {
            if (count_value == 0) {
                return 0;
            }
            return (int) Math.ceil(count_value/60f);
        }
    }

    public static class UserInfo {
        public int uid;
        public boolean is_artist;
        public String name;
        public String logo;
        public int user_type;
        public boolean auth;
        private UserLevelInfoBean user_level_info;

        public UserLevelInfoBean getUser_level_info() {
            return user_level_info == null ? new UserLevelInfoBean() : user_level_info;
        }
    }

    public static class Posts {
        public String post_id;
        public String post_images;
    }
}

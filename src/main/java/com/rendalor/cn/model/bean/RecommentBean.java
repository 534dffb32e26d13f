/*
 * Holds a recommended user's profile, stats and a list of posts, with getters and setters over the
 * parsed fields. A few getters turn raw values into display values: a default level object, an
 * hour string and an auth title that is never null.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class RecommentBean implements Serializable {
    private String uid;//userid
    private String nickname;//昵称
    private LogoBean logo;
    private int is_vip;
    private int auth;
    private int artist;
    private String authTitle;
    private UserLevelInfoBean user_level_info;

    private int play_time;
    private int calorie;
    private int posts_count;
    private int is_follow;
    private int member_level;
    /**
     * Each Topic gives a post id and its post_images string.
     */
    public List<Topic> posts_list;

    public UserLevelInfoBean getUser_level_info() {
        // A null value gives a new default object that is not stored in the field.
        return user_level_info == null ? new UserLevelInfoBean() : user_level_info;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * May return null, unlike getUser_level_info.
     */
    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getArtist() {
        return artist;
    }

    public void setArtist(int artist) {
        this.artist = artist;
    }

    public int getPlay_time() {
        return play_time;
    }

    /**
     * Divides by 60 with integer division and appends "小时". Example: 150 gives "2小时" and 119 gives
     * "1小时"; any value of 60 or less, including 0 or a negative one, also gives "1小时".
     */
    public String getPlayTime() {
        if (play_time > 60) {
            return play_time / 60 + "小时";

        }
        return "1小时";
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getPosts_count() {
        return posts_count;
    }

    public void setPosts_count(int posts_count) {
        this.posts_count = posts_count;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Only a getter exists, so this value is set only by parsing.
     */
    public int getMember_level() {
        return member_level;
    }

    public String getAuthTitle() {
        // Turns null or empty into "" so callers can use the result without a null check.
        return !TextUtils.isEmpty(authTitle) ? authTitle : "";
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public static class Topic implements Serializable {
        public String post_images;
        public String post_id;
    }

}

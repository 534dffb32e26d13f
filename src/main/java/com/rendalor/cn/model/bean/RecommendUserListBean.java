/*
 * Carries one user entry as a Serializable bean of private fields with plain getters and setters
 * and no logic. None of the fields has an initializer, so the Strings and the logo reference start
 * as null and the ints start at 0.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 推荐用户
 */

public class RecommendUserListBean implements Serializable {

    private String nickname;
    private String uid;
    private int is_vip;
    private int auth;

    /**
     * play_time, calorie and posts_count are kept as Strings, so any numeric parsing or formatting
     * happens in the caller.
     */
    private String play_time;
    private String calorie;
    private String posts_count;
    /**
     * Nested LogoBean reference, null until setLogo is called; getLogo hands back that same
     * reference.
     */
    private LogoBean logo;
    private int artist;
    private int member_level;

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getArtist() {
        return artist;
    }

    public void setArtist(int artist) {
        this.artist = artist;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getPosts_count() {
        return posts_count;
    }

    public void setPosts_count(String posts_count) {
        this.posts_count = posts_count;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public int getMember_level() {
        return member_level;
    }

}

package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * Another user's page: profile, counts, practice totals and the follow and block states.
 */
public class TaInfo implements Serializable {
    private int userId;
    public String username;
    private int gender;
    private int isVip;
    public int auth;
    public int artist;
    public int member_level;
    public String authTitle;
    private String provinceName;
    private String cityName;
    public int fans;
    public int follows;
    private int signCount;
    private int points;
    public int isFollow;
    public int isBlack;
    private int finish_session;
    private int finish_plan;
    private int play_time;
    private int calories;
    private int instructor;
    private String instructor_url;
    public LogoBean logo;
    public long create_time;
    public UserLevelInfoBean user_level_info;
    public UserZone user_zone;

    /** The middle-size avatar. */
    public String getLogo() {
        return logo == null ? null : logo.middle;
    }

    /** One avatar known locally stands for all three sizes. */
    public void setLogo(String url) {
        logo = new LogoBean();
        logo.big = url;
        logo.middle = url;
        logo.small = url;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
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

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getFinish_session() {
        return finish_session;
    }

    public void setFinish_session(int finish_session) {
        this.finish_session = finish_session;
    }

    public int getFinish_plan() {
        return finish_plan;
    }

    public void setFinish_plan(int finish_plan) {
        this.finish_plan = finish_plan;
    }

    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getInstructor() {
        return instructor;
    }

    public void setInstructor(int instructor) {
        this.instructor = instructor;
    }

    public String getInstructor_url() {
        return instructor_url;
    }

    public void setInstructor_url(String instructor_url) {
        this.instructor_url = instructor_url;
    }
}

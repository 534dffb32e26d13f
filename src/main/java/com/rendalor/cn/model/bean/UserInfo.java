/*
 * Holds four integer user attributes, member level, auth, artist and isVip, each with a getter and
 * setter.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * All four are ints rather than booleans, so flags such as isVip are compared numerically and
     * default to 0 when absent.
     */
    private int member_level;
    private int auth;
    private int artist;
    private int isVip;

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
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

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}

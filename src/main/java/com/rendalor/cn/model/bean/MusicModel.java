/*
 * Holds one music item: album id, item id, title, duration text and logo. The constructor sets all
 * five values together, and each has a plain getter and setter. Every value is a string stored as
 * given, with no checks or conversion, and the class is Serializable so it can be passed or stored
 * whole.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class MusicModel implements Serializable {
    //音乐专辑id
    private String mCategryId;
    //音乐id
    private String musicItemId;
    //音乐内容标题
    private String musicItemTitle;
    //音乐时长
    private String musicItemTime;
    private String logo;

    public MusicModel(String mCategryId, String musicItemId, String musicItemTitle, String musicItemTime,String logo) {
        this.mCategryId = mCategryId;
        this.musicItemId = musicItemId;
        this.musicItemTitle = musicItemTitle;
        this.musicItemTime = musicItemTime;
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getmCategryId() {
        return mCategryId;
    }

    public void setmCategryId(String mCategryId) {
        this.mCategryId = mCategryId;
    }

    public String getMusicItemId() {
        return musicItemId;
    }

    public void setMusicItemId(String musicItemId) {
        this.musicItemId = musicItemId;
    }

    public String getMusicItemTime() {
        return musicItemTime;
    }

    public void setMusicItemTime(String musicItemTime) {
        this.musicItemTime = musicItemTime;
    }

    public String getMusicItemTitle() {
        return musicItemTitle;
    }

    public void setMusicItemTitle(String musicItemTitle) {
        this.musicItemTitle = musicItemTitle;
    }

}

package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pose of a session: its ids, title, pictures, description and how long it plays.
 */
public class Action implements Serializable {
    @SerializedName("action_id")
    public int actionId;
    public int sessionId;
    @SerializedName(value = "play_time", alternate = {"PlayTime"})
    public long playTime;
    public String key;
    public String title;
    public String logo;
    public String desc;
    public String image;
    public String shareUrl;
    /** The id of the same pose in the newer pose library, when it has one. */
    @SerializedName("new_action_id")
    public String newActionId;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getNewActionId() {
        return newActionId;
    }
}

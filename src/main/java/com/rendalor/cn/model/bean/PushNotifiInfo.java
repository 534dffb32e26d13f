/*
 * Holds the fields of one notification as a Serializable bean with plain getters and setters and
 * no other logic. The time appears twice, as a long messagetime and as a String mCreattime, and
 * the class does not convert between them.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 单条通知实体类
 */
public class PushNotifiInfo implements Serializable {

    public static final String SER_KEY = "com.notification.data";
    /**
     * Explicit serialization version; it must stay unchanged for previously serialized instances
     * to keep reading back.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private long messagetime;
    /**
     * Capitalized field name; setType and getType are its only accessors.
     */
    private int Type;
    private String mFrom;
    private String mMessage;
    private String mName;
    /**
     * Stored as a plain int, so any value passes through unchecked.
     */
    private int mUnread;
    private String mAction;
    private String mCreattime;
    /**
     * auth and artist start at 0 explicitly, and isVip, which has no initializer, also starts at
     * 0.
     */
    private int auth = 0;
    private int isVip;

    private int artist = 0;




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

    public long getMessagetime() {
        return messagetime;
    }

    public void setMessagetime(long messagetime) {
        this.messagetime = messagetime;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getIsVip() {
        return isVip;
    }

    /**
     * Writes the same field that getIsVip reads, so this setter and getter do not share a name.
     */
    public void setVip(int vip) {
        isVip = vip;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setUnread(int unread) {
        mUnread = unread;
    }

    public int getUnread() {
        return mUnread;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public void setCreattime(String creattime) {
        mCreattime = creattime;
    }

    public String getCreattime() {
        return mCreattime;
    }

}

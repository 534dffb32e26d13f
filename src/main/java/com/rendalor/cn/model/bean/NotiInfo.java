/*
 * Mutable holder for one notification row: display name, latest content, time text, icon resource
 * id and unread count text. It also holds vip, auth and artist flags, a second user name, a user
 * id and a message timestamp. It stores values only, each through its own accessor.
 */
package com.rendalor.cn.model.bean;

public class NotiInfo {

    // 用户名称
    private String mName;
    // 最新通知内容
    private String mContent;
    // 时间
    private String mTime;
    // 图标资源
    private int mRes;
    // 未读取通知数
    private String mUnread;
    //是否vip
    private int isVip;
    /**
     * auth and artist start at 0, as does isVip, which has no initializer.
     */
    private int auth = 0;
    private int artist = 0;
    private String userName;
    private int UserId;
    /**
     * A numeric timestamp, kept apart from the mTime display text; the two are not linked.
     */
    private long messagetime;

    public long getMessagetime() {
        return messagetime;
    }

    public void setMessagetime(long messagetime) {
        this.messagetime = messagetime;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    /**
     * userName is separate from mName, which setName sets; the two are not kept in sync.
     */
    public void setuserName(String name) {
        this.userName = name;
    }

    public String getuserName() {
        return userName;
    }

    public int getArtist() {
        return artist;
    }

    public void setArtist(int artist) {
        this.artist = artist;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * Returns the int flag, not a boolean.
     */
    public int isVip() {
        return isVip;
    }

    public void setVip(int isvip) {
        this.isVip = isvip;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * 设置未读取的信息
     *
     * @param unread 未读取的消息
     */
    public void setmUnread(String unread) {
        mUnread = unread;
    }

    /**
     * 获取未读取的信息
     */
    public String getUnread() {
        return mUnread;
    }

    public void setContent(String contet) {
        mContent = contet;
    }

    public String getContent() {
        return mContent;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * Stores an int resource id despite the method name; no view object is held.
     */
    public void setImageView(int res) {
        mRes = res;
    }

    public int getImageView() {
        return mRes;
    }
}

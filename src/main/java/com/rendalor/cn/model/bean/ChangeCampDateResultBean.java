/*
 * Holds the result of moving a session to a new date. It keeps the session name plus the old and
 * new start times and periods. Gson fills the fields from snake_case JSON keys through the
 * SerializedName annotations, and callers read or write them through plain getters and setters.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 修改计划日期
 */
public class ChangeCampDateResultBean implements Serializable {
    /**
     * The SerializedName strings are the wire keys. Renaming a Java field is harmless, but
     * changing these strings breaks mapping from the server response.
     */
    @SerializedName(value = "session_name")
    private String sessionName;
    /**
     * Old and new values are kept as separate pairs, so a caller can show both sides of the change
     * without extra lookups.
     */
    @SerializedName(value = "old_session_start_time")
    private long oldSessionStartTime;
    @SerializedName(value = "new_session_start_time")
    private long newSessionStartTime;
    @SerializedName(value = "new_session_period")
    private int newSessionPeriod;
    @SerializedName(value = "old_session_period")
    private int oldSessionPeriod;

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public long getOldSessionStartTime() {
        return oldSessionStartTime;
    }

    public void setOldSessionStartTime(long oldSessionStartTime) {
        this.oldSessionStartTime = oldSessionStartTime;
    }

    public long getNewSessionStartTime() {
        return newSessionStartTime;
    }

    public void setNewSessionStartTime(long newSessionStartTime) {
        this.newSessionStartTime = newSessionStartTime;
    }

    public int getNewSessionPeriod() {
        return newSessionPeriod;
    }

    public void setNewSessionPeriod(int newSessionPeriod) {
        this.newSessionPeriod = newSessionPeriod;
    }

    public int getOldSessionPeriod() {
        return oldSessionPeriod;
    }

    public void setOldSessionPeriod(int oldSessionPeriod) {
        this.oldSessionPeriod = oldSessionPeriod;
    }
}

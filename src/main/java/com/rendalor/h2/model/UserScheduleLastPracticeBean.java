/*
 * Last practiced schedule session: status, schedule id and name, and the session index, count and
 * name, each read from the snake_case key in its annotation.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserScheduleLastPracticeBean implements Serializable {

    @SerializedName("status")
    public int status;
    @SerializedName("schedule_id")
    public int scheduleId;
    @SerializedName("schedule_name")
    public String scheduleName;
    @SerializedName("session_count")
    public int sessionCount;
    @SerializedName("session_index")
    public int sessionIndex;
    @SerializedName("session_name")
    public String sessionName;
    
}

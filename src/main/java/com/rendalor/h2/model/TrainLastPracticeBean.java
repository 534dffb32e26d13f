package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The last practice when it was a training camp: its title, the session and where the camp stands. */
public class TrainLastPracticeBean implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("status")
    public int status;
    @SerializedName("o2_session_id")
    public int o2SessionId;
    @SerializedName("session_name")
    public String sessionName;
    @SerializedName("program_schedule")
    public ProgramSchedule programSchedule;

    public static class ProgramSchedule implements Serializable {
        @SerializedName("program_id")
        public int programId;
        @SerializedName("session_index")
        public int sessionIndex;
        @SerializedName("session_count")
        public int sessionCount;
    }
}

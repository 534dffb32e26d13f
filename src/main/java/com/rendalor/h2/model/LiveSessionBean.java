/*
 * Holds one live session as parsed from JSON by Gson. The @SerializedName annotations map
 * snake_case keys onto fields, and session_id and cover_image also accept content_id and
 * logo_cover. Unannotated fields such as id, index, title, endInfo and teacher bind under their
 * own names. It nests teacher and end-count objects and is Serializable, so a whole session can be
 * passed along as one object.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveSessionBean implements Serializable {

    @SerializedName("main_id")
    public int mainId;
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("category_text")
    public String categoryText;
    /**
     * Gson reads either session_id or content_id into this field, but writes it back only as
     * session_id; cover_image below follows the same rule with logo_cover.
     */
    @SerializedName(value = "session_id", alternate = {"content_id"})
    public String sessionId;
    @SerializedName("sub_status")
    public int subStatus;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("live_status")
    public int liveStatus;
    @SerializedName("price")
    public String price;
    @SerializedName("original_price")
    public String originalPrice;
    @SerializedName(value = "cover_image", alternate = {"logo_cover"})
    public String coverImage;
    @SerializedName("list_img")
    public String listImg;
    @SerializedName("live_dur")
    public String liveDur;
    @SerializedName("session_main_type")
    public int sessionMainType;
    public String index;
    @SerializedName("expire_day")
    public int expireDay;
    @SerializedName("dur_desc")
    public String durDesc;
    public String title;
    public EndInfo endInfo;
    @SerializedName("today_time_end")
    public long todayTimeEnd;

    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Teacher teacher;

    public boolean isBottom;

    /**
     * Only a sub_status of 1 counts as reserved; any other value, including the default 0 when the
     * key is absent, reads as not reserved.
     */
    public boolean isReservation() {
        return subStatus == 1;
    }

    public LiveSessionBean() {
    }

    public class EndInfo implements Serializable {
        public int endCount;
        public int expireCount;
    }

    public class Teacher implements Serializable {
        public String id;
        public String name;
        public String avatar;
    }
}

/*
 * Live session list with reservation and expired counts mapped from snake_case keys.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserLiveBean implements Serializable {
    public static final int RESERVATION = 1;
    public static final int END = 2;

    @SerializedName("reservation_count")
    public int reservationCount;

    @SerializedName("expire_count")
    public int expireCount;

    public ArrayList<LiveSessionBean> list;

    /**
     * A missing list counts as zero sessions instead of throwing.
     */
    public int getCount() {
        return list != null ? list.size() : 0;
    }
}

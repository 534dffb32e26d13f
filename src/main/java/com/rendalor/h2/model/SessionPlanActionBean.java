package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The action videos of a session or plan, shown as one row of the detail page with their count.
 */
public class SessionPlanActionBean implements Serializable {

    @SerializedName("link_video_list")
    public List<LinkVideo> linkVideoList;

    public int getSize() {
        return linkVideoList == null ? 0 : linkVideoList.size();
    }
}

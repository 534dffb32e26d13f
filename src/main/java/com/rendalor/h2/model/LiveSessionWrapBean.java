/*
 * Holds the live sessions read from the JSON key list in a private field, exposed through getList
 * and setList; the getter returns null when the key was absent.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveSessionWrapBean implements Serializable {

    @SerializedName("list")
    private List<LiveSessionBean> liveSessionBeans;

    public List<LiveSessionBean> getList() {
        return liveSessionBeans;
    }

    public void setList(List<LiveSessionBean> liveSessionBeans) {
        this.liveSessionBeans = liveSessionBeans;
    }
}

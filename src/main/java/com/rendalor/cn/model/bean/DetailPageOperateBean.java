/*
 * Holds a detail-page promotion slot: a VIP flag and a Link, mapped from is_vip and link_info.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * describe：详情页运营位
 */
public class DetailPageOperateBean implements Serializable {

    @SerializedName("is_vip")
    private int isVip;
    @SerializedName("link_info")
    private Link linkInfo;

    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 7204453926691441007L;


    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public Link getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(Link linkInfo) {
        this.linkInfo = linkInfo;
    }
}

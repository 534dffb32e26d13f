package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * The prompt bar at the bottom of the KOL lessons: an image that opens its link.
 */
public class KolBottomBarBean implements Serializable {
    private String id;
    private String image;
    private Link link;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Link getLink() {
        return link;
    }
}

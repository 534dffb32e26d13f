package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A community activity: its title, the picture for pads and for phones, and where it leads.
 */
public class ForumActivityBean implements Serializable {
    private String title;
    public String imagePad;
    public String imageAndroidPhone;
    public Link link;

    public String getTitle() {
        return title;
    }
}

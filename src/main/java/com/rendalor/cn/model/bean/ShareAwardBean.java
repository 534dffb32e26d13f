/*
 * Serializable holder for a share reward: its message, VIP days granted, share title, text and
 * image, button label and link.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ShareAwardBean implements Serializable {
    public String content;
    public int vip_days;
    public String method;
    public String title;
    public String share_title;
    public String share_content;
    public String share_image;
    public String btn_text;
    public String url;
}

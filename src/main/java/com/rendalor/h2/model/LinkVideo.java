/*
 * A video introduction entry with id, title, image, duration, member flag and a nested jump link;
 * every field maps to a JSON key of the same name.
 */
package com.rendalor.h2.model;

/**
 * 视屏介绍
 */
public class LinkVideo {
    public String link_id;
    public String link_content;
    public String link_title;
    public String link_image;
    public long link_media_duration;
    public int link_is_vip;
    public int link_type;
    public Link link;

    /**
     * A nested link type, separate from com.rendalor.cn.model.bean.Link used elsewhere.
     */
    public static class Link {
        public int link_type;
        public String content;
        public String link_content;
    }
}

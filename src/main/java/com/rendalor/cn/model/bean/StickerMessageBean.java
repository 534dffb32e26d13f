package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * One sticker of the share screen's watermark list.
 */
public class StickerMessageBean implements Serializable {
    private int paster_id;
    private String title;
    private String images;
    /** 1 for a sticker that is new. */
    private int is_new;

    public int getPaster_id() {
        return paster_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public int getIs_new() {
        return is_new;
    }
}

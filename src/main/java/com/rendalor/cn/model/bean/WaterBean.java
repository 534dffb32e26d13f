/*
 * Pairs an images string with an int paster_id in a Serializable bean; images starts as null and
 * paster_id starts at 0.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class WaterBean implements Serializable {
    private String images;
    private int paster_id;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getPaster_id() {
        return paster_id;
    }

    public void setPaster_id(int paster_id) {
        this.paster_id = paster_id;
    }
}

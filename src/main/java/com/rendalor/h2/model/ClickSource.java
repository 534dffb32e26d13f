/*
 * Records where a click came from: a numeric type, plus an optional id and target URL. The one-,
 * two- and three-argument constructors fill those fields in order, and any omitted id or URL stays
 * an empty string. The Parcel constructor reads the id, the type and the URL in that order, so the
 * data must have been written in the same order.
 */
package com.rendalor.h2.model;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 点击来源封装
 */
public class ClickSource implements Serializable {

    public ClickSource(int click_source_type) {
        this.click_source_type = click_source_type;

    }

    public ClickSource(int click_source_type,String click_source_id) {
        this.click_source_type = click_source_type;
        this.click_source_id = click_source_id;
    }

    public ClickSource(int click_source_type, String click_source_id, String click_source_url) {
        this.click_source_type = click_source_type;
        this.click_source_id = click_source_id;
        this.click_source_url = click_source_url;
    }

    /**
     * click_source_id : 点击来源ID
     * click_source_type : 点击来源类型
     * click_source_url : 点击来源跳转URL
     */

    public String click_source_id = "";
    public int click_source_type;
    public String click_source_url = "";

    protected ClickSource(Parcel in) {
        click_source_id = in.readString();
        click_source_type = in.readInt();
        click_source_url = in.readString();
    }
}

/*
 * Serializable page of HotTopicBean items with a next_cursor string and an int from code whose
 * named values are CITYWIDE and CHOOSEN.
 */
package com.rendalor.cn.model.bean;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CityWideTopicBean implements Serializable {

    public static final int CITYWIDE = 1;
    public static final int CHOOSEN = 2;


    @IntDef({CITYWIDE, CHOOSEN})
    @Retention(RetentionPolicy.SOURCE)
    @interface CITYWIDE_CHOOSEN_TYPE {
    }


    /**
     * Left unset, from is 0, which matches neither CITYWIDE (1) nor CHOOSEN (2); setFrom accepts
     * any int because the package-private IntDef is not applied here.
     */
    private int from;
    private String next_cursor;
    private List<HotTopicBean> list;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public List<HotTopicBean> getList() {
        return list;
    }

    public void setList(List<HotTopicBean> list) {
        this.list = list;
    }
}

/*
 * Serializable carrier for one page of CityWideActBean items plus a next_cursor string, read and
 * written only through plain getters and setters with no validation, copying or null handling.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class CityWideActResultBean implements Serializable {

    private String next_cursor;
    private List<CityWideActBean> list;

    public String getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public List<CityWideActBean> getList() {
        return list;
    }

    public void setList(List<CityWideActBean> list) {
        this.list = list;
    }


}

/*
 * Serializable holder for one list_type string, with a getter and setter.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class FollowResultBean implements Serializable {
    private String list_type;

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }
}

package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A plan reminder: the plan's id and the name shown in the notification.
 */
public class NotifyData implements Serializable {
    private int pid;
    private String name;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

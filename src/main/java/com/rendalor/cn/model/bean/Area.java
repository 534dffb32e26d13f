package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A district of a city.
 */
public class Area implements Serializable {
    private String aid;
    private String aname;

    public Area(String aid, String aname) {
        this.aid = aid;
        this.aname = aname;
    }

    public String getAid() {
        return aid;
    }

    public String getAname() {
        return aname;
    }
}

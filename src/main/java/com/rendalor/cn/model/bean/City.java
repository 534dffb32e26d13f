package com.rendalor.cn.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city of a province, with its districts.
 */
public class City implements Serializable {
    private String cid;
    private String cname;
    private ArrayList<Area> areaList = new ArrayList<>();

    static City parse(JSONObject json) {
        City city = new City();
        city.cid = json.optString("cid");
        city.cname = json.optString("cname");
        JSONArray areas = json.optJSONArray("arealist");
        for (int i = 0; areas != null && i < areas.length(); i++) {
            JSONObject a = areas.optJSONObject(i);
            if (a != null) city.areaList.add(new Area(a.optString("aid"), a.optString("aname")));
        }
        return city;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public ArrayList<Area> getAreaList() {
        return areaList;
    }
}

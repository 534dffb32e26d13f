package com.rendalor.cn.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities, for the address pickers.
 */
public class Province implements Serializable {
    private String pid;
    private String pname;
    private ArrayList<City> cityList = new ArrayList<>();

    /** Parses a JSON array of provinces (pid, pname, citylist of cid, cname, arealist of aid, aname). */
    public static ArrayList<Province> parseIfArrays(Object object) {
        ArrayList<Province> provinces = new ArrayList<>();
        if (!(object instanceof JSONArray)) return provinces;
        JSONArray array = (JSONArray) object;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) continue;
            Province province = new Province();
            province.pid = json.optString("pid");
            province.pname = json.optString("pname");
            JSONArray cities = json.optJSONArray("citylist");
            for (int j = 0; cities != null && j < cities.length(); j++) {
                JSONObject c = cities.optJSONObject(j);
                if (c != null) province.cityList.add(City.parse(c));
            }
            provinces.add(province);
        }
        return provinces;
    }

    public String getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public ArrayList<City> getCityList() {
        return cityList;
    }
}

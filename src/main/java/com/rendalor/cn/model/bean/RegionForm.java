package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The region list that the server sends (read with Gson) and the cache keeps, with its version.
 */
public class RegionForm implements Serializable {
    public int version;
    public List<Province> region = new ArrayList<>();

    public static class Province implements Serializable {
        public int pid;
        public String pname;
        public List<City> citylist;

        public List<City> getCitylist() {
            return citylist == null ? new ArrayList<>() : citylist;
        }
    }

    public static class City implements Serializable {
        public int cid;
        public String cname;
        public List<Area> arealist;

        public List<Area> getAreaList() {
            return arealist == null ? new ArrayList<>() : arealist;
        }
    }

    public static class Area implements Serializable {
        public int aid;
        public String aname;
    }
}

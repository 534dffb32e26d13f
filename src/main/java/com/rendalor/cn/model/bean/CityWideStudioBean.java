package com.rendalor.cn.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One yoga studio of the city-wide list and its detail page.
 */
public class CityWideStudioBean implements Serializable {
    private int id;
    private String name;
    private String image;
    private String description;
    private LocationBean location;
    private List<Banner> bannerList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public LocationBean getLocation() {
        return location;
    }

    public List<Banner> getBannerList() {
        return bannerList == null ? new ArrayList<>() : bannerList;
    }

    /**
     * Reads the "banner" key of the studio's JSON text; a parse failure leaves the list as it was.
     */
    public void setBannerList(String data) {
        try {
            bannerList = Banner.parseBannerDatas(new JSONObject(data).opt("banner"), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class LocationBean implements Serializable {
        private String address;
        private double latitude;
        private double longitude;

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}

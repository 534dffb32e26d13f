package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The training camp page's banner module (type 1): its title and banners.
 */
public class CampBannerBean implements Serializable {
    private String name;
    @SerializedName("content")
    private List<Banner> bannerList;

    public String getName() {
        return name;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }
}

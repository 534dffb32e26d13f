/*
 * Serializable banner item filled by hand from org.json data. parseBannerDatas accepts a JSONArray
 * or a single JSONObject and hands each object to parseBannerInfo, which copies only the keys
 * present and keeps the field defaults for the rest. The link_content key may be a plain link
 * string or an object with the link and two tracking URL arrays.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsActivityBanner implements Serializable {

    /**
     * link_content link_type 数字
     * 1：原生地址
     * 2：h5
     * 3.课程
     * 4.课程单集
     * 5.分类课程列表
     * 6.分类课程单集列表
     * 7.用户信息页
     * 8.商城
     * 9.商城一级分类列表
     * 10.打开其他APP
     * 11.商城单品页面
     * 12.商城二级列表页
     * 13.课程系列列表
     * 14.专题、体位
     * <p/>
     * <p/>
     * Array 1 热点资讯
     * 2分类
     * 3课程
     * 4课程系列
     * 6商品
     * 7商城
     * 20专题、体位
     */
    private int link_type = 1;
    /**
     * These defaults survive parsing whenever the matching key is absent.
     */
    private int need_login = 0;
    private String image = "";
    private String link_content = "";
    private String id = "";
    private int number = 0;
    //图片监测
    private List<String> imgtrackings = null;
    //转化监测
    private List<String> thclurls = null;
    /**
     * Parsing writes the JSON "id" into this int field; the String id field is not set by
     * parseBannerInfo.
     */
    private int mBannerId=0;//bannerId

    public int getmBannerId() {
        return mBannerId;
    }

    public void setmBannerId(int mBannerId) {
        this.mBannerId = mBannerId;
    }

    public String getLink_content() {
        return link_content;
    }

    public void setLink_content(String link_content) {
        this.link_content = link_content;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public void setImgtrackings(List<String> imgtrackings) {
        this.imgtrackings = imgtrackings;
    }

    public List<String> getThclurls() {
        return thclurls;
    }

    public void setThclurls(List<String> thclurls) {
        this.thclurls = thclurls;
    }

    public List<String> getImgtrackings() {
        return imgtrackings;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return 解析数据并返回
     */
    public static ArrayList<AdsActivityBanner> parseBannerDatas(Object obj, int status) throws JSONException {
        ArrayList<AdsActivityBanner> banners = new ArrayList<>();
        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            // getJSONObject throws JSONException for an element that is not an object, which
            // aborts the whole list rather than skipping it.
            for (int i = 0; i < array.length(); i++) {
                AdsActivityBanner banner = parseBannerInfo(array.getJSONObject(i), status);
                if (banner != null) {
                    banners.add(banner);
                }
            }
        } else if (obj instanceof JSONObject) {
            AdsActivityBanner banner = parseBannerInfo((JSONObject) obj, status);
            if (banner != null) {
                banners.add(banner);
            }
        }
        return banners;
    }

    /**
     * A new banner is created first and returned even when the object has none of the expected
     * keys.
     */
    public static AdsActivityBanner parseBannerInfo(JSONObject object, int status) throws JSONException {
        AdsActivityBanner banner = new AdsActivityBanner();
        if (object.has("link_content")) {
            Object object1 = object.opt("link_content");
            // opt returns the raw value so its type picks the format; a number or other type
            // leaves link_content as the empty default.
            if (object1 instanceof JSONObject) {
                JSONObject jsonObject = object.optJSONObject("link_content");
                if (jsonObject != null) {
                    if (jsonObject.has("link")) {
                        // Checking has() first keeps the "" default when the link key is missing;
                        // a present non-string value is converted to its text.
                        banner.setLink_content(jsonObject.optString("link"));
                    }
                    if (jsonObject.has("thclurls")) {
                        ArrayList<String> thclurls = new ArrayList<>();
                        JSONArray thclurlsArray = jsonObject.optJSONArray("thclurls");
                        // Lists are set only for non-empty arrays; an empty array or non-array
                        // value leaves the field null.
                        if (thclurlsArray != null && thclurlsArray.length() > 0) {
                            for (int i = 0; i < thclurlsArray.length(); i++) {
                                thclurls.add(thclurlsArray.getString(i));
                            }
                            banner.setThclurls(thclurls);
                        }
                    }
                    // The JSON key is the singular "imgtracking", unlike the field name.
                    if (jsonObject.has("imgtracking")) {
                        ArrayList<String> imgTracking = new ArrayList<>();
                        JSONArray imgTrackingArray = jsonObject.optJSONArray("imgtracking");
                        if (imgTrackingArray != null && imgTrackingArray.length() > 0) {
                            for (int i = 0; i < imgTrackingArray.length(); i++) {
                                imgTracking.add(imgTrackingArray.getString(i));
                            }
                            banner.setImgtrackings(imgTracking);
                        }
                    }
                }
            } else if (object1 instanceof String) {
                banner.setLink_content(object.optString("link_content"));
            }
        }

        // optInt coerces numeric strings, so "number":"3" gives 3, while a non-numeric value gives
        // 0 and overwrites the default.
        if (object.has("number")) {
            banner.setNumber(object.optInt("number"));
        }
        if (object.has("link_type")) {
            banner.setLink_type(object.optInt("link_type"));
        }
        if (object.has("need_login")) {
            banner.setNeed_login(object.optInt("need_login"));
        }
        if (object.has("image")) {
            banner.setImage(object.optString("image"));
        }
        // A non-numeric id becomes 0.
        if (object.has("id")) {
            banner.setmBannerId(object.optInt("id"));
        }
        return banner;
    }


}

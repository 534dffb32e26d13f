/*
 * A serializable user profile covering identity, contact, location, status flags and counters.
 * Every string defaults to an empty string and every number to 0, except the account type, which
 * defaults to 1. parseHotTopicDatas turns a JSON array or a single object into a list of users by
 * calling parseHotTopicInfo for each object. That parser fills only logo, id, name, city and
 * province names, follow, VIP, gender, auth and artist, leaving the rest at their defaults.
 */
package com.rendalor.cn.dao;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户类
 *
 */
public class ModelUser implements Serializable {
    /**
     * A fixed serialization version; changing it makes previously serialized instances unreadable
     * by this class.
     */
    private static final long serialVersionUID = 1L;
    private String sid = "";
    private String uid = "";
    private String unickname = "";
    private String ulogo = "";
    private String uemail = "";
    private int ugender = 0;
    private String ubrithday = "";
    private String uphone = "";
    /**
     * Province and city each have an id and a name. The JSON parser sets only the names, while
     * ModelUserInfo saves and restores both.
     */
    private String uProvinceId = "";
    private String uProvinceName = "";
    private String ucityId = "";
    private String ucityName = "";
    private int isAuth = 0;
    private int isVip = 0;

    /**
     * follows, fans and points are not filled by parseHotTopicInfo; ModelUserInfo restores them
     * from preferences.
     */
    private int follows = 0;
    private int fans = 0;
    /**
     * Filled from the isFollow key by the parser, but not persisted by ModelUserInfo.
     */
    private int isfollow = 0;
    private int isFull = 0;
    private int accountType = 1;// 登录用户的登录方式
    private int points = 0;
    private String target = "";
    private String calssCount = "";

    /**
     * Set from the artist key; like isAuth and isVip, it is not persisted by ModelUserInfo.
     */
    private int artist = 0;


    public int getArtist() {
        return artist;
    }

    public void setArtist(int artist) {
        this.artist = artist;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUlogo() {
        return ulogo;
    }

    public void setUlogo(String ulogo) {
        this.ulogo = ulogo;
    }

    public String getUemail() {
        return uemail;
    }

    public void setUemail(String uemail) {
        this.uemail = uemail;
    }

    public int getUgender() {
        return ugender;
    }

    public void setUgender(int ugender) {
        this.ugender = ugender;
    }

    public String getUbrithday() {
        return ubrithday;
    }

    public void setUbrithday(String ubrithday) {
        this.ubrithday = ubrithday;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getuProvinceId() {
        return uProvinceId;
    }

    public void setuProvinceId(String uProvinceId) {
        this.uProvinceId = uProvinceId;
    }

    public String getUcityId() {
        return ucityId;
    }

    public void setUcityId(String ucityId) {
        this.ucityId = ucityId;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getCalssCount() {
        return calssCount;
    }

    public void setCalssCount(String calssCount) {
        this.calssCount = calssCount;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public String getuProvinceName() {
        return uProvinceName;
    }

    public void setuProvinceName(String uProvinceName) {
        this.uProvinceName = uProvinceName;
    }

    public String getUcityName() {
        return ucityName;
    }

    public void setUcityName(String ucityName) {
        this.ucityName = ucityName;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * 我的关注
     */
    public static ArrayList<ModelUser> parseHotTopicDatas(Object obj)
            throws JSONException {
        // Any input that is neither a JSONArray nor a JSONObject, null included, returns an empty
        // list.
        ArrayList<ModelUser> datas = new ArrayList<ModelUser>();
        if (obj instanceof JSONArray) {
            JSONArray msgList = (JSONArray) obj;
            for (int i = 0; i < msgList.length(); i++) {
                // A non-object element throws JSONException and abandons the whole list.
                JSONObject value = msgList.getJSONObject(i);
                ModelUser bean = parseHotTopicInfo(value);
                if (bean != null) {
                    datas.add(bean);
                }
            }
        } else if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            ModelUser bean = parseHotTopicInfo(json);
            if (bean != null) {
                datas.add(bean);
            }
        }
        return datas;
    }

    public static ModelUser parseHotTopicInfo(JSONObject value)
            throws JSONException {
        // Every read uses an opt getter, so a missing key gives an empty string or 0 instead of
        // failing.
        ModelUser bean = new ModelUser();
        String userLogo = value.optString("logo");
        bean.setUlogo(userLogo);
        // The numeric userId is converted to text. For example, 42 becomes "42", while a missing
        // or non-numeric userId becomes "0" rather than an empty string.
        int userId = value.optInt("userId");
        bean.setUid(userId + "");
        String uName = value.optString("username");
        bean.setUnickname(uName);
        String cityName = value.optString("cityName");
        bean.setUcityName(cityName);
        String provinceName = value.optString("provinceName");
        bean.setuProvinceName(provinceName);
        // isFollow, isVip, gender, auth and artist are stored as raw integers, each 0 when absent.
        int isFollow = value.optInt("isFollow");
        bean.setIsfollow(isFollow);
        int isVip=value.optInt("isVip");
        bean.setIsVip(isVip);
        int gender = value.optInt("gender");
        bean.setUgender(gender);
        // 用户认证标识
        int auth = value.optInt("auth");
        bean.setIsAuth(auth);
        int artist = value.optInt("artist");
        bean.setArtist(artist);

        return bean;
    }

}

/*
 * Holds one user's profile as a Serializable bean and builds instances from JSON.
 * parseHotTopicDatas accepts either a JSONArray or a single JSONObject and passes each object to
 * parseHotTopicInfo, which copies a fixed set of keys into a new ModelUser. Fields that the parser
 * does not touch, such as sid, uemail, uphone, points or target, keep their initial values. The
 * two parsers share no state beyond the objects they return, and the rest of the class is plain
 * getters and setters over private fields.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelUser implements Serializable {
    /**
     * Fixed stream version for Java serialization; a serialized ModelUser only reads back into a
     * class that declares the same value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * String fields start as empty strings rather than null, so the getter of an unset field
     * returns "". This includes every field the JSON parser does not fill.
     */
    private String sid = "";
    private String uid = "";
    private String unickname = "";
    private String ulogo = "";
    private String uemail = "";
    private int ugender = 0;//0女 1 男
    private String ubrithday = "";
    private String uphone = "";
    private String uProvinceId = "";
    private String uProvinceName = "";
    private String ucityId = "";
    private String ucityName = "";
    private int isAuth = 0;
    private int isVip = 0;// 是否是vip账号 1是vip账号 0不是
    private int follows = 0;// 关注数量
    private int fans = 0;// 粉丝数量
    private int isfollow = 0;// 是否关注
    private int isFull = 0;// 是否填写个人资料 1是完善过个人资料 0没有完善过
    /**
     * Unlike the other int fields, accountType starts at 1, and parseHotTopicInfo leaves it at
     * that value.
     */
    private int accountType = 1;
    private int points = 0;
    private String target = "";
    private String calssCount = "";
    /**
     * Has no initializer, so it starts at 0 by Java's default for int fields.
     */
    private int member_level;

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

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    /**
     * 社区热门话题列表
     */
    public static ArrayList<ModelUser> parseHotTopicDatas(
            Object datas) throws JSONException {
        // The list is always created, so callers get an empty list rather than null when the input
        // holds no objects or has an unexpected type.
        ArrayList<ModelUser> topicList = new ArrayList<ModelUser>();
        ModelUser modelTopic = null;
        // Anything other than a JSONArray or JSONObject, including null, matches neither branch
        // and yields the empty list.
        if (datas instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) datas;
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse and discards the items already added.
                modelTopic = parseHotTopicInfo(jsonArray.getJSONObject(i));
                if (null != modelTopic)
                    topicList.add(modelTopic);
            }
        } else if (datas instanceof JSONObject) {
            // A lone object becomes a one-element list, so callers handle both response shapes the
            // same way.
            modelTopic = parseHotTopicInfo((JSONObject) datas);
            if (null != modelTopic)
                topicList.add(modelTopic);
        }
        return topicList;
    }

    /**
     * 社区关注的用户
     */
    public static ModelUser parseHotTopicInfo(final JSONObject datas) throws JSONException {
        // Each key is read with an opt accessor, so a missing key gives "" for strings and 0 for
        // ints instead of an exception.
        ModelUser modelTopic = new ModelUser();
        modelTopic.setUlogo(datas.optString("logo"));
        // The id is read as a number and stored as text: userId 1024 becomes "1024", and a missing
        // userId becomes "0".
        modelTopic.setUid(datas.optInt("userId") + "");
        modelTopic.setUnickname(datas.optString("username"));
        modelTopic.setUcityName(datas.optString("cityName"));
        modelTopic.setuProvinceName(datas.optString("provinceName"));
        modelTopic.setIsfollow(datas.optInt("isFollow"));//0表示没关注，1表示已关注，2表示互相关注
        modelTopic.setIsVip(datas.optInt("isVip"));//是否为vip
        modelTopic.setUgender(datas.optInt("gender"));//性别
        modelTopic.setIsAuth(datas.optInt("auth"));
        modelTopic.setArtist(datas.optInt("artist"));
        // Like the other keys, member_level uses optInt. A record without it defaults to 0.
        modelTopic.setMember_level(datas.optInt("member_level"));
        return modelTopic;
    }
}

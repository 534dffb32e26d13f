/*
 * Builds AssessmentInfo objects from org.json values. parseHotTopicDatas accepts a JSONArray or a
 * single JSONObject and passes each object to parseHotTopicInfo. parseHotTopicInfo reads try_id
 * and try_level and hands the try_tag object to AssessmentObjectiveInfo.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentInfo implements Serializable {
    /**
     * Defaults to empty strings; the parser's optString also yields "" when a key is missing.
     */
    private String try_id = "";
    private String try_level = "";
    private ArrayList<AssessmentObjectiveInfo> infos;

    public String getTry_id() {
        return try_id;
    }

    public void setTry_id(String try_id) {
        this.try_id = try_id;
    }

    public String getTry_level() {
        return try_level;
    }

    public void setTry_level(String try_level) {
        this.try_level = try_level;
    }

    public ArrayList<AssessmentObjectiveInfo> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<AssessmentObjectiveInfo> infos) {
        this.infos = infos;
    }

    /**
     * Any other input, including null, gives an empty list. An array element that is not a
     * JSONObject makes getJSONObject throw a JSONException, which reaches the caller.
     */
    public static ArrayList<AssessmentInfo> parseHotTopicDatas(Object object) throws JSONException {
        ArrayList<AssessmentInfo> dts = new ArrayList<>();
        if (object instanceof JSONArray) {
            JSONArray temp = (JSONArray) object;
            for (int i = 0; i < temp.length(); i++) {
                AssessmentInfo dt = parseHotTopicInfo(temp.getJSONObject(i));
                if (dt != null) {
                    dts.add(dt);
                }
            }
        } else if (object instanceof JSONObject) {
            AssessmentInfo dt = parseHotTopicInfo((JSONObject) object);
            if (dt != null) {
                dts.add(dt);
            }
        }
        return dts;
    }

    public static AssessmentInfo parseHotTopicInfo(JSONObject json) throws JSONException {
        AssessmentInfo dt = new AssessmentInfo();
        dt.setTry_id(json.optString("try_id"));
        dt.setTry_level(json.optString("try_level"));
        // optJSONObject returns null when try_tag is missing or not an object, and that null is
        // passed on to AssessmentObjectiveInfo.
        dt.setInfos(AssessmentObjectiveInfo.parseHotTopicInfo(json.optJSONObject("try_tag")));
        return dt;
    }

}

/*
 * Holds one assessment entry, made of an id, a level and a list of tag items, and builds entries
 * from JSON. parseHotTopicDatas accepts an array or a single object and passes each object to
 * parseHotTopicInfo. That method reads the fields and hands the nested try_tag object to
 * AssessmentObjectiveInfo to build the list.
 */
package com.rendalor.cn.dao;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rendalor.cn.model.bean.AssessmentObjectiveInfo;

public class AssessmentInfo implements Serializable {
	private String try_id = "";
	private String try_level = "";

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

	private ArrayList<AssessmentObjectiveInfo> infos;

	public ArrayList<AssessmentObjectiveInfo> getInfos() {
		return infos;
	}

	public void setInfos(ArrayList<AssessmentObjectiveInfo> infos) {
		this.infos = infos;
	}

	public static ArrayList<AssessmentInfo> parseHotTopicDatas(Object obj)
			throws JSONException {
		ArrayList<AssessmentInfo> datas = new ArrayList<AssessmentInfo>();
		// Any other input type, null included, yields an empty list rather than an error.
		if (obj instanceof JSONArray) {
			JSONArray msgList = (JSONArray) obj;
			for (int i = 0; i < msgList.length(); i++) {
				// getJSONObject throws JSONException when an element is not an object, which
				// aborts the whole parse.
				JSONObject value = msgList.getJSONObject(i);
				AssessmentInfo bean = parseHotTopicInfo(value);
				if (bean != null) {
					datas.add(bean);
				}
			}
		} else if (obj instanceof JSONObject) {
			JSONObject json = (JSONObject) obj;
			AssessmentInfo bean = parseHotTopicInfo(json);
			if (bean != null) {
				datas.add(bean);
			}
		}
		return datas;
	}

	public static AssessmentInfo parseHotTopicInfo(JSONObject value)
			throws JSONException {
		AssessmentInfo bean = new AssessmentInfo();
		// optString gives an empty string for a missing key, so absent ids and levels become empty
		// rather than null.
		String try_id = value.optString("try_id");
		bean.setTry_id(try_id);
		String try_level = value.optString("try_level");
		bean.setTry_level(try_level);
		JSONObject jsonObj = value.optJSONObject("try_tag");
		ArrayList<AssessmentObjectiveInfo> infos = AssessmentObjectiveInfo
				.parseHotTopicInfo(jsonObj);
		bean.setInfos(infos);
		return bean;
	}

}

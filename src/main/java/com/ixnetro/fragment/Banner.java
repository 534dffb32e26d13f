/*
 * Holds one banner entry and builds banners from server JSON. parseBannerDatas accepts an array or
 * a single object and hands each object to parseBannerInfo. parseBannerInfo copies link, id and
 * two tracking URL lists from the nested content object, and sourceType, need_login and image from
 * the top level. The caller's type is stored as parseType so stored banners can later be grouped
 * by it.
 */
package com.ixnetro.fragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Banner implements Serializable{
	private static final long serialVersionUID = 1L;

	private int sourceType = 1; //1:表示资源类型是图片
	//need_login 0 不需要登录
	//need_login 1 需要登录
	private int need_login  = 0;

	/**
	 * sourceType资源为图片时的url
	 */
	private String image = "";
	private String link = "";
	private String id = "";
	/**
	 * sessionName and content_id are never filled by the JSON parsing here; they stay empty unless
	 * a setter runs.
	 */
	private String sessionName = "";
	private String content_id = "";
	/**
	 * 解析类型1:为 banner列表 ，该值跟表字段中的filed1值对应,value为1,用于解析内容
	 */
	private int parseType = 0;
	//ad监测/thclurls
	private ArrayList<String> imgtrackings = null;
	/**
	 * Both tracking lists stay null unless parseBannerInfo finds their key under content; they are
	 * then non-null, though possibly empty.
	 */
	private ArrayList<String> thclurls = null;


	public ArrayList<String> getImgtrackings() {
		return imgtrackings;
	}

	public void setImgtrackings(ArrayList<String> imgtrackings) {
		this.imgtrackings = imgtrackings;
	}

	public ArrayList<String> getThclurls() {
		return thclurls;
	}

	public void setThclurls(ArrayList<String> thclurls) {
		this.thclurls = thclurls;
	}

	public int getNeed_login() {
		return need_login;
	}

	public void setNeed_login(int need_login) {
		this.need_login = need_login;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}



	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getContent_id() {
		return content_id;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public int getParseType() {
		return parseType;
	}

	public void setParseType(int parseType) {
		this.parseType = parseType;
	}

	/**
	 * Anything other than a JSONArray or a JSONObject, including null, gives an empty list. A
	 * non-object array element makes getJSONObject throw JSONException, so the whole result is
	 * lost.
	 */
	public static ArrayList<Banner> parseBannerDatas(Object obj,int type) throws JSONException{
		ArrayList<Banner> datas= new ArrayList<Banner>();
		if(obj instanceof JSONArray){
			JSONArray msgList = (JSONArray)obj;
			for (int i = 0; i < msgList.length(); i++) {
				JSONObject value = msgList.getJSONObject(i);
				Banner bean = parseBannerInfo(value,type);
				if (bean != null) {
					datas.add(bean);
				}
			}
		}else if (obj instanceof JSONObject) {
			JSONObject json = (JSONObject)obj;
			Banner bean = parseBannerInfo(json,type);
			if (bean != null) {
				datas.add(bean);
			}
		}
		
		return datas;
	}

	/**
	 * Missing keys keep the defaults (sourceType 1, need_login 0, empty strings). Example:
	 * {"content":{"link":"L","id":"7"},"image":"I"} with type 1 gives link L, id 7, image I,
	 * parseType 1 and sourceType 1.
	 */
	public static Banner parseBannerInfo(JSONObject value,int type) throws JSONException {
		Banner bean = new Banner();
		bean.setParseType(type);

		if(value.has("content")){
			// optJSONObject yields null when content is not an object, so a content string or
			// number sets none of link, id or the tracking lists.
			JSONObject  jsonObject = value.optJSONObject("content");
			if(jsonObject != null){
				if (jsonObject.has("link")) {
					bean.setLink(jsonObject.getString("link"));
				}
				if (jsonObject.has("id")) {
					bean.setId(jsonObject.getString("id"));
				}

			}
			if(jsonObject != null && jsonObject.has("thclurls")){
				ArrayList<String> thclurls = new ArrayList<>();
				JSONArray array = jsonObject.optJSONArray("thclurls");
				// optJSONArray returns null if the value is not an array, and the list then stays
				// empty.
				for (int i = 0; array != null && i < array.length(); i++) {
					String thclurl  = array.getString(i);
					thclurls.add(thclurl);
				}
				bean.setThclurls(thclurls);

			}

			if(jsonObject != null && jsonObject.has("imgtracking")){
				ArrayList<String> imgtrackings = new ArrayList<>();
				JSONArray array = jsonObject.optJSONArray("imgtracking");
				for (int i = 0; array != null && i < array.length(); i++) {
					String imgtrack  = array.getString(i);
					imgtrackings.add(imgtrack);
				}
				bean.setImgtrackings(imgtrackings);

			}

		}
		if(value.has("sourceType")){
			// getInt throws JSONException if sourceType cannot be read as a number, while
			// need_login below uses optInt and falls back to 0.
			bean.setSourceType(value.getInt("sourceType"));
		}
		if(value.has("need_login")){
			bean.setNeed_login(value.optInt("need_login"));
		}
		if(value.has("image")){
			bean.setImage(value.getString("image"));
		}

		return bean;
	}

}

/*
 * Serializable entry holding a name, image, link and time, built from JSON. parseEnterPriceDatas
 * accepts a JSON array or a single object and passes each object to parseEnterPriceInfo. That
 * method turns one object into two entries, the first from the enterprise_schedule_* fields and
 * the second from enterprise_course_*, both stamped with the same create_time.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterPriceData implements Serializable{
	/**
	 * 企业入口Data
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults of empty strings and 0, so a bean whose setters were never called returns no null
	 * from its getters.
	 */
	private  String  eName="";
	private  String  eImage="";
	private  String  eUrl="";
	private  long    eTime=0;


	public EnterPriceData() {
		super();
	}



	public String geteName() {
		return eName;
	}



	public void seteName(String eName) {
		this.eName = eName;
	}



	public String geteImage() {
		return eImage;
	}



	public void seteImage(String eImage) {
		this.eImage = eImage;
	}



	public String geteUrl() {
		return eUrl;
	}



	public void seteUrl(String eUrl) {
		this.eUrl = eUrl;
	}



	public long geteTime() {
		return eTime;
	}



	public void seteTime(long eTime) {
		this.eTime = eTime;
	}

     public static ArrayList<EnterPriceData> parseEnterPriceDatas(
			Object obj) throws JSONException {
		ArrayList<EnterPriceData> datas = new ArrayList<EnterPriceData>();
		// Example: an array of 3 objects yields 6 entries; any other argument, including null,
		// yields an empty list. An array element that is not an object makes getJSONObject throw
		// JSONException to the caller.
		if (obj instanceof JSONArray) {
			JSONArray msgList = (JSONArray) obj;
			for (int i = 0; i < msgList.length(); i++) {
				JSONObject value = msgList.getJSONObject(i);
				ArrayList<EnterPriceData> bean = parseEnterPriceInfo(value);
				if (bean != null)
					datas.addAll(bean);
			}
		} else if (obj instanceof JSONObject) {
			JSONObject json = (JSONObject) obj;
			ArrayList<EnterPriceData> bean = parseEnterPriceInfo(json);
			if (bean != null)
				datas.addAll(bean);
		}
		return datas;
	}

     public static ArrayList<EnterPriceData> parseEnterPriceInfo(JSONObject value) {
		ArrayList<EnterPriceData> list;
		try {
			list = new ArrayList<EnterPriceData>();
			 // optLong and optString do not throw on missing keys; an absent time becomes 0 and an
			 // absent string becomes an empty string.
			 long create_time = value.optLong("create_time",0);	
			 EnterPriceData bean1=new  EnterPriceData();
			 String s_url = value.optString("enterprise_schedule_url");	
			 bean1.seteUrl(s_url);
			 String s_logo = value.optString("enterprise_schedule_logo");	
			 bean1.seteImage(s_logo);
			 String s_name = value.optString("enterprise_schedule_name");	
			 bean1.seteName(s_name);
			 bean1.seteTime(create_time);
			 list.add(bean1);

			 EnterPriceData bean2=new  EnterPriceData();
			 String c_url = value.optString("enterprise_course_url");	
			 bean2.seteUrl(c_url);
			 String c_logo = value.optString("enterprise_course_logo");	
			 bean2.seteImage(c_logo);
			 String c_name = value.optString("enterprise_course_name");	
			 bean2.seteName(c_name);
			 bean2.seteTime(create_time);
			 list.add(bean2);

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}

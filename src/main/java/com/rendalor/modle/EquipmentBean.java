/*
 * Holds one configured picture entry (image, sort order, type, status, target id, link and
 * caption) and builds lists of them from JSON. parseEquipmentBeanDatas walks a JSON array and
 * hands each element to parseEquipmentBeanInfo, which reads every field with the lenient opt
 * getters.
 */
package com.rendalor.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentBean implements Serializable {
	private  String images; //配图
	private  int order; //排列顺序
	private  int type;  //资源类型
	private  int status; //是否生效，1生效，0失效
	private  String objId; //对应ID号
	private  String url; //跳转链接
	private  String showTitle; //图片展示文案
	public EquipmentBean()  {
		super();
	}

	public void setImages(String images) {
		this.images = images;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setObjId(String objId) {
		this.objId = objId;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}
	public String getImages() {
		return images;
	}
	public  int getOrder() {
		return order;
	}
	
	public  int getStatus() {
		return status;
	}
	public  int getType() {
		return type;
	}
	
	public  String getObjId() {
		return objId;
	}
	
	public  String getUrl() {
		return url;
	}
	public  String getShowTitle() {
		return showTitle;
	}
	/**
	 * The argument must be a JSONArray, or the cast throws ClassCastException. An element that is
	 * not an object makes getJSONObject throw JSONException, which aborts the whole list; nothing
	 * parsed so far is returned.
	 */
	public static ArrayList<EquipmentBean> parseEquipmentBeanDatas(Object obj) throws JSONException{
		ArrayList<EquipmentBean> datas = new ArrayList<EquipmentBean>();
		JSONArray msgList = (JSONArray) obj;
		for (int i = 0; i < msgList.length(); i++) {
			JSONObject value = msgList.getJSONObject(i);
			EquipmentBean bean = parseEquipmentBeanInfo(value);
			if (bean != null) {
				datas.add(bean);
			}
		}
		return datas;
	}
	
	
	/**
	 * Missing keys never fail: optString yields an empty string and optInt yields 0. An entry
	 * without status therefore reads as 0, which the field comment marks inactive, and a numeric
	 * string such as "3" for order is coerced to 3.
	 */
	public static EquipmentBean parseEquipmentBeanInfo(JSONObject value) throws JSONException{
		EquipmentBean bean = new EquipmentBean();
		final String IMAGE="images";
		String IMAGEV=value.optString(IMAGE);
		bean.setImages(IMAGEV);
		
		final String ORDER="order";
		int ORDERV=value.optInt(ORDER);
		bean.setOrder(ORDERV);
		
		final String TYPE="type";
		int TYPEV=value.optInt(TYPE);
		bean.setType(TYPEV);
		
		final String STATUS="status";
		int STATUSV=value.optInt(STATUS);
		bean.setStatus(STATUSV);
		
		final String OBJID="objId";
		String OBJIDV=value.optString(OBJID);
		bean.setObjId(OBJIDV);
		

		final String url="url";
		String mvalue=value.optString(url);
		bean.setUrl(mvalue);
		
		final String SHOWTITLE="showTitle";
		String SHOWTITLEV=value.optString(SHOWTITLE);
		bean.setShowTitle(SHOWTITLEV);
		return bean;

	}
}

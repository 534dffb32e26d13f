/*
 * Describes one VIP purchase option, with prices and savings kept as display text, and parses a
 * JSON array of such options. parsePayListInfo iterates the array and delegates each element to
 * parsePayInfo. isSelected is never read from JSON and serves only as local selection state.
 */
package com.rendalor.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipSettingData implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String total_save_text = "";
	private String total_save = "";
	private String single_month_price = "";
	private int tag = 0;
	private String create_time = "";
	private String name = "";
	private int points = 0;
	private String price = "";
	private String price_discount_text = "";
	/**
	 * This default survives only for objects built directly; parsePayInfo always overwrites it,
	 * with 0 when product_id is missing.
	 */
	private int product_id = 1;
	/**
	 * 12 is the pay type kept when the server omits default_payment.
	 */
	private int payType = 12;

	private boolean isSelected = false;

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getTotal_save_text() {
		return total_save_text;
	}

	public void setTotal_save_text(String total_save_text) {
		this.total_save_text = total_save_text;
	}

	public String getTotal_save() {
		return total_save;
	}

	public void setTotal_save(String total_save) {
		this.total_save = total_save;
	}

	public String getSingle_month_price() {
		return single_month_price;
	}

	public void setSingle_month_price(String single_month_price) {
		this.single_month_price = single_month_price;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_discount_text() {
		return price_discount_text;
	}

	public void setPrice_discount_text(String price_discount_text) {
		this.price_discount_text = price_discount_text;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public static ArrayList<VipSettingData> parsePayListInfo(JSONArray obj) {
		ArrayList<VipSettingData> datas = new ArrayList<VipSettingData>();
		try {
			// A null array fails the instanceof test and yields an empty list. Any exception stops
			// the loop but keeps what was already parsed: with three elements where the second is
			// not an object, the list holds only the first.
			if (obj instanceof JSONArray) {
				JSONArray msgList = (JSONArray) obj;
				for (int i = 0; i < msgList.length(); i++) {
					JSONObject value = msgList.getJSONObject(i);
					VipSettingData vipSettingData = parsePayInfo(value);
					if (vipSettingData != null) {
						datas.add(vipSettingData);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static VipSettingData parsePayInfo(JSONObject value)
			throws JSONException {
		VipSettingData bean = new VipSettingData();
		bean.setCreate_time(value.optString("create_time"));
		bean.setName(value.optString("name"));
		bean.setPoints(value.optInt("points"));
		bean.setPrice(value.optString("price"));
		bean.setPrice_discount_text(value.optString("price_discount_text"));
		bean.setProduct_id(value.optInt("product_id"));
		bean.setTag(value.optInt("tag"));
		// has() guards only the pay type, so a missing default_payment keeps 12 instead of the 0
		// that optInt would give. Every other key falls back to empty text or 0.
		if (value.has("default_payment")) {
			int type = value.optInt("default_payment");
			bean.setPayType(type);
		}
		bean.setSingle_month_price(value.optString("single_month_price"));
		bean.setTotal_save(value.optString("total_save"));
		bean.setTotal_save_text(value.optString("total_save_text"));
		return bean;
	}
}

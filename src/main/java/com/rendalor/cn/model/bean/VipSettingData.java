/*
 * Holds one entry's name, price strings, product id, points, tag, pay type, selection flag and
 * gift fields, and builds lists of such entries from server JSON. parsePayListInfo walks a
 * JSONArray in order and hands each element to parsePayInfo. parsePayInfo copies known keys one by
 * one into a new bean through its setters. The selection flag and the public gift fields are never
 * filled by either parser, so they keep their defaults until set elsewhere.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipSettingData implements Serializable{
    /**
     * A fixed serialVersionUID keeps Java serialization of stored instances compatible while the
     * field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String total_save_text = "";
    private String total_save ="";//优惠价格
    private String single_month_price ="";//折合每月价格
    private int tag =0;
    private String create_time="";
    private String name =""; //商品名称
    private int points =0;
    private String price = "";// 商品价格
    private String price_discount_text = "";
    /**
     * This default of 1 seldom survives parsing, because parsePayInfo always overwrites
     * product_id.
     */
    private int product_id = 1; // 商品id
    /**
     * Unlike product_id, this default survives parsing when default_payment is absent.
     */
    private int payType = 12;
    /**
     * Never read from JSON; stays false until setSelected is called.
     */
    private boolean isSelected = false;

    /**
     * These public gift fields have no setters and parsePayInfo does not assign them, so after
     * parsing they are null or 0.
     */
    public String gift_goods_title; //赠送的实体商品信息
    public String gift_link_content; //实体商品链接内容
    public int gift_link_type; // 实体商品链接类型
    public String gift_link_img; //实体商品图片
    public int need_address; //是否需要实体商品地址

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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Always returns a new list, which is empty for a null argument because null fails instanceof.
     * If getJSONObject throws at index i because that element is not an object, the catch prints
     * the trace and returns the entries parsed before i; later entries are dropped.
     */
    public static ArrayList<VipSettingData> parsePayListInfo(JSONArray obj) {
        ArrayList<VipSettingData> datas = new ArrayList<>();
        try {
            if(obj instanceof JSONArray){
                JSONArray msgList = obj;
                for(int i = 0;i < msgList.length();i++) {
                    JSONObject value = msgList.getJSONObject(i);
                    VipSettingData vipSettingData = parsePayInfo(value);
                    if(vipSettingData != null) {
                        datas.add(vipSettingData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Builds a bean from one JSON object using only opt methods, which yield an empty string or 0
     * for a missing key. Every field set here is therefore overwritten even when its key is
     * absent: an object without product_id ends with product_id 0, not the field default 1.
     */
    public static VipSettingData parsePayInfo(JSONObject value) throws JSONException {
        VipSettingData bean = new VipSettingData();
        bean.setCreate_time(value.optString("create_time"));
        bean.setName(value.optString("name"));
        bean.setPoints(value.optInt("points"));
        bean.setPrice(value.optString("price"));
        bean.setPrice_discount_text(value.optString("price_discount_text"));
        bean.setProduct_id(value.optInt("product_id"));
        bean.setTag(value.optInt("tag"));
        // Only default_payment is guarded by has(), so payType keeps its default of 12 when the
        // key is missing. For example, {"price":"30"} yields payType 12, product_id 0, price "30"
        // and an empty name.
        if(value.has("default_payment")) {
            int type = value.optInt("default_payment");
            bean.setPayType(type);
        }
        bean.setSingle_month_price(value.optString("single_month_price"));
        bean.setTotal_save(value.optString("total_save"));
        bean.setTotal_save_text(value.optString("total_save_text"));
        return bean;
    }
}

/*
 * Describes one equipment advertisement entry and builds lists of them from org.json data.
 * parseEquipmentBeanDatas walks a JSONArray and hands each element to parseEquipmentBeanInfo. That
 * method copies seven keys into a new bean through the setters.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 器材详情广告页
 */


public class EquipmentBean implements Serializable {

    private int order;
    // 跳转用地址
    private String url;
    private int status;
    private int type;
    private String images;
    // Ryt课程id
    private String objId;
    private String showTitle;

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

    public int getOrder() {
        return order;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getObjId() {
        return objId;
    }

    public String getUrl() {
        return url;
    }

    public String getShowTitle() {
        return showTitle;
    }

    /**
     * The argument must be a JSONArray, or the cast throws ClassCastException. An element that is
     * not a JSON object makes getJSONObject throw JSONException, which aborts the whole list.
     * Array order is kept.
     */
    public static ArrayList<EquipmentBean> parseEquipmentBeanDatas(Object object) throws JSONException {
        ArrayList<EquipmentBean> list = new ArrayList<>();
        JSONArray array = (JSONArray) object;
        for (int i = 0; i < array.length(); i++) {
            EquipmentBean equipmentBean = parseEquipmentBeanInfo(array.getJSONObject(i));
            if (equipmentBean != null) list.add(equipmentBean);
        }
        return list;
    }

    public static EquipmentBean parseEquipmentBeanInfo(JSONObject jsonObject) throws JSONException {
        EquipmentBean equipmnetBean = new EquipmentBean();
        // optString and optInt do not throw for missing keys. An absent string key yields an empty
        // string and an absent number yields 0, so a partial object still produces a bean.
        equipmnetBean.setImages(jsonObject.optString("images"));
        equipmnetBean.setOrder(jsonObject.optInt("order"));
        equipmnetBean.setType(jsonObject.optInt("type"));
        equipmnetBean.setStatus(jsonObject.optInt("status"));
        equipmnetBean.setObjId(jsonObject.optString("objId"));
        equipmnetBean.setUrl(jsonObject.optString("url"));
        equipmnetBean.setShowTitle(jsonObject.optString("showTitle"));
        return equipmnetBean;
    }

}

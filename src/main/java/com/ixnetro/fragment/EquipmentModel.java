/*
 * Serializable data holder for an entry with an image, order, status, type, detail id, share URL
 * and share title, filled through setters and read through getters with no validation, so unset
 * fields stay at Java's null or zero.
 */
package com.ixnetro.fragment;

import java.io.Serializable;

public class EquipmentModel implements Serializable {
	
	private String images;
	private int order;
	private int status;
	private int type;
	private String objId;//详情ID
	private String url;//分享Url
	private String showTitle;//分享标题
	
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
	 * Lists all seven fields in declaration order as bracketed key=value pairs, useful for
	 * logging.
	 */
	@Override
	public String toString() {
		return "YogaModel [images=" + images + ", order=" + order + ", status=" + status + ", type=" + type + ", objId=" + objId + ", url=" + url + ", showTitle=" + showTitle + "]";
	}
}

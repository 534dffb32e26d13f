/*
 * Serializable holder for one points item: header id, category, title, points added, display
 * status, status and an unfinished count, each with a plain getter and setter.
 */
package com.personal.modle;

import java.io.Serializable;

public class PointInfo  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The fields are package-private, so other classes in this package can also read and write
	 * them directly.
	 */
	int headerId;
	/**
	 * Category starts as an empty string, while title stays null until it is set.
	 */
	String categary="";
	String title;
	int addPoints;
	int disPlayStatus;
	int status;
	int unFinished;
	public int getHeaderId() {
		return headerId;
	}
	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}
	public String getCategary() {
		return categary;
	}
	public void setCategary(String categary) {
		this.categary = categary;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getAddPoints() {
		return addPoints;
	}
	public void setAddPoints(int addPoints) {
		this.addPoints = addPoints;
	}
	public int getDisPlayStatus() {
		return disPlayStatus;
	}
	public void setDisPlayStatus(int disPlayStatus) {
		this.disPlayStatus = disPlayStatus;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUnFinished() {
		return unFinished;
	}
	public void setUnFinished(int unFinished) {
		this.unFinished = unFinished;
	}

}

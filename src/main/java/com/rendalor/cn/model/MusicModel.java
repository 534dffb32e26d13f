/*
 * Data object for one music entry that belongs to a category and carries a logo string. The
 * constructor takes the category id first, ahead of the item's id, title, time and logo. Each
 * private field then has a plain getter and setter, and no value is checked, so a null is stored
 * as given.
 */
package com.rendalor.cn.model;

public class MusicModel {

	private String musicItemId;
	private String musicItemTitle;
	private String musicItemTime;
	private String logo;
	private String mCategryId;

	/**
	 * The argument order is category id, item id, title, time, logo; swapping two of these strings
	 * still compiles but stores them in the wrong fields.
	 */
	public MusicModel(String mCategryId, String musicItemId, String musicItemTitle, String musicItemTime, String logo) {
		super();

		this.mCategryId = mCategryId;
		this.musicItemId = musicItemId;
		this.musicItemTitle = musicItemTitle;
		this.musicItemTime = musicItemTime;
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getmCategryId() {
		return mCategryId;
	}

	public void setmCategryId(String mCategryId) {
		this.mCategryId = mCategryId;
	}

	public String getMusicItemId() {
		return musicItemId;
	}

	public void setMusicItemId(String musicItemId) {
		this.musicItemId = musicItemId;
	}

	public String getMusicItemTime() {
		return musicItemTime;
	}

	public void setMusicItemTime(String musicItemTime) {
		this.musicItemTime = musicItemTime;
	}

	public String getMusicItemTitle() {
		return musicItemTitle;
	}

	public void setMusicItemTitle(String musicItemTitle) {
		this.musicItemTitle = musicItemTitle;
	}

}

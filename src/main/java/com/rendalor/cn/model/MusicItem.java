/*
 * Holds one music entry's id, title and time as public strings; the constructor sets them, and any
 * code can change them afterwards.
 */
package com.rendalor.cn.model;

public class MusicItem {

	
	public String musicItemId;
	public String musicItemTitle;
	public String musicItemTime;

	public MusicItem(String musicItemId, String musicItemTitle, String musicItemTime) {
		super();
		this.musicItemId = musicItemId;
		this.musicItemTitle = musicItemTitle;
		this.musicItemTime = musicItemTime;
	}

}

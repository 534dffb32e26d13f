/*
 * Holds what one tab shows and opens: title, display text, icon and background resource ids, text
 * color, a count and the intent to launch. The two constructors differ only in whether a
 * background id is given.
 */
package com.rendalor.cn.dao;

import android.content.Intent;

public class TabItem {
	private String showText;
	private int icon;
	private String title;
	private Intent intent;
	private int backGroundId;
	/**
	 * No bounds are enforced; any int, including a negative one, is stored as given.
	 */
	private int count;
	private int textColor;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getBackGroundId() {
		return backGroundId;
	}

	public void setBackGroundId(int backGroundId) {
		this.backGroundId = backGroundId;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public TabItem(String title, int count, int backGroundId, int icon,
			int textColor, String showText, Intent intent) {

		this.icon = icon;
		this.count = count;
		this.title = title;
		this.backGroundId = backGroundId;
		this.showText = showText;
		this.intent = intent;
		this.textColor = textColor;
	}

	/**
	 * Leaves backGroundId at its default 0, a value Android never assigns as a resource id.
	 */
	public TabItem(String title, int count, int icon, int textColor,
			String showText, Intent intent) {

		this.count = count;
		this.icon = icon;
		this.title = title;
		this.showText = showText;
		this.intent = intent;
		this.textColor = textColor;
	}
}

/*
 * Holds up to three recommended items shown side by side, as three parallel field groups prefixed
 * mid, left and right, plus shared section fields. The transform in the recommendation response
 * bean fills only the left group and the shared header.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class SessionReccomendTwoThreeBean implements Serializable {
	/**
	 * Each of the three groups has the same twelve fields, so adding a field to one slot means
	 * adding it to the other two.
	 */
	public int mid_id;
	public String mid_title;
	public int mid_link_type;
	public String mid_link_title;
	public String mid_link_content;
	public String mid_image;
	public int mid_session_count;
	public int mid_session_count_text;
	public int mid_calorie;
	public int mid_downloads;
	public int mid_content_type;
	public int mid_is_vip;

	public int left_id;
	public String left_title;
	public int left_link_type;
	public String left_link_title;
	public String left_link_content;
	public String left_image;
	public int left_session_count;
	public int left_session_count_text;
	public int left_calorie;
	public int left_downloads;
	public int left_content_type;
	public int left_is_vip;

	public int right_id;
	public String right_title;
	public int right_link_type;
	public String right_link_title;
	public String right_link_content;
	public String right_image;
	public int right_session_count;
	public int right_session_count_text;
	public int right_calorie;
	public int right_downloads;
	public int right_content_type;
	public int right_is_vip;

	public int recommend_type;
	public String display_title;
	public boolean mIsDisplayTitle;
	public String test_version_id = "-1";//abtest版本
	public int practice_times;//已经学习人数
}

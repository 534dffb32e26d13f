/*
 * Holds one recommended item laid out as a single card, with the response item's fields plus a
 * display flag and a lazily resolved level title. getLevelTitle looks up this item's id in the
 * resource level list of the startup client config.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionReccomendSingleBean implements Serializable {
	public int recommend_type;
	public int id;
	public String title;
	public int link_type;
	public String link_title;
	public String link_content;
	public String image;
	public String image_phone;
	public String image_pad;
	public int session_count;
	public int session_count_text;
	public int calorie;
	public int downloads;
	public int content_type;
	public int is_vip;
	public String display_title;
	public boolean mIsDisplayTitle;
	public int sourceType;
	public LinkContentBean content;
	public String test_version_id = "-1";//abtest版本
	public int practice_times;//已经学习人数
	private ClientConfig.ResourceLevelList mResourceLevelList;

	/**
	 * The level list is fetched from the client config the first time it is needed and kept once
	 * non-null. While the config has no list, every call retries and returns an empty string; an
	 * id with no entry also gives an empty string.
	 */
	public String getLevelTitle(){
		if (mResourceLevelList == null) {
			mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
		}
		if (mResourceLevelList == null) {
			return "";
		}
		ClientConfig.TagDict tagDict = mResourceLevelList.getProgramLevel(String.valueOf(id));
		return tagDict != null ? tagDict.tab_title : "";
	}

	public static class LinkContentBean implements Serializable {
		public String id;
		public String link;
		public List<String> imgtracking;
		public List<String> thclurls;
		public ArrayList<HotTopicListResultBean> topic_list;
	}
}

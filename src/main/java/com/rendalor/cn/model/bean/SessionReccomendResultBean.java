/*
 * Models a recommendation response as a list of sections. Each section holds a list of item beans
 * plus section-level fields such as type, title and A/B test version. An item can be flattened
 * into a single-card bean or into the left slot of a two/three-card bean. The section is passed in
 * so its header fields travel with the item. Both conversions build new objects and leave the item
 * and section unchanged.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionReccomendResultBean implements Serializable {
	private static final String TAG = "SessionReccomendResultBean";
	public ArrayList<SessionReccomendSpecialBean> recommend_list;

	public static class SessionReccomendSpecialBean implements Serializable {
		public ArrayList<SessionReccomendFinalBean> list;
		public int recommend_type;
		public int sort_order;
		public int id;
		public String display_title;
		public int line_count;
		public int manual_num;
		public int is_match;
		public SessionReccomendSingleBean singleBean;
		public SessionReccomendTwoThreeBean twoThreeBean;
		/**
		 * Both indexes start at -1 until some caller assigns a position.
		 */
		public int singleIndex = -1;// 定义在哪里，就点开哪里第一个
		public int twoThreeBeanIndex = -1;// 定义在哪里，就点开哪里第一个
		public String test_version_id = "-1";//abtest版本

	}

	public static class SessionReccomendFinalBean implements Serializable {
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
		public int sourceType;
		public LinkContentBean content;
		public String test_version_id = "-1";//abtest版本
		public int practice_times;//已经学习人数

		/**
		 * Copies the section's recommend_type, display_title and test_version_id into a new
		 * single-card bean, then copies the item's own fields.
		 */
		public SessionReccomendSingleBean transformSessionReccomendSingleBean(SessionReccomendSpecialBean sessionReccomendSpecialBean) {
			SessionReccomendSingleBean bean = new SessionReccomendSingleBean();
			bean.recommend_type = sessionReccomendSpecialBean.recommend_type;
			bean.test_version_id = sessionReccomendSpecialBean.test_version_id;
			bean.display_title = sessionReccomendSpecialBean.display_title;
			bean.id = id;
			bean.title = title;
			bean.link_type = link_type;
			bean.link_title = link_title;
			bean.link_content = link_content;
			bean.image = image;
			bean.image_phone = image_phone;
			bean.image_pad = image_pad;
			bean.session_count = session_count;
			bean.session_count_text = session_count_text;
			bean.calorie = calorie;
			bean.downloads = downloads;
			bean.content_type = content_type;
			bean.is_vip = is_vip;
			// This runs after the section's value was written above, so the item's test_version_id
			// is the one kept; for example, section "3" and item "-1" give "-1".
			bean.test_version_id = test_version_id;
			bean.practice_times = practice_times;
			bean.sourceType = sourceType;
			// The result always gets a content object, which stays empty when this item has none.
			// The list fields are assigned by reference, so both beans share the same list
			// objects.
			bean.content = new SessionReccomendSingleBean.LinkContentBean();
			if (content != null) {
				bean.content.id = content.id;
				bean.content.link = content.link;
				bean.content.imgtracking = content.imgtracking;
				bean.content.thclurls = content.thclurls;
				bean.content.topic_list = content.topic_list;
			}
			return bean;
		}

		/**
		 * Fills only the left slot and the section header. The mid and right slots stay at their
		 * defaults, and test_version_id keeps its "-1" default.
		 */
		public SessionReccomendTwoThreeBean transformSessionReccomendTwoThreeBean(SessionReccomendSpecialBean sessionReccomendSpecialBean) {
			SessionReccomendTwoThreeBean bean = new SessionReccomendTwoThreeBean();
			bean.recommend_type = sessionReccomendSpecialBean.recommend_type;
			bean.display_title = sessionReccomendSpecialBean.display_title;
			bean.left_id = id;
			bean.left_title = title;
			bean.left_link_type = link_type;
			bean.left_link_title = link_title;
			bean.left_link_content = link_content;
			bean.left_image = image;
			bean.left_session_count = session_count;
			bean.left_session_count_text = session_count_text;
			bean.left_calorie = calorie;
			bean.left_downloads = downloads;
			bean.left_content_type = content_type;
			bean.left_is_vip = is_vip;
			bean.practice_times = practice_times;
			return bean;
		}
	}

	public static class LinkContentBean implements Serializable {
		public String id;
		public String link;
		public List<String> imgtracking;
		public List<String> thclurls;
		public ArrayList<HotTopicListResultBean> topic_list;
	}
}

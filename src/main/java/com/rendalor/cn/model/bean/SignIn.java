/*
 * Holds a user's sign-in state: the streak count, title, per-day entries, message entries and
 * reward text. The list getters replace a missing list with a new empty one and keep it. Callers
 * can therefore iterate or add without null checks, and later calls see the same list.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到信息
 */
public class SignIn implements Serializable {

	public int continue_sign_in_count;

	/**
	 * 签到标题
	 */
	public String title;
	/**
	 * 7天签到的枚举
	 */
	private List<SignInfo> sign_list;
	/**
	 * 签到文案列表
	 */
	private List<TextInfo> text_list;

	/**
	 * 签到文案
	 */
	public String signInCount;
	/**
	 * 签到成功奖励
	 */
	public String signinPoints;
	public int index;//某天签到信息的索引

	/**
	 * 7天签到信息
	 /**/
	public static class SignInfo implements Serializable {
		/**
		 * 签到状态
		 * 1.签到成功
		 * 0.为签到
		 * -1非签到，置灰
		 */
		public String text;
		public String award;
	}

	/**
	 * 签到文案列表
	 */
	public static class TextInfo implements Serializable {
		/**
		 * 签到文案
		 */
		public String text;

		/**
		 * 签到高亮文案
		 */
		private List<String> highlight_text;

		/**
		 * 单独为本文案添加的跳转类型（0：不添加跳转动作）
		 */
		public int link_type;

		/**
		 * 跳转类型为1的跳转链接
		 */
		public String link_value;

		/**
		 * 签到赠送成长值（付费SOUl会员奖励成长值）
		 */
		public int award_growth;

		/**
		 * 签到赠送Yoga币（普通用户奖励积分，付费SOUl会员奖励积分）
		 */
		public int award_point;

		/**
		 * Follows the same lazy rule as the outer getters: a null highlight list is replaced once
		 * and then returned on every call.
		 */
		public List<String> getHighlightText() {
			if (highlight_text == null) {
				highlight_text = new ArrayList<>();
			}
			return highlight_text;
		}
	}

	public List<SignInfo> getSignList() {
		if (sign_list == null) {
			sign_list = new ArrayList<>();
		}
		return sign_list;
	}

	public List<TextInfo> getTextList() {
		if (text_list == null) {
			text_list = new ArrayList<>();
		}
		return text_list;
	}
}

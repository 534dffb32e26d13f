package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 以下字段可能为空
 */
public class PartnerTeamMemberBean implements Serializable {
	/**
	 * Any of these fields may be null or empty, so check them before use.
	 */
	public String uid;
	public String nickname;
	public int is_confirm; //是否已确认 1是 0否
	public LogoBean logo;
	/**
	 * For calorie and play_time, an empty string means the user has never practised and must be
	 * shown differently from "0".
	 */
	public String calorie; //累计卡路里,空字符串代表没练习过,兼容老人不了解新版敬请期待字样
	public String play_time; //累计练习时间,空字符串代表没练习过,兼容老人不了解新版敬请期待字样
	public String posts_count; //当前等级
	public int artist; //NUMBER（11） 归艺术家等级（0:该用户不是歸藝術家 1：该用户可以$200 2:该用户可以$100）
	public int is_vip; //NUMBER（11）用户是否是VIP（1：是 0：非）,空字符串代表没练习过,兼容老人不了解新版敬请期待字样
	public int auth;//是否实名制
	public int member_level;//NUMBER（11）会员等级（1:新手 2:熟手 3:高手 4:大师 5:宗师 6:传奇）
	/**
	 * The role ids match team_member_role_id in PartnerActivityMemberBean, stored as an int here.
	 */
	public int team_member_role_id; //小组成员角色id 1：队员 2：助理（手） 3：领队 4:团帮主
}

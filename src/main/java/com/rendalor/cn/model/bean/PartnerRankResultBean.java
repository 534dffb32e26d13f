/*
 * Holds a ranking result for partner teams: summary text plus a list of teams. Each team carries
 * its ids, name, image, energy, duration in days and a float progress value.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PartnerRankResultBean implements Serializable {
	private static final String TAG = "PartnerRankResultBean";
	public String content;
	public ArrayList<PartnerTeamBean> partner_team_list;

	public static class PartnerTeamBean implements Serializable{
		public int in;//1：我加入的小组
		public long team_id;
		//小组名称
		public String team_name;
		//小组编码
		public String groupid;
		//小组图片
		public String team_image;
		//瑜练力
		public String energy;
		//持续天数
		public String days;
		//进度
		public float progress;
		//活动id
		public long activity_id;
	}
}

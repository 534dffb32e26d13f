package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PartnerTask implements Serializable {
	public String task_name;
	public String task_image;
	public String id;
	public int source_type;// 类型 1 系列课 2 课程 3 专题 4 实体课
	/**
	 * The meaning of source_value depends on source_type.
	 */
	public String source_value; //系列课 课程id 专题id 1分钟呼吸 2脖子放松 4实体课id
	/**
	 * Defaults to "-1" when the server sends no test version.
	 */
	public String test_version_id = "-1";
    public int is_ad;  // 0: 否  1: 是
}

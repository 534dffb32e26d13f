/*
 * Gathers shared constants: string keys, time intervals, push rates, thread counts and HTTP
 * timeouts. Every field of an interface is implicitly public, static and final, so each is a
 * constant read as Config.NAME or inherited by implementers.
 */
package com.fensario.android.core.db.orm.util;

public interface Config{
	public String		PREF								= "MY_PREF";

	// debug mode
	public boolean		SHOW_LOG_MODE						= true;

	/**
	 * 60,000, which is one minute when counted in milliseconds like the intervals commented in
	 * this file.
	 */
	public int			ENQUIRE_MESSAGE_INTERVAL			= 1000 * 60;
	public int			ENQUIRE_NO_FAIL_INTERVAL			= 1000 * 1800;									// 0.5h
	public int			ENQUIRE_MESSAGE_FAIL_TIMES			= 9;
	// delay in ms before the toolbar is shown automatically
	public int			AUTO_SHOW_TOOLBAR_DELAY_MS			= 1500;

	/**
	 * Despite its lower-case name this is a constant, just like the upper-case fields.
	 */
	public String		isUpgradeDatabase					= "is_upgrade_database";

	// time interval of uploading action log, unit: ms, value: 60*60*1000 = 1
	// hour
	public int			UPLOAD_ACTION_LOG_INTERVAL			= 1000 * 60 * 60;

	// 开始创建团
	// 0（不能创建），1（可以创建），2（还未获取到该值）
	public String		CAN_CREATE							= "can_create";
	// 创建团总数
	public String		GROUP_CREATED_COUNT					= "group_created_count";

	// 开始创建团数量
	public String		CAN_CREATE_COUNT					= "can_create_count";
	// 剩余数量
	public String		CAN_CREATE_REMAIN_COUNT				= "can_create_remain_count";
	// 审核个数
	public String		AUDIT_GROUP_COUNT					= "audit_group_count";

	// 基本信息Key
	// 头像
	public String		IS_REAL_HEAD_IMAGE					= "is_real_head_img";
	// 姓名
	public String		IS_REAL_NAME						= "is_real_name";
	// 性别
	public String		HAS_GENDER							= "has_gender";
	// 手机号
	public String		HAS_MOBILE_BINDED					= "has_mobile_binded";
	// 学校
	public String		HAS_SCHOOL							= "has_school";

	public String		REGISTER_FROM						= "register_from";
	// 从校友团创建链接进入此注册页面
	public String		HAS_PROFILE_COMPLETED				= "has_profile_completed";
	public String		REGISTER_FROM_FRESHMEN				= "register_from_freshmen";
	// 从正常待遇注册
	public String		REGISTER_FROM_NORMAL				= "register_from_normal";

	/**
	 * The array reference is final but its four elements are not, so a write to any element
	 * changes the pattern for every reader.
	 */
	public long[]		NOTIFICATION_VIBRATE				= new long[]{200, 200, 200, 200};		// 设置通知栏震动效果

	/**
	 * The explicit static final here changes nothing; interface fields already carry those
	 * modifiers.
	 */
	public static final String	RENREN_PKG_NAME						= "com.renren.mobile.android";

	public static final String	UPDATEINF_FROM						= "freshmen_relationbar";
	/**
	 * Compile-time concatenation, so this one is "freshmen_relationbar_11" and the high-school one
	 * ends in "_10".
	 */
	public static final String	UPDATEINF_FROM_FRESHMEN				= UPDATEINF_FROM + "_11";
	public static final String	UPDATEINF_FROM_HIGHSCHOOL			= UPDATEINF_FROM + "_10";
	// default
	public static final String	UPDATEINF_FROM_DEFAULT				= UPDATEINF_FROM + "_0";

	// 查询当前推送的推送开关状态
	public int					NEWS_PUSH_INTERVAL					= 1000 * 5;
	/**
	 * 30,000 here and 60,000 on the next line, which is 30 s and 60 s when read as milliseconds.
	 */
	public int					NEWS_PUSH_SLEEP						= 1000 * 30;
	public int					NEWS_PUSH_SLEEP_1					= 1000 * 60;
	public int					PUSH_RATE_ON_SCREEN					= 0;
	public int					PUSH_RATE_ON_BACKGROUND				= 10;
	public int					PUSH_RATE_OFF_BACKGROUND			= 40;
	public int					PUSH_RATE_OFF_BACKGROUND_1			= 20;
	public int					PUSH_RATE_ON_BACKGROUND_1			= 5;
	public int					PUSH_RATE_ON_SCREEN_ON				= 1;
	public int					PUSH_RATE_ON_SCREEN_OFF				= 16;
	public int					PUSH_RATE_ON_SCREEN_OFF_1			= 8;

	public boolean				KEEP_PORTRAIT						= true;

	// 文字与图片线程数
	public int					TEXT_THREAD_NUM						= 2;
	public int					IMG_THREAD_NUM						= 3;

	// 网络超时
	public int					HTTP_POST_TEXT_TIMEOUT				= 30000;
	public int					HTTP_GET_IMG_TIMEOUT				= 30000;
	public int					HTTP_POST_IMAGE_TIMEOUT				= 80000;
	public int					HTTP_POST_BIN_TIMEOUT				= 90000;
	
	//标识是否从创建团体的链接进入
	public String LBSGROUP_FROM_CREATE_FINISH = "lbsgroup_from_create_finish";
}

/*
 * Reports analytics events through TCAgent.onEvent and holds the event ids the rest of the app
 * passes in. Each id is a public static String constant, and the ones carrying a @StatValue
 * annotation also map to a readable event label. stat(Context, String) finds that label by
 * reflection: getValueById first compares the id against the values of annotated fields, then
 * getValue treats the id as a field name. The other reporting methods take a label or a one-entry
 * parameter map from the caller and use no reflection. No state is kept between calls apart from
 * the constants themselves.
 */
package com.rendalor.cn.stat;

import android.content.Context;

import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.utils.Logger;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so every call goes through Stat directly and no instance is needed.
 */
public class Stat {

	private static final String tag = "Stat";

	/**
	 * 上报事件，事件名称取自值或名称与 id 相同的字段上的 @StatValue
	 */
	public static void stat(Context context, String id) {
		// The id is matched first against the values of annotated fields, so a constant such as
		// A001 (whose value is "001") resolves to its annotation; a field name like "A001" is
		// still looked up through getValue.
		String name = getValueById(id);
		// Only the id is logged here. The resolved name, which may be null, goes straight into the
		// event.
		Logger.d(tag, "id = " + id);
		// When no label was found, name is null and is passed to onEvent as it is, together with
		// the id.
		TCAgent.onEvent(context, id, name);
	}

	/**
	 * Returns the label of the first annotated field whose value equals id, and otherwise falls
	 * back to the field-name lookup. Example: id "047" matches A047 and yields "课程详情页点击课程播放". Id
	 * "083" matches no annotated field, getValue then finds no field named "083", and the result
	 * is null.
	 */
	private static String getValueById(String id) {
		// getDeclaredFields gives no guaranteed order, so if two annotated fields ever shared a
		// value, which label wins would not be predictable.
		for (Field field : Stat.class.getDeclaredFields()) {
			try {
				// The annotation check runs first, so unannotated fields are never read.
				// field.get(null) works because every field here is static. A null id fails the
				// check for every field and falls through to getValue.
				if (field.isAnnotationPresent(StatValue.class) && id != null && id.equals(field.get(null))) {
					return field.getAnnotation(StatValue.class).value();
				}
			} catch (IllegalAccessException e) {
				// A failed read is printed and the loop moves on to the next field instead of
				// aborting the lookup.
				e.printStackTrace();
			}
		}
		return getValue(id);
	}

	public static void stat(Context context, String id, String name) {
		Logger.d(tag, "id = " + id + "  |  name = " + name);
		// Writes the same id and name a second time through Logger.LogChannle, in addition to the
		// debug log above.
		Logger.LogChannle("id  = " + id + "  |  name = " + name);
		TCAgent.onEvent(context, id, name);
	}

	public static void reportInfo(String name) {
	}

	public static void downloadInfo(String name) {
	}



	/**
	 * Sends one event with key as its label and a single-entry map {key=value} as its parameters.
	 * Example: statMap(ctx, A112, A112_STATE, A112_STATE_ON) sends id "112", label "state" and
	 * {state=on}.
	 */
	public static void statMap(Context context, String id, String key, String
			value) {
		// A fresh map is built on each call, so parameters from one event never leak into another.
		Map<String, String> kv = new HashMap<String, String>();
		kv.put(key, value);
		TCAgent.onEvent(context, id, key, kv);
		// value must not be null. toString here would throw a NullPointerException, and because
		// this line runs after onEvent, the event would already have been sent.
		CommonUtil.log(0, tag, "id = " + id + "  ,  key = " + key + " , value = " + value.toString());
	}

	/**
	 * Sends a bare event carrying only the id, with no label and no parameters. It logs through
	 * CommonUtil rather than Logger.
	 */
	public static void statSign(Context context, String id) {
		CommonUtil.log(0, tag, "id = " + id);
		TCAgent.onEvent(context, id);
	}

	/**
	 * 根据字段名获取注解中的value，没有注解时返回null
	 */
	public static String getValue(String id) {
		Field field;
		Class<Stat> clazz = Stat.class;
		try {
			// getDeclaredField sees only fields declared in Stat and needs the exact name. So
			// "A001" works, but a value such as "001" does not. A missing name throws
			// NoSuchFieldException and a null id throws NullPointerException; both are caught
			// below.
			field = clazz.getDeclaredField(id);
			// A field that exists without the annotation, such as A083 or A154, falls through to
			// the null return.
			if (field.isAnnotationPresent(StatValue.class)) {
				StatValue annotation = field.getAnnotation(StatValue.class);
				return annotation.value();
			}
		} catch (Exception e) {
			// Every lookup failure is printed and becomes the null return, so callers never see an
			// exception from here.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 事件id，字段名用于通过反射查找 @StatValue 中的事件名称
	 */

	@StatValue("登录页面")
	public final static String A001 = "001";
	/**
	 * The annotated ids run from A001 to A073, and only these get a label from stat(Context,
	 * String). Their values must stay distinct from each other, but labels may repeat because
	 * matching is by value.
	 */
	@StatValue("注册页面")
	public final static String A002 = "002";
	@StatValue("课程Tab")
	public final static String A003 = "003";
	@StatValue("推荐课程")
	public final static String A004 = "004";
	@StatValue("推荐课程Banner")
	public final static String A005 = "005";
	@StatValue("全部课程")
	public final static String A006 = "006";
	@StatValue("瑜伽计划")
	public final static String A007 = "007";
	@StatValue("瑜乐圈Tab")
	public final static String A008 = "008";
	@StatValue("瑜乐圈Banner")
	public final static String A009 = "009";
	@StatValue("伽人馆")
	public final static String A010 = "010";
	@StatValue("大讲堂")
	public final static String A011 = "011";
	@StatValue("瘦身谈")
	public final static String A012 = "012";
	@StatValue("情感圈")
	public final static String A013 = "013";
	@StatValue("爱物帮")
	public final static String A014 = "014";
	@StatValue("我的关注")
	public final static String A015 = "015";
	@StatValue("通知Tab")
	public final static String A016 = "016";
	@StatValue("瑜小蜜")
	public final static String A017 = "017";
	@StatValue("评论通知")
	public final static String A018 = "018";
	@StatValue("新增粉丝")
	public final static String A019 = "019";
	/**
	 * The label is sent exactly as written, leading space included.
	 */
	@StatValue(" 私信消息")
	public final static String A020 = "020";
	@StatValue("个人Tab")
	public final static String A021 = "021";
	@StatValue("签到")
	public final static String A022 = "022";
	/**
	 * Same label as A015. The two events are still kept apart by their ids, "015" and "023".
	 */
	@StatValue("我的关注")
	public final static String A023 = "023";
	@StatValue("我的粉丝")
	public final static String A024 = "024";
	@StatValue("我的积分")
	public final static String A025 = "025";
	@StatValue("我的课程")
	public final static String A026 = "026";
	@StatValue("我的计划")
	public final static String A027 = "027";
	@StatValue("我的帖子")
	public final static String A028 = "028";
	@StatValue("我的收藏")
	public final static String A029 = "029";
	@StatValue("瑜伽音乐")
	public final static String A030 = "030";
	@StatValue("排行榜")
	public final static String A031 = "031";
	@StatValue("邀请好友")
	public final static String A032 = "032";
	@StatValue("应用推荐")
	public final static String A033 = "033";
	@StatValue("设置")
	public final static String A034 = "034";
	@StatValue("积分商城")
	public final static String A035 = "035";
	/**
	 * Ids 036 to 045 are not declared, so passing such a string to stat(Context, String) ends with
	 * a null label.
	 */
	@StatValue("点击进入课程详情页面")
	public final static String A046 = "046";
	@StatValue("课程详情页点击课程播放")
	public final static String A047 = "047";
	@StatValue("课程详情页点击查看课程简介及教练简介")
	public final static String A048 = "048";
	@StatValue("计划详情页点击查看课程计划详情")
	public final static String A049 = "049";
	@StatValue("点击会员图标进入会员特权页面")
	public final static String A050 = "050";
	@StatValue("点击达人图标进入如何成为达人页面")
	public final static String A051 = "051";
	@StatValue("点击认证图标进入如何成为认证用户页面")
	public final static String A052 = "052";
	@StatValue("点击“官方个人主页”查看教练H5页面")
	public final static String A053 = "053";
	@StatValue("会员说明页面点击“开通1个月会员”")
	public final static String A054 = "054";
	@StatValue("会员说明页面点击“开通3个月会员”")
	public final static String A055 = "055";
	@StatValue("会员说明页面点击“续费1个月会员”")
	public final static String A056 = "056";
	@StatValue("会员说明页面点击“续费3个月会员”")
	public final static String A057 = "057";
	@StatValue("芒果广告开屏展示")
	public final static String A058 = "058";
	@StatValue("芒果广告插屏展示")
	public final static String A059 = "059";
	@StatValue("芒果广告焦点图展示")
	public final static String A060 = "060";
	@StatValue("芒果广告开屏点击")
	public final static String A061 = "061";
	@StatValue("芒果广告插屏点击")
	public final static String A062 = "062";
	@StatValue("芒果广告焦点图点击")
	public final static String A063 = "063";
	@StatValue("点击进入课程模块动作库")
	public final static String A067 = "067";
	@StatValue("点击点击瑜乐圈晒图tab")
	public final static String A068 = "068";
	@StatValue("点击点击瑜乐圈情感tab")
	public final static String A069 = "069";
	@StatValue("点击点击瑜乐圈教程tab")
	public final static String A070 = "070";
	@StatValue("点击点击瑜乐圈问答tab")
	public final static String A071 = "071";
	@StatValue("点击点击瑜乐圈瘦身tab")
	public final static String A072 = "072";
	@StatValue("点击点击瑜乐圈活动tab")
	public final static String A073 = "073";
	/**
	 * From here on no field is annotated, so stat(Context, String) gives these ids a null label.
	 * Use the three-argument stat or statMap to attach one. Suffixed constants such as A083_APPEAR
	 * hold short strings that fit the key and value arguments of statMap.
	 */
	public final static String A083 = "083";
	public final static String A083_APPEAR = "appear";
	public final static String A083_APPEAR_NEWUSER_SIGN = "newuser_sign";
	public final static String A083_APPEAR_LOGINSELF_NEVER = "loginself_never";
	public final static String A083_APPEAR_LOGIN_NEVER = "login_never";
	public final static String A084 = "084";
	/**
	 * A085_FLOAT_OPERATE_COLLECT and A085_SET_OPERATE_COLLECT share the value "collect". Neither
	 * is annotated, so getValueById never compares them and the duplicate does not affect lookup.
	 */
	public final static String A085_FLOAT_OPERATE = "float_operate";
	public final static String A085_FLOAT_OPERATE_CLOSE = "close";
	public final static String A085_FLOAT_OPERATE_COLLECT = "collect";
	public final static String A085_SET_OPERATE = "set_operate";
	public final static String A085_SET_OPERATE_RESET = "reset";
	public final static String A085_SET_OPERATE_COLLECT = "collect";
	public final static String A085 = "085";
	public final static String A090 = "090";
	public final static String A091 = "091";
	public final static String A092 = "092";
	public final static String A093 = "093";
	public final static String A094 = "094";
	public final static String A095 = "095";
	public final static String A095_ASSESSSTATUS = "assessStatus";
	public final static String A095_ASSESSSTATUS_ASSESS = "assess";
	public final static String A095_ASSESSSTATUS_ASSESSED = "assessed";
	public final static String A102 = "102";
	public final static String A103 = "103";
	public final static String A104 = "104";
	public final static String A105 = "105";
	public final static String A106 = "106";
	public final static String A107 = "107";
	public final static String A108 = "108";
	public final static String A109 = "109";
	public final static String A110 = "110";
	public final static String A111 = "111";
	public final static String A112 = "112";
	/**
	 * Example: statMap(ctx, A112, A112_STATE, A112_STATE_OFF) sends id "112" with the map
	 * {state=off}.
	 */
	public final static String A112_STATE = "state";
	public final static String A112_STATE_ON = "on";
	public final static String A112_STATE_OFF = "off";
	public final static String A113 = "113";
	public final static String A113_OPERATE = "operate";
	public final static String A113_OPERATE_CHANGETIME = "changetime";
	public final static String A113_OPERATE_CLOSE = "close";
	public final static String A114 = "114";
	public final static String A115 = "115";
	public final static String A116 = "116";
	public final static String A117 = "117";
	public final static String A117_WHICHTAB = "whichtab";
	public final static String A117_WHICHTAB_YOGA = "yoga";
	public final static String A117_WHICHTAB_FOLLOW = "follow";
	public final static String A117_WHICHTAB_SHAISHAI = "shaishai";
	public final static String A117_WHICHTAB_ACTIVITY = "activity";
	public final static String A117_WHICHTAB_QA = "qa";
	public final static String A118 = "118";
	public final static String A119 = "119";
	public final static String A120 = "120";
	public final static String A120_WHICHCLICK = "whichclick";
	public final static String A120_WHICHCLICK_TEACHER_PIC = "teacher_pic";
	public final static String A120_WHICHCLICK_MORE_BUTTON = "more_button";
	public final static String A121 = "121";
	public final static String A122 = "122";
	public final static String A124 = "124";
	public final static String A125 = "125";
	public final static String A126 = "126";
	public final static String A127 = "127";
	public final static String A128 = "128";
	public final static String A129 = "129";
	public final static String A130 = "130";
	public final static String A131 = "131";
	public final static String A132 = "132";
	public final static String A133 = "133";
	public final static String A134 = "134";
	public final static String A136 = "136";
	public final static String A137 = "137";
	public final static String A138 = "138";
	public final static String A139 = "139";
	public final static String A140 = "140";
	public final static String A141 = "141";
	public final static String A142 = "142";
	public final static String A143 = "143";
	public final static String A144 = "144";
	public final static String A145 = "145";
	public final static String A146 = "146";
	public final static String A147 = "147";
	public final static String A148 = "148";
	public final static String A149 = "149";
	public final static String A150 = "150";
	public final static String A151 = "151";
	public final static String A152 = "152";
	public final static String A153 = "153";
	/**
	 * Unlike its neighbours, this id keeps the letter prefix, so the event id sent is "A154".
	 * getValue("A154") finds this very field but returns null because it has no annotation.
	 */
	public final static String A154 = "A154";
	public static final String A154_FROM = "from";
	public static final String A154_GUEST = "guest";
	public static final String A154_LOGIN = "login";
	public static final String A154_VIP_CLASS = "vip_class";
	public static final String A154_VIP_MUSIC = "vip_music";
	public static final String A154_VIP_PERSONA = "vip_persona";
	public static final String A154_VIP_PLAN = "vip_plan";
	public static final String A154_YOGASTUDIO_BUYVIP = "yogastudio_buyvip";
	/**
	 * Holds the same value as A154_LOGIN.
	 */
	public static final String A154_LOGIN_LOGIN = "login";
	public final static String A155 = "155";
	public final static String A156_ENOUGH = "enough";
	public final static String A156_LACK = "lack";
	public final static String A156 = "156";
	public final static String A157_MONEY = "money";
	public final static String A157_CANCEL = "cancel";
	public final static String A157 = "157";
	public final static String A158_RESULT = "result";
	public final static String A158_SUCCESS = "success";
	public final static String A158_FAIL = "fail";
	public final static String A158_REASON = "reason";
	public final static String A158 = "158";
	public final static String A159 = "159";
	public final static String A160 = "160";
	public final static String A161 = "161";
	public final static String A162 = "162";
	public final static String A164 = "164";
	/**
	 * Holds the same value as A158_RESULT, and A164_REASON likewise matches A158_REASON.
	 */
	public final static String A164_RESULT_ = "result";
	public final static String A164_RESULT_SUCCESS = "success";
	public final static String A164_RESULT_FAIL = "fail";
	public final static String A164_REASON = "reason";
	public final static String A171 = "171";
	public final static String A172 = "172";
	public final static String A173 = "173";
	public final static String A174 = "174";
	public static final String A174_ITEM = "item";
	public static final String A174_PHOTE = "phote";
	public static final String A174_FOLLOW = "follow";
	public static final String A175 = "175";
	public static final String A175_LOGIN = "login";
	/**
	 * A175_LOGIN and A175_LOGIN_LOGIN both hold "login", and A175_VIP and A175_VIP_VIP below both
	 * hold "vip".
	 */
	public static final String A175_LOGIN_LOGIN = "login";
	public static final String A175_LOGIN_GUEST = "guest";
	public static final String A175_VIP = "vip";
	public static final String A175_VIP_VIP = "vip";
	public static final String A175_VIP_NORMAL = "normal";

	public final static String A176 = "176";
	public final static String A177 = "177";
	public final static String A178 = "178";
	public final static String A179 = "179";
	public final static String A180 = "180";
	public final static String A181 = "181";
	public final static String A182 = "182";
	public final static String A183 = "183";
	public final static String A184 = "184";
	public final static String A185 = "185";
	public final static String A186 = "186";
	public final static String A187 = "187";
	public final static String A188 = "188";
	public final static String A189 = "189";
	public final static String A190 = "190";
	public final static String A191 = "191";
	public final static String A192 = "192";
	public final static String A193 = "193";
	public final static String A194 = "194";
	public final static String A195 = "195";
	public final static String A196 = "196";
	public final static String A197 = "197";
	public final static String A198 = "198";
	public final static String A199 = "199";
	public final static String A200 = "200";
	public final static String A201 = "201";
	public final static String A202 = "202";
	public final static String A203 = "203";
	public final static String A204 = "204";
	public final static String A205 = "205";
	public final static String A206 = "206";
	public final static String A207 = "207";
	public final static String A208 = "208";
	public final static String A209 = "209";
	public final static String A210 = "210";
	public final static String A211 = "211";
	public final static String A212 = "212";
	public final static String A213 = "213";
	public final static String A214 = "214";
	public final static String A215 = "215";
	public final static String A216 = "216";
	public final static String A217 = "217";
	public final static String A221 = "221";
	public final static String A222 = "222";
	public final static String A223 = "223";
	public final static String A230 = "230";
	public final static String A232 = "232";
	public final static String A233 = "233";
	public final static String A234 = "234";
	public final static String A235 = "235";
	public final static String A236 = "236";
	public final static String A237 = "237";
	public final static String A238 = "238";
	public final static String A239 = "239";
	public final static String A240 = "240";
	public final static String A241 = "241";
	public final static String A242 = "242";
	public final static String A243 = "243";
	public final static String A244 = "244";
	public final static String A245 = "245";
	public final static String A246 = "246";
	public final static String A247 = "247";
	public final static String A248 = "248";
	public final static String A249 = "249";
	public final static String A250 = "250";
	public final static String A251 = "251";
	public final static String A252 = "252";
	public final static String A253 = "253";
	public final static String A254 = "254";
	public final static String A255 = "255";
	public final static String A256 = "256";
	public final static String A257 = "257";
	public final static String A258 = "258";
	public final static String A261 = "261";
	public final static String A262 = "262";
	public final static String A263 = "263";
	public final static String A264 = "264";
	public final static String A277 = "277";

	/**
	 * Ids named by words start here and have no annotation. stat(Context, String) would compare no
	 * annotated value, look for a field named "recommend", find none and send a null label.
	 */
	public final static String RECOMMEND = "recommend";
	public final static String HOTSEARCH_POSITIONCLICK = "hotsearch_positionclick";
	public final static String REPLY = "reply";
	public final static String POST = "post";
	public final static String COMMUNITY_BANNER_SHOW = "community_banner_show";
	public final static String COMMUNITY_MORETOPIC_CLICK = "community_moretopic_click";
	/**
	 * These two values pair with COMMUNITY_MORETOPIC_CLICK as map values rather than standing as
	 * ids on their own.
	 */
	public final static String COMMUNITY_MORETOPIC_CLICK_CHECKMORE1 = "checkmore1";
	public final static String COMMUNITY_MORETOPIC_CLICK_CHECKMORE2 = "checkmore2";
	public final static String COMMUNITY_NOTIFICATION_CLICK = "community_notification_click";
	public final static String COMMUNITY_POST_VIEW = "community_post_view";
	public final static String COMMUNITY_TOPICCONTENT_CLICK = "community_topiccontent_click";
	public final static String TOPICLIST_ENTRANCE = "topiclist_entrance";
	public final static String TOPICDETAIL_ENTRANCE = "topicdetail_entrance";
	/**
	 * Hotpost, newpost and posttopic fit as values under TOPICDETAIL_CONTENT_CLICK, declared after
	 * them; declaration order has no effect here.
	 */
	public final static String TOPICDETAIL_CONTENT_CLICK_HOTPOST = "hotpost";
	public final static String TOPICDETAIL_CONTENT_CLICK_NEWPOST = "newpost";
	public final static String TOPICDETAIL_CONTENT_CLICK_posttopic = "posttopic";
	public final static String TOPICDETAIL_CONTENT_CLICK = "topicdetail_content_click";
	public final static String POST_ADDTOPIC_CLICK = "post_addtopic_click";
	public final static String POST_TOPICNUMBER = "post_topicnumber";
	public final static String TOPICLIST_TOPIC_CLICK = "topiclist_topic_click";
	public final static String TOPICLIST_SEARCH = "topiclist_search";

	/**
	 * Mall and coupon ids, like the rest of this block, need a label from the caller to be named.
	 */
	public static final String COUPON_USENOW = "coupon_usenow";
	public static final String MY_MALL_ORDER = "my_mall_order";
	public static final String MALL_CART = "mall_cart";
	public static final String MALL_CUSTOMERSERVICE = "mall_customerservice";
	public static final String MY_COUPON = "my_coupon";
	public static final String YOGAMALL = "yogamall";

	public static final String YOMICHAT_CLICK = "yomichat_click";

	public static final String YOMICHAT_SOLUTION_CLICK = "yomichat_solution_click";

	public static final String YOMICHAT_PERSONAL_FIRST = "yomichat_personal_first";

	public static final String YOMICHAT_MALL_FIRST = "yomichat_mall_first";

	public static final String NOTIFICATION_CHAT_CLICK = "notification_chat_click";

	/**
	 * The value reads "notification_dianzan_click", in line with the other notification ids,
	 * whatever the constant is called.
	 */
	public static final String NOTICICATION_DIANZAN_CLICK = "notification_dianzan_click";

	public static final String NOTIFICATION_SYSTEMNEWS_CLICK = "notification_systemnews_click";

	public static final String PRACTICE_YOGASTUDIO_WHICHCLASS = "practice_yogastudio_whichclass";

	/**
	 * Ids for the studio flow, from registration and session detail buttons to purchase and the
	 * user's purchases.
	 */
	public static final String YOGASTUDIO_REGISTERCOMFIRM_CLICK = "yogastudio_registercomfirm_click";
	public static final String YOGASTUDIO_SESSIONDETAILREGISTERBUTTON_CLICK = "yogastudio_sessiondetailregisterbutton_click";
	public static final String YOGASTUDIO_SESSIONDETAILBUYBUTTON_CLICK = "yogastudio_sessiondetailbuybutton_click";
	public static final String YOGASTUDIO_SESSIONDETAILSHAREBUTTON_CLICK = "yogastudio_sessiondetailsharebutton_click";
	public static final String YOGASTUDIO_BUYSUCCESS = "yogastudio_buysuccess";
	public static final String YOGASTUDIO_BUY_CLICKCOUPON = "yogastudio_buy_clickcoupon";
	public static final String YOGASTUDIO_MYBUY = "yogastudio_mybuy";

}

/*
 * Collects the event ids, parameter keys and parameter values that the app reports to TalkingData
 * through TCAgent, along with static methods that log and send those events. The two-argument stat
 * resolves a readable label by reflection: getValueById scans the declared fields for a StatValue
 * annotation whose field value equals the id, then falls back to getValue, which treats the id as
 * a field name. Only constants between A001 and A073 carry StatValue, so an id that matches none
 * of them by value or name is sent with a null label. The three-argument stat, statMap and
 * statSign skip reflection entirely. No mutable state is shared between calls, and the methods can
 * be called in any order.
 */
package com.rendalor.cn.components.stat;

import android.content.Context;

import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.utils.Logger;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * stat, 统计类
 */
public class Stat {

    /**
     * Log tag used by both stat methods through Logger, and by statMap and statSign through
     * CommonUtil.log. It is private and has no StatValue, so getValueById never reads it, and
     * getValue("tag") finds the field but returns null.
     */
    private final static String tag = "Stat";
    /**
     * 登录页面
     */
    @StatValue("登录页面")
    public final static String A001 = "001";
    /**
     * 注册页面
     */
    @StatValue("注册页面")
    public final static String A002 = "002";
    /**
     * 课程Tab
     */
    @StatValue("课程Tab")
    public final static String A003 = "003";
    /**
     * 推荐课程
     */
    @StatValue("推荐课程")
    public final static String A004 = "004";
    /**
     * 推荐课程Banner
     */
    @StatValue("推荐课程Banner")
    public final static String A005 = "005";
    /**
     * 全部课程
     */
    @StatValue("全部课程")
    public final static String A006 = "006";
    /**
     * 瑜伽计划
     */
    @StatValue("瑜伽计划")
    public final static String A007 = "007";
    /**
     * 瑜乐圈Tab
     */
    @StatValue("瑜乐圈Tab")
    public final static String A008 = "008";
    /**
     * 瑜乐圈Banner
     */
    @StatValue("瑜乐圈Banner")
    public final static String A009 = "009";
    /**
     * 伽人馆
     */
    @StatValue("伽人馆")
    public final static String A010 = "010";
    /**
     * 大讲堂
     */
    @StatValue("大讲堂")
    public final static String A011 = "011";
    /**
     * 瘦身谈
     */
    @StatValue("瘦身谈")
    public final static String A012 = "012";
    /**
     * 情感圈
     */
    @StatValue("情感圈")
    public final static String A013 = "013";
    /**
     * 爱物帮
     */
    @StatValue("爱物帮")
    public final static String A014 = "014";
    /**
     * 我的关注
     */
    @StatValue("我的关注")
    public final static String A015 = "015";
    /**
     * 通知Tab
     */
    @StatValue("通知Tab")
    public final static String A016 = "016";
    /**
     * 瑜小蜜
     */
    @StatValue("瑜小蜜")
    public final static String A017 = "017";
    /**
     * 评论通知
     */
    @StatValue("评论通知")
    public final static String A018 = "018";
    /**
     * 新增粉丝
     */
    @StatValue("新增粉丝")
    public final static String A019 = "019";
    /**
     * 私信消息
     */
    @StatValue(" 私信消息")
    public final static String A020 = "020";
    /**
     * 个人Tab
     */
    @StatValue("个人Tab")
    public final static String A021 = "021";
    /**
     * 签到
     */
    @StatValue("签到")
    public final static String A022 = "022";
    /**
     * 我的关注
     */
    @StatValue("我的关注")
    public final static String A023 = "023";
    /**
     * 我的粉丝
     */
    @StatValue("我的粉丝")
    public final static String A024 = "024";
    /**
     * 我的积分
     */
    @StatValue("我的积分")
    public final static String A025 = "025";
    /**
     * 我的课程
     */
    @StatValue("我的课程")
    public final static String A026 = "026";
    /**
     * 我的计划
     */
    @StatValue("我的计划")
    public final static String A027 = "027";
    /**
     * 我的帖子
     */
    @StatValue("我的帖子")
    public final static String A028 = "028";
    /**
     * 我的收藏
     */
    @StatValue("我的收藏")
    public final static String A029 = "029";
    /**
     * 瑜伽音乐
     */
    @StatValue("瑜伽音乐")
    public final static String A030 = "030";
    /**
     * 排行榜
     */
    @StatValue("排行榜")
    public final static String A031 = "031";
    /**
     * 邀请好友
     */
    @StatValue("邀请好友")
    public final static String A032 = "032";
    /**
     * 应用推荐
     */
    @StatValue("应用推荐")
    public final static String A033 = "033";
    /**
     * 设置
     */
    @StatValue("设置")
    public final static String A034 = "034";
    /**
     * 积分商城
     */
    @StatValue("积分商城")
    public final static String A035 = "035";
    /**
     * 点击进入课程详情页面
     */
    @StatValue("点击进入课程详情页面")
    public final static String A046 = "046";
    /**
     * 课程详情页点击课程播放
     */
    @StatValue("课程详情页点击课程播放")
    public final static String A047 = "047";
    /**
     * 课程详情页点击查看课程简介及教练简介
     */
    @StatValue("课程详情页点击查看课程简介及教练简介")
    public final static String A048 = "048";
    /**
     * 计划详情页点击查看课程计划详情
     */
    @StatValue("计划详情页点击查看课程计划详情")
    public final static String A049 = "049";
    /**
     * 点击会员图标进入会员特权页面
     */
    @StatValue("点击会员图标进入会员特权页面")
    public final static String A050 = "050";
    /**
     * 点击达人图标进入如何成为达人页面
     */
    @StatValue("点击达人图标进入如何成为达人页面")
    public final static String A051 = "051";
    /**
     * 点击认证图标进入如何成为认证用户页面
     */
    @StatValue("点击认证图标进入如何成为认证用户页面")
    public final static String A052 = "052";
    /**
     * 点击“官方个人主页”查看教练H5页面
     */
    @StatValue("点击“官方个人主页”查看教练H5页面")
    public final static String A053 = "053";
    /**
     * 会员说明页面点击“开通1个月会员”
     */
    @StatValue("会员说明页面点击“开通1个月会员”")
    public final static String A054 = "054";
    /**
     * 会员说明页面点击“开通3个月会员”
     */
    @StatValue("会员说明页面点击“开通3个月会员”")
    public final static String A055 = "055";
    /**
     * 会员说明页面点击“续费1个月会员”
     */
    @StatValue("会员说明页面点击“续费1个月会员”")
    public final static String A056 = "056";
    /**
     * 会员说明页面点击“续费3个月会员”
     */
    @StatValue("会员说明页面点击“续费3个月会员”")
    public final static String A057 = "057";
    /**
     * 芒果广告开屏展示
     */
    @StatValue("芒果广告开屏展示")
    public final static String A058 = "058";
    /**
     * 芒果广告插屏展示
     */
    @StatValue("芒果广告插屏展示")
    public final static String A059 = "059";
    /**
     * 芒果广告焦点图展示
     */
    @StatValue("芒果广告焦点图展示")
    public final static String A060 = "060";
    /**
     * 芒果广告开屏点击
     */
    @StatValue("芒果广告开屏点击")
    public final static String A061 = "061";
    /**
     * 芒果广告插屏点击
     */
    @StatValue("芒果广告插屏点击")
    public final static String A062 = "062";
    /**
     * 芒果广告焦点图点击
     */
    @StatValue("芒果广告焦点图点击")
    public final static String A063 = "063";
    /**
     * 点击进入课程模块动作库
     */
    @StatValue("点击进入课程模块动作库")
    public final static String A067 = "067";
    /**
     * 点击点击瑜乐圈晒图tab
     */
    @StatValue("点击点击瑜乐圈晒图tab")
    public final static String A068 = "068";
    /**
     * 点击点击瑜乐圈情感tab
     */
    @StatValue("点击点击瑜乐圈情感tab")
    public final static String A069 = "069";
    /**
     * 点击点击瑜乐圈教程tab
     */
    @StatValue("点击点击瑜乐圈教程tab")
    public final static String A070 = "070";
    /**
     * 点击点击瑜乐圈问答tab
     */
    @StatValue("点击点击瑜乐圈问答tab")
    public final static String A071 = "071";
    /**
     * 点击点击瑜乐圈瘦身tab
     */
    @StatValue("点击点击瑜乐圈瘦身tab")
    public final static String A072 = "072";
    /**
     * 点击点击瑜乐圈活动tab
     */
    @StatValue("点击点击瑜乐圈活动tab")
    public final static String A073 = "073";
    /**
     * A083 is the first id without a StatValue. A call such as stat(context, A083) therefore finds
     * no annotated field whose value is "083". It then asks getValue for a field literally named
     * "083", which throws NoSuchFieldException inside getValue, prints a stack trace, and sends
     * event "083" with a null label.
     */
    public final static String A083 = "083";

    /**
     * A083_APPEAR is a parameter key, and the three constants after it are values for it. For
     * example, statMap(context, A083, A083_APPEAR, A083_APPEAR_NEWUSER_SIGN) sends event "083"
     * with label "appear" and the single pair appear=newuser_sign.
     */
    public final static String A083_APPEAR = "appear";
    public final static String A083_APPEAR_NEWUSER_SIGN = "newuser_sign";
    public final static String A083_APPEAR_LOGINSELF_NEVER = "loginself_never";
    public final static String A083_APPEAR_LOGIN_NEVER = "login_never";


    /**
     * A084 and A085 are bare ids. A084 has no key or value constants of its own, so statSign or
     * the two-argument stat, which send at most a label, cover it without a parameter map.
     */
    public final static String A084 = "084";
    public final static String A085 = "085";

    /**
     * A085 has two keys, float_operate and set_operate, each with its own value set. Both sets
     * contain "collect", so only the key sent alongside the value tells a float collect from a set
     * collect in the report.
     */
    public final static String A085_FLOAT_OPERATE = "float_operate";
    public final static String A085_FLOAT_OPERATE_COLLECT = "collect";
    public final static String A085_FLOAT_OPERATE_CLOSE = "close";

    /**
     * Neither "collect" nor "reset" is checked against its key by statMap. Any string passed as
     * the value is forwarded unchanged, so pairing a value with the wrong key is not caught here.
     */
    public final static String A085_SET_OPERATE = "set_operate";
    public final static String A085_SET_OPERATE_COLLECT = "collect";
    public final static String A085_SET_OPERATE_RESET = "reset";

    /**
     * Every constant here is a compile-time String constant, so its value is inlined into calling
     * classes when they are compiled. Changing a value in this class reaches callers only after
     * they are recompiled too. Renaming a field also breaks any caller that passes the old field
     * name as a string to getValue.
     */
    public final static String A090 = "090";
    public final static String A091 = "091";
    public final static String A092 = "092";
    public final static String A093 = "093";
    public final static String A094 = "094";
    public final static String A095 = "095";

    /**
     * The value "assessStatus" keeps mixed case. The HashMap built in statMap compares keys
     * case-sensitively, so "assessStatus" and "assessstatus" would be stored and sent as two
     * different keys.
     */
    public final static String A095_ASSESSSTATUS = "assessStatus";
    public final static String A095_ASSESSSTATUS_ASSESS = "assess";
    public final static String A095_ASSESSSTATUS_ASSESSED = "assessed";


    /**
     * A102 to A112 rise by one with no gaps, but nothing in the class depends on the numbering.
     * getValueById compares whole strings with equals, so "102" and "0102" are unrelated ids.
     */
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
     * A112_STATE takes on or off. statMap puts exactly one pair into a fresh map on each call, so
     * one call can report the state but no second attribute with it.
     */
    public final static String A112_STATE = "state";
    public final static String A112_STATE_ON = "on";
    public final static String A112_STATE_OFF = "off";


    public final static String A113 = "113";

    /**
     * The operate key of A113 takes close or changetime. "close" also appears as
     * A085_FLOAT_OPERATE_CLOSE, AMS_CLOSE and NMS_CLOSE, so the value text alone does not identify
     * which group produced it.
     */
    public final static String A113_OPERATE = "operate";
    public final static String A113_OPERATE_CLOSE = "close";
    public final static String A113_OPERATE_CHANGETIME = "changetime";

    public final static String A114 = "114";
    public final static String A115 = "115";
    public final static String A116 = "116";
    public final static String A117 = "117";

    /**
     * The whichtab values are plain lowercase words and are sent exactly as given. The values are
     * String constants, so they are non-null, which the v.toString() log step in statMap needs.
     */
    public final static String A117_WHICHTAB = "whichtab";
    public final static String A117_WHICHTAB_FOLLOW = "follow";
    public final static String A117_WHICHTAB_YOGA = "yoga";
    public final static String A117_WHICHTAB_ACTIVITY = "activity";
    public final static String A117_WHICHTAB_SHAISHAI = "shaishai";
    public final static String A117_WHICHTAB_QA = "qa";




    /**
     * A118 to A120 continue the bare numeric ids. None is annotated, so each would reach getValue
     * as a field name during a two-argument stat call and come back null.
     */
    public final static String A118 = "118";
    public final static String A119 = "119";
    public final static String A120 = "120";

    /**
     * The whichclick key and its two values belong with A120. As with every key group, the key
     * also becomes the label argument in statMap, so the report shows "whichclick" as the label.
     */
    public final static String A120_WHICHCLICK = "whichclick";
    public final static String A120_WHICHCLICK_TEACHER_PIC = "teacher_pic";
    public final static String A120_WHICHCLICK_MORE_BUTTON = "more_button";


    /**
     * A121 to A143 are standalone ids with no StatValue, and 123 is absent from the run. No code
     * here builds ids from a numeric sequence, so the gap affects nothing.
     */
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
    public final static String A135 = "135";
    public final static String A136 = "136";
    public final static String A137 = "137";
    public final static String A138 = "138";
    public final static String A139 = "139";
    public final static String A140 = "140";
    public final static String A141 = "141";
    public final static String A142 = "142";
    public final static String A143 = "143";

    /**
     * A154's value keeps the letter prefix, unlike its neighbours, so it is sent as "A154". Given
     * that string, getValueById finds no annotated match, and getValue("A154") then finds this
     * unannotated field and returns null without printing a stack trace.
     */
    public final static String A154 = "A154";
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
    public final static String A155 = "155";
    public final static String A156 = "156";
    /**
     * enough and lack follow A156 directly, with no separate key constant declared for them. Any
     * key sent with them through statMap comes from the caller.
     */
    public final static String A156_ENOUGH = "enough";
    public final static String A156_LACK = "lack";
    public final static String A157 = "157";
    /**
     * A157's cancel and money sit in one flat list with their id. Nothing in the class marks which
     * strings are keys and which are values, and statMap accepts either in either slot.
     */
    public final static String A157_CANCEL = "cancel";
    public final static String A157_MONEY = "money";
    public final static String A158 = "158";
    /**
     * A158 groups reason and result with success and fail. A164 below repeats the same four
     * strings, so a pair result=success is told apart only by its event id, "158" or "164".
     */
    public final static String A158_FAIL = "fail";
    public final static String A158_REASON = "reason";
    public final static String A158_RESULT = "result";
    public final static String A158_SUCCESS = "success";
    public final static String A159 = "159";
    public final static String A160 = "160";
    public final static String A161 = "161";
    public final static String A162 = "162";

    /**
     * A164 reuses the reason/result vocabulary of A158. Its constants are distinct fields with
     * equal contents, so swapping one group's constant for the other's sends identical text.
     */
    public final static String A164 = "164";

    public final static String A164_REASON = "reason";
    public final static String A164_RESULT_ = "result";
    public final static String A164_RESULT_SUCCESS = "success";
    public final static String A164_RESULT_FAIL = "fail";

    /**
     * A171 to A175 mix ids with key and value constants in one run. Declaration order has no
     * effect on lookups, because getValueById checks each field's own value and annotation
     * independently.
     */
    public final static String A171 = "171";
    public final static String A172 = "172";
    public final static String A173 = "173";
    public final static String A174 = "174";
    public final static String A174_FOLLOW = "follow";
    public final static String A174_ITEM = "item";
    public final static String A174_PHOTE = "phote";
    public final static String A175 = "175";
    /**
     * A175 has two keys, login and vip. A175_LOGIN_LOGIN and A175_VIP_VIP repeat their key's text
     * as a value, so statMap(context, A175, A175_VIP, A175_VIP_VIP) sends label "vip" and the pair
     * vip=vip.
     */
    public final static String A175_LOGIN = "login";
    public final static String A175_LOGIN_GUEST = "guest";
    public final static String A175_LOGIN_LOGIN = "login";
    public final static String A175_VIP = "vip";
    public final static String A175_VIP_NORMAL = "normal";
    public final static String A175_VIP_VIP = "vip";
    /**
     * A176 to A217 are standalone ids. The blank lines between some of them carry no meaning to
     * any code shown here.
     */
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

    /**
     * From A221 the numbering skips 224 to 229, 231, 259 to 260 and 265 to 276. No lookup needs
     * contiguous values, and these fields carry no StatValue, so they never supply a label.
     */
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
     * The descriptive ids start here. Their values are readable snake_case text rather than
     * numbers, so the id itself describes the event even when the two-argument stat sends it with
     * a null label.
     */
    public final static String ENTER_APP_USERLOGIN = "enter_app_userlogin";

    public final static String ENTER_APP_USERTYPE = "enter_app_usertype";

    /**
     * AMS_LOGIN and AMS_CLOSE hold "login" and "close", the same text as NMS_LOGIN, NMS_CLOSE and
     * A175_LOGIN_LOGIN. Passing any of these constants sends identical strings.
     */
    public final static String AMS_LOGIN = "login";

    public final static String AMS_CLOSE = "close";

    /**
     * register_click and register_success are separate event ids. Reporting both a click and its
     * outcome takes two calls, one per id.
     */
    public final static String REGISTER_CLICK = "register_click";

    public final static String REGISTER_SUCCESS = "register_success";

    /**
     * The REGISTER_SUCCESS_ values are equal, string for string, to the LOGIN_SUCCESS_ values
     * below. The event id sent with them, register_success or login_success, is what distinguishes
     * the two flows.
     */
    public final static String REGISTER_SUCCESS_PHONE = "phone";
    public final static String REGISTER_SUCCESS_QQ = "qq";
    public final static String REGISTER_SUCCESS_WECHAT = "wechat";
    public final static String REGISTER_SUCCESS_WEIBO = "weibo";

    public final static String LOGIN_SUCCESS = "login_success";

    public final static String LOGIN_SUCCESS_PHONE = "phone";
    public final static String LOGIN_SUCCESS_QQ = "qq";
    public final static String LOGIN_SUCCESS_WECHAT = "wechat";
    public final static String LOGIN_SUCCESS_WEIBO = "weibo";

    /**
     * comment_emoticon_click is a standalone id. Sent through the two-argument stat it matches no
     * annotated value, and getValue finds no field named after the lowercase text, so the label is
     * null.
     */
    public final static String COMMENT_EMOTICON_CLICK = "comment_emoticon_click";

    /**
     * The MO_ and MS_ values below are lowercase snake_case words like the ids. statMap forwards
     * whichever of them is passed without checking which group it came from.
     */
    public final static String MO_ADVANCED_PAY = "advanced_pay";
    public final static String MO_FREEONE = "freeone";
    public final static String MO_MIRROR_ADVANCED = "mirror_advanced";


    public final static String MS_ADVANCEDVIP = "advancedvip";
    public final static String MS_FREEONE_BASICVIP = "freeone_basicvip";
    public final static String MS_NOFREEONE_BASICVIP = "nofreeone_basicvip";
    public final static String MS_NOFREEONE_NONEVIP = "nofreeone_nonevip";
    public final static String MS_FREEONE_NONEVIP = "freeone_nonevip";

    /**
     * The ADVANCEDVIP_ and BASICVIP_ constants come as show, pay_click, success and fail, each a
     * separate event id rather than a value of one key. Each therefore goes out as its own event
     * through stat or statSign.
     */
    public final static String ADVANCEDVIP_SHOW = "advancedvip_show";
    public final static String ADVANCEDVIP_PAY_CLICK = "advancedvip_pay_click";
    public final static String ADVANCEDVIP_SUCCESS = "advancedvip_success";
    public final static String ADVANCEDVIP_FAIL = "advancedvip_fail";
    public final static String ADVANCEDVIP_MULTIDEVICEPOP_SHOW = "advancedvip_multidevicepop_show";
    public final static String BASICVIP_SHOW = "basicvip_show";
    public final static String BASICVIP_PAY_CLICK = "basicvip_pay_click";
    public final static String BASICVIP_SUCCESS = "basicvip_success";
    public final static String BASICVIP_FAIL = "basicvip_fail";
    public final static String NONEVIP_MULTIDEVICEPOP_SHOW = "nonevip_multidevicepop_show";

    /**
     * PERSONAL_VIPICON_CLICK and PERSONAL_STARICON_CLICK are standalone ids. Like the other
     * personal_ ids further down, they have no key or value constants.
     */
    public final static String PERSONAL_VIPICON_CLICK = "personal_vipicon_click";

    public final static String PERSONAL_STARICON_CLICK = "personal_staricon_click";

    /**
     * NMS_LOGIN and NMS_CLOSE equal AMS_LOGIN and AMS_CLOSE above, while NMS_PAYVIP is the only
     * "payvip" value in the class.
     */
    public final static String NMS_PAYVIP = "payvip";
    public final static String NMS_LOGIN = "login";
    public final static String NMS_CLOSE = "close";

    /**
     * The OC_ values reappear unchanged in OF_, OS_, LOGIN_FAIL_, LOGIN_SUCCESS_ and
     * REGISTER_SUCCESS_. Only the id or key sent with them separates those cases.
     */
    public final static String OC_WECHAT = "wechat";
    public final static String OC_QQ = "qq";
    public final static String OC_WEIBO = "weibo";

    /**
     * EAU_ and PU_ overlap. Both contain none, vip, svip, year_vip and year_svip, while EAU_ adds
     * guest and login.
     */
    public final static String EAU_GUEST = "guest";
    public final static String EAU_VIP = "vip";
    public final static String EAU_SVIP = "svip";
    public final static String EAU_LOGIN = "login";
    public final static String EAU_NONE = "none";
    public final static String EAU_YEAR_VIP = "year_vip";
    public final static String EAU_YEAR_SVIP = "year_svip";

    /**
     * The EBC_ values are open, renew and uplevel. No other group in the class uses these strings.
     */
    public final static String EBC_OPEN = "open";
    public final static String EBC_RENEW = "renew";
    public final static String EBC_UPLEVEL = "uplevel";

    /**
     * PU_ holds exactly the five strings that VCCU_ holds below, so the constants of the two
     * groups are interchangeable as text.
     */
    public final static String PU_NONE = "none";
    public final static String PU_VIP = "vip";
    public final static String PU_SVIP = "svip";
    public final static String PU_YEAR_VIP = "year_vip";
    public final static String PU_YEAR_SVIP = "year_svip";

    /**
     * Like the NPS_ values, the two PDF_ values are plain words with no id of their own here.
     */
    public final static String NPS_DURINGREGISTER = "duringregister";
    public final static String NPS_EDITNICKNAME = "editnickname";
    public final static String PDF_NO_PHOTO = "nophoto";
    public final static String PDF_NO_NAME = "noname";
    /**
     * NLS_ and KLS_ hold the same two strings, en_ch and ch_en. The language direction is carried
     * in the text, and nothing here parses it.
     */
    public final static String NLS_EN_CH = "en_ch";
    public final static String NLS_CH_EN = "ch_en";
    public final static String KLS_EN_CH = "en_ch";
    public final static String KLS_CH_EN = "ch_en";

    /**
     * Each VCCV_ value joins a membership word with 30 or 31 as text, for example "year_svip_31".
     * No code here parses the number back out.
     */
    public final static String VCCV_VIP_30 = "vip_30";
    public final static String VCCV_VIP_31 = "vip_31";
    public final static String VCCV_SVIP_30 = "svip_30";
    public final static String VCCV_SVIP_31 = "svip_31";
    public final static String VCCV_YEAR_VIP_30 = "year_vip_30";
    public final static String VCCV_YEAR_VIP_31 = "year_vip_31";
    public final static String VCCV_YEAR_SVIP_30 = "year_svip_30";
    public final static String VCCV_YEAR_SVIP_31 = "year_svip_31";

    /**
     * VCCU_ holds the same five strings as PU_ above. The event id or key sent with a value is
     * what distinguishes the two uses.
     */
    public final static String VCCU_VIP = "vip";
    public final static String VCCU_SVIP = "svip";
    public final static String VCCU_YEAR_VIP = "year_vip";
    public final static String VCCU_YEAR_SVIP = "year_svip";
    public final static String VCCU_NONE = "none";

    /**
     * TDC_ and TNC_ hold the same three strings: max, default and other. As with the other
     * duplicated groups, only the accompanying id or key tells them apart.
     */
    public final static String TDC_MAX = "max";
    public final static String TDC_DEFAULT = "default";
    public final static String TDC_OTHER = "other";

    public final static String TNC_MAX = "max";
    public final static String TNC_DEFAULT = "default";
    public final static String TNC_OTHER = "other";

    /**
     * YogaStudio
     */
    public final static String YPF_PRACTICE_COMPLETE = "practice_complete";
    /**
     * The YPF_ group continues from practice_complete with ad, popwindow and other.
     * YPF_YOGASTUDIO_LIST and YPF_YOGATEST_RECOMMEND further down use the same prefix, and
     * YPF_POPWINDOW equals YDF_POPWINDOW.
     */
    public final static String YPF_AD = "ad";
    public final static String YPF_POPWINDOW = "popwindow";
    public final static String YPF_OTHER = "other";


    /**
     * These three values begin with a capital Y, while the yogastudio_ ids further down are
     * lowercase. String comparison is case-sensitive, so they are different ids from any lowercase
     * spelling.
     */
    public static final String YOGA_STUDIO_BUY_CLASS_SHOW = "Yogastudio_buyclass_show";
    public static final String YOGA_STUDIO_COIN_CASH_CLOSE = "Yogastudio_coincash_close";

    public static final String YOGA_STUDIO_COIN_CASH_MODIFY = "Yogastudio_coincash_modify";



    /**
     * talkingdata
     **/
    public static void stat(Context context, String id) {
        // The label is looked up first by field value, so Stat.A001 ("001") finds its
        // annotation; a field name such as "A001" still resolves through getValue. The same id
        // string is sent as the event id below.
        String valueString = getValueById(id);
        // Only the id is logged, not the resolved label, so this debug line does not show whether
        // a label was found.
        Logger.d(tag, "id = " + id);

        // The label sent here is null whenever no field with this value or name has a StatValue.
        // The event itself is still recorded under id.
        TCAgent.onEvent(context, id, valueString);
    }

    /**
     * Walks every field declared directly in Stat, including the constants after the methods, and
     * returns the StatValue text of the first annotated field whose value equals id. The annotated
     * values from 001 to 073 are all distinct, so the unspecified order of getDeclaredFields
     * cannot change the result. Labels are found only if StatValue is visible at run time through
     * reflection. With no match, or a null id, the result is whatever getValue returns for id used
     * as a field name.
     */
    private static String getValueById(String id) {
        // The scan runs over all the class's fields on every call of the two-argument stat,
        // because nothing caches an id-to-label map.
        for (Field field : Stat.class.getDeclaredFields()) {
            try {
                // The checks run left to right. isAnnotationPresent comes first, so unannotated
                // fields such as the private tag are never read. The null test keeps id.equals
                // from throwing on a null id. field.get(null) reads a static field, which needs no
                // instance.
                if (field.isAnnotationPresent(StatValue.class) && id != null && id.equals(field.get(null))) {
                    // Returns on the first match, which with the current values is the only match.
                    // For example, id "047" equals A047's value, so A047's annotation text is
                    // returned and getValue is never consulted.
                    return field.getAnnotation(StatValue.class).value();
                }
            } catch (IllegalAccessException e) {
                // The catch sits inside the loop, so an IllegalAccessException on one field is
                // printed and the scan moves on to the next field instead of abandoning the
                // lookup.
                e.printStackTrace();
            }
        }
        // Fallback by name. stat(context, "A003") finds no annotated field whose value is "A003",
        // so getValue resolves the field named A003 and returns its label. That label is then sent
        // under event id "A003", not "003".
        return getValue(id);
    }

    public static void downloadInfo(String downloadInfo) {
    }

    public static void reportInfo(String reportInfo) {
    }

    /**
     * Sends one event with exactly one parameter. A new HashMap holding key to v goes to
     * TCAgent.onEvent together with key as the label argument. No StatValue lookup is done.
     * Example: statMap(context, A112, A112_STATE, A112_STATE_ON) sends id "112", label "state" and
     * the map {state=on}.
     */
    public static void statMap(Context context, String id, String key, String v) {
        // The map is created fresh on every call, so no parameters carry over from an earlier
        // event.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, v);
        TCAgent.onEvent(context, id, key, map);
        // Logging happens after the event is sent and calls v.toString(), so v must be non-null.
        // With a null v, the event has already been handed to TCAgent, and this line then throws
        // NullPointerException to the caller.
        CommonUtil.log(0, tag, "id = " + id + "  ,  key = " + key + " , value = " + v.toString());
    }

    /**
     * Sends a bare event with only an id, no label and no parameters, and logs through
     * CommonUtil.log rather than Logger. No reflection runs, so an unannotated id costs nothing
     * extra here, unlike the two-argument stat.
     */
    public static void statSign(Context context, String id) {
        CommonUtil.log(0, tag, "id = " + id);
        TCAgent.onEvent(context, id);
    }

    /**
     * Sends id with a label chosen by the caller, skipping the StatValue lookup. Passing A003 with
     * a custom name replaces its annotation text for that call only.
     */
    public static void stat(Context context, String id, String name) {
        Logger.d(tag, "id = " + id + "  |  name = " + name);
        // The same message is written a second time through Logger.LogChannle, after the Logger.d
        // line above and before the event is sent.
        Logger.LogChannle("id  = " + id + "  |  name = " + name);
        TCAgent.onEvent(context, id, name);
    }

    /**
     * Looks up the {@link StatValue} text of the constant whose field name is {@code id}.
     */
    public static String getValue(String id) {
        // Resolves by Java field name only. getValue("A001") returns A001's label, while
        // getValue("001") finds no field, because getDeclaredField matches identifiers, not string
        // values.
        Class<Stat> obj = Stat.class;
        Field field;
        try {
            // getDeclaredField throws NoSuchFieldException for an unknown name and
            // NullPointerException for a null id. Both are caught below, so callers get null
            // instead of an exception.
            field = obj.getDeclaredField(id);
            // A field that exists but has no StatValue, such as A083 or WEIBO, falls through to
            // return null with no stack trace printed.
            if (field.isAnnotationPresent(StatValue.class)) {
                StatValue mTest = field.getAnnotation(StatValue.class);
                return mTest.value();
            }
        } catch (Exception e) {
            // Reached for every id that is neither an annotated value nor a field name. For the
            // two-argument stat, that includes each lowercase descriptive id, so each such call
            // prints a NoSuchFieldException stack trace.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The share-target values overlap with earlier groups: WEIBO here and OC_WEIBO both hold
     * "weibo", and QQ holds the same "qq" as OC_QQ.
     */
    public final static String WXFRIEND = "wxfriend";
    public final static String WXPYQ = "wxpyq";
    public final static String QQ = "qq";
    public final static String QQZONE = "qqzone";
    public final static String QQ_FRIENDS = "qqfriends";
    public final static String WECHAT_FRIENDS = "wechatfriends";
    public final static String WECHAT_MOMENT = "wechatmoment";
    public final static String WEIBO = "weibo";
    public final static String POSTRECOMMEND = "postrecommend";
    public final static String ADDPHONENO = "addphoneno";
    public final static String COMPLETESELFINFO = "completeselfinfo";
    public final static String PERSONAL_PHOTO_CLICK = "personal_photo_click";
    public final static String PERSONAL_FILEEDIT_CLICK = "personal_fileedit_click";
    public final static String PERSONAL_SIGN_CLICK = "personal_sign_click";
    public final static String PERSONAL_CERTIFICATION_CLICK = "personal_certification_click";
    public final static String PERSONAL_REDEEMCODE_CLICK = "personal_redeemcode_click";
    public final static String PERSONAL_COINSTORE_CLICK = "personal_coinstore_click";
    public final static String PERSONAL_COIN_CLICK = "personal_coin_click";
    public final static String PERSONAL_COINTASK_CLICK = "personal_cointask_click";

    //我的关注
    public final static String PERSONAL_FOLLOW_CLICK = "personal_follow_click";
    //我的粉丝
    public final static String PERSONAL_FOLLOWED_CLICK = "personal_followed_click";
    //官方推荐
    public final static String PERSONAL_RECOMMENDATION_CLICK = "personal_recommendation_click";
    /**
     * These ids are declared after the methods but are still static fields of Stat, so
     * getValueById scans them too. None carries StatValue, so none can supply a label.
     */
    public final static String PERSONAL_GOPRO_CLICK = "personal_gopro_click";
    public final static String FINISHWORKOUT = "finishworkout";
    public final static String SHAREWORKOUT_FILTER_CLICK = "shareworkout_filter_click";
    public final static String SHAREWORKOUT_STICKER_CLICK = "shareworkout_sticker_click";
    public final static String SHAREWORKOUT_QUOTE_CLICK = "shareworkout_quote_click";
    public final static String SHAREWORKOUT_EDITQUOTE_CLICK = "shareworkout_editquote_use_click";
    public final static String SHAREWORKOUT_CHANGEQUOTE_CLICK = "shareworkout_changequote_click";
    public final static String SHAREWORKOUT_PIC_CLICK = "shareworkout_pic_click";
    public final static String FINISHWORKOUT_CLOSE = "finishworkout_close";
    public final static String KLE_EXERCISE_KOLICON_CLICK = "exercise_kolicon_click";
    public final static String KLE_EXERCISE_KOLVIEWMORE_CLICK = "exercise_kolviewmore_click";
    public final static String SHARE_WORKOUT_ADDMYPIC_CLICK = "shareworkout_addmypic_click";
    public final static String SHARE_WORKOUT_BACK = "shareworkout_back";
    public final static String SHARE_WORKOUT_SHARE_CLICK = "shareworkout_share_click";
    public final static String SHARE_WORKOUT_SHARE_SUCCESS = "shareworkout_sharesuccess";
    public final static String SHARE_WORKOUT_SHARE_FAILURE = "shareworkout_sharefailure";
    public final static String SHARE_WORKOUT_SHARE_TYPE_CLICK = "shareworkout_share_typeclick";
    public final static String INTIVEFRIENDS = "intivefriends";
    public final static String TOGETHER_CHATROOM_EMOTICON_CLICK = "together_chatroom_emoticon_click";
    public final static String TOGETHER_EMOTICON_GOPROCLOSE_CLICK = "together_emoticon_goproclose_click";
    public final static String TOGETHER_EMOTICON_GOPRO_CLICK = "together_emoticon_gopro_click";
    public final static String TOGETHER_INTRO_RECRUIT_JOIN = "together_intro_recruit_join";
    public final static String TOGETHER_MAIN_SEARCH = "together_main_search";
    public final static String TOGETHERDAY_CHOOSE = "togetherday_choose";
    /**
     * PTC_TAB and the later PTC_PRACTICE_ values share a prefix but are declared apart. The
     * grouping exists in the names only, and no code links them.
     */
    public final static String PTC_TAB = "tab";
    /**
     * The A154_ constants hold value strings such as vip_music, plus A154_FROM, which holds
     * "from". Sent through statMap under A154, they go out with id "A154".
     */
    public final static String A154_VIP_MUSIC = "vip_music";
    public final static String A154_VIP_PERSONAL = "vip_personal";
    public final static String A154_VIP_TOGETHER = "vip_together";
    public final static String A154_VIP_SIGNIN = "vip_signin";
    public final static String A154_VIP_PLAN = "vip_plan";
    public final static String A154_VIP_ICON_MY = "vip_icon_my";
    public final static String A154_VIP_ICON_OTHER = "vip_icon_other";
    public final static String A154_VIP_CLASS = "vip_class";
    public final static String A154_VIP_EMOTICON = "vip_emoticon";
    public final static String A154_RECALLPAY_FINISHCLASS = "vip_recallpay_finishclass";
    public final static String A154_RECALLPAY_GUIDEVIDEO = "vip_recallpay_guidevideo";
    public final static String A154_RECALLPAY_MYCLASS = "vip_recallpay_myclass";
    public final static String A154_YOGASTUDIO_BUYVIP = "yogastudio_buyvip";
    public final static String A154_MULTIDEVICEPOP = "multidevicepop";
    public final static String A154_GUEST = "guest";
    public final static String A154_FROM = "from";
    /**
     * TOPICDETAIL_CONTENT_CLICK has three values: hotpost, newpost and posttopic. The key itself
     * is not declared separately, so callers supply it to statMap.
     */
    public final static String TOPICDETAIL_ENTRANCE = "topicdetail_entrance";
    public final static String TOPICDETAIL_CONTENT_CLICK = "topicdetail_content_click";
    public final static String TOPICDETAIL_CONTENT_CLICK_HOTPOST = "hotpost";
    public final static String TOPICDETAIL_CONTENT_CLICK_NEWPOST = "newpost";
    public final static String TOPICDETAIL_CONTENT_CLICK_posttopic = "posttopic";
    /**
     * POST_ADDTOPIC_CLICK and POST_TOPICNUMBER are separate ids. The number of topics, if
     * reported, has to travel as a value string through statMap or as a label through the
     * three-argument stat.
     */
    public final static String POST_ADDTOPIC_CLICK = "post_addtopic_click";
    public final static String POST_TOPICNUMBER = "post_topicnumber";
    public final static String PTC_PRACTICE_ADD = "practice_add";
    public final static String PTC_PRACTICE_ADDMORE = "practice_addmore";
    public final static String POST_EDITPIC_ENTER = "post_editpic_enter";
    public final static String POST_EDITPICTAB_CLICK = "post_editpictab_click";
    public final static String REPLY = "reply";
    public final static String POST = "post";
    public final static String PEC_STICKER = "sticker";
    public final static String PEC_FILTER = "filter";
    public final static String PEC_TEXT = "text";
    /**
     * The topiclist_ ids pair an entrance, a topic click and a search event. Each is standalone,
     * and the class imposes no order between them.
     */
    public final static String TOPICLIST_ENTRANCE = "topiclist_entrance";
    public final static String TOPICLIST_TOPIC_CLICK = "topiclist_topic_click";
    public final static String TOPICLIST_SEARCH = "topiclist_search";
    /**
     * SHARESESSION, SHAREPROGRAM and SHAREPAGE_APPEAR hold lowercase text with no key constants.
     * Through the two-argument stat they each reach getValue by name and come back with a null
     * label.
     */
    public final static String SHARESESSION = "sharesession";
    public final static String SHAREPROGRAM = "shareprogram";
    public final static String SHAREPAGE_APPEAR = "sharepage_appear";
    public final static String SHAREWORKOUT_RECOMMEND_APPEAR = "shareworkout_recommend_appear";
    public final static String SHAREWORKOUT_RECOMMEND_CLICK = "shareworkout_recommend_click";
    /**
     * SHAREWORKOUT_RECOMMEND_CLICK_PRO holds uppercase "PRO", while
     * FINISHWORKOUT_RECOMMEND_CLICK_PRO below holds a full snake_case string, so the two send
     * differently shaped values.
     */
    public final static String SHAREWORKOUT_RECOMMEND_CLICK_PRO = "PRO";
    public final static String SHAREWORKOUT_RECOMMEND_CLICK_POST = "post";
    public final static String SHAREWORKOUT_RECOMMEND_CLICK_COACHSRTUDIO = "coachstudio";
    public final static String SHAREWORKOUT_RECOMMEND_CLICK_YOGASTUDIO = "yogastudio";
    public final static String SHAREWORKOUT_RECOMMEND_CLICK_MALLPRODUCT = "mallproduct";

    /**
     * The FINISHWORKOUT_RECOMMEND_CLICK_ values post, coachstudio, yogastudio and mallproduct
     * match the SHAREWORKOUT_RECOMMEND_CLICK_ values string for string. The event id paired with
     * them is what differs.
     */
    public final static String FINISHWORKOUT_RECOMMEND_APPEAR = "finishworkout_recommend_appear";
    public final static String FINISHWORKOUT_RECOMMEND_CLICK = "finishworkout_recommen_click";
    public final static String FINISHWORKOUT_RECOMMEND_CLICK_PRO = "finishworkout_recommen_click_pro";
    public final static String FINISHWORKOUT_RECOMMEND_CLICK_POST = "post";
    public final static String FINISHWORKOUT_RECOMMEND_CLICK_COACHSTUDIO = "coachstudio";
    public final static String FINISHWORKOUT_RECOMMEND_CLICK_YOGASTUDIO = "yogastudio";
    public final static String FINISHWORKOUT_RECOMMEND_CLICK_MALLPRODUCT = "mallproduct";
    public final static String FINISHWORKOUT_FINISHBUTTON_SHOW = "finishworkout_finishbutton_show";
    public final static String FINISHWORKOUT_UPLOADFAILURE_SHOW = "finishworkout_uploadfailure_show";
    public final static String FINISHWORKOUT_UPLOADFAILURE_CLICK = "finishworkout_uploadfailure_click";

    /**
     * The LOGIN_FAIL_ values match those of OC_, OF_ and OS_ exactly, so each of these groups
     * yields the same value text.
     */
    public final static String PHONELOGIN_FAILURE = "phonelogin_failure";
    public final static String LOGIN_FAILURE = "login_failure";
    public final static String LOGIN_FAIL_WECHAT = "wechat";
    public final static String LOGIN_FAIL_WEIBO = "weibo";
    public final static String LOGIN_FAIL_QQ = "qq";
    public final static String LOGIN_FAIL_PHONE = "phone";
    /**
     * The OF_ and OS_ groups below hold the same three strings. otherregister_click and
     * otherregister_success, as the ids they accompany, keep click and success reports apart.
     */
    public final static String OTHERREGISTER_CLICK = "otherregister_click";
    public final static String OF_WECHAT = "wechat";
    public final static String OF_WEIBO = "weibo";
    public final static String OF_QQ = "qq";
    public final static String OTHERREGISTER_SUCCESS = "otherregister_success";
    public final static String OS_WECHAT = "wechat";
    public final static String OS_WEIBO = "weibo";
    public final static String OS_QQ = "qq";
    /**
     * The loginpage_ ids are standalone events. The popup has both a show id and an operate id, so
     * showing it and acting on it are reported as two events.
     */
    public final static String LOGINPAGE_SHOW = "loginpage_show";
    public final static String LOGINPAGE_PHONEUNREGISTERDPOP_SHOW = "loginpage_phoneunregisterdpop_show";
    public final static String LOGINPAGE_PHONEUNREGISTERDPOP_OPERATE = "loginpage_phoneunregisterdpop_operate";
    public final static String OTHERREGISTER_FAILURE = "otherregister_failure";
    public final static String FORGETPWD_CLICK = "forgetpwd_click";
    public final static String FORGETPWD_OPERATION = "forgetpwd_operation";
    /**
     * The welcomepage_ ids below are one event per button plus a show event. None has key or value
     * constants, so they fit statSign or the three-argument stat.
     */
    public final static String WELCOMEPAGE_SHOW = "welcomepage_show";
    public final static String WELCOMEPAGE_LOGIN_CLICK = "welcomepage_login_click";
    public final static String WELCOMEPAGE_REGISTER_CLICK = "welcomepage_register_click";
    public final static String WELCOMEPAGE_GUESTMODE_CLICK = "welcomepage_guestmode_click";

    /**
     * The register ids come in click, success and failure triples per step. The class keeps no
     * state linking the three, so callers decide which outcome to send.
     */
    public final static String REGISTERPAGE_SHOW = "registerpage_show";
    public final static String REGISTER_BOTTOMLOGIN_CLICK = "register_bottomlogin_click";
    public final static String REGISTER_GETCODE_CLICK = "register_getcode_click";
    public final static String REGISTER_GETCODE_SUCCESS = "register_getcode_success";
    public final static String REGISTER_GETCODE_FAILURE = "register_getcode_failure";
    public final static String PHONEREGISTER_NEXT_CLICK = "phoneregister_next_click";
    public final static String PHONEREGISTER_NEXT_SUCCESS = "phoneregister_next_success";
    public final static String PHONEREGISTER_NEXT_FAILURE = "phoneregister_next_failure";
    public final static String REGISTER_THIRDPARTY_CLICK = "register_thirdparty_click";
    public final static String REGISTERSETPW_SHOW = "registersetpw_show";
    public final static String REGISTERSETPW_NEXT_CLICK = "registersetpw_next_click";
    public final static String REGISTERSETPW_NEXT_SUCCESS = "registersetpw_next_success";
    public final static String REGISTERSETPW_NEXT_FAILURE = "registersetpw_next_failure";
    public final static String PHONEREGISTER_DONE_CLICK = "phoneregister_done_click";
    public final static String PHONEREGISTER_DONE_SUCCESS = "phoneregister_done_success";
    public final static String PHONEREGISTER_DONE_FAILURE = "phoneregister_done_failure";
    /**
     * The thirdpartyregister_ profile ids follow the same show, click, success and failure shape
     * as the phone-register ids above, each as a separate event id.
     */
    public final static String THIRDPARTYREGISTER_PROFILE_SHOW = "thirdpartyregister_profile_show";
    public final static String THIRDPARTYREGISTER_PROFILEDONE_CLICK = "thirdpartyregister_profiledone_click";
    public final static String THIRDPARTYREGISTER_PROFILEDONE_SUCCESS = "thirdpartyregister_profiledone_success";
    public final static String THIRDPARTYREGISTER_PROFILEDONE_FAILURE = "thirdpartyregister_profiledone_failure";
    public final static String NAMEOCCUPIED_POPUP_SHOW = "nameoccupied_popup_show";
    public final static String PHONEREGISTER_PROFILE_SHOW = "phoneregister_profile_show";
    /**
     * COUNTDOWN_RECOMMENDEQUIP and CHECKIN are standalone ids. "checkin" is the only value of that
     * text in the class.
     */
    public final static String COUNTDOWN_RECOMMENDEQUIP = "countdown_recommendequip";
    public final static String CHECKIN = "checkin";
    public final static String SELFCONTROL_BANNER_APPEAR = "selfcontrol_banner_appear";
    public final static String SELFCONTROL_BANNER_CLICK = "selfcontrol_banner_click";

    public final static String SELFCONTROL_JOINTOGETHER = "selfcontrol_jointogether";
    public final static String SELFCONTROL_PAY_SUCCESS = "selfcontrol_pay_success";

    /**
     * The together_detail_ ids are standalone events. The intro has separate ids for showing and
     * exiting, so each is sent on its own.
     */
    public final static String TOGETHER_DETAIL_INTRO = "together_detail_intro";
    public final static String TOGETHER_DETAIL_INTRO_EXIT = "together_detail_intro_exit";
    public final static String TOGETHER_DETAIL_TODAYTASK = "together_detail_todaytask";

    public final static String TOGETHER_POWER_H5 = "together_power_h5";
    public final static String TOGETHERRANKINGLIST_TEAM_CLICK = "togetherrankinglist_team_click";
    public final static String TOGETHER_RANKINGLIST_CLICK = "together_rankinglist_click";
    public final static String TOGETHERTEAM_DATA_WINDOW = "togetherteam_data_window";
    public final static String TOGETHERTEAMDATA_CLICK = "togetherteamdata_click";
    public final static String TOGETHERNUM_WINDOW_POP = "togethernum_window_pop";
    public final static String TOGETHERNUM_EXPAND = "togethernum_expand";
    public final static String TOGETHERNUM_CHOOSE = "togethernum_choose";
    public final static String TOGETHER_MAIN_RECRUIT = "together_main_recruit";
    public final static String TOGETHER_MAIN_NEW = "together_main_new";

    /**
     * The together_new_ ids report separate steps (assure, create, finishshare, done). Nothing
     * here enforces the order in which they are sent.
     */
    public final static String TOGETHER_NEW_ASSURE = "together_new_assure";
    public final static String TOGETHER_NEW_CREATE = "together_new_create";
    public final static String TOGETHER_NEW_FINISHSHARE = "together_new_finishshare";
    public final static String TOGETHER_NEW_DONE = "together_new_done";
    public final static String TOGETHER_DES_H5 = "together_des_h5";
    public final static String TOGETHER_MAIN = "together_main";

    /**
     * The LS_ values overlap with other constants. LS_POST equals POST, YDF_POST and both
     * RECOMMEND_CLICK_POST constants ("post"), and LS_COLLECT equals the "collect" values under
     * A085.
     */
    public final static String LS_POST = "post";
    public final static String LS_COMMENT = "comment";
    public final static String LS_PLANCLASS = "planclass";
    public final static String LS_COLLECT = "collect";
    public final static String LS_LIKE = "like";
    public final static String COUPON_USENOW = "coupon_usenow";

    /**
     * The videotab_ click ids are standalone. The constant on the line after this block is named
     * VIDEO_ but its value begins with "videotab_", which is the text sent.
     */
    public final static String VIDEOTAB_NEWCLASS_CLICK = "videotab_newclass_click";
    public final static String VIDEOTAB_KOLCLASS_CLICK = "videotab_kolclass_click";
    public final static String VIDEOTAB_MUSIC_CLICK = "videotab_music_click";
    public final static String VIDEOTAB_POSE_CLICK = "videotab_pose_click";
    public final static String VIDEOTAB_SEARCH_CLICK = "videotab_search_click";

    public final static String VIDEO_ALLCLASSBOTTOM_LLICK = "videotab_allclassbottom_click";
    public final static String VIDEOTAB_ALLCLASSUP_CLICK = "videotab_allclassup_click";

    /**
     * PRACTICE_YOGASTUDIO_WHICHCLASS and PRACTICE_USERTYPE are ids with no value constants
     * declared beside them. Any detail sent with them comes from the caller through statMap or the
     * three-argument stat.
     */
    public final static String PRACTICE_YOGASTUDIO_WHICHCLASS = "practice_yogastudio_whichclass";
    public final static String PRACTICE_USERTYPE = "practice_usertype";
    public final static String PRACTICE_SEARCH_CLICK = "practice_search_click";
    public final static String PRACTICE_ADD_CLICK = "practice_add_click";
    public final static String PRACTICE_ADDMORE_CLICK = "practice_addmore_click";
    public final static String PRACTICE_BANNER_CLICK = "practice_banner_click";
    public final static String PRACTICE_BANNER_CLOSE = "practice_banner_close";
    public final static String PRACTICE_BANNER_SHOW = "practice_banner_show";
    public final static String PRACTICE_TOGETHER_ENTRANCE = "practice_together_entrance";
    public final static String PRACTICEVIDEO_TAB_CLICK = "practicevideo_tab_click";

    /**
     * The plandetail_together_ ids are distinct strings from the practice_together_entrance id
     * above, so the two entrances are reported under different events.
     */
    public final static String PLANDETAIL_TOGETHER_ENTRANCE = "plandetail_together_entrance";
    public final static String PLANDETAIL_TOGETHER_NEW = "plandetail_together_new";

    /**
     * The three create-team ids (label choose, info input, condition choose) are standalone
     * events.
     */
    public final static String CREATTEAM_LABEL_CHOOSE = "creatteam_label_choose";
    public final static String CREATETEAM_INFO_INPUT = "createteam_info_input";
    public final static String CREATEAM_CONDITION_CHOOSE = "createam_condition_choose";

    /**
     * The PAYPAGE_ ids pair a show and a click event for the VIP package and for coupons. A show
     * followed by a click takes two calls.
     */
    public final static String EXPIREDDAY_BOTTOM_CLICK = "expiredday_bottom_click";
    public final static String PAYPAGE_VIPPACKAGE_CLICK = "paypage_vippackage_click";
    public final static String PAYPAGE_VIPPACKAGE_SHOW = "paypage_vippackage_show";
    public final static String PAYPAGE_COUPONS_SHOW = "paypage_coupons_show";
    public final static String PAYPAGE_COUPONS_CLICK = "paypage_coupons_click";

    /**
     * The two CIE_ fields are named _ENTER, but their values end in "_click". The value text is
     * what gets sent and logged.
     */
    public final static String CIE_CREATEPROGRAM_BUTTON_ENTER = "createprogram_button_click";
    public final static String CIE_CREATEPROGRAM_BANNER_ENTER = "createprogram_banner_click";
    public final static String CREATEPROGRAM_INTRO_ENTER = "createprogram_intro_enter";
    public final static String CREATEPROGRAM_INTRO_BUYSVIP_CLICK = "createprogram_intro_buysvip_click";
    public final static String CREATEPROGRAM_INTRO_CREATE_CLICK = "createprogram_intro_create_click";
    public final static String CREATEPROGRAM_ADDSESSION = "createprogram_addsession";
    public final static String CREATEPROGRAM_CHANGEPIC_CLICK = "createprogram_changepic_click";
    public final static String CREATEPROGRAM_CHOOSEPERIOD = "createprogram_chooseperiod";
    public final static String CREATEPROGRAM_DONE_CLICK = "createprogram_done_click";
    public final static String CREATEPROGRAM_BUYSVIPPOP_SHOW = "createprogram_buysvippop_show";
    public final static String CREATEPROGRAM_BUYSVIPPOP_BUY = "createprogram_buysvippop_buy";
    public final static String CREATEPROGRAM_BUYSVIPPOP_CLOSE = "createprogram_buysvippop_close";
    public final static String CREATEPROGRAM_CLOSE_CLICK = "createprogrambanner_close_click";
    public final static String FINISHPROGRAM = "finishprogram";

    /**
     * The kolvideo_ and kolprogram_ ids are standalone. The share click below has its own value
     * constants for the target.
     */
    public final static String KOLVIDEO_BACKICON_CLICK = "kolvideo_backicon_click";
    public final static String KOLVIDEO_DISCONNECT_SHOW = "kolvideo_disconnect_show";
    public final static String KOLPROGRAM_SHARE_CLICK = "kolprogram_share_click";
    /**
     * The share-target values repeat existing strings: "wechatfriends" equals WECHAT_FRIENDS,
     * "qqfriends" equals QQ_FRIENDS, "qqzone" equals QQZONE and "weibo" equals WEIBO.
     */
    public final static String KOLPROGRAM_SHARE_CLICK_WECHATFRIENDS = "wechatfriends";
    public final static String KOLPROGRAM_SHARE_CLICK_MOMENTS = "moments";
    public final static String KOLPROGRAM_SHARE_CLICK_QQFRIENDS = "qqfriends";
    public final static String KOLPROGRAM_SHARE_CLICK_QQZONE = "qqzone";
    public final static String KOLPROGRAM_SHARE_CLICK_WEIBO = "weibo";
    public final static String KOLPROGRAM_DOWNLOAD_CLICK = "kolprogram_download_click";
    public final static String KOLPROGRAM_ENGLISH_CLICK = "kolprogram_english_click";
    public final static String KOLVIDEOPLAY_NOTWIFIPOP_SHOW = "kolvideoplay_notwifipop_show";
    public final static String KOLPROGRAM_BUYSVIPPOP_SHOW = "kolprogram_buysvippop_show";
    public final static String KOLPROGRAM_BUYSVIPPOP_BUY = "kolprogram_buysvippop_buy";
    public final static String KOLPROGRAM_BUYSVIPPOP_CLOSE = "kolprogram_buysvippop_close";
    public final static String KOLPROGRAM_CLICK = "kolprogram_click";
    public final static String KOLPROGRAM_LIST_ENTER = "kolprogram_list_enter";
    public final static String KOLPROGRAM_DOWNLOADALL_CLICK = "kolprogram_downloadall_click";
    public final static String KOLPROGRAM_DELETEALL_CLCIK = "kolprogram_deleteall_click";
    public final static String KOLPROGRAM_LEAVE_CLICK = "kolprogram_leave_click";
    public final static String STARTKOLPROGRAM_CLICK = "startkolprogram_click";
    public final static String KOL_LANGUAGE_SWITCH = "kol_language_switch";
    public final static String KOLINFO_CLICK = "kolinfo_click";
    public final static String KOLINTROVIDEO_CLICK = "kolintrovideo_click";
    public final static String KOLSCHEDULE_CLICK = "kolschedule_click";
    public final static String MEDITATION_LANGUAGE_SWITCH = "meditation_language_switch";

    /**
     * The myschedule_ ids cover delete-all, download-all, leave and recreate. Each is reported as
     * its own event.
     */
    public final static String MYTEAMDATADATA_CLICK = "myteamdata_click";
    public final static String MYSCHEDULE_DELETEALL_CLICK = "myschedule_deleteall_click";
    public final static String MYSCHEDULE_DOWNLOADALL_CLICK = "myschedule_downloadall_click";
    public final static String MYSCHEDULE_LEAVE_CLICK = "myschedule_leave_click";
    public final static String MYSCHEDULE_RECREATE_CLICK = "myschedule_recreate_click";

    /**
     * The field name here differs in spelling from its value "mycoin_dotaskbutton_click". Callers
     * must use the name as declared, and the value text is what gets sent.
     */
    public final static String MYCOIN_DOTASKBUTTON_CLCIK = "mycoin_dotaskbutton_click";

    /**
     * These are standalone ids. The yomichat_ group separates personal-first and mall-first
     * entries into distinct events.
     */
    public final static String YOGASTUDIO_CLICK = "yogastudio_click";
    public final static String EXPIREDAY_CLICK = "expireday_click";
    public final static String MEMBER_REMOVE = "member_remove";
    public final static String YOMICHAT_CLICK = "yomichat_click";
    public final static String YOMICHAT_PERSONAL_FIRST = "yomichat_personal_first";
    public final static String YOMICHAT_MALL_FIRST = "yomichat_mall_first";
    public final static String YOMICHAT_SOLUTION_CLICK = "yomichat_solution_click";

    /**
     * The fee-reminder popup ids come in show, buy and close triples. The FINISHEXERCISE_
     * constants further down repeat the shape under their own prefix, so each triple is reported
     * under different ids.
     */
    public final static String MYEXERCISE_MYSCHEDULE_CLICK = "myexercise_myschedule_click";
    public final static String MYEXERCISE_DATAUNUPLOAD_HSOW = "myexericse_dataunupload_show";
    public final static String MYEXERCISE_DATAUNUPLOAD_UPLOAD = "myexericse_dataunupload_upload";
    public final static String MYEXERCISE_DATAUNUPLOAD_UPLOADSUCCESS = "myexercise_dataunupload_uploadsuccess";
    public final static String MYEXERCISE_ADVANCEDFEEREMINDER_POPUP_SHOW = "myexercise_advancedfeereminder_popup_show";
    public final static String MYEXERCISE_ADVANCEDFEEREMINDER_POPUP_BUY = "myexercise_advancedfeereminder_popup_buy";
    public final static String MYEXERCISE_ADVANCEDFEEREMINDER_POPUP_CLOSE = "myexercise_advancedfeereminder_popup_close";
    public final static String MYEXERCISE_FEEREMINDER_POPUP_SHOW = "myexercise_feereminder_popup_show";
    public final static String MYEXERCISE_FEEREMINDER_POPUP_BUY = "myexercise_feereminder_popup_buy";
    public final static String MYEXERCISE_FEEREMINDER_POPUP_CLOSE = "myexercise_feereminder_popup_close";

    /* 我的订单 */
    public final static String MY_MALL_ORDER = "my_mall_order";
    /* 我的优惠券 */
    public final static String MY_COUPON = "my_coupon";

    /* 服务中心 */
    public final static String MALL_CUSTOMERSERVICE = "mall_customerservice";
    /* 我的购物车 */
    public final static String MALL_CART = "mall_cart";
    /* yoga studio ChatUserNum */
    public final static String YOGASTUDIO_CHATUSERNUM = "yogastudio_chatusernum";
    /* yoga studio FinishUserNum */
    public final static String YOGASTUDIO_FINISHUSERNUM = "yogastudio_finishusernum";
    /* yoga studio FeedBack Gift Icon show */
    public final static String YOGASTUDIO_FEEDBACKGIFT_SHOW = "yogastudio_feedbackgift_show";
    /* yoga studio FeedBack Gift icon click */
    public final static String YOGASTUDIO_FEEDBACKGIFTICON_CLICK = "yogastudio_feedbackgifticon_click";
    /* yoga studio FeedBack Gift click */
    public final static String YOGASTUDIO_FEEDBACKGIFT_CLICK = "yogastudio_feedbackgift_click";
    /* yoga studio 完成购买 */
    public final static String YOGASTUDIO_BUYSUCCESS = "yogastudio_buysuccess";
    /* 瑜馆点击已买页面统计 */
    public final static String YOGASTUDIO_MYBUY = "yogastudio_mybuy";
    /* 课程详情页点击按钮 */
    public final static String YOGASTUDIO_SESSIONDETAILBUYBUTTON_CLICK = "yogastudio_sessiondetailbuybutton_click";
    /**
     * These follow the commented click id above and add register and share buttons on the same
     * page. Each is standalone, with no key or value constants.
     */
    public final static String YOGASTUDIO_SESSIONDETAILREGISTERBUTTON_CLICK = "yogastudio_sessiondetailregisterbutton_click";
    public final static String YOGASTUDIO_SESSIONDETAILSHAREBUTTON_CLICK = "yogastudio_sessiondetailsharebutton_click";
    public final static String YOGASTUDIO_BUY_CLICKCOUPON = "yogastudio_buy_clickcoupon";

    /**
     * The value spelling "comfirm" is what gets sent, so any report or comparison must use the
     * same text.
     */
    public final static String YOGASTUDIO_REGISTERCOMFIRM_CLICK = "yogastudio_registercomfirm_click";

    /**
     * YDF_FRONTPAGE is the first YDF_ value. The rest (teach_yogastudiolist, together_yogastudio,
     * post, popwindow) are declared further down.
     */
    public final static String YDF_FRONTPAGE = "frontpage";

    /**
     * REGISTER and CANCEL are generic values. CANCEL holds the same "cancel" as A157_CANCEL.
     */
    public final static String REGISTER = "register";
    public final static String CANCEL = "cancel";

    /**
     * CCC_CONDITION's value is "no_condition", so reports show that text rather than the field
     * name.
     */
    public final static String CCC_CONDITION = "no_condition";
    public final static String CCC_APPLY = "apply";

    /**
     * The advanced-VIP extra-pay constants are separate ids for show, click, direct pay and each
     * success or fail result. They have no key or value constants.
     */
    public final static String ADVANCEVIP_EXTRA_DIRECTPAY_SHOW = "advancevip_extra_directpay_show";
    public final static String ADVANCEDVIP_EXTRA_PAY_SUCCESS = "advancedvip_extra_pay_success";
    public final static String ADVANCEDVIP_EXTRA_PAY_FAIL = "advancedvip_extra_pay_fail";
    public final static String ADVANCEDVIP_EXTRA_PAY_DIRECTPAY = "advancedvip_extra_pay_directpay";
    public final static String ADVANCEDVIP_EXTRA_PAY_DIRECTPAY_SUCCESS = "advancedvip_extra_pay_directpay_success";
    public final static String ADVANCEDVIP_EXTRA_PAY_DIRECTPAY_FAIL = "advancedvip_extra_pay_directpay_fail";
    public final static String ADVANCEDVIP_EXTRA_PAY_CLICK = "advancedvip_extra_pay_click";

    /**
     * YDF_ and YPF_ values are interleaved in this block. YDF_POPWINDOW equals YPF_POPWINDOW, and
     * YDF_POST equals POST and LS_POST.
     */
    public final static String YDF_TEACH_YOGASTUDIOLIST = "teach_yogastudiolist";
    public final static String YPF_YOGASTUDIO_LIST = "yogastudio_list";
    public final static String YPF_YOGATEST_RECOMMEND = "yogatest_recommend";
    public final static String YDF_TOGETHER_YOGASTUDIO = "together_yogastudio";
    public final static String YDF_POST = "post";
    public final static String YDF_POPWINDOW = "popwindow";

    /**
     * The FINISHEXERCISE_ and NEWUSER_ fee-reminder ids, along with the dataunupload pop ids after
     * them, are standalone events.
     */
    public final static String FINISHEXERCISE_ADVANCEDFEEREMINDER_POPUP_SHOW = "finishexercise_advancedfeereminder_popup_show";
    public final static String FINISHEXERCISE_ADVANCEDFEEREMINDER_POPUP_BUY = "finishexercise_advancedfeereminder_popup_buy";
    public final static String FINISHEXERCISE_ADVANCEDFEEREMINDER_POPUP_CLOSE = "finishexercise_advancedfeereminder_popup_close";
    public final static String FINISHEXERCISE_FEEREMINDER_POPUP_SHOW = "finishexercise_feereminder_popup_show";
    public final static String FINISHEXERCISE_FEEREMINDER_POPUP_BUY = "finishexercise_feereminder_popup_buy";
    public final static String FINISHEXERCISE_FEEREMINDER_POPUP_CLOSE = "finishexercise_feereminder_popup_close";
    public final static String NEWUSER_FEEREMINDER_POPUP_CLOSE = "newuser_feereminder_popup_close";
    public final static String DATAUNUPLOAD_POP_SHOW = "dataunupload_pop_show";
    public final static String DATAUNUPLOAD_APP_GOONUPLOAD_CLICK = "dataunupload_pop_goonupload_click";
    public final static String DATAUNUPLOAD_POP_UPLOADLATER_CLICK = "dataunupload_pop_uploadlater_click";

    /**
     * The community_ ids are standalone. COMMUNITY_MORETOPIC_CLICK has two value constants,
     * checkmore1 and checkmore2.
     */
    public final static String COMMUNITY_TOPICCONTENT_CLICK = "community_topiccontent_click";
    public final static String COMMUNITY_MORETOPIC_CLICK = "community_moretopic_click";
    /**
     * YUBI_CONVERT holds a Chinese phrase rather than snake_case text. It is passed through
     * unchanged like any other id, and it is unannotated, so the two-argument stat never finds a
     * label for it.
     */
    public final static String YUBI_CONVERT = "瑜币兑换";
    public final static String COMMUNITY_MORETOPIC_CLICK_CHECKMORE1 = "checkmore1";
    public final static String COMMUNITY_MORETOPIC_CLICK_CHECKMORE2 = "checkmore2";
    public final static String COMMUNITY_POST_VIEW = "community_post_view";
    public final static String FIRSTTOGETHERTEAM_POPUP_SHOW = "firsttogetherteam_popup_show";
    /**
     * The vip_center_ and privilege_ ids are standalone. Success and failure of a privilege
     * payment are separate ids, not values of one key.
     */
    public final static String VIP_CENTER_CLICK_USERTYPE = "vip_center_click_usertype";
    public final static String VIP_CENTER_CLICK_VIPDETAIL = "vip_center_click_vipdetail";
    public final static String PRIVILEGE_PAY_SUCCESS = "privilege_pay_success";
    public final static String PRIVILEGE_PAY_FAIL = "privilege_pay_fail";
    public final static String PRIVILEGE_CLICK = "privilege_click";
    public final static String PRIVILEGE_BOTTOM_CLICK = "privilege_bottom_click";
    public final static String COMMUNITY_BANNER_SHOW = "community_banner_show";
    public final static String COMMUNITY_NOTIFICATION_CLICK = "community_notification_click";
    public final static String YOGAMALL = "yogamall";
    public final static String RENDALOR = "rendalor";
    public final static String RECOMMEND = "recommend";

    public final static String NOTICE_TOGETHER_MINE = "notice_together_mine";

    /**
     * 消息功能
     */
    public final static String NOTIFICATION_CHAT_CLICK = "notification_chat_click";
    /**
     * These notification ids are standalone. A two-argument stat call on any of them prints a
     * NoSuchFieldException stack trace from getValue, because no field is named after the
     * lowercase value.
     */
    public final static String NOTIFICATION_SYSTEMNEWS_CLICK = "notification_systemnews_click";
    public final static String NOTICICATION_DIANZAN_CLICK = "notification_dianzan_click";


    /**
     * TWP_ holds star, vip, normal and verification. TWP_VIP equals EAU_VIP, PU_VIP and VCCU_VIP,
     * all "vip", and TWP_NORMAL equals A175_VIP_NORMAL.
     */
    public final static String TWP_STAR = "star";
    public final static String TWP_VIP = "vip";
    public final static String TWP_NORMAL = "normal";
    public final static String TWP_VERIFICATION = "verification";


    /**
     * MIRROR_OPERATION and MIRROR_SHOW are standalone ids, separate from the
     * playoperation_mirror_click id below.
     */
    public final static String MIRROR_OPERATION = "mirror_operation";
    public final static String MIRROR_SHOW = "mirror_show";

    /**
     * The trailing line comment is the only description here. The value sent is the snake_case
     * text "hotsearch_positionclick".
     */
    public final static String HOTSEARCH_POSITIONCLICK = "hotsearch_positionclick";   // 热搜tab

    public final static String PLAYOPERATION_POSE_CLICK = "playoperation_pose_click";
    public final static String PLAYOPERATION_MIRROR_CLICK = "playoperation_mirror_click";    //上课页镜像


    /**
     * These last ids are plain event ids. A new constant added anywhere in the class gains a label
     * from the two-argument stat only if it carries a StatValue and is passed by value or by field
     * name.
     */
    public final static String YOGASTUDIO_PAY_FROM = "yogastudio_pay_from";
    public final static String YOGASTUDIO_DETAILPAGE_FROM = "yogastudio_detailpage_from";
    public final static String YOGASUDIO_TOGETHER_DISCOVER = "yogastudio_together_discover";
}

/*
 * Builds the addresses of the app's servers and H5 pages from three base hosts. Each host can be
 * re-pointed by the yoga.backend system property through onBackend. getEnvType reads o2oBaseUrl to
 * pick test (1), mirror (2) or production (3). getBaseUrl and getModuleUrl use that value to
 * decide whether an IP from IpConfigManager replaces the host, and the switch getters use it to
 * pick among fixed addresses. Page getters append paths to getO2oUrl or getWebUrl, and the Youzan
 * getters prefer client-config values over built-in ones. initCommonParams and updateBaseUrl hand
 * the shared request parameters and the base address to YogaHttp.
 */
package com.rendalor.cn.components.yogahttp;

import android.text.TextUtils;

import com.rendalor.cn.user.IpConfigManager;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.utils.NetworkTypeHelper;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;

/**
 * 网络请求地址配置信息类
 *
 */
public class ApiUrls {
    /**
     * The backend setting: the system property "yoga.backend" (an address such as
     * http://127.0.0.1:8099), read as each address is built, stands for the host of every address below;
     * unset, the built-in hosts stay.
     */
    public static String o2oBaseUrl = onBackend("https://o2o.fitapp.example");
    public static String apiBaseUrl = onBackend("https://api.fitapp.example");
    public static String webBaseUrl = onBackend("https://www.fitapp.example");
    public static final String clientConfigUrl = getBaseUrl() + "base/clientconfig/download?";
    public static final String agreementUrl = webBaseUrl + "/agreement.html";

    //网络请求接口按功能拆分的子服务
    private static final String LIVE = "live";
    private static final String PARTNER = "partner";
    private static final String API = "api";


    public static String getBaseUrl() {
        String ip = IpConfigManager.getInstance().getAppIp();
        String url;
        if (3 == getEnvType() && !TextUtils.isEmpty(ip)) {
            url = "https://" + ip;
        }else {
            url = o2oBaseUrl;
        }

        return url + "/620/";
    }

    public static String getApiUrl(){
        return getModuleUrl(API);
    }
    
    public static String getLiveUrl(){
        return getModuleUrl(LIVE);
    }
    
    public static String getPartnerUrl(){
        return getModuleUrl(PARTNER);
    }
    
    /**
     * Same rule as getBaseUrl, but with the separate Go IP and apiBaseUrl. The name is put in
     * unchecked, so "live" yields apiBaseUrl + "/live/".
     */
    public static String getModuleUrl(String name){
        String ip = IpConfigManager.getInstance().getAppGoIp();
        String url ;
        if (3 == getEnvType() && !TextUtils.isEmpty(ip)) {
            url = "https://" + ip ;
        }else {
            url = apiBaseUrl;
        }
        return url + "/" + name + "/";
    }

    public static String getO2oUrl() {
        return o2oBaseUrl + "/";
    }


    public static String getWebUrl() {
        return webBaseUrl + "/";
    }


    /**
     * Each switch maps the environment to one fixed address and passes it through onBackend. With
     * yoga.backend set, only the path survives: case 1 becomes the setting followed by "/api/".
     */
    public static String getServerApiUrl() {
        switch (getEnvType()) {
            case 1:
                return onBackend("http://203.0.113.11:12172/api/");
            case 2:
                return onBackend("https://203.0.113.10/api_mirror/");
            default:
                return onBackend("https://203.0.113.10/api/");
        }
    }

    public static String getStApiUrl() {
        switch (getEnvType()) {
            case 1:
                return onBackend("http://st2.fitapp.example/api/");
            case 2:
                return onBackend("https://st2.fitapp.example/api_mirror/");
            default:
                return onBackend("https://st2.fitapp.example/api/");
        }
    }

    public static String getO2oApiUrl() {
        switch (getEnvType()) {
            case 1:
                return onBackend("https://o2oqa.fitapp.example/620/");
            case 2:
                return onBackend("https://o2omirror.fitapp.example/620/");
            default:
                return onBackend("https://203.0.113.12/620/");
        }
    }


    /**
     * 将请求公共参数添加到yogahttp中
     */
    public static void initCommonParams() {
        // Every value is read at the moment of this call, so the set handed to YogaHttp reflects
        // the session and device state of that moment. The channel id goes in twice, under
        // "channel" and "channels".
        HttpParams httpParams = new HttpParams();
        httpParams.put("sid", UserUtil.getSid());
        httpParams.put("uid", UserUtil.getUid());
        httpParams.put("deviceId", CommonUtil.getDeviceId(YogaApp.getYoga()));
        httpParams.put("type", CommonUtil.getScreenType(YogaApp.getYoga()));
        httpParams.put("channel", CommonUtil.getChannelId());
        httpParams.put("channels", CommonUtil.getChannelId());
        httpParams.put("version", CommonUtil.getAppVersionName());
        httpParams.put("dyei", CommonUtil.getOaid());
        httpParams.put("c_width", CommonUtil.getScreenWidth());
        httpParams.put("c_height", CommonUtil.getScreenHeight());
        httpParams.put("c_network", NetworkTypeHelper.getNetworkType());
        httpParams.put("c_model", CommonUtil.getDeviceModel());
        httpParams.put("os_version", CommonUtil.getOsVersion());
        httpParams.put("android_id", CommonUtil.getAndroidId());
        httpParams.put("c_brand", CommonUtil.getDeviceBrand());
        YogaHttp.addCommonParams(httpParams);
    }


    public static void updateBaseUrl() {
        // getBaseUrl rereads the IP and host on each call, so calling this after either changes
        // gives YogaHttp the new address.
        YogaHttp.getInstance().setBaseUrl(getBaseUrl());
    }

    /**
     * 获取cntos url
     */
    public static String getCntosUrl() {
        return getWebUrl() + "cntos_1.html?need_bar=1";
    }

    /**
     * 相代隐私网页
     */
    public static String getPrivacyUrl() {
        return getWebUrl() + "privacy.html?need_bar=1";
    }

    /**
     * 唤醒APP 的说明页面
     */
    public static String getJumpAppUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/staticPage/JumpAPP/index.html";
    }

    /**
     * 瑜伽联盟活动
     */
    public static String getUnionActivityUrl() {
        // The activity id sits inside the hash route, so it reaches the page's front-end router
        // rather than the server.
        return getO2oUrl() + passThrough("front_end_all") + "/h2/common/union_activity/#/?activity_id=615";
    }

    /**
     * 幼币首页
     */
    public static String getYoCoinUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/YoCoin/#/?";
    }

    /**
     * 幼币明细
     */
    public static String getYoInfoUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/YoCoin/#/yoInfo?";
    }

    /**
     * 地区详情
     */
    public static String getAreaDetailUrl() {
        return getO2oUrl() + passThrough("area") + "/detail.html?";
    }

    public static String getPraTogetherIntroUrl() {
        return getO2oUrl() + passThrough("activities") + "/partner_team/PraTogetherIntro.html";
    }

    public static String getPraTogetherIntroOtherUrl() {
        return getO2oUrl() + passThrough("activities") + "/partner_team/PraTogetherIntroOther.html";
    }

    public static String getPraTogetherIntroEnerUrl() {
        return getO2oUrl() + passThrough("activities") + "/partner_team/PraTogetherIntroEner.html";
    }

    /**
     * 达人认证说明
     */
    public static String getTalentCertificationUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/TalentCertification/index.html";
    }

    /**
     * h2 页面地址
     */
    public static String getH2PageUrl(String pageName) {
        // pageName is appended as is and may carry its own hash route or query, as in
        // getTeachingUrl's "teaching/#/?need_bar=0".
        return getO2oUrl() + passThrough("front_end_all") + "/h2/" + pageName;
    }

    /**
     * 获取教练认证
     */
    public static String getCoachCertificationUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/coachCertification/index.html";
    }

    /**
     * 获取tv端使用说明
     */
    public static String getTvUseGuideUrl() {
        return getO2oUrl() + passThrough("tv_use_guide") + "/tv_use.html";
    }

    /**
     * 获取超级会员的说明
     */
    public static String getSuperVipDetailUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/superVipDetail/index.html";
    }

    /**
     * 成长值首页地址
     */
    public static String getGrowthValueUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/growthValue/#/";
    }

    /**
     * 成长值明细页地址
     */
    public static String getGrowthValueDetailUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/growthValue/#/detail";
    }

    /**
     * 成长值结算说明页面地址
     */
    public static String getUserSettlementUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/user_settlement/";
    }

    /**
     * 兑吧权益直接登录请求
     */
    public static String getDuibaLoginUrl() {
        // Built on getBaseUrl rather than getO2oUrl, so it follows the production IP override,
        // which the H5 page addresses do not.
        return getBaseUrl() + "duiba/getloginurl";
    }

    /**
     * 创建团队榜单
     */
    public static String getRankListUrl() {
        return getO2oUrl() + passThrough("activities") + "/partner_team/rankList.html";
    }

    /**
     * 邀请好友
     */
    public static String getInviteFriendUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/invite_friend/";
    }

    /**
     * 练习数据
     */
    public static String getPracticeDataUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/practice_data/?need_bar=0";
    }

    public static String getBodyFatSaidUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/bodyFatSaid/index.html";
    }

    public static String getYogaWalletUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/yogaWallet/#/?need_bar=0";
    }

    public static String getWeChatGuideUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/weChatGuidePage/index.html";
    }

    public static String getWeChatSubscriptionUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/weChatGuidePage/subscription.html";
    }

    public static String getEvalutionUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/evalution/#/?need_bar=0";
    }

    public static String getSwiperEvalutionUrl(String assessId) {
        // assessId is concatenated without encoding.
        return getO2oUrl() + passThrough("front_end_all") + "/h2/evalution/#/swiperEvalution?need_bar=0&assess_id=" + assessId;
    }


    public static String getIntelligenceEvalutionUrl() {
        // StartupConfigManager.getClientConfig() must return an object here. A missing config list
        // or schedule falls back to the plain evaluation page. Otherwise the result ends in
        // "&assess_id=" + abilityMeasureMultipleId + "&from_intelligence_schedule=1".
        ClientConfig.ConfigList configList = StartupConfigManager.getClientConfig().config_list;
        if (configList == null) {
            return getEvalutionUrl();
        }

        ClientConfig.IntelligenceSchedule data = configList.intelligenceSchedule;
        if (data == null) {
            return getEvalutionUrl();
        }

        return getSwiperEvalutionUrl(data.abilityMeasureMultipleId) + "&from_intelligence_schedule=1";
    }

    public static String getRebateRuleUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/staticPage/rebate/rebate-rule.html";
    }

    public static String getSubscribeExplainUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/explain/subscribe/";
    }

    public static String getSmallVideoUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/smallVideo/#/?video_type=2&need_bar=0";
    }

    public static String getVipPrivilegeUrl(String tab, int isVip) {
        // With tab "a" and isVip 1 the query is "?tab=a&is_vip=1"; an empty or null tab gives
        // "?is_vip=1". tab is not encoded.
        if (!TextUtils.isEmpty(tab)) {
            return getO2oUrl() + passThrough("front_end_all") + "/h2/staticPage/vip_privilege/?tab=" + tab + "&is_vip=" + isVip;
        } else {
            return getO2oUrl() + passThrough("front_end_all") + "/h2/staticPage/vip_privilege/?is_vip=" + isVip;
        }
    }

    /**
     * 微信自动续费说明页面
     */
    public static String getWxAutoSubscribeUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/staticPage/wxAutoSubscribeH5/";
    }

    public static String getUnionActivity380Url() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/common/union_activity/#/?activity_id=380";
    }

    public static String getUpgradeUrl() {
        return getO2oUrl() + "/upgrade/index.html?need_bar=1";
    }

    public static String getLiveBroadcastUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/liveBroadcast/#/?need_bar=0";
    }

    /**
     * 进入直播课的过渡页面
     */
    public static String getLiveBroadcastSkuUrl(String liveSkuId) {
        // An empty or null id gives the plain live-broadcast page; otherwise "&liveSkuId=" + id
        // follows need_bar=0 inside the hash route.
        if (TextUtils.isEmpty(liveSkuId)) {
            return getLiveBroadcastUrl();
        } else {
            return getO2oUrl() + passThrough("front_end_all") + "/h2/liveBroadcast/#/?need_bar=0" + "&liveSkuId=" + liveSkuId;
        }
    }

    public static String getUnionActivity1259Url() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/common/union_activity/#/?activity_id=1259";
    }

    public static String getUnionActivity1260Url() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/common/union_activity/#/?activity_id=1260";
    }

    /**
     * 全局超级会员权益兑换页面
     */
    public static String getMemberActivityUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/activities/MemberActivity/MemberActivity.html?activity_id=455";
    }

    /**
     * 获取体制测评的h5地址
     */
    public static String getBodyEvalutionUrl() {
        return getO2oUrl() + passThrough("front_end_all") + "/h2/evalution/#/bodyEvalution?need_bar=0&need_login=1&is_inner_link=1";
    }

    /**
     * 获取当前应用的环境（正式：3,模拟:2,测试:1)
     */
    public static int getEnvType() {
        if (o2oBaseUrl.contains("mirror.fitapp")){
            return 2;
        }else if (o2oBaseUrl.contains("qa.fitapp") || o2oBaseUrl.contains("203.0.113.11")){
            return 1;
        }else {
            return 3;
        }
    }

    /**
     * 获取有赞店铺的地址
     */
    public static String getYouzanHomeUrl() {
        // A configured address wins only when the youzan block exists and the field is non-empty;
        // otherwise the built-in address is returned. getClientConfig is called afresh for each
        // check, so it must not return null.
        if (StartupConfigManager.getClientConfig().youzan != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().youzan.youzan_home)) {
            return StartupConfigManager.getClientConfig().youzan.youzan_home;
        } else {
            return "https://shop.fitapp.example/v2/feature/home";
        }
    }

    /**
     * 获取有赞订单的地址
     */
    public static String getYouzanOrderUrl() {
        if (StartupConfigManager.getClientConfig().youzan != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().youzan.youzan_order)) {
            return StartupConfigManager.getClientConfig().youzan.youzan_order;
        } else {
            return "https://h5.youzan.com/wsctrade/order/list?kdt_id=YOUR_KDT_ID&type=all";
        }
    }

    /**
     * 获取有赞优惠券的地址
     */
    public static String getYouzanCouponUrl() {
        if (StartupConfigManager.getClientConfig().youzan != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().youzan.youzan_coupon)) {
            return StartupConfigManager.getClientConfig().youzan.youzan_coupon;
        } else {
            return "https://h5.youzan.com/v2/coupons?kdt_id=YOUR_KDT_ID";
        }
    }

    /**
     * 获取有赞im的地址
     */
    public static String getYouzanImUrl() {
        if (StartupConfigManager.getClientConfig().youzan != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().youzan.youzan_im)) {
            return StartupConfigManager.getClientConfig().youzan.youzan_im;
        } else {
            return "https://shop.fitapp.example/v3/im/index";
        }
    }

    /**
     * The address with its scheme and host replaced by the backend setting, when one is given.
     */
    public static String onBackend(String url) {
        String backend = System.getProperty("yoga.backend");
        return backend == null ? url : url.replaceFirst("^https?://[^/]+", backend);
    }

    private static String passThrough(String str) {
        // Returns its argument unchanged, so the segment name goes into the address verbatim.
        return str;
    }

    /**
     * 客户端配置文件地址
     */
    public static String getTrackUrl(int tab_ext) {
        String url = clientConfigUrl;
        // A tab_ext of 0 returns clientConfigUrl untouched. With 2, the result is clientConfigUrl
        // + "&track_type=2&device_type=" + screen type, joined with "&" because clientConfigUrl
        // already holds "?".
        if (tab_ext != 0) {
            String trackUrl = "track_type=" + tab_ext + "&device_type=" + CommonUtil.getScreenType(YogaApp.getYoga());
            return appendQuery(url, trackUrl);
        }
        return url;
    }

    /**
     * 给传进来的url，拼上trackUrl的埋点数据
     */
    public static String appendTrackParams(String url, int tab_ext) {
        if (tab_ext != 0) {
            // Unlike getTrackUrl, this also adds open_unique_id. An empty or null url comes back
            // unchanged from appendQuery, without the tracking data.
            String trackUrl = "track_type=" + tab_ext + "&device_type=" + CommonUtil.getScreenType(YogaApp.getYoga()) +
                    "&open_unique_id=" + UserProperty.getOpenUniqueId();
            return appendQuery(url, trackUrl);
        }
        return url;
    }

    //-------------------运营商------------------------------

    /**
     * 根据不同的运营商获取不同的运营商协议
     */
    public static String getOperatorAgreementUrl(String operator) {
        // 根据运营商的名字来判断
        switch (operator) {
            // The switch on a String needs operator to be non-null, since Java throws
            // NullPointerException otherwise. Names other than the three carriers get the site's
            // own agreement page.
            case "yidong":
                return "https://wap.cmpassport.com/resources/html/contract.html";
            case "liantong":
                return "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            case "dianxin":
                return "https://e.189.cn/sdk/agreement/detail.do";
            default:
                return getO2oUrl() + "operatorAgreement.html";
        }
    }


    /**
     * 拼接Url的参数
     */
    private static String appendQuery(String url, String query) {
        // An empty or null url is returned as is and the query is dropped. Any "?" anywhere, even
        // inside a hash route such as "#/?", selects "&": "a.html" + "x=1" gives "a.html?x=1", and
        // "a.html?b=2" gives "a.html?b=2&x=1".
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&" + query;
            } else {
                url = url + "?" + query;
            }
        }
        return url;
    }

    /**
     * 判断当前是否是有赞商城的地址
     */
    public static boolean isYouzanHomeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The built-in prefix is checked before the configured list, so it matches even when no
        // youzan config is loaded.
        if (url.startsWith("https://shop.fitapp.example/v2/showcase/homepage")) {
            return true;
        }

        if (StartupConfigManager.getClientConfig().youzan != null && StartupConfigManager.getClientConfig().youzan.youzan_home_list != null) {
            for (String topUrl : StartupConfigManager.getClientConfig().youzan.youzan_home_list) {
                // Empty entries are skipped because startsWith("") is true for every string and
                // would mark every address as the shop home.
                if (!TextUtils.isEmpty(topUrl) && url.startsWith(topUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isYouzanVipCardUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // No built-in prefix here: without a configured list, every address returns false.
        if (StartupConfigManager.getClientConfig().youzan != null && StartupConfigManager.getClientConfig().youzan.youzan_vipcard_list != null) {
            for (String topUrl : StartupConfigManager.getClientConfig().youzan.youzan_vipcard_list) {
                if (!TextUtils.isEmpty(topUrl) && url.startsWith(topUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- the pages that other screens ask for by these names ----

    /** A page to share, that leads to the app. */
    public static final String SHARE_URL = webBaseUrl + "/share.html";

    /** 1 on the test servers, whose ids (badges, say) differ from the others'. */
    public static int getAreaType() {
        // Same codes as getEnvType: 3 in production, 2 on mirror, 1 on test.
        return getEnvType();
    }

    public static String getWalletUrl() {
        return getYogaWalletUrl();
    }

    public static String getPrivacyPolicyUrl() {
        return getPrivacyUrl();
    }

    public static String getUserAgreementUrl() {
        return getWebUrl() + "agreement.html?need_bar=1";
    }

    /** The terms of the carrier (LoginPrivacyBean's yidong, liantong, dianxin) whose one-tap login is offered. */
    public static String getLoginPrivacyUrl(String type) {
        // type must be non-null, for the same reason as in getOperatorAgreementUrl.
        return getOperatorAgreementUrl(type);
    }

    /** The points shop (Duiba), signed in. */
    public static String getCreditShopUrl() {
        // Both shop getters return the Duiba login request on the base address, not a page
        // address.
        return getDuibaLoginUrl();
    }

    public static String getPointShopUrl() {
        return getDuibaLoginUrl();
    }

    /** The Yobi task page, to which the caller appends the signed query. */
    public static String getPointTaskUrl() {
        return getYoCoinUrl();
    }

    public static String getLevelUrl() {
        return getGrowthValueUrl();
    }

    public static String getTalentRulesUrl() {
        return getTalentCertificationUrl();
    }

    public static String getFamousRulesUrl() {
        return getTalentCertificationUrl();
    }

    public static String getAuthRulesUrl() {
        return getCoachCertificationUrl();
    }

    public static String getTalentJumpUrl(String page) {
        return getH2PageUrl(page);
    }

    public static String getAbilityMeasureUrl() {
        return getH2PageUrl("abilityMeasure/index.html");
    }

    public static String getAbilityMeasureCenterUrl() {
        return getEvalutionUrl();
    }

    /** The ability result's page to share. */
    public static String getUrl(int tab) {
        return getEvalutionUrl();
    }

    public static String getPracticeRecordUrl() {
        return getPracticeDataUrl();
    }

    public static String getH5Url(String tab, int isVip) {
        return getVipPrivilegeUrl(tab, isVip);
    }

    public static String getShopUrl() {
        return getYouzanHomeUrl();
    }

    /** The site's home page: a shop page that links to it leads back to the app's home. */
    public static String getHomePageUrl() {
        return getWebUrl() + "index.html";
    }

    public static String getShopExitUrl() {
        return getHomePageUrl();
    }

    public static String getRenewUrl() {
        return getH2PageUrl("vipRenew/index.html");
    }

    public static String getFaqUrl() {
        return getH2PageUrl("staticPage/vip_faq/index.html");
    }

    public static String getTeachingUrl() {
        return getH2PageUrl("teaching/#/?need_bar=0");
    }

    public static String getSelfControlFundUrl() {
        return getH2PageUrl("selfControlFund/#/");
    }

    public static String getSelfControlFundResultUrl() {
        return getH2PageUrl("selfControlFund/#/result");
    }

    public static String getUserSelectSessionUrl() {
        return getH2PageUrl("userSelectSession/index.html");
    }
}

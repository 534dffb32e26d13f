/*
 * Sends the app's analytics events and user properties to the Sensors Data SDK. startAnalytics
 * configures and starts the SDK, registers a fixed PlatformType super property and dynamic
 * properties (VIP type, start way, user group data), logs the user in, and reports notification
 * permission, installation and a signature check. Each track or report method builds a JSONObject
 * and hands it to trackEvent, which passes it to the SDK and forwards the event name and JSON text
 * to the application object; most of them catch and print exceptions, so a failing field drops
 * that event. Shared static state is appStartWay, read by the dynamic property provider when
 * events are built, and recordedAdKeys, which suppresses repeated ad events. The long tail of
 * methods are other names that forward to the main builders, or to BlockView and BlockClick,
 * unchanged or with fixed defaults.
 */
package com.rendalor.cn.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.h2.model.AppMarket;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserSession;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly and share one copy of its two static
 * fields.
 */
public class AnalyticsUtil {
    /**
     * Keys of ad events already sent in this process, used by isDuplicateAdEvent. Entries are only
     * ever added, never removed, so a key blocks repeats until the process ends.
     */
    private static List<String> recordedAdKeys = new ArrayList<>();

    /**
     * Source-retention marker annotations with no members: the compiler discards them, so they
     * document which parameters take which code set but check no values at compile or run time.
     * AppStart marks the argument of setAppStartWay.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppStart {
    }

    /**
     * Marks the net_status argument of trackLoadingAction.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NetStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface WelcomeClickBtn {
    }

    /**
     * Marks the click_source_type argument of the deprecated click_general builders.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickSourceType {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface OrderClickType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommodityClickType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DepartmentType {

    }

    /**
     * Marks the share_way argument of trackShare.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationShareDetailType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveStatus {
    }

    /**
     * Marks the ad type argument of the ad event builders, sent as ad_type or ad_page_type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationAdType {
    }

    /**
     * Marks the argument sent as ad_resource_type in the ad event builders.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationAdResourceType {
    }

    /**
     * Marks the result_type argument of trackSearchClick.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ResultType {

    }

    /**
     * Marks the search_into argument of trackSearchClick.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SearchInfo {

    }


    //**********************************************************************************
    //------------------------------------------------------神策数据------------------------------------------------
    //**********************************************************************************
    /**
     * 初始化
     * 1、神策SDK初始化
     * 2、注册通用属性
     * 3、注册动态通用属性
     * 4、登陆神策账号
     * 5、注册用户属性
     * 6、通知权限状态
     * 7、追踪App安装事件
     * 8、检测盗版
     */
    public static void startAnalytics(final Context context) {
        // Runs the numbered start-up steps from the Javadoc inside one try. An exception in any
        // step is printed and skips every later step, and a null SDK instance returns early before
        // any property, login or event is registered.
        try {
            // Resets the start way to -1 on each start, so the app_start_way dynamic property
            // reports -1 until setAppStartWay stores another value.
            appStartWay = -1;
            // The options object is built first and handed to startWithConfigOptions below. The
            // auto-track flag value and the channel-callback setting are passed to the SDK as
            // given.
            SAConfigOptions saConfigOptions = new SAConfigOptions("https://sc.example/sa?project=production ")
                    .setAutoTrackEventType(3)
                    .enableAutoAddChannelCallbackEvent(true);

            // Starts the SDK with the context. sharedInstance(context) on the next line fetches
            // the started instance, and later methods in this class use the no-argument
            // sharedInstance().
            SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
            SensorsDataAPI sensorsAPI = SensorsDataAPI.sharedInstance(context);
            if (null == sensorsAPI) {
                return;
            }
            sensorsAPI.enableLog(false);
            // 2、注册通用属性
            JSONObject superProperties = new JSONObject();
            // Static super property. Once registered, it is attached with the same value to events
            // tracked afterwards.
            superProperties.put("PlatformType", "Android");
            sensorsAPI.registerSuperProperties(superProperties);

            // 3、注册动态通用属性
            sensorsAPI.registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
                @Override
                public JSONObject getDynamicSuperProperties() {
                    // The SDK asks this provider for dynamic properties. It rebuilds vip_type from
                    // the current UserSession each time, so a change of user type shows on later
                    // events without registering again.
                    return buildVipSuperProperties();
                }
            });

            // 4、登陆神策账号
            loginSensors();

            sensorsAPI.trackFragmentAppViewScreen();
            // 5、注册用户属性
            registerUserSuperProperties();

            // 6、通知权限状态
            trackNotificationAuthorized(PermissionsUtil.lookUpNotificationsEnabled());

            // 7、追踪App安装事件
            trackAppInstall(context);

            // 8、检测盗版
            checkIllegalSignature(context);

            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
            // Passes the SDK's current distinct id to AppMarket.intelligentSubPackage as the last
            // start-up step.
            AppMarket.intelligentSubPackage(getDistinctId2());

        } catch (Exception e) {
            // Start-up failures are only printed. The app keeps running with part or none of the
            // analytics setup done.
            e.printStackTrace();
        }
    }

    /**
     * Start way reported as app_start_way. startAnalytics writes -1 and setAppStartWay writes the
     * caller's value. buildUserSuperProperties reads it each time the SDK requests dynamic
     * properties.
     */
    private static int appStartWay;

    /**
     * Returns only vip_type, read from UserSession.getUserType() at call time, wrapped in a
     * JSONObjectProxy.
     */
    private static JSONObject buildVipSuperProperties() {
        JSONObjectProxy properties = new JSONObjectProxy();
        properties.put("vip_type", UserSession.getUserType());
        return properties;
    }

    /**
     * Registers a second dynamic provider through the same SDK method used in start-up step 3.
     * This one supplies the user fields built by buildUserSuperProperties.
     */
    private static void registerUserSuperProperties() {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                return buildUserSuperProperties();
            }
        });
    }

    /**
     * Builds four user fields for each request. If any step throws, the partly filled object is
     * discarded and null is returned, so none of the four fields is supplied for that call.
     */
    private static JSONObject buildUserSuperProperties() {
        JSONObject properties = null;
        try {
            properties = new JSONObject();
            // Sends userType as text, for example 2 becomes "2". With no current user the value is
            // "0".
            properties.put("vip_userinfo", UserSession.getCurrentUser() != null ? UserSession.getCurrentUser().userType + "" : "0");
            properties.put("app_start_way", appStartWay);
            // The source type goes through CommonUtil.toInt before it is stored as live_userinfo.
            properties.put("live_userinfo", CommonUtil.toInt(UserProperty.getSourceType()));
            // If UserProperty.getUserGroup() returns null, this field access throws and the catch
            // below returns null.
            properties.put("business_vip_purchase_times", UserProperty.getUserGroup().businessVipPurchaseTimes);
            return properties;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * 1、设置用户属性通知权限状态
     * profileSet
     *
     * @param status 是否获取到推送权限
     */
    public static void trackNotificationAuthorized(boolean status) {
        // Writes the flag to the user profile with profileSet, not as an event. Only JSONException
        // is caught here; a caller such as startAnalytics catches anything else.
        try {
            JSONObject properties = new JSONObject();
            properties.put("is_notification_authorized", status);

            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the value. It reaches events through the dynamic provider from
     * registerUserSuperProperties, so it affects events built after this call.
     */
    public static void setAppStartWay(@AppStart int way) {
        AnalyticsUtil.appStartWay = way;
    }

    /**
     * Pass-through to the SDK's anonymous id.
     */
    public static String getAnonymousId2() {
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    /**
     * 获取当前设置的 distinctId
     */
    public static String getDistinctId2() {
        // Reads the current distinct id from the SDK. startAnalytics hands it to AppMarket at the
        // end of start-up.
        return SensorsDataAPI.sharedInstance().getDistinctId();
    }

    ///////////////////渠道分析/////////////
    /**
     * 追踪安装事件 DownloadChannel
     * trackInstallation
     */
    private static void trackAppInstall(Context context) {
        // Sends the installation event named AppInstall, with the channel from
        // CommonUtil.getChannelId() as DownloadChannel. It calls the SDK's trackInstallation
        // directly instead of trackEvent, so YogaApp's onTrackEvent hook does not see it.
        try {
            String channelId = CommonUtil.getChannelId();
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", channelId);
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测盗版
     */
    private static void checkIllegalSignature(Context context) {
        // Takes the value from AppUtil.getSignatureMd5 into the variable named sha1. It reports
        // illegal_signature only when AppUtil.isInvalidKey returns true for that value; otherwise
        // nothing is sent.
        try {
            String sha1 = AppUtil.getSignatureMd5(context);
            if (!AppUtil.isInvalidKey(sha1)) return;
            JSONObject properties = new JSONObject();
            properties.put("signature", sha1);
            // Goes through trackEvent, so this event is also forwarded to the application object.
            AnalyticsUtil.trackEvent("illegal_signature", properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆神策账号 并注册用户属性
     */
    public static void loginSensors() {
        // Needs a non-empty uid. Without one, the SDK is not logged in and no VIP profile is
        // written. With one, the SDK logs in with that uid and then user_profile_vip_type is
        // written.
        SensorsDataAPI sensorsAPI = SensorsDataAPI.sharedInstance();
        if (null == sensorsAPI) {
            return;
        }

        if (TextUtils.isEmpty(UserSession.getUid())) {
            return;
        }

        // 1、登陆神策账号
        sensorsAPI.login(UserSession.getUid());
        // 2、注册用户属性
        AnalyticsUtil.setVipTypeProfile();
    }

    /**
     * 注册 VIP_TYPE 用户属性
     * profileSet
     */
    public static void setVipTypeProfile() {
        // Writes the current user type to the profile property user_profile_vip_type. It is called
        // after login and from refreshUserProperties.
        try {
            JSONObject properties = new JSONObject();
            properties.put("user_profile_vip_type", UserSession.getUserType());

            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册 subpackageChannel 用户属性，渠道为空时不设置
     * profileSet
     */
    public static void setSubpackageChannelProfile() {
        // Reads the sub-package channel from HumeSDK using the application instance. A null or
        // empty channel returns without touching the profile, so any earlier
        // DownloadChannel_subpackage value stays.
        try {
            String subpackageChannel = HumeSDK.getChannel(YogaApp.getYoga());
            if (TextUtils.isEmpty(subpackageChannel)) return;
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel_subpackage", subpackageChannel);

            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出神策账号
     * logout
     */
    public static void logoutSensors() {
        // Only logs out of the SDK; recordedAdKeys is left as it is. Its keys begin with the uid,
        // so a user who logs in later gets keys of their own.
        SensorsDataAPI sensorsAPI = SensorsDataAPI.sharedInstance();
        if (null == sensorsAPI) {
            return;
        }

        sensorsAPI.logout();
    }

    /**
     * 浏览文章
     */
    public static void trackViewPost(Topic topic) {
        // A null topic still clears SourceCache, so an unused source is not carried over to the
        // next post view.
        if (topic == null) {
            SourceCache.getInstance().clear();
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("post_id", topic.postId);
            properties.put("share_users", topic.share_view_num);
            properties.put("like_users", topic.liked);
            properties.put("collect_users", topic.collect_count);
            properties.put("replier", topic.reply);
            // post_words is the character count of the content string, and post_photos is the size
            // of the image list. A null content or list throws, and the catch drops the event.
            properties.put("post_words", topic.getContent().length());
            properties.put("post_photos", topic.getImageList().size());
            properties.put("post_photos", topic.getImageList().size());
            properties.put("post_type", topic.posts_type);
            // Code and tag are read from SourceCache before the finally block clears it, so each
            // cached source is reported with at most one view_post event.
            properties.put("view_post_source", SourceCache.getInstance().getSourceCode());
            properties.put("view_post_source_id", SourceCache.getInstance().getSourceTag());
            trackEvent("view_post", properties);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike, so the cache is always empty after this
            // method.
            SourceCache.getInstance().clear();
        }
    }

    /**
     * All four values are sent as given. search_into and result_type carry the SearchInfo and
     * ResultType markers.
     */
    public static void trackSearchClick(@SearchInfo String search_into, String keywords, @ResultType String result_type, int index) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("search_into", search_into);
            properties.put("keywords", keywords);
            properties.put("result_type", result_type);
            properties.put("index", index);
            trackEvent("search_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用广告默认埋点
     *
     * @param placement 页面id
     * @param adId      广告id
     * @param event     事件名
     */
    @Deprecated()
    public static void trackClickGeneralAdLegacy(String placement, @OperationAdResourceType int adResourceType, String contentId, @OperationAdType int adPageType, String adId, int frame, String detailTestId, String coverTestId, String event) {
        // Forwards with an empty string as adPosition, so ad_position is sent empty. Deduplication
        // applies, as in the callee.
        trackAdClickWithPageType(placement, adResourceType, contentId, adPageType, adId, frame, detailTestId, coverTestId, event, "");
    }

    /**
     * Deprecated variant that sends ad_page_type instead of ad_type, and has no refer_id or user
     * group field.
     */
    @Deprecated()
    public static void trackAdClickWithPageType(String placement, @OperationAdResourceType int adResourceType, String contentId, @OperationAdType int adPageType, String adId, int frame, String detailTestId, String coverTestId, String event, String adPosition) {
        try {
            // The duplicate check runs before the page id is parsed. An event with a non-numeric
            // placement therefore still records its key, and later repeats are suppressed even
            // though none was sent.
            if (isDuplicateAdEvent(adId, placement, event, frame)) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // Integer.parseInt throws on a null or non-numeric placement. The catch prints the
            // error and the event is not sent.
            jsonObject.put("page_id", Integer.parseInt(placement));
            jsonObject.put("contentid", contentId);
            jsonObject.put("ad_page_type", adPageType);
            jsonObject.put("ad_resource_type", adResourceType);
            jsonObject.put("ad_id", adId);
            jsonObject.put("frame", frame);
            jsonObject.put("ad_position", adPosition);
            // Only null becomes "-1"; an empty string is sent empty.
            jsonObject.put("cover_test_id", coverTestId == null ? "-1" : coverTestId);
            jsonObject.put("detail_test_id", detailTestId == null ? "-1" : detailTestId);
            trackEvent(event, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param placement 页面id
     * @param adId      广告id
     * @param event     事件名
     */
    public static void trackAdClickWithPosition(String placement, @OperationAdResourceType int adResourceType, String adId, int frame, String event, String contentId, @OperationAdType int adType, String referId, String coverTestId, String detailTestId) {
        // Passes null as adPosition, which the callee sends as an empty ad_position. This method
        // takes coverTestId before detailTestId, while the callee takes them the other way round,
        // and the call puts them back in the callee's order.
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, null, detailTestId, coverTestId);
    }

    /**
     * Main ad event builder. It checks the duplicate list, then sends page_id parsed as an int,
     * the content and ad ids, ad type, resource type, frame, refer_id, ad_position, the two test
     * ids and a user group name.
     */
    public static void trackAdClickWithDefaults(String placement, @OperationAdResourceType int adResourceType, String adId, int frame, String event, String contentId, @OperationAdType int adType, String referId, String adPosition, String detailTestId, String coverTestId, int extLegacyType, int slicedGroupId) {
        try {
            // Returns early for repeats, so neither the SDK nor the application hook sees a
            // duplicate.
            if (isDuplicateAdEvent(adId, placement, event, frame)) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_id", Integer.parseInt(placement));
            jsonObject.put("contentid", contentId);
            jsonObject.put("ad_type", adType);
            jsonObject.put("ad_resource_type", adResourceType);
            jsonObject.put("ad_id", adId);
            jsonObject.put("frame", frame);
            jsonObject.put("refer_id", referId);
            // A null or empty adPosition is sent as an empty string.
            jsonObject.put("ad_position", TextUtils.isEmpty(adPosition) ? "" : adPosition);
            jsonObject.put("cover_test_id", coverTestId == null ? "-1" : coverTestId);
            jsonObject.put("detail_test_id", detailTestId == null ? "-1" : detailTestId);
            // slicedGroupId goes through getUserTypeGroupName: 0 or -1 give "all_0", and 7 gives
            // "user_type_group_7".
            jsonObject.put("dy_user_group_slice_id", getUserTypeGroupName(slicedGroupId));
            trackEvent(event, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eleven-argument form. It fills the last two arguments with 0, so dy_user_group_slice_id is
     * "all_0".
     */
    public static void trackAdClickWithDefaults(String placement, @OperationAdResourceType int adResourceType, String adId, int frame, String event, String contentId, @OperationAdType int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId, 0, 0);
    }

    /**
     * 不做重复过滤的广告埋点
     */
    public static void trackAdClickWithGroup(String placement, @OperationAdResourceType int adResourceType, String adId, int frame, String event, String contentId, @OperationAdType int adType, String referId, String adPosition, String detailTestId, String coverTestId, int slicedGroupId) {
        // Sends the same fields as trackAdClickWithDefaults but skips isDuplicateAdEvent. Each
        // call sends an event, and nothing is added to recordedAdKeys.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_id", Integer.parseInt(placement));
            jsonObject.put("contentid", contentId);
            jsonObject.put("ad_type", adType);
            jsonObject.put("ad_resource_type", adResourceType);
            jsonObject.put("ad_id", adId);
            jsonObject.put("frame", frame);
            jsonObject.put("dy_user_group_slice_id", getUserTypeGroupName(slicedGroupId));
            jsonObject.put("refer_id", referId);
            jsonObject.put("ad_position", TextUtils.isEmpty(adPosition) ? "" : adPosition);
            jsonObject.put("cover_test_id", coverTestId == null ? "-1" : coverTestId);
            jsonObject.put("detail_test_id", detailTestId == null ? "-1" : detailTestId);
            trackEvent(event, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 【其它页面】通用点击埋点默认值
     */
    @Deprecated
    public static void trackClickGeneral(String pageId, int clickId, int clickSourceId, String clickSourceUrl, @ClickSourceType int clickSourceType) {
        // Deprecated click builder. It sends click_general with page_id taken through
        // CommonUtil.toInt and pageinfo fixed to an empty string. Many of the alias names near the
        // end of the class forward here.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", CommonUtil.toInt(pageId));
            properties.put("click_id", clickId);
            properties.put("click_source_id", clickSourceId);
            properties.put("click_source_url", clickSourceUrl);
            properties.put("click_source_type", clickSourceType);
            // pageinfo is always sent, empty here, so the event keeps the same keys as the
            // WithInfo variant.
            properties.put("pageinfo", "");

            trackEvent("click_general", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 【其它页面】通用点击埋点-多添加信息
     */
    @Deprecated
    public static void trackClickGeneralWithInfo(String pageId, int clickId, int clickSourceId, String clickSourceUrl, @ClickSourceType int clickSourceType, String pageInfo) {
        // Same fields as trackClickGeneral, except that pageinfo comes from the caller.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", CommonUtil.toInt(pageId));
            properties.put("click_id", clickId);
            properties.put("click_source_id", clickSourceId);
            properties.put("click_source_url", clickSourceUrl);
            properties.put("click_source_type", clickSourceType);
            properties.put("pageinfo", pageInfo);

            trackEvent("click_general", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards an empty detailMode, so pageinfo is sent empty.
     */
    @Deprecated
    public static void trackClickGeneralWithDefaultBlock(String placement, int clickId, int clickItemPosition, String detailTestId, @ClickSourceType int clickType, String block) {
        trackClickGeneralWithBlock(placement, clickId, clickItemPosition, detailTestId, clickType, block, "");
    }

    /**
     * Adds click_source_block. clickItemPosition is sent as click_source_id, detailTestId as
     * click_source_url and detailMode as pageinfo.
     */
    @Deprecated
    public static void trackClickGeneralWithBlock(String placement, int clickId, int clickItemPosition, String detailTestId, @ClickSourceType int clickType, String block, String detailMode) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", CommonUtil.toInt(placement));
            properties.put("click_id", clickId);
            properties.put("click_source_id", clickItemPosition);
            properties.put("click_source_url", detailTestId);
            properties.put("click_source_type", clickType);
            properties.put("click_source_block", block);
            properties.put("pageinfo", detailMode);

            trackEvent("click_general", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as trackClickGeneralWithBlock, plus the video progress as frame and the current
     * user's type as vip_userinfo.
     */
    @Deprecated
    public static void trackClickGeneralWithBlockFrame(String placement, int clickId, int clickItemPosition, String detailTestId, @ClickSourceType int clickType, String block, String detailMode, int videoProgress) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", CommonUtil.toInt(placement));
            properties.put("click_id", clickId);
            properties.put("click_source_id", clickItemPosition);
            properties.put("click_source_url", detailTestId);
            properties.put("click_source_type", clickType);
            properties.put("click_source_block", block);
            properties.put("pageinfo", detailMode);
            properties.put("frame", videoProgress);

            // Same rule as the user super property: userType as text, or "0" when there is no
            // current user.
            properties.put("vip_userinfo", UserSession.getCurrentUser() != null ? UserSession.getCurrentUser().userType + "" : "0");
            trackEvent("click_general", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds location_nums from index. In this signature index comes before clickType; the aliases
     * near the end take clickType first and swap the two when they call here.
     */
    @Deprecated
    public static void trackClickGeneralWithLocation(String placement, int clickId, int clickItemPosition, String detailTestId, int index, @ClickSourceType int clickType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", CommonUtil.toInt(placement));
            properties.put("click_id", clickId);
            properties.put("click_source_id", clickItemPosition);
            properties.put("click_source_url", detailTestId);
            properties.put("location_nums", index);
            properties.put("click_source_type", clickType);
            properties.put("pageinfo", "");

            trackEvent("click_general", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不带页面id的通用点击事件
     */
    @Deprecated
    public static void trackClickSourceGeneral(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        // Passes null as reserve, so no detail_test_id is sent.
        trackClickSourceGeneralWithInfo(clickId, clickItemPosition, detailTestId, clickType, detailMode, null);
    }

    /**
     * 不带页面id的通用点击事件，多添加一个字段信息
     */
    @Deprecated
    public static void trackClickSourceGeneralWithInfo(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode, String reserve) {
        // Sends click_general with no page_id field. reserve becomes detail_test_id only when it
        // is non-empty.
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_id", clickId);
            properties.put("click_source_id", clickItemPosition);
            properties.put("click_source_url", detailTestId);
            properties.put("click_source_type", clickType);
            properties.put("pageinfo", detailMode);
            if (!TextUtils.isEmpty(reserve)) {
                properties.put("detail_test_id", reserve);
            }

            trackEvent("click_general", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查看商品详情
     */
    public static void trackDealDetailView(String businessType, String dealId, String categoryId, String dealInfoId, String skuId) {
        // Builds the shared deal fields; sendDealDetailView then adds the KOL flag and sends
        // view_deal_detail.
        sendDealDetailView(buildDealProperties(businessType, dealId, categoryId, dealInfoId, skuId));
    }

    /**
     * 查看商品详情
     */
    public static void trackDealDetailViewWithPurchase(String businessType, String dealId, String categoryId, boolean isPurchase, String dealInfoId, String skuId, int slicedGroupId) {
        // Adds is_need_purchase, and user_slice_id unless slicedGroupId is the -999 sentinel. For
        // -999 the key is left out rather than sent as -999.
        try {
            JSONObject properties = buildDealProperties(businessType, dealId, categoryId, dealInfoId, skuId);
            properties.put("is_need_purchase", isPurchase);
            if (slicedGroupId != -999) {
                properties.put("user_slice_id", slicedGroupId);
            }
            sendDealDetailView(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看商品详情
     */
    public static void trackDealDetailViewWithSlice(String businessType, String dealId, String categoryId, boolean isPurchase, String dealInfoId, String skuId, int slicedGroupId, int userGroupId) {
        // Same as trackDealDetailViewWithPurchase, plus a group name from userGroupId through
        // getUserTypeGroupName. The slice check is separate, so a slice of -999 still sends a
        // group name; for example, userGroupId 0 gives "all_0".
        try {
            JSONObject properties = buildDealProperties(businessType, dealId, categoryId, dealInfoId, skuId);
            properties.put("is_need_purchase", isPurchase);
            if (slicedGroupId != -999) {
                properties.put("user_slice_id", slicedGroupId);
            }
            properties.put("dy_user_group_slice_id", getUserTypeGroupName(userGroupId));
            sendDealDetailView(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the group arrives as a string and is normalised: "3" becomes "user_type_group_3",
     * "user_type_group_3" stays as it is, and empty, "0", "-1" or "all_0" become "all_0".
     */
    public static void trackDealDetailViewWithGroup(String businessType, String dealId, String categoryId, String dealInfoId, String skuId, String slicedGroupId) {
        try {
            JSONObject properties = buildDealProperties(businessType, dealId, categoryId, dealInfoId, skuId);
            properties.put("dy_user_group_slice_id", normalizeUserTypeGroup(slicedGroupId));
            sendDealDetailView(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds super_kol_userinfo as 1 or 0 from UserSession.hasKolDuration(). A JSONException here is
     * printed, and the event is still sent.
     */
    private static void sendDealDetailView(JSONObject properties) {
        try {
            // 添加KOL属性
            properties.put("super_kol_userinfo", UserSession.hasKolDuration() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if buildDealProperties stopped partway, because that builder catches its own
        // errors and always returns an object.
        trackEvent("view_deal_detail", properties);
    }

    /**
     * Fills the fields shared by deal detail views. Its own catch stops filling on a failure but
     * still returns the partly built object, which is then sent. For dealId "abc", only
     * business_type is set before parseInt throws.
     */
    private static JSONObject buildDealProperties(String businessType, String dealId, String categoryId, String dealInfoId, String dealSkuId) {
        JSONObject properties = new JSONObject();
        try {
            // getSourceSummary must hold at least four entries, read in order as source,
            // source_id, source_refer and source_refer_id. With fewer, get throws and the later
            // fields are left unset.
            List<String> sourceField = VipSourceUtil.getInstance().getSourceSummary();
            properties.put("business_type", businessType);
            // deal_id must be a decimal integer string. tag_deal_name joins type and id with an
            // underscore; for example, "VIP" and "12" give "VIP_12".
            properties.put("deal_id", Integer.parseInt(dealId));
            properties.put("tag_deal_name", businessType + "_" + dealId);
            properties.put("source", sourceField.get(0));
            properties.put("source_id", sourceField.get(1));
            properties.put("source_refer", sourceField.get(2));
            properties.put("source_refer_id", sourceField.get(3));
            properties.put("category_id", categoryId);
            // o2_camp_userinfo is "1" only when the user is logged in and the stored flag is true.
            // A logged-out user always gets "0".
            boolean camp = SpUtil.getBoolean("is_purchase_training_camp", false);
            if (UserSession.isLogin()) {
                String campVipName = camp ? "1" : "0";
                properties.put("o2_camp_userinfo", campVipName);
            } else {
                properties.put("o2_camp_userinfo", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 商品详情点击
     */
    public static void trackDealDetailClickBase(String businessType, String dealId, int clickType, String skuId, String categoryId, String purchaseType, String reserve) {
        // Defaults are payType -1, dealInfoId 1 and slicedGroupId 0. Along the call chain,
        // user_slice_id becomes 0 and the group name becomes "all_0".
        trackDealDetailClickFull(businessType, dealId, clickType, skuId, categoryId, -1, purchaseType, reserve, 1, 0);
    }

    /**
     * 商品详情点击
     */
    public static void trackDealDetailClickWithSlice(String businessType, String dealId, int clickType, String skuId, String categoryId, String purchaseType, String reserve, int slicedGroupId) {
        // Same as trackDealDetailClickBase, but with the caller's slice id.
        trackDealDetailClickFull(businessType, dealId, clickType, skuId, categoryId, -1, purchaseType, reserve, 1, slicedGroupId);
    }

    public static void trackDealDetailClickFull(String businessType, String dealId, int clickType, String skuId, String categoryId, int payType, String purchaseType, String reserve, int dealInfoId, int slicedGroupId) {
        // Adds an empty group name, which normalizeUserTypeGroup turns into "all_0".
        trackDealDetailClickWithPurchase(businessType, dealId, clickType, skuId, categoryId, payType, purchaseType, reserve, dealInfoId, slicedGroupId, "");
    }

    /**
     * 商品详情点击
     */
    public static void trackDealDetailClickWithPurchase(String businessType, String dealId, int clickType, String skuId, String categoryId, int payType, String purchaseType, String reserve, int dealInfoId, int slicedGroupId, String slicedGroupName) {
        // Builds click_deal_detail inside one try. Unlike the view path, any failure, such as a
        // non-numeric dealId or a source summary with fewer than four entries, drops the whole
        // event.
        try {
            List<String> sourceField = VipSourceUtil.getInstance().getSourceSummary();
            JSONObject properties = new JSONObject();
            properties.put("business_type", businessType);
            properties.put("deal_id", Integer.parseInt(dealId));
            properties.put("tag_deal_name", businessType + "_" + dealId);
            properties.put("click_type", clickType);

            properties.put("source", sourceField.get(0));
            properties.put("source_id", sourceField.get(1));
            properties.put("source_refer", sourceField.get(2));
            properties.put("source_refer_id", sourceField.get(3));
            // sku_id rules: empty gives 0, and a value starting with "http" gives 0. Anything else
            // must parse as an int, for example "15" gives 15; non-numeric text throws and the
            // event is dropped.
            if (!TextUtils.isEmpty(skuId) && skuId.startsWith("http")) {
                properties.put("sku_id", 0);
            } else {
                properties.put("sku_id", TextUtils.isEmpty(skuId) ? 0 : Integer.parseInt(skuId));
            }
            properties.put("category_id", categoryId);
            boolean camp = SpUtil.getBoolean("is_purchase_training_camp", false);
            if (UserSession.isLogin()) {
                String campVipName = camp ? "1" : "0";
                properties.put("o2_camp_userinfo", campVipName);
            } else {
                properties.put("o2_camp_userinfo", "0");
            }
            properties.put("dealinfo_id", dealInfoId);
            // 添加KOL属性
            properties.put("super_kol_userinfo", UserSession.hasKolDuration() ? 1 : 0);
            // -999 leaves out user_slice_id; any other value, including 0, is sent.
            if (slicedGroupId != -999) {
                properties.put("user_slice_id", slicedGroupId);
            }
            // The group name is normalised from the string argument, independent of slicedGroupId.
            properties.put("dy_user_group_slice_id", normalizeUserTypeGroup(slicedGroupName));
            trackEvent("click_deal_detail", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP-only detail view. business_type is fixed to "VIP", dealId is sent as the given int, and
     * there are no KOL or camp fields.
     */
    public static void trackViewDealBySku(String dealInfoId, int dealId, int slicedGroupId) {
        try {
            List<String> sourceField = VipSourceUtil.getInstance().getSourceSummary();
            JSONObject properties = new JSONObject();
            properties.put("deal_id", dealId);
            properties.put("dealinfo_id", dealInfoId);
            properties.put("business_type", "VIP");
            properties.put("source", sourceField.get(0));
            properties.put("source_id", sourceField.get(1));
            properties.put("source_refer", sourceField.get(2));
            properties.put("source_refer_id", sourceField.get(3));
            properties.put("dy_user_group_slice_id", getUserTypeGroupName(slicedGroupId));
            trackEvent("view_deal_detail", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click counterpart of trackViewDealBySku. skuId is sent as the string given, not parsed into
     * a number as in trackDealDetailClickWithPurchase.
     */
    public static void trackDealClickBySku(String dealInfoId, String skuId, int dealId, int slicedGroupId, int clickType) {
        try {
            List<String> sourceField = VipSourceUtil.getInstance().getSourceSummary();
            JSONObject properties = new JSONObject();
            properties.put("deal_id", dealId);
            properties.put("dealinfo_id", dealInfoId);
            properties.put("business_type", "VIP");

            properties.put("source", sourceField.get(0));
            properties.put("source_id", sourceField.get(1));
            properties.put("source_refer", sourceField.get(2));
            properties.put("source_refer_id", sourceField.get(3));
            properties.put("click_type", clickType);
            properties.put("sku_id", skuId);
            properties.put("dy_user_group_slice_id", getUserTypeGroupName(slicedGroupId));
            trackEvent("click_deal_detail", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看订单
     */
    public static void trackDealOrderView(String businessType, String skuId, String categoryId, String purchaseType, String reserve) {
        // Forwards -1 as isNeedPurchase to trackDealOrderViewWithSku.
        trackDealOrderViewWithSku(businessType, skuId, categoryId, -1, purchaseType, reserve);
    }

    /**
     * 查看订单
     */
    public static void trackDealOrderViewWithSku(String businessType, String skuId, String categoryId, int isNeedPurchase, String purchaseType, String reserve) {
        // Sends view_deal_order with the sku fields, source summary, category, camp flag and KOL
        // flag.
        try {
            List<String> sourceField = VipSourceUtil.getInstance().getSourceSummary();
            JSONObject properties = new JSONObject();
            properties.put("business_type", businessType);
            // An empty sku gives 0; otherwise parseInt runs, which throws on text and drops the
            // event. tag_sku_name uses the same number; for example, "VIP" with "" gives "VIP_0".
            properties.put("sku_id", TextUtils.isEmpty(skuId) ? 0 : Integer.parseInt(skuId));
            properties.put("tag_sku_name", (businessType + "_" + (TextUtils.isEmpty(skuId) ? 0 : Integer.parseInt(skuId))));
            properties.put("source", sourceField.get(0));
            properties.put("source_id", sourceField.get(1));
            properties.put("source_refer", sourceField.get(2));
            properties.put("source_refer_id", sourceField.get(3));
            properties.put("category_id", categoryId);
            boolean camp = SpUtil.getBoolean("is_purchase_training_camp", false);
            if (UserSession.isLogin()) {
                String campVipName = camp ? "1" : "0";
                properties.put("o2_camp_userinfo", campVipName);
            } else {
                properties.put("o2_camp_userinfo", "0");
            }
            // 添加KOL属性
            properties.put("super_kol_userinfo", UserSession.hasKolDuration() ? 1 : 0);
            trackEvent("view_deal_order", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单页点击
     */
    public static void trackDealOrderClick(String businessType, String skuId, int clickType, String categoryId, String purchaseType, String reserve) {
        // Defaults are isNeedPurchase -1 and slicedGroupId 0, so user_slice_id is sent as 0.
        trackDealOrderClickWithType(businessType, skuId, clickType, categoryId, -1, purchaseType, reserve, 0);
    }

    /**
     * 订单页点击
     */
    public static void trackDealOrderClickWithType(String businessType, String skuId, int clickType, String categoryId, int isNeedPurchase, String purchaseType, String reserve, int slicedGroupId) {
        // Same sku, source, camp and KOL fields as the order view, plus click_type and
        // user_slice_id, sent as click_deal_order.
        try {
            List<String> sourceField = VipSourceUtil.getInstance().getSourceSummary();
            JSONObject properties = new JSONObject();
            properties.put("business_type", businessType);
            properties.put("sku_id", TextUtils.isEmpty(skuId) ? 0 : Integer.parseInt(skuId));
            properties.put("tag_sku_name", (businessType + "_" + (TextUtils.isEmpty(skuId) ? 0 : Integer.parseInt(skuId))));
            properties.put("click_type", clickType);
            properties.put("source", sourceField.get(0));
            properties.put("source_id", sourceField.get(1));
            properties.put("source_refer", sourceField.get(2));
            properties.put("source_refer_id", sourceField.get(3));
            properties.put("category_id", categoryId);
            boolean camp = SpUtil.getBoolean("is_purchase_training_camp", false);
            if (UserSession.isLogin()) {
                String campVipName = camp ? "1" : "0";
                properties.put("o2_camp_userinfo", campVipName);
            } else {
                properties.put("o2_camp_userinfo", "0");
            }
            // 添加KOL属性
            properties.put("super_kol_userinfo", UserSession.hasKolDuration() ? 1 : 0);
            // Always sent here; this method has no -999 check like the deal detail methods.
            properties.put("user_slice_id", slicedGroupId);
            trackEvent("click_deal_order", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 运营分享【分享详情】
     */
    public static void trackShare(String page, String community_id, @OperationShareDetailType String share_way) {
        // page_id goes through CommonUtil.toInt, and the community id is sent as pageinfo.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", CommonUtil.toInt(page));
            properties.put("pageinfo", community_id);
            properties.put("share_way", share_way);

            trackEvent("share", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * page_id carries shareEvent as the given string, not converted to a number.
     */
    public static void trackShareResult(String shareEvent, String pageInfo, String shareWay, int shareResult) {
        try {
            JSONObject properties = new JSONObject();
            // Because this is a string, share_result events can carry a different page_id type
            // than share events.
            properties.put("page_id", shareEvent);
            properties.put("pageinfo", pageInfo);
            properties.put("share_way", shareWay);
            properties.put("result", shareResult);

            trackEvent("share_result", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通用页面浏览
     * page_id          页面id
     * pageinfo         页面信息
     */
    @Deprecated()
    public static void trackPageViewLegacy(String pageId, String pageSubInfo) {
        // Passes empty extras and actionSource 0. The empty reserve values mean no test_id or
        // detail_test_id is sent.
        trackPageViewGeneral(pageId, pageSubInfo, "", 0, "", "");
    }

    @Deprecated()
    public static void trackPageViewWithRefer(String pageId, String page_info, String pageSubInfo, String reserve) {
        // page_info goes to pageinfo, pageSubInfo to pageinfo_extra, and reserve to test_id when
        // it is non-empty.
        trackPageViewGeneral(pageId, page_info, pageSubInfo, 0, reserve, "");
    }


    /**
     * @param pageId         页面id
     * @param pageSubInfo    页面信息
     * @param pageSubInfoExt 页面扩充字段
     * @param actionSource   入口来源
     * @param reserve        不为空时作为 test_id
     * @param reserveExt     不为空时作为 detail_test_id
     */
    @Deprecated
    public static void trackPageViewGeneral(String pageId, String pageSubInfo, String pageSubInfoExt, int actionSource, String reserve, String reserveExt) {
        // Sends pageview_general. page_id uses Integer.parseInt, so a non-numeric id drops the
        // event, but SourceIndex.reset in finally still runs.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", Integer.parseInt(pageId));
            properties.put("pageinfo", pageSubInfo);
            properties.put("pageinfo_extra", pageSubInfoExt);
            properties.put("action_source", actionSource);
            boolean camp = SpUtil.getBoolean("is_purchase_training_camp", false);
            if (UserSession.isLogin()) {
                String campVipName = camp ? "1" : "0";
                properties.put("o2_camp_userinfo", campVipName);
            } else {
                properties.put("o2_camp_userinfo", "0");
            }
            // The optional keys are left out rather than sent empty.
            if (!TextUtils.isEmpty(reserve)) {
                properties.put("test_id", reserve);
            }
            if (!TextUtils.isEmpty(reserveExt)) {
                properties.put("detail_test_id", reserveExt);
            }
            trackEvent("pageview_general", properties);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reset runs after every attempt, sent or not, so source index state is not carried
            // over to the next page view.
            SourceIndex.reset();
        }
    }

    /**
     * 页面加载时长 loading_action
     * action_project_id  加载项目id
     * action_lesson_id  加载课程id
     * net_status  网络状态
     * loading_percent  加载百分比
     * loading_times  加载时长
     * action_mediatype 类型
     */
    public static void trackLoadingAction(String action_project_id, String action_lesson_id, @NetStatus int net_status, int loading_percent, int loading_times, String url, String action_mediatype) {
        // Values are sent as given; net_status carries the NetStatus marker.
        try {
            JSONObject properties = new JSONObject();
            properties.put("action_project_id", action_project_id);
            properties.put("action_lesson_id", action_lesson_id);
            properties.put("net_status", net_status);
            properties.put("loading_percent", loading_percent);
            properties.put("loading_times", loading_times);
            properties.put("action_mediatype", action_mediatype);
            properties.put("url", url);
            trackEvent("loading_action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends interact_post_app with the counts and type supplied by the caller.
     */
    public static void trackInteractPost(String postName, String postId, String isOwner, int wordCount, int imageCount, String participateType, int postType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("post_name", postName);
            properties.put("post_id", postId);
            properties.put("is_owner", isOwner);
            properties.put("post_words", wordCount);
            properties.put("post_type", postType);
            properties.put("post_photos", imageCount);
            properties.put("participate_type", participateType);
            trackEvent("interact_post_app", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 筛选
     * page_id  页面id
     * keywords  哪个类型
     * result_nums 筛选选项的数量
     * pageinfo  子页面
     */
    public static void trackFilter(String page, String keywords, int resultNums, String pageinfo) {
        // page_id is kept as the given string, not converted to a number.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", page);
            properties.put("keywords", keywords);
            properties.put("result_nums", resultNums);

            // A null pageinfo is sent as an empty string.
            properties.put("pageinfo", pageinfo == null ? "" : pageinfo);

            trackEvent("filter", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller builds the properties. When the SDK instance exists, passing null makes
     * properties.toString() in trackEvent throw a NullPointerException that nothing here catches.
     */
    public static void trackPlayMiniVideo(JSONObject properties) {
        trackEvent("play_mini_video", properties);
    }

    //---------------------------------------AB测试-------------------------------------
    public static void trackAbTestData(int abTestId, String page_id, String pageinfo) {
        // Sends abtest_data, with the page id taken through CommonUtil.toInt.
        try {
            JSONObject properties = new JSONObject();
            properties.put("abtest_id", abTestId);
            properties.put("page_id", CommonUtil.toInt(page_id));
            properties.put("pageinfo", pageinfo);

            trackEvent("abtest_data", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 投屏
     * operation_id   投屏分类id
     * detail
     */
    public static void trackThrowingScreen(int operation_id, String detail) {
        // detail is added only when non-empty; operation_id is always sent.
        try {
            JSONObject properties = new JSONObject();
            properties.put("operation_id", operation_id);
            if (!TextUtils.isEmpty(detail))
                properties.put("detail", detail);

            trackEvent("throwing_screen", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 体式挑战
     */
    public static void trackPoseChallenge(int operationId, String detail) {
        // Same shape as trackThrowingScreen under different key and event names.
        try {
            JSONObject properties = new JSONObject();
            properties.put("pose_challenge_operation_id", operationId);
            if (!TextUtils.isEmpty(detail))
                properties.put("detail", detail);

            trackEvent("pose_challenge", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object is created outside the try; every value is sent as given.
     */
    public static void trackViewLiveShow(int liveId, String liveStatus, String showTimes, String liveType, boolean isGoods) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("live_id", liveId);
            properties.put("live_status", liveStatus);
            properties.put("live_action_type", liveType);
            properties.put("entrance_show_times", showTimes);
            properties.put("is_goods_displayed", isGoods);
            trackEvent("view_live_show", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exit counterpart of trackViewLiveShow, with entry and exit display counts, finish flag and
     * play time, all as the given strings.
     */
    public static void trackViewExitLiveShow(int liveId, String liveStatus, String showTimes, String times, String show, String times1, String liveType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("live_id", liveId);
            properties.put("live_status", liveStatus);
            properties.put("entrance_show_times", showTimes);
            properties.put("exit_show_times", times);
            properties.put("is_play_finish", show);
            properties.put("play_times", times1);
            properties.put("live_action_type", liveType);
            trackEvent("view_exit_live_show", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 页面浏览量
     */
    public static void trackTotalPageView(int page_id) {
        trackTotalPageViewWithInfo(page_id, "", "");
    }

    /**
     * The event name depends on the page id. 10000, 20000 and 20001 get their own name, so 20001
     * gives "total_pageview_20001"; any other id, such as 30000, gives "total_pageview_0".
     */
    public static void trackTotalPageViewWithInfo(int page_id, String page_info, String page_info_extra) {
        JSONObject properties = new JSONObject();
        try {
            // page_refer_id is fixed at -999 on every total page view.
            properties.put("page_refer_id", -999);
            properties.put("page_id", page_id);
            properties.put("pageinfo", page_info);
            properties.put("pageinfo_extra", page_info_extra);
            if (page_id == 10000 || page_id == 20000 || page_id == 20001) {
                trackEvent("total_pageview_" + page_id, properties);
            } else {
                trackEvent("total_pageview_0", properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the shown BlockClick fields into a total_block_click event. A null argument throws
     * inside the try, and nothing is sent.
     */
    public static void trackBlockClick(BlockClick blockClick) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_refer_id", -999);
            properties.put("page_id", blockClick.page);
            properties.put("pageinfo", blockClick.info);
            properties.put("pageinfo_extra", blockClick.extra);
            properties.put("block_id", blockClick.block);
            properties.put("dy_user_group_slice_id", blockClick.group);
            properties.put("block_content_detail", blockClick.detail);
            properties.put("block_content_frame", blockClick.frame);
            properties.put("click_source_id", blockClick.id);
            properties.put("click_source_type", blockClick.type);
            properties.put("click_source_url", blockClick.url);
            // Same page rule as trackTotalPageViewWithInfo: only 10000, 20000 and 20001 get a
            // page-specific event name, and every other page uses the "_0" name.
            if (blockClick.page == 10000 || blockClick.page == 20000 || blockClick.page == 20001) {
                trackEvent("total_block_click_" + blockClick.page, properties);
            } else {
                trackEvent("total_block_click_0", properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View counterpart of trackBlockClick, with the same fields, the same fixed page_refer_id and
     * the same null handling.
     */
    public static void trackBlockView(BlockView blockView) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_refer_id", -999);
            properties.put("page_id", blockView.page);
            properties.put("pageinfo", blockView.info);
            properties.put("pageinfo_extra", blockView.extra);
            properties.put("dy_user_group_slice_id", blockView.group);
            properties.put("block_id", blockView.block);
            properties.put("block_content_detail", blockView.detail);
            properties.put("block_content_frame", blockView.frame);
            properties.put("click_source_id", blockView.id);
            properties.put("click_source_type", blockView.type);
            properties.put("click_source_url", blockView.url);
            // Same three-page rule for the event name as the click and page view methods.
            if (blockView.page == 10000 || blockView.page == 20000 || blockView.page == 20001) {
                trackEvent("total_block_view_" + blockView.page, properties);
            } else {
                trackEvent("total_block_view_0", properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param pushIsOpen 消息通知授权
     */
    public static void trackPushPermission(boolean pushIsOpen) {
        // Sends push_permission as an event; trackNotificationAuthorized writes the profile side.
        JSONObject properties = new JSONObject();
        try {
            properties.put("push_is_open", pushIsOpen);
            trackEvent("push_permission", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is chosen by CommonUtil.toInt(url). A nonzero result files the value as
     * deeplink_source_id, and zero files it as deeplink_source_url; the original string is sent
     * either way.
     */
    public static void trackDeeplinkDownload(int deepLinkSourceType, String url) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("deeplink_source_type", deepLinkSourceType);
            if (CommonUtil.toInt(url) != 0) {
                properties.put("deeplink_source_id", url);
            } else {
                properties.put("deeplink_source_url", url);
            }
            trackEvent("deeplink_download_page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single exit for the events of this class, except installation. It sends through the SDK's
     * trackTimerEnd, then passes the event name and JSON text to YogaApp's onTrackEvent.
     */
    public static void trackEvent(String event, JSONObject properties) {
        SensorsDataAPI sensorsAPI = SensorsDataAPI.sharedInstance();
        // With no SDK instance, neither the SDK call nor the application hook runs.
        if (null == sensorsAPI) {
            return;
        }
        sensorsAPI.trackTimerEnd(event, properties);
        // Runs after the SDK call, so the hook receives the same property object the SDK was
        // given.
        YogaApp.getYoga().onTrackEvent(event, properties.toString());
    }

    /**
     * 除指定的运营位事件外，同一用户同一广告在同一页面同一位置只上报一次
     */
    private static boolean isDuplicateAdEvent(String adId, String pageId, String operationType, int operationLocation) {
        // These six operation events skip deduplication and are never added to recordedAdKeys, so
        // each call sends an event.
        if (TextUtils.equals(operationType, "click_operation_open_screen")
                || TextUtils.equals(operationType, "click_operation_banner")
                || TextUtils.equals(operationType, "close_operation_banner")
                || TextUtils.equals(operationType, "click_operation_tips")
                || TextUtils.equals(operationType, "close_operation_tips")
                || TextUtils.equals(operationType, "click_operation_recommend")) {
            return false;
        }
        // The key is uid, ad id, page id and frame joined with no separator; for example, uid "8",
        // ad "21", page "3" and frame 0 give "82130". The event name is not part of the key, so
        // deduplicated events with the same ad, page and frame share one key. A null uid becomes
        // the text "null".
        String key = UserSession.getUid() + adId + pageId + operationLocation;
        // A linear search of the list. The key stays until the process ends, so later matching
        // events are suppressed.
        if (recordedAdKeys.contains(key)) {
            return true;
        }
        // Recorded before the event is built, so the first call counts even if sending fails
        // later.
        recordedAdKeys.add(key);
        return false;
    }

    /**
     * Sends cancel_submit_order carrying only scene.
     */
    public static void trackCancelSubmitOrder(String scene) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("scene", scene);
            trackEvent("cancel_submit_order", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 and -1 both give "all_0". Any other value, including -999, gives "user_type_group_"
     * followed by the number; for example, -999 gives "user_type_group_-999".
     */
    public static String getUserTypeGroupName(int userTypeGroup) {
        if (userTypeGroup == 0 || userTypeGroup == -1) return "all_0";
        return "user_type_group_" + userTypeGroup;
    }

    /**
     * String counterpart of getUserTypeGroupName. It also accepts names that already have the
     * prefix, so normalising a value twice gives the same result.
     */
    public static String normalizeUserTypeGroup(String group) {
        if (TextUtils.isEmpty(group) || TextUtils.equals("0", group) || TextUtils.equals("-1", group) || TextUtils.equals("all_0", group)) {
            return "all_0";
        } else if (group.startsWith("user_type_group_")) {
            return group;
        } else {
            return "user_type_group_" + group;
        }
    }

    // ---- the names that other screens call these events by ----

    public static void clickEvent(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        // Passes its arguments straight through. This name and the eleven that follow with the
        // same parameter list all send click_general through trackClickGeneral.
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void logClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void logEvent(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void onClickEvent(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void record(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void reportClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void statClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void track(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void trackBannerClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void trackClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void trackPageClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void trackPageResourceClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void a(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void logClickEvent(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        // This name and the following names with the same int-first parameter list forward to
        // trackClickSourceGeneral. They send click_general with no page_id and no detail_test_id.
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void logEvent(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void trackButtonClick(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void trackClick(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void trackClickEvent(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void trackPageClick(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void trackPageEvent(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void logEvent(String pageId, String pageSubInfo) {
        // The two-string aliases in this group all send pageview_general through
        // trackPageViewLegacy, with empty extras.
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void logPageEvent(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void logShareShow(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void onEvent(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void pageEvent(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void pageView(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void shareShow(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void trackClick(String pageId, String pageSubInfo) {
        // This two-string overload sends pageview_general, unlike the other trackClick overloads,
        // which send click, search, order, ad or block events.
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void trackDialogShow(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void trackPage(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void trackPageShow(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void trackPageView(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void clickEvent(String page, String communityId, String shareWay) {
        // The three-string share aliases send share through trackShare. This clickEvent overload
        // differs from the five-argument clickEvent, which sends click_general.
        trackShare(page, communityId, shareWay);
    }

    public static void logShareClick(String page, String communityId, String shareWay) {
        trackShare(page, communityId, shareWay);
    }

    public static void logShareStart(String page, String communityId, String shareWay) {
        trackShare(page, communityId, shareWay);
    }

    public static void onShareClick(String page, String communityId, String shareWay) {
        trackShare(page, communityId, shareWay);
    }

    public static void shareClick(String page, String communityId, String shareWay) {
        trackShare(page, communityId, shareWay);
    }

    public static void trackShareChannel(String page, String communityId, String shareWay) {
        trackShare(page, communityId, shareWay);
    }

    public static void trackShareClick(String page, String communityId, String shareWay) {
        trackShare(page, communityId, shareWay);
    }

    public static void trackSharePlatform(String page, String communityId, String shareWay) {
        trackShare(page, communityId, shareWay);
    }

    public static void trackPage(String pageId, String pageInfo, String reserve) {
        // Passes an empty pageSubInfo, so pageinfo_extra is empty, and reserve becomes test_id
        // when it is non-empty.
        trackPageViewWithRefer(pageId, pageInfo, "", reserve);
    }

    public static void trackPageView(String pageId, String pageInfo, String reserve) {
        trackPageViewWithRefer(pageId, pageInfo, "", reserve);
    }

    public static void logShareResult(String shareEvent, String pageInfo, String shareWay, int shareResult) {
        // The share result aliases forward unchanged to trackShareResult.
        trackShareResult(shareEvent, pageInfo, shareWay, shareResult);
    }

    public static void onShareResult(String shareEvent, String pageInfo, String shareWay, int shareResult) {
        trackShareResult(shareEvent, pageInfo, shareWay, shareResult);
    }

    public static void shareResult(String shareEvent, String pageInfo, String shareWay, int shareResult) {
        trackShareResult(shareEvent, pageInfo, shareWay, shareResult);
    }

    public static void logEvent(String searchInto, String keywords, String resultType, int index) {
        // Search click aliases. The SearchInfo and ResultType markers are not repeated on these
        // parameters.
        trackSearchClick(searchInto, keywords, resultType, index);
    }

    public static void logSearchItemClick(String searchInto, String keywords, String resultType, int index) {
        trackSearchClick(searchInto, keywords, resultType, index);
    }

    public static void trackClick(String searchInto, String keywords, String resultType, int index) {
        trackSearchClick(searchInto, keywords, resultType, index);
    }

    public static void onPageView(int pageId) {
        // The int page aliases go through trackTotalPageView with empty info, so the event name
        // follows the 10000/20000/20001 rule.
        trackTotalPageView(pageId);
    }

    public static void trackPage(int pageId) {
        trackTotalPageView(pageId);
    }

    public static void trackPageView(int pageId) {
        trackTotalPageView(pageId);
    }

    public static void logAction(int abTestId, String pageId, String pageInfo) {
        // Each of these three names sends abtest_data through trackAbTestData, with the same three
        // values.
        trackAbTestData(abTestId, pageId, pageInfo);
    }

    public static void trackPreview(int abTestId, String pageId, String pageInfo) {
        trackAbTestData(abTestId, pageId, pageInfo);
    }

    public static void trackProductClick(int abTestId, String pageId, String pageInfo) {
        trackAbTestData(abTestId, pageId, pageInfo);
    }

    public static void a(String businessType, String skuId, int clickType, String categoryId, String purchaseType, String reserve) {
        trackDealOrderClick(businessType, skuId, clickType, categoryId, purchaseType, reserve);
    }

    public static void trackClick(String businessType, String skuId, int clickType, String categoryId, String purchaseType, String reserve) {
        // Order click aliases. trackDealOrderClick fills isNeedPurchase -1 and slice 0, so
        // user_slice_id is 0.
        trackDealOrderClick(businessType, skuId, clickType, categoryId, purchaseType, reserve);
    }

    public static void trackPurchaseAction(String businessType, String skuId, int clickType, String categoryId, String purchaseType, String reserve) {
        trackDealOrderClick(businessType, skuId, clickType, categoryId, purchaseType, reserve);
    }

    public static void a(String placement, int clickId, int clickItemPosition, String detailTestId, int clickType, String block, String detailMode) {
        trackClickGeneralWithBlock(placement, clickId, clickItemPosition, detailTestId, clickType, block, detailMode);
    }

    public static void trackClick(String placement, int clickId, int clickItemPosition, String detailTestId, int clickType, String block, String detailMode) {
        // Block click alias that forwards all seven arguments to trackClickGeneralWithBlock.
        trackClickGeneralWithBlock(placement, clickId, clickItemPosition, detailTestId, clickType, block, detailMode);
    }

    public static void b(String businessType, String dealId, String categoryId, String dealInfoId, String skuId) {
        trackDealDetailView(businessType, dealId, categoryId, dealInfoId, skuId);
    }

    public static void trackPageView(String businessType, String dealId, String categoryId, String dealInfoId, String skuId) {
        // This five-string trackPageView overload sends view_deal_detail, not pageview_general.
        trackDealDetailView(businessType, dealId, categoryId, dealInfoId, skuId);
    }

    public static void trackPurchasePageView(String businessType, String dealId, String categoryId, String dealInfoId, String skuId) {
        // Same deal detail view as trackPageView above, under another name.
        trackDealDetailView(businessType, dealId, categoryId, dealInfoId, skuId);
    }

    public static void trackDealOrderShow(String businessType, String skuId, String categoryId, String purchaseType, String reserve) {
        // Order view alias with the -1 purchase default.
        trackDealOrderView(businessType, skuId, categoryId, purchaseType, reserve);
    }

    public static void reportClick(String dealInfoId, String skuId, int dealId, int slicedGroupId, int clickType) {
        // The five-argument reportClick sends click_deal_detail through trackDealClickBySku.
        trackDealClickBySku(dealInfoId, skuId, dealId, slicedGroupId, clickType);
    }

    public static void reportClick(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        // The eleven-argument ad aliases from here through trackOperationClick go through the
        // deduplicating trackAdClickWithDefaults, with group "all_0".
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId);
    }

    public static void reportClickEvent(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId);
    }

    public static void reportOperation(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId);
    }

    public static void reportRecommendEvent(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId);
    }

    public static void trackBannerClick(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId);
    }

    public static void trackClick(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId);
    }

    public static void trackOperation(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId);
    }

    public static void trackOperationClick(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId) {
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId);
    }

    public static void trackAdClickWithSlice(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId, int slicedGroupId, int userGroupId) {
        // slicedGroupId lands in the extLegacyType slot and userGroupId in slicedGroupId, so
        // userGroupId decides dy_user_group_slice_id.
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId, slicedGroupId, userGroupId);
    }

    public static void trackRecommendClick(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId, int slicedGroupId, int userGroupId) {
        // Same argument mapping as trackAdClickWithSlice.
        trackAdClickWithDefaults(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId, slicedGroupId, userGroupId);
    }

    public static void trackRecommendView(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String adPosition, String detailTestId, String coverTestId, int slicedGroupId) {
        // Goes to the non-deduplicating trackAdClickWithGroup, so each call sends.
        trackAdClickWithGroup(placement, adResourceType, adId, frame, event, contentId, adType, referId, adPosition, detailTestId, coverTestId, slicedGroupId);
    }

    public static void onOperationClick(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId, String coverTestId, String detailTestId) {
        // Arguments pass through in trackAdClickWithPosition's order, cover test id before detail
        // test id.
        trackAdClickWithPosition(placement, adResourceType, adId, frame, event, contentId, adType, referId, coverTestId, detailTestId);
    }

    public static void track(String placement, int adResourceType, String adId, int frame, String event, String contentId, int adType, String referId) {
        // Empty test ids are sent as "" rather than "-1", because only null is replaced.
        trackAdClickWithPosition(placement, adResourceType, adId, frame, event, contentId, adType, referId, "", "");
    }

    public static void track(String placement, String referId, String event, int adType, int adResourceType, String contentId, int frame, int closed) {
        // contentId is used as both the ad id and the content id, so it is also the ad id part of
        // the dedup key.
        trackAdClickWithPosition(placement, adResourceType, contentId, frame, event, contentId, adType, referId, "", "");
    }

    public static void trackAdvertising(String placement, String referId, String event, int adType, int adResourceType, String contentId, int frame, int closed) {
        // Same mapping as the eight-argument track above, with contentId serving as the ad id.
        trackAdClickWithPosition(placement, adResourceType, contentId, frame, event, contentId, adType, referId, "", "");
    }

    public static void logResourceEvent(String placement, int adResourceType, String contentId, int adPageType, String detailTestId, String coverTestId, String event) {
        // Legacy ad aliases pass an empty ad id and frame 0. The dedup key is then uid, placement
        // and "0", so only the first non-exempt such event per uid and placement is sent.
        trackClickGeneralAdLegacy(placement, adResourceType, contentId, adPageType, "", 0, detailTestId, coverTestId, event);
    }

    public static void reportBannerEvent(String placement, int adResourceType, String contentId, int adPageType, String detailTestId, String coverTestId, String event) {
        trackClickGeneralAdLegacy(placement, adResourceType, contentId, adPageType, "", 0, detailTestId, coverTestId, event);
    }

    public static void track(String placement, int adResourceType, String contentId, int adPageType, String event) {
        // Empty test ids are sent as empty strings, and the dedup key follows the same empty-ad-id
        // rule.
        trackClickGeneralAdLegacy(placement, adResourceType, contentId, adPageType, "", 0, "", "", event);
    }

    public static void trackBannerClick(String placement, int adResourceType, String contentId, int adPageType, String event) {
        trackClickGeneralAdLegacy(placement, adResourceType, contentId, adPageType, "", 0, "", "", event);
    }

    public static void trackOperation(String placement, int adResourceType, String contentId, int adPageType, String event) {
        trackClickGeneralAdLegacy(placement, adResourceType, contentId, adPageType, "", 0, "", "", event);
    }

    public static void trackClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType, String pageInfo) {
        // Six-argument click alias with the caller's pageInfo.
        trackClickGeneralWithInfo(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType, pageInfo);
    }

    public static void trackClick(String placement, int clickId, int clickItemPosition, String detailTestId, int clickType, String block, String detailMode, int frame) {
        // Adds frame and vip_userinfo through trackClickGeneralWithBlockFrame.
        trackClickGeneralWithBlockFrame(placement, clickId, clickItemPosition, detailTestId, clickType, block, detailMode, frame);
    }

    public static void trackResourceClick(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType, String pageInfo) {
        trackClickGeneralWithInfo(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType, pageInfo);
    }

    public static void track(String placement, int clickId, int clickItemPosition, String detailTestId, int clickType, int index) {
        // Takes clickType before index and swaps them for trackClickGeneralWithLocation.
        trackClickGeneralWithLocation(placement, clickId, clickItemPosition, detailTestId, index, clickType);
    }

    public static void trackClick(String placement, int clickId, int clickItemPosition, String detailTestId, int clickType, int index) {
        trackClickGeneralWithLocation(placement, clickId, clickItemPosition, detailTestId, index, clickType);
    }

    public static void trackClickWithPosition(String placement, int clickId, int clickItemPosition, String detailTestId, int clickType, int index) {
        trackClickGeneralWithLocation(placement, clickId, clickItemPosition, detailTestId, index, clickType);
    }

    public static void trackClickWithExtra(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode, String reserve) {
        // Forwards reserve, which becomes detail_test_id when it is non-empty.
        trackClickSourceGeneralWithInfo(clickId, clickItemPosition, detailTestId, clickType, detailMode, reserve);
    }

    public static void trackDealOrderClickWithGroup(String businessType, String skuId, int clickType, String categoryId, int isNeedPurchase, String purchaseType, String reserve, int slicedGroupId) {
        // Order click with the caller's slice id, sent as user_slice_id without a -999 check.
        trackDealOrderClickWithType(businessType, skuId, clickType, categoryId, isNeedPurchase, purchaseType, reserve, slicedGroupId);
    }

    public static void trackClick(String businessType, String dealId, int clickType, String skuId, String categoryId, int payType, String purchaseType, String reserve, int dealInfoId) {
        // Passes slicedGroupId 0, so user_slice_id is 0 and the group is "all_0".
        trackDealDetailClickFull(businessType, dealId, clickType, skuId, categoryId, payType, purchaseType, reserve, dealInfoId, 0);
    }

    public static void trackModuleClick(String businessType, String dealId, int clickType, String skuId, String categoryId, String purchaseType, String reserve) {
        // Forwards to trackDealDetailClickBase and its defaults.
        trackDealDetailClickBase(businessType, dealId, clickType, skuId, categoryId, purchaseType, reserve);
    }

    public static void track(int page, int block) {
        // Delegates to BlockView.pageBlock with only page and block; what is sent is decided
        // there.
        BlockView.pageBlock(page, block);
    }

    public static void trackShow(int page, int block) {
        BlockView.pageBlock(page, block);
    }

    public static void trackClick(int page, int block, String detail) {
        BlockClick.pageBlockDetail(page, block, detail);
    }

    public static void track(int page, int block, String detail, String frame, int type, String url) {
        // Passes group 0 and the given frame string.
        BlockClick.pageGroupBlockDetailFrameTypeUrl(page, 0, block, detail, frame, type, url);
    }

    public static void reportClick(int page, int block, String detail, int id, int type, String url) {
        // Passes group 0 and an empty frame; id, type and url are passed as given.
        BlockClick.pageGroupBlockDetailFrameIdTypeUrl(page, 0, block, detail, "", id, type, url);
    }

    public static void track(int page, int block, String detail, int id, int type, String url) {
        BlockClick.pageGroupBlockDetailFrameIdTypeUrl(page, 0, block, detail, "", id, type, url);
    }

    public static void trackClick(int page, int block, String detail, int id, int type, String url) {
        BlockClick.pageGroupBlockDetailFrameIdTypeUrl(page, 0, block, detail, "", id, type, url);
    }

    public static void trackResourceClick(int page, int block, String detail, int id, int type, String url) {
        BlockClick.pageGroupBlockDetailFrameIdTypeUrl(page, 0, block, detail, "", id, type, url);
    }

    public static void reportExposure(int page, int block, int id, int type, String url) {
        // Block view aliases carrying id, type and url.
        BlockView.pageBlockIdTypeUrl(page, block, id, type, url);
    }

    public static void track(int page, int block, int id, int type, String url) {
        BlockView.pageBlockIdTypeUrl(page, block, id, type, url);
    }

    public static void trackResourceView(int page, int block, int id, int type, String url) {
        BlockView.pageBlockIdTypeUrl(page, block, id, type, url);
    }

    public static void trackEvent(String pageId, int clickId, int clickSourceId, String clickSourceUrl, int clickSourceType) {
        // The trackEvent overloads below are aliases chosen by argument types. Only
        // trackEvent(String, JSONObject) talks to the SDK directly.
        trackClickGeneral(pageId, clickId, clickSourceId, clickSourceUrl, clickSourceType);
    }

    public static void trackEvent(int clickId, int clickItemPosition, String detailTestId, int clickType, String detailMode) {
        trackClickSourceGeneral(clickId, clickItemPosition, detailTestId, clickType, detailMode);
    }

    public static void trackEvent(String pageId, String pageSubInfo) {
        trackPageViewLegacy(pageId, pageSubInfo);
    }

    public static void trackEvent(int abTestId, String pageId, String pageInfo) {
        trackAbTestData(abTestId, pageId, pageInfo);
    }

    /** A payment page that asks the user to stay, when the order is given up. */
    public static void trackEvent(String scene) {
        // Sends cancel_submit_order with the scene; trackRetainPage does the same.
        trackCancelSubmitOrder(scene);
    }

    public static void trackEvent(String businessType, String skuId, String categoryId, int isNeedPurchase, String purchaseType, String reserve, int pageSource) {
        // Forwards the first six arguments to trackDealOrderViewWithSku.
        trackDealOrderViewWithSku(businessType, skuId, categoryId, isNeedPurchase, purchaseType, reserve);
    }

    public static void trackEvent(String businessType, String dealId, int clickType, String skuId, String categoryId, int payType, String purchaseType, String reserve, int dealInfoId) {
        // Passes slicedGroupId 0, as trackClick with the same arguments does.
        trackDealDetailClickFull(businessType, dealId, clickType, skuId, categoryId, payType, purchaseType, reserve, dealInfoId, 0);
    }

    public static void trackDealDetailClickBase(String businessType, String dealId, int clickType, String skuId, String categoryId, String purchaseType, String reserve, int slicedGroupId) {
        // This eight-argument overload of trackDealDetailClickBase routes to the slice variant.
        trackDealDetailClickWithSlice(businessType, dealId, clickType, skuId, categoryId, purchaseType, reserve, slicedGroupId);
    }

    public static void trackDeepLink(int deepLinkSourceType, String url) {
        // Forwards to trackDeeplinkDownload, which chooses the id or url key.
        trackDeeplinkDownload(deepLinkSourceType, url);
    }

    public static void trackLiveExit(int liveId, String liveStatus, String showTimes, String times, String show, String times1, String liveType) {
        // Forwards to trackViewExitLiveShow.
        trackViewExitLiveShow(liveId, liveStatus, showTimes, times, show, times1, liveType);
    }

    public static void trackLiveShop(int liveId, String liveStatus, String showTimes, String liveType, boolean isGoods) {
        // Forwards to trackViewLiveShow.
        trackViewLiveShow(liveId, liveStatus, showTimes, liveType, isGoods);
    }

    public static void trackPostDetail(Topic topic) {
        // Forwards to trackViewPost, so a null topic only clears SourceCache.
        trackViewPost(topic);
    }

    public static void trackPostEquipmentClick(String postName, String postId, String isOwner, int wordCount, int imageCount, String participateType, int postType) {
        // Forwards to trackInteractPost.
        trackInteractPost(postName, postId, isOwner, wordCount, imageCount, participateType, postType);
    }

    public static void trackRetainPage(String scene) {
        trackCancelSubmitOrder(scene);
    }

    /** After a purchase: the user's VIP type in the analytics profile. */
    public static void refreshUserProperties() {
        // Re-sends user_profile_vip_type through profileSet, using the current
        // UserSession.getUserType().
        setVipTypeProfile();
    }

    public static void trackTopicClick(String postId, int position) {
        // topic_click and topic_exposure share one builder that sends post_id and position.
        trackTopicEvent("topic_click", postId, position);
    }

    public static void trackTopicExposure(String postId, int position) {
        trackTopicEvent("topic_exposure", postId, position);
    }

    /**
     * Shared builder; postId stays a string.
     */
    private static void trackTopicEvent(String event, String postId, int position) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("post_id", postId);
            properties.put("position", position);
            trackEvent(event, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A VIP purchase step: the product chosen and where the user came from.
     */
    public static void reportVipEvent(String businessType, String eventId, int step, String productId, int sourceType, int sourceId) {
        // Sends vip_purchase with every value as given.
        try {
            JSONObject properties = new JSONObject();
            properties.put("business_type", businessType);
            properties.put("event_id", eventId);
            properties.put("step", step);
            properties.put("product_id", productId);
            properties.put("source_type", sourceType);
            properties.put("source_id", sourceId);
            trackEvent("vip_purchase", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A click on a page, with the user's VIP type.
     */
    public static void reportPageEvent(String pageId, int clickId, int clickSourceId, int vipType, int clickSourceType) {
        // Sends click_general like trackClickGeneral, but page_id stays the given string and
        // vip_type is added, with no click_source_url or pageinfo.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_id", pageId);
            properties.put("click_id", clickId);
            properties.put("click_source_id", clickSourceId);
            properties.put("vip_type", vipType);
            properties.put("click_source_type", clickSourceType);
            trackEvent("click_general", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.rendalor.cn.dao;

import android.os.Environment;

import com.rendalor.cn.components.yogahttp.ApiUrls;

/**
 * Server addresses and local folders of the older request tasks. The hosts come from ApiUrls, so
 * they follow its settings.
 */
public class ConstServer {

    /** Channel sent with every request ("channels" parameter and header). */
    public static String CHANNELSVALUE = "rendalor";

    /** The app's folder on external storage; the session, image and cache folders lie under it. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.fitnessappCN2";
    public static final String SESSION_PATH = ROOT_PATH + "/Session";
    public static final String LOCAL_IMAGE_PATH = ROOT_PATH + "/Image/";

    /** The BasicDownload subclass that a download row names in its class column. */
    public static final String DOWNLOAD_CLASS_FLAG = "com.rendalor.cn.download.SessionDownload";

    /** Set while a password reset is under way, so the login screen starts afresh. */
    public static boolean ISRESET = false;
    /** Set once the feedback screen has been opened with its automatic prompt. */
    public static boolean FEEDBACKFLAG = false;

    public static final String PARTNER_EXPLAIN = ApiUrls.getO2oUrl() + "front_end_all/h2/staticPage/partner_explain/index.html";

    /** The versioned API root, without a closing slash: paths are joined as "/user/login". */
    public static String getBaseAppUrl() {
        String url = ApiUrls.getBaseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getBaseUploadImageUrl() {
        return getBaseAppUrl() + "/upload/image";
    }

    public static String getImageUploadShareInfo() {
        return getBaseAppUrl() + "/upload/shareImage";
    }

    public static String getHtml5AreaDetail() {
        return ApiUrls.getAreaDetailUrl();
    }

    public static String getYouZanCouponUrl() {
        return ApiUrls.getYouzanCouponUrl();
    }

    public static String getHtmlVipPrivilege() {
        return ApiUrls.getO2oUrl() + "front_end_all/h2/staticPage/vip_privilege/";
    }

    public static String getHtmlTvQrcode() {
        return ApiUrls.getO2oUrl() + "tv_use_guide/qrcode.html";
    }

    public static String getHtmlSelfControlFundHome() {
        return ApiUrls.getO2oUrl() + "front_end_all/h2/selfControlFund/index.html";
    }

    public static String getHtmlSelfControlFundIntroduce() {
        return ApiUrls.getO2oUrl() + "front_end_all/h2/selfControlFund/introduce.html";
    }

    public static String getPointDetail() {
        return ApiUrls.getO2oUrl() + "front_end_all/h2/points/detail.html?";
    }

    public static String getPointsRule() {
        return ApiUrls.getO2oUrl() + "front_end_all/h2/points/rule.html";
    }

    public static String getCommonQuestion() {
        return ApiUrls.getO2oUrl() + "front_end_all/h2/commonQuestion/index.html";
    }
}

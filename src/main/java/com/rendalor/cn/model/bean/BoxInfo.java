/*
 * Describes a popup dialog box from a server reply: its text, buttons, image, display window,
 * target content and red-packet results. Helper methods decide whether the box may be shown. They
 * also record, through PersistenceUtils, whether the dialog and its red point were already shown,
 * under keys built from a prefix, the formatted current time and id.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxInfo implements Serializable {

    private static final long serialVersionUID = -6142550686365144058L;
    public String text;//内容

    public long start_time;//开始时间

    public long end_time;//结束时间

    @SerializedName("page_type")
    public int pageType;//页面类型

    public String title;//标题

    public String image;//插图

    public BoxContent content;
    public String test_version_id = "-1";
    public int extension_type;

    public String right_button;//右按钮文案

    public String left_button;//左按钮文案

    public int check_times;

    public int click_times;

    public int id;

    public int sourceType;

    public int report_sc;

    public boolean imageSuccess;

    public int status;//1: result holds the red-packet boxes

    public ArrayList<BoxInfoResult> result;

    public boolean isTimeLimitWealPopup;//限时福利弹窗

    @SerializedName("report_user_type")
    private String reportUserType = "";

    /**
     * Gson can store null over the field default, so the getter resets it to an empty string
     * before returning it.
     */
    public String getReportUserType() {
        if (reportUserType == null) {
            reportUserType = "";
        }
        return this.reportUserType;
    }

    /**
     * Creates an empty BoxContent on first access, so callers always get an object whose id and
     * link start as empty strings.
     */
    public BoxContent getContent() {
        if (content == null) {
            content = new BoxContent();
        }
        return content;
    }

    /**
     * trim() lets leading spaces pass, and "http" also matches "https" addresses.
     */
    public boolean imageAvailable() {
        return !TextUtils.isEmpty(image) && image.trim().startsWith("http");
    }

    /**
     * start_time and end_time are compared as seconds with both bounds inclusive; for example,
     * start 100, end 200 and now 200 passes. isTimeLimitWealPopup skips the window, but
     * imageSuccess must still be true.
     */
    public boolean available() {
        long thisTime = System.currentTimeMillis() / 1000;
        return imageSuccess && (isTimeLimitWealPopup || (start_time <= thisTime && thisTime <= end_time));
    }


    /**
     * Reads the flag that hasShow writes, so both must build the key in the same way.
     */
    public boolean isShow() {
        return PersistenceUtils.getBoolean2("home_dialog" + CommonUtil.formatDateMillis(System.currentTimeMillis()) + id);
    }

    public void hasShow() {
        PersistenceUtils.putBoolean("home_dialog" + CommonUtil.formatDateMillis(System.currentTimeMillis()) + id, true);
    }

    public boolean isShowRedPoint() {
        return PersistenceUtils.getBoolean2("home_dialog_red_point" + CommonUtil.formatDateMillis(System.currentTimeMillis()) + id);
    }

    public void hasShowRedPoint() {
        PersistenceUtils.putBoolean("home_dialog_red_point" + CommonUtil.formatDateMillis(System.currentTimeMillis()) + id, true);
    }

    /**
     * One red-packet box of the list that the box request returns.
     */
    public static class BoxInfoResult extends com.rendalor.cn.model.bean.BoxInfoResult {
    }

    public static class BoxContent implements Serializable {
        private static final long serialVersionUID = 7479182810216797651L;
        public String id = "";
        public String link = "";

        public ArrayList<HotTopicListResultBean> topic_list;

        public int need_login = 0;
    }
}

/*
 * Gson-mapped open-screen ad response, holding a list of OpenAdvertResult entries plus nested
 * style, image size and content types. getList creates and stores an empty list when none was
 * received. Each result offers a null-safe report user type, a check that all three style texts
 * are present, and a check of the ad mark flag.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpenAdvertBean implements Serializable {

    public String package_key;

    public static class UseImageInfo implements Serializable {
        /**
         * Width and height stay 0 when the JSON gives no value for them.
         */
        public int width = 0;
        public int height = 0;
    }

    public static class StyleInfo implements Serializable {

        /**
         * 广告文字
         */
        @SerializedName("ad_text")
        public String adText;
        /**
         * 文字颜色
         */
        @SerializedName("text_color")
        public String textColor;
        /**
         * 背景颜色
         */
        @SerializedName("bg_color")
        public String bgColor;

        /**
         * 0-100
         */
        @SerializedName("click_range")
        public int clickRange;

    }

    public List<OpenAdvertResult> list;

    public List<OpenAdvertResult> getList() {
        if(list==null){
            list= new ArrayList<>();
        }
        return list;
    }

    public static class ContentBean implements Serializable {
        /**
         * These non-null string defaults hold only when the JSON omits the key; an explicit null
         * still overwrites them.
         */
        public String id = "";
        public int flag;
        public String link = "";
        public String deep_link;
        public String content = "";
        public ArrayList<HotTopicListResultBean> topic_list;
        public List<String> thclurls;
        public List<String> imgtracking;

    }

    public static class OpenAdvertResult implements Serializable {

        /**
         * test_version_id defaults to "-1" when the key is absent.
         */
        public String test_version_id = "-1";
        public int id;
        public int index;
        public int ads_type;
        public String image;
        public String sourceFilePath;

        public Link link;
        public int duration;

        /**
         * 是否可跳过    0 不需要按钮，1需要跳过按钮
         */
        public int is_skip;

        @SerializedName("video_scale")
        public float videoScale;
        /**
         * 是否循环播放
         */
        @SerializedName("is_loop")
        public int isLoop = 0;


        @SerializedName("use_image")
        public String useImage;

        @SerializedName("use_image_info")
        public UseImageInfo useImageInfo;
        /**
         * 美数广告标记 广告mark, 0-普通广告, 1-美数广告
         */
        @SerializedName("ad_mark")
        public int adMark;

        // 跳过按钮在几秒出现
        public int skip_btn_show_time;


        @SerializedName("style_info")
        public StyleInfo styleInfo;

        /**
         * 扩展类型
         * 功能1展示 0不展示
         */
        public int extension_type;

        @SerializedName("report_user_type")
        private String reportUserType = "";

        /**
         * An explicit JSON null would leave reportUserType null, so this stores and returns ""
         * instead, and callers always get a non-null string.
         */
        public String getReportUserType() {
            if (reportUserType == null) {
                return reportUserType = "";
            }
            return reportUserType;
        }

        /**
         * adText, textColor and bgColor must all be non-empty; clickRange is not checked, so a
         * value of 0 still passes.
         */
        public boolean hasStyle() {
            return styleInfo != null && !TextUtils.isEmpty(styleInfo.adText) && !TextUtils.isEmpty(styleInfo.textColor) && !TextUtils.isEmpty(styleInfo.bgColor);
        }

        /**
         * Only adMark 1 returns true; any other value, including unknown ones, returns false.
         */
        public boolean isMeiShu() {
            return adMark == 1;
        }

        /**
         * 需要登录
         */
        public int need_login;
    }
}

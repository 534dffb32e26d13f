/*
 * Gson-mapped holder for a popup activity with an id, an image and a link read from the link_info
 * key.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 限时福利弹图
 */
public class TimeLimitWealPopupBean {
    @SerializedName("weal_activity")
    public WealActivity wealActivity;

    public static class WealActivity {

        public int id;
        public String image;
        @SerializedName("link_info")
        public Link link;

        /**
         * Accepts only a non-empty image whose trimmed value starts with http, which also admits
         * https; a value with leading spaces before http passes, while a relative path fails.
         */
        public boolean imageAvailable() {
            return !TextUtils.isEmpty(image) && image.trim().startsWith("http");
        }
    }
}

/*
 * Holds the payment retention popup config read from the pay_retain_config field. RetainConfig
 * carries the popup texts, image and style codes. It decides whether the config is usable, whether
 * the popup is image style, and which scene label to report.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentRetention {

    @SerializedName("pay_retain_config")
    public RetainConfig payRetainConfig;

    public RetainConfig getPayRetainConfig() {
        return payRetainConfig;
    }

    public static class RetainConfig implements Serializable {
        private static final long serialVersionUID = -1859688304321508240L;

        public String id;
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        public String image;
        @SerializedName("related_id")
        public String relatedId;
        @SerializedName("frame_style")
        public int frameStyle;
        @SerializedName("retain_style")
        public int retainStyle;
        @SerializedName("cancel_button_text")
        public String cancelButtonText;
        @SerializedName("commit_button_text")
        public String commitButtonText;
        @SerializedName("show_scene")
        public int showScene;

        public boolean isImage() {
            // True only for frame style 2 with a non-empty image; otherwise false.
            return frameStyle == 2 && !TextUtils.isEmpty(image);
        }

        public boolean available() {
            // Usable only when both title and subtitle are non-empty.
            return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle);
        }

        public String sceneText() {
            String sceneText = "";
            // Scenes 1, 2 and 4 map to fixed Chinese labels; any other value, including 3, gives
            // an empty string.
            switch (showScene) {
                case 1:
                    sceneText = "会员中心";
                    break;
                case 2:
                    sceneText = "会员单独购买";
                    break;
                case 4:
                    sceneText = "训练营订单确认页";
                    break;
                default:
                    break;
            }
            return sceneText;
        }

    }
}

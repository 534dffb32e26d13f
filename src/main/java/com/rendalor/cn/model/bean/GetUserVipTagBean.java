/*
 * Gson model for a VIP tag response with a bubble and a button. Both carry a logo_cover image and
 * a Link, and the bubble also has a numeric bubble_id.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

public class GetUserVipTagBean {

    public BubbleBean bubble;
    public ButtonBean button;

    public static class BubbleBean {

        @SerializedName("logo_cover")
        public String logoCover;
        public Link link;
        @SerializedName("bubble_id")
        public int bubbleId;
    }

    public static class ButtonBean {

        @SerializedName("logo_cover")
        public String logoCover;
        public Link link;
    }
}

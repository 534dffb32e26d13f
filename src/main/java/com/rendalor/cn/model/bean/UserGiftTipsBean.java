/*
 * Gson-mapped new-user benefit tip: one config holding an image, two long time values and a link
 * given by type, title and content.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserGiftTipsBean implements Serializable {
    public GiftTipsBean new_user_benefit_config_array;

    public static class GiftTipsBean implements Serializable {
        public String image;
        public long this_time;
        public long end_time;
        public GiftTipsLinkBean link_array;
    }

    public static class GiftTipsLinkBean implements Serializable {
        public int link_type;
        public String link_title;
        public String link_content;
    }
}

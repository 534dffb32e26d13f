/*
 * Serializable tree of public fields with two independent top-level lists. kdt_list groups hold
 * choiceness entries that each nest a ktd_list of items. ads_list groups hold choiceness entries
 * that carry two link shapes. No field has an initializer, so every list, object and string starts
 * as null and ints start at 0; callers must null-check before iterating.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicAdsBean implements Serializable {

    public ArrayList<TopicKdtListBean> kdt_list;

    /**
     * Has the same scalar fields as TopicAdsListBean, but its choiceness holds KdtChoicenessBean,
     * so the two group types are not interchangeable.
     */
    public static class TopicKdtListBean implements Serializable {

        public ArrayList<KdtChoicenessBean> choiceness;

        public String name;
        public int patterning_type;
        public int polling_type;
        public int number;
        public long update_time;

    }

    public static class KdtChoicenessBean implements Serializable {

        /**
         * Each choiceness entry carries its own nested item list, which starts as null like every
         * other list here.
         */
        public ArrayList<KdtChoicenessKtdListBean> ktd_list;

        public int id;
        public String title;
        public String image;
        public int sort_order;
        public int source_type;
        public int probability;
        public int link_type;
        public String link_content;

    }

    public static class KdtChoicenessKtdListBean implements Serializable {

        public int id;
        public String pic_url;
        public String pic_thumb_url;
        public String title;
        public String num_iid;
        public String detail_url;

    }


    /**
     * A sibling of kdt_list on the outer object even though it is declared after the nested kdt
     * types. The two lists are unrelated, and either may be null while the other is filled.
     */
    public ArrayList<TopicAdsListBean> ads_list;

    public static class TopicAdsListBean implements Serializable {

        public ArrayList<AdsChoicenessBean> choiceness;

        public String name;
        public int patterning_type;
        public int polling_type;
        public int number;
        public long update_time;
    }


    public static class AdsChoicenessBean implements Serializable {

        public int id;
        public String title;
        public String image;
        public int sort_order;
        public int source_type;
        public int probability;
        public int ads_show_type;

        public int need_login;

        public String sdk_name;
        public String publisher_image;
        public String publisher_name;
        public String target_title;
        public ArrayList<String> target_title_highlight;

        /**
         * android_link keeps link_content as a plain string, while android_yd_link wraps it in an
         * object with a link and two string lists. Code reading a link must know which of the two
         * it holds.
         */
        public AdsChoicenessLinkBean android_link;
        public AdsChoicenessYDLinkBean android_yd_link;

        public int can_close;
        public int extension_type;


    }

    public static class AdsChoicenessLinkBean implements Serializable {

        public int link_type;
        public String link_content;

    }

    public static class AdsChoicenessYDLinkBean implements Serializable {
        public int link_type;
        public AdsChoicenessYDLinkContentBean link_content;

    }

    /**
     * Content object used only by android_yd_link; link and both lists start as null.
     */
    public static class AdsChoicenessYDLinkContentBean implements Serializable {

        public String link;
        public ArrayList<String> thclurls;
        public ArrayList<String> imgtracking;

    }
}

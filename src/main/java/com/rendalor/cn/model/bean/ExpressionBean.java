/*
 * Lists emoticons, each with names, an image, three download URLs, package info and an upgrade
 * flag. Every server value is kept as a String.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressionBean implements Serializable {

    public List<Emoticon> emoticon_list;

    public class Emoticon implements Serializable {

        /**
         * id : 1
         * english_name : jiayou
         * chinese_name : 加油
         * is_del : 0
         */

        public String id;
        public String english_name;
        public String chinese_name;
        public String is_del;
        public String images;
        //1为Gif，0为静态图,只做再App内使用。
        public String is_gif;
        public String create_time;
        public String update_time;
        public String key_name;

        public String activity_type;//0：可被抽取作为部分用户的福利表情，1：只做活动表情

        /**
         * These three URLs hold the high, medium and low versions of the same download.
         */
        public String download_url;//高
        public String download_url1;//中
        public String download_url2;//低
        public String package_type;
        public String package_version;

        public String sort_order;

        //是否有更新
        public boolean upgrade;
    }
}

/*
 * Serializable module for member activity entries, with a title, subtitle, link, module type and a
 * detail_list of ActiveBean. Each entry carries separate pad and phone image urls, a link type
 * with its content, an account type and status fields. hasData is true when detail_list is
 * non-empty.
 */
package com.rendalor.cn.model.bean.recommend;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.List;

public class RecommendVipActive implements Serializable {
    public String app_title;
    public String app_subtitle;
    public boolean has_more;
    public int module_type;
    public Link link;

    public boolean hasData(){
        return detail_list != null && !detail_list.isEmpty();
    }

    public List<ActiveBean> detail_list;
    public List<RecommendCategory> category_list;

    public class ActiveBean implements Serializable{
        public String board_id;
        public String id;
        public String title;
        public String description;
        public String image_pad;
        public String image_android_phone;
        public long start_time;
        public long end_time;
        public int link_type;
        public String link_content;
        /**
         * VipCenterMemberActiveHolder treats account_type 1 as a members-only entry when deciding
         * what a click does.
         */
        public int account_type;
        public int status;
        public long create_time;
        public String fy_order;
    }
}

/*
 * Carries the options for joining or creating a partner activity: role choices, member limits,
 * start-time bounds, tags and a link. The nested types mirror the nested JSON.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class CreatePartnerRoleBean implements Serializable {

    /**
     * join_partner : ["男","女"]
     * create_partner : ["男","女"]
     * create_info : {"role":["男","女"],"create_info":{"member_next_lever":10,"member_number_min":5,"member_number_max":10,"member_number_is_top":0,"tips":"您提交的申请需要管理员确认通过方可创建搭子活动,另:市民等级需达到「冷血爬虫」或以上")}}
     * partner_tag_array : []
     */

    public List<String> join_partner;
    public List<String> create_partner;
    public CreateInfo create_info;
    public List<PartnerTag> partner_tag_array;

    /**
     * The inner create_info field holds an Info object under the same key name as the outer field,
     * matching the two-level JSON shown above.
     */
    public class CreateInfo implements Serializable {
        /**
         * start_time_min : 3
         * start_time_max : 10
         */

        public int start_time_min;
        public int start_time_max;
        public List<String> role;
        public Info create_info;
    }
    /**
     * Holds the member count limits and level requirement for a new activity, with a tip text and
     * an optional link.
     */
    public class Info implements Serializable{
        /**
         * member_next_lever : 10
         * member_number_min : 5
         * member_number_max : 10
         * member_number_is_top : 0
         * tips : 您提交的申请需要管理员确认通过方可创建搭子活动,另:市民等级需达到「冷血爬虫」或以上
         */

        public int member_next_lever;
        public int member_number_min;
        public int member_number_max;
        public int member_number_is_top;
        public String tips;
        public LinkInfo link_info;
    }
    public class LinkInfo implements Serializable {
        public int link_type;
        public String link_title;
        public String link_content;
    }

}

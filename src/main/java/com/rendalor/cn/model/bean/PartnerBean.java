/*
 * Top-level partner response: a summary of counts plus the list of partner entries, each a full
 * Partner.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerBean implements Serializable {
    public class PartnerMain implements Serializable {
        public String partner_count; //用户可加入伙伴数
        public String partner_member_count; //各种状态活动成员人数
    }

    public PartnerMain partner_main;
    public List<Partner> partner_list;
}

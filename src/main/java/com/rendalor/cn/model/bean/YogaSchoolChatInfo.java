/*
 * Holds a yoga-school chat entry: partner info, content lines and group membership.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class YogaSchoolChatInfo implements Serializable {
    public SchoolPartnerInfo partner_info;
    public List<String> content;
    public int is_in_team;//是否在传教士群内(1：在群内，2：群外)
}

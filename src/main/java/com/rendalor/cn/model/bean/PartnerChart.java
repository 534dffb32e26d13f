/*
 * Holds the graduation report for a partner activity: the activity entry, the lines of text to
 * show and the user's status.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 瑜伴结营成绩单
 */
public class PartnerChart implements Serializable {
    public Partner partner_info;//会留存，还是原来的结构
    public List<String> content; //文案动态数组
    public int user_activity_status_id;//1：报名审核中；2：审核已结束；3：已存档
    public String is_in_team;
}

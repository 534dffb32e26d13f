/*
 * Wraps a member list made of PartnerO2TaskBean.PartnerO2Member entries.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerO2MembersBean implements Serializable {
    public List<PartnerO2TaskBean.PartnerO2Member> member_list;//成员列表
}

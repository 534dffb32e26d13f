/*
 * Wraps the member list of a partner team, reusing PartnerTeamInfo.PartnerMember entries.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerMembersBean implements Serializable {
    public List<PartnerTeamInfo.PartnerMember> member_list; //成员信息
}

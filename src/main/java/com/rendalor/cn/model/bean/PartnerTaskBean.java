/*
 * Wraps a single PartnerTeamInfo for the team-task response.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PartnerTaskBean implements Serializable {
    public PartnerTeamInfo partner_team_info;//伙伴小组信息
}

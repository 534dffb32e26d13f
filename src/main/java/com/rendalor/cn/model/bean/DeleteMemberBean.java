/*
 * Holds the activity id and team id, both strings, that identify a team member removal.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 删除团队成员
 */
public class DeleteMemberBean implements Serializable {
    public String activity_id;
    public String team_id;
}

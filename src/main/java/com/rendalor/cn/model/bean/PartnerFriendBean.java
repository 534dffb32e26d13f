/*
 * Holds one friend who can be invited to a partner activity, with invite state and activity count.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PartnerFriendBean implements Serializable {
    public String uid;
    public String nickname;
    public LogoBean logo;
    public int is_invited;//是否已被邀请 0否 1是
    public int user_activity_count;//活动个数
}

/*
 * Serializable pause status: a paused flag, remaining day and time counts, and a member level.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class VipPauseBean implements Serializable {
    public boolean is_pause;//是否暂停
    public int remainder_days;//剩余天数
    public int remainder_times;//剩余次数
    public int member_level;//会员身份
}

/*
 * Serializable state of one membership card: a level, activation and subscription flags, expiry
 * and next subscription times, and display strings.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class VipCardInfo implements Serializable {

    public int level;
    public boolean is_active;//是否激活
    public boolean is_subscribe;//是否订阅
    public boolean is_show_sub_remind;//是否显示取消订阅
    public long expired_time;//结束时间
    public long next_subscribe_time;//持续订阅时间
    public String left_days;//剩余天数
    public String subscribe_notice_text;//订阅提示文案
}

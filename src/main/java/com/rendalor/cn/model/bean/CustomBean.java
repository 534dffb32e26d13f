package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * Describe： 客服相关信息
 */
public class CustomBean implements Serializable {
    public String vip_staff_id;//	VIP服务客服id
    public String vip_staff_name;//vip服务客服姓名
    public String vip_staff_avatar_url;//	vip服务客服头像URL
    public String vip_staff_welcome_msg;//	vip服务客服欢迎语
    public String prompt;//本次咨询编号
    public long group_id;
    /**
     * Declared as a boolean, although its note lists the values 1 and 2.
     */
    public boolean robot_first;//	1：机器人优先，2：技能组优先。
    public long robot_id;//	机器人ID
    public long staff_id;//	指定人员ID
    /**
     * Faq group id, used together with the product list id.
     */
    public long faq_group_id;//faq分组ID，配合产品列表id使用
}

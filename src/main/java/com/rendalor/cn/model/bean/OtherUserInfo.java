package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 他人个人信息
 */
public class OtherUserInfo implements Serializable{
    /**
     * Serializable, so every field type added here must also be Serializable or passing the object
     * will fail at runtime.
     */
    public String logo;// 头像 String
    public String username;// 名字 String
    public String mobile;
    public String userId;// 用户id String
    public int auth;// NUMBER（11） 授权状态（0 未授权，1已授权）
    public int member_level;// NUMBER（11）会员等级（1:新手 2:熟手 3:高手 4:大师 5:宗师 6:传奇）
    public String gender;// 性别；例：女 String
    public int isVip; // 0 非 1是vip  不是vip的时候，下面两个标识服务端给其默认值是0，如果是会员则由真实值
    public int artist; // NUMBER（11）归艺术家等级（0:该用户不是歸藝術家 1：该用户可以$200 2:该用户可以$100）
    /**
     * ifSend is a String rather than an int, so compare it with "1" and not with a number.
     */
    public String ifSend;// 是否是好友，1是 0否
}

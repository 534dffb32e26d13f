/*
 * Serializable membership snapshot: ids and name, an int member level, start and end times as
 * longs, and remaining days held as a string.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserTypeInfo implements Serializable {

    public String remainder_days;
    public String uid;//用户uid
    public String id;//用户id
    public int member_level;//会员身份
    public String name;//用户名称
    public long start_time;//会员开始时间
    public long end_time;//会员到期时间

    private static final long serialVersionUID = 7810155337301105252L;
}

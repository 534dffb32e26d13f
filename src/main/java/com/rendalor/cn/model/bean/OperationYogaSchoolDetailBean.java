/*
 * Serializable tracking payload for a course detail, with all strings defaulting to "" and numbers
 * to 0.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class OperationYogaSchoolDetailBean implements Serializable {


    /**
     * Pinning serialVersionUID keeps Java serialization from rejecting instances after compatible
     * class changes.
     */
    private static final long serialVersionUID = -1414933574628478390L;
    //课程名称
    public String action_name = "";
    //课程id
    public String action_id = "";
    //是否vip课程
    public String action_effect = "";
    //练习次数
    public int action_times = 0;
    //教学方式
    public String teaching_way = "";
    //开始时间
    public String start_time = "";
    //课程售价
    public float action_price = 0;
    //老师
    public String teacher = "";
    //来源
    public String referrer = "";
    //来源id
    public String referrer_url = "";

}

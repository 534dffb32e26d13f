package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * Share tracking event.
 */
public class OperationShareActionBean implements Serializable {


    /**
     * A fixed serialVersionUID keeps the serialized form stable.
     */
    private static final long serialVersionUID = 3949641908087211505L;
    /**
     * 1=满月课程作业，2=动动祝福，
     */
    public String action_type = "";
    /**
     * 1=视频,2=音频,3=图片,
     * 参照埋点表
     */
    public String action_mediatype = "";
    /**
     * 练习名称
     */
    public String action_name = "";
    /**
     * 计划ID
     */
    public String action_project_id = "";
    /**
     * 课程ID
     */
    public String action_lesson_id = "";
    /**
     * 社区粉丝分享，空字段
     */
    public int action_days = 0;
    /**
     * 是否是第一次上传练习作业
     * true:第一次
     * false:非第一次
     */
    public boolean is_first_train = false;

    /**
     * 本节课消耗多少卡路里
     */
    public int play_calorie = 0;

    /**
     * 本节课练习多少分钟
     */
    public long play_times = 0;

    /**
     * 显示文案：
     * 1准备分享更多的社区动态和你的好友们
     * 2准备分享你的练习视频和好友
     * 3准备分享你的练习图片和好友
     */
    public String display_reason;
    /**
     * 分点位置
     * 1我的主页
     * 2分享页
     * 3分享完成页
     * 4练习页
     * 5课程页
     * 6首页
     * 7视频练习页
     * 8课程页中的分享
     */
    public String share_way;


}

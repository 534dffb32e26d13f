package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * Share detail tracking event.
 */
public class OperationShareDetailBean  implements Serializable {


    private static final long serialVersionUID = -6237328904709968044L;
    /**
     * Defaults to an empty string rather than null.
     */
    public String action_type = "";

    public String action_name = "";
    //分享id
    public String action_id = "";
    //是否vip课程
    public String action_effect = "";
    //练习次数
    public int action_times = 0;
    //教学方式
    public String teaching_way = "";
    //当前位置是否vip课程
    public int action_vip_info = 0;
    //用户此时购买了几门vip课程
    public int action_vip_limit = 0;
    //开始时间
    public String start_time = "";
    //课程售价
    public float action_price = 0;
    //老师
    public String teacher = "";
    /**
     * 分点位置
     * 1课程列表
     * 2课程详情
     * 3课程内分享
     * 4分裂商品
     */
    public String share_location;

    /**
     * 分点途径
     * 1	微信
     * 2	朋友圈
     * 3	微博
     * 4	QQ
     * 5	QQ空间
     * 6	短信
     * 7	二维码
     */
    public String share_way;
}

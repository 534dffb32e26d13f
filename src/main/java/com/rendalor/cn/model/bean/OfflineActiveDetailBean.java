/*
 * Serializable detail response for an offline activity, made of the viewer's status flags, the
 * activity's info with sponsor and topics, and a list of OfflineActiveMember entries. None of the
 * classes here holds logic.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线下活动详情
 */
public class OfflineActiveDetailBean implements Serializable {
    public CurrentUser current_user;
    /**
     * 活动信息
     */
    public ActivityInfo activity_info;

    /**
     * yogi_list uses the same OfflineActiveMember type as the list in OfflineActiveMembersBean.
     */
    public ArrayList<OfflineActiveMember> yogi_list;


    /**
     * CurrentUser, ActivityInfo and SponsorInfo are non-static inner classes, so each instance
     * holds a reference to an enclosing OfflineActiveDetailBean, and Java serialization of one
     * also writes that enclosing object.
     */
    public class CurrentUser implements Serializable {
        public String uid;
        /**
         * 是否已报名 0 未报名  1已报名
         */
        public int is_apply;
        /**
         * 是否已签到 0 未签到  1已签到
         */
        public int is_signin;
        /**
         * 是否可以报名 1是 0否
         */
        public int can_apply;

    }

    public class ActivityInfo implements Serializable {
        /**
         * 活动ID
         */
        public String id;
        /**
         * 活动标题
         */
        public String title;
        /**
         * 活动封面
         */
        public String image;

        /**
         * 标签
         */
        public int[] tags;

        public long start_time;

        public long end_time;

        /**
         * 活动详情链接
         */
        public String description_url;
        /**
         * 开启后，活动首页会出现“我要发帖”这个tag，点击进入发帖页面
         * 0 关闭  1开启
         */
        public int enable_post;

        /**
         * 活动状态 0 待开始 1 正在进行  2已结束
         */
        public int status;
        /**
         * 活动地址
         */
        public Location location;
        /**
         * 活动参与人数
         */
        public int participate_count;
        /**
         * 发起人信息
         */
        public SponsorInfo sponsor;

        /**
         * topic_info uses HotTopicListResultBean, the same type that OpenAdvertBean.ContentBean
         * uses for topic_list.
         */
        public ArrayList<HotTopicListResultBean> topic_info;
    }

    public class SponsorInfo implements Serializable {
        /**
         * 发起人UID
         */
        public String uid;
        /**
         * 发起人昵称
         */
        public String nickname;
        /**
         * 发起人头像
         */
        public String avatar;
        /**
         * V
         */
        public int  auth;
        public int  artist;
        /**
         * 等级
         */
        public int level;
        /**
         * 会员等级
         */
        public int member_level;

    }
}

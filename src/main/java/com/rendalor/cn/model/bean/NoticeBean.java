/*
 * Groups the system notice list in SystemInfo with three MsgInfo summaries, one each for likes,
 * comments and new fans.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 消息列表的合集
 */
public class NoticeBean implements Serializable {
    public SystemInfo systemList;

    public MsgInfo like;//点赞

    public MsgInfo comment;//评论

    public MsgInfo newfans;//粉丝

    public class MsgInfo implements Serializable{

        public String username;

        public int unRead;

        public String action;

        public long messagetime;

        public int artist;

        public int member_level;

        public int auth;

        public int isVip;
        
    }
}

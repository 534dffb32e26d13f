/*
 * Same shape as NoticeBean: a system list plus like, comment and new-fan summaries. CNLInfo also
 * carries createtime as a string and has no member_level.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class NotificationInfo  implements Serializable {

    public SystemInfo systemList;

    public CNLInfo like;//点赞

    public CNLInfo comment;//评论

    public CNLInfo newfans;//粉丝

    public class CNLInfo implements Serializable{

        public String username;

        public int unRead;

        public String action;

        public long messagetime;

        public String createtime;

        public int artist;

        public int auth;

        public int isVip;
    }
}

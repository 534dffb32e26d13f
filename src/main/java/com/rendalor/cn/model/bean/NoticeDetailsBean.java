/*
 * Plain data holder for one notice entry, whose only logic is toString.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 动态详情
 */
public class NoticeDetailsBean implements Serializable{
    public String id;
    public String username;
    public int auth;
    public int artist;
    public int member_level;
    public int isVip;
    public String comment;
    public String action;
    public long messagetime;
    public String logo;
    public String uid;
    public String postImage;
    public String postContent;
    public String post_title;
    public int isFollow;
    public String postId;
    /**
     * curosr keeps this spelling, and toString prints the same name.
     */
    public String curosr;
    public String _id;
    /**
     * Builds a brace-wrapped list of name=value pairs in declaration order, covering every field
     * except _id. String fields are wrapped in double quotes except id, which is printed bare. A
     * null string prints as null, so a null username gives username="null", and quotes inside
     * values are copied unescaped.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", username=\"" + username + '\"' +
                ", auth=" + auth +
                ", artist=" + artist +
                ", member_level=" + member_level +
                ", isVip=" + isVip +
                ", comment=\"" + comment + '\"' +
                ", action=\"" + action + '\"' +
                ", messagetime=" + messagetime +
                ", logo=\"" + logo + '\"' +
                ", uid=\"" + uid + '\"' +
                ", postImage=\"" + postImage + '\"' +
                ", postContent=\"" + postContent + '\"' +
                ", post_title=\"" + post_title + '\"' +
                ", isFollow=" + isFollow +
                ", postId=\"" + postId + '\"' +
                ", curosr=\"" + curosr + '\"' +
                '}';
    }
}

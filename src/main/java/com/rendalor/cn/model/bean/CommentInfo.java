package com.rendalor.cn.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reply under a post: who wrote it, its floor number and the cursor that pages the replies.
 */
public class CommentInfo implements Serializable {
    private int replyId;
    private int cursor;
    private int position;
    private int userId;
    private String username;
    private String logo;
    private String content;
    private String createTime;
    /** 1 when the reply is by the post's author. */
    private int islz;
    private int auth;
    private int artist;
    private int member_level;
    /** 1 when the replier is a VIP (the older lists' badge). */
    private int isVip;

    /** Parses a JSON array of replies; anything else gives an empty list. */
    public static ArrayList<CommentInfo> parseCommentDatas(Object object) {
        ArrayList<CommentInfo> list = new ArrayList<>();
        if (!(object instanceof JSONArray)) return list;
        JSONArray array = (JSONArray) object;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) continue;
            CommentInfo info = new CommentInfo();
            info.replyId = json.optInt("replyId");
            info.cursor = json.optInt("cursor");
            info.position = json.optInt("position");
            info.userId = json.optInt("userId");
            info.username = json.optString("username");
            info.logo = json.optString("logo");
            info.content = json.optString("content");
            info.createTime = json.optString("createTime");
            info.islz = json.optInt("islz");
            info.auth = json.optInt("auth");
            info.artist = json.optInt("artist");
            info.member_level = json.optInt("member_level");
            info.isVip = json.optInt("isVip");
            list.add(info);
        }
        return list;
    }

    public int getReplyId() {
        return replyId;
    }

    public int getCursor() {
        return cursor;
    }

    public int getPosition() {
        return position;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIslz() {
        return islz;
    }

    public int getAuth() {
        return auth;
    }

    public int getArtist() {
        return artist;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getMember_level() {
        return member_level;
    }
}

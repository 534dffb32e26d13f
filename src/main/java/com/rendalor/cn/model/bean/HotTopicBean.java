package com.rendalor.cn.model.bean;

import com.rendalor.h2.util.UserUtil;

import java.io.Serializable;

/**
 * A post of the community lists as the server sends it (read with Gson): author, texts, images,
 * thumbs and replies, and the practice it tells of.
 */
public class HotTopicBean implements Serializable {
    private String postId;
    private String title;
    private String content;
    private String createTime;
    private String updateTime;
    private String userId;
    private String username;
    private String userLogo;
    private int auth;
    private int artist;
    private int member_level;
    private UserLevelInfoBean user_level_info;
    /** 1 a pinned post, 2 a featured one. */
    private int tag;
    private String liked;
    private int isLike;
    private String reply;
    private String columnId;
    private Figure figure;
    private PracticeInfo practice_info;
    private AdvertisingForm.Advertising advertising;
    /** 1 passed review, 2 under review. */
    private int verify_status;
    public FigureImage coverImage;
    public int isRecommend;
    /** 2 when the post is private. */
    public int public_status;
    /** Paging key: the last post's cursor asks for the next page. */
    public long cursor;
    /** Where a post sits in a row of the anthology (11 left, 22 middle, 33 right). */
    public int range;
    public boolean isSelected;

    public static class Figure implements Serializable {
        public int total;
        public String[] list;

        public int getTotal() {
            return total;
        }

        public String[] getList() {
            return list == null ? new String[0] : list;
        }
    }

    public static class FigureImage implements Serializable {
        public String url;
        public int width;
        public int height;
    }

    /** The practice that a feedback post tells of: its title, how often, and how it felt (1 to 5). */
    public static class PracticeInfo implements Serializable {
        public String title;
        public String times_text;
        public int feel;
    }

    /** Turns the logged-in user's thumb on or off and moves the count with it. */
    public void processThumb() {
        int count = parseInt(liked);
        if (isLike == 1) {
            isLike = 0;
            count = Math.max(0, count - 1);
        } else {
            isLike = 1;
            count++;
        }
        liked = String.valueOf(count);
    }

    /** Takes the thumb state and count that the server answered. */
    public void processThumb(int isLike, int liked) {
        this.isLike = isLike;
        this.liked = String.valueOf(liked);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isVerifyPass() {
        return verify_status == 1;
    }

    public boolean isVerifyUnder() {
        return verify_status == 2;
    }

    /** A private post of another user, which shows only as private. */
    public boolean isOtherPrivate() {
        return public_status == 2 && !UserUtil.getUid().equals(userId);
    }

    /** The day of the month of createTime ("yyyy-MM-dd HH:mm:ss"). */
    public String getCreatePostDay() {
        return createTime != null && createTime.length() >= 10 ? createTime.substring(8, 10) : "";
    }

    /** The year and month of createTime, as "yyyy.MM". */
    public String getCreatePostYearMonth() {
        return createTime != null && createTime.length() >= 7 ? createTime.substring(0, 4) + "." + createTime.substring(5, 7) : "";
    }

    /** The first image of the post, or "" when it has none. */
    public String getImgUrl() {
        String[] list = getFigure().getList();
        return list.length > 0 && list[0] != null ? list[0] : "";
    }

    public PracticeInfo getPracticeInfo() {
        if (practice_info == null) {
            practice_info = new PracticeInfo();
        }
        return practice_info;
    }

    public Figure getFigure() {
        if (figure == null) {
            figure = new Figure();
        }
        return figure;
    }

    public AdvertisingForm.Advertising getAdvertising() {
        return advertising;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public int getAuth() {
        return auth;
    }

    public int getArtist() {
        return artist;
    }

    public int getMember_level() {
        return member_level;
    }

    public UserLevelInfoBean getUser_level_info() {
        return user_level_info;
    }

    public int getTag() {
        return tag;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getReply() {
        return reply;
    }

    public String getColumnId() {
        return columnId;
    }
}

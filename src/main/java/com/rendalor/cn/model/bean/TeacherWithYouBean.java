/*
 * Maps a server response into nested Serializable holders: a session list, a banner block, an
 * intro block with buttons, tags, an explain card and an activity zone. Gson reads snake_case keys
 * through @SerializedName where the field names differ. The get-or-create getters replace a
 * missing sub-object or list with an empty one and store it, so callers can chain calls without
 * null checks. hasHead, available and getSize turn that data into simple yes/no or count answers
 * for deciding which sections to show.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.h2.model.StandardImage;
import com.rendalor.h2.model.TrainingListBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Teacher With You response data class
 */

public class TeacherWithYouBean implements Serializable {
    private static final long serialVersionUID = 1429707143682612288L;
    public List<TrainingListBean> session_list;
    //顶部Banner头像
    public OnlineHead resource_pos;
    //简介及下方操作列表
    public IntroInfo intro_info;
    public Tag tag;
    public List<TagList> tag_list;
    @SerializedName("explain_card")
    public ExplainCard explainCard;

    @SerializedName("activity_zone")
    public ActivityZone activityZone;


    /**
     * True only when the banner block, its list and at least one entry all exist; a null anywhere
     * in that chain gives false rather than throwing.
     */
    public boolean hasHead() {
        return resource_pos != null && resource_pos.list != null && !resource_pos.list.isEmpty();
    }

    /**
     * Creates and keeps an empty card when the key was absent, so later calls return the same
     * instance and its available() then reports false.
     */
    public ExplainCard getExplainCard() {
        if (explainCard == null) {
            explainCard = new ExplainCard();
        }
        return explainCard;
    }

    public ActivityZone getActivityZone() {
        if (activityZone == null) {
            activityZone = new ActivityZone();
        }
        return activityZone;
    }




    public static class ActivityZone implements Serializable {
        public String title;
        public Link link;

        @SerializedName("image_info")
        public StandardImage imageInfo;

        /**
         * Goes through getImageInfo, so a missing image object counts as unavailable; a url that
         * is null or of length zero gives false, and anything else, even only spaces, gives true.
         */
        public boolean available() {
            return !TextUtils.isEmpty(getImageInfo().url);
        }

        public Link getLink() {
            if (link == null) {
                link = new Link();
            }
            return link;
        }

        public StandardImage getImageInfo() {
            if (imageInfo == null) {
                imageInfo = new StandardImage();
            }
            return imageInfo;
        }
    }

    public static class ExplainCard implements Serializable {

        private static final long serialVersionUID = 5297745507421324094L;

        public String title;

        public List<BtnInfo> list;

        /**
         * Lazily replaces a null list with an empty ArrayList and stores it, so additions made
         * through the returned list persist in the card.
         */
        public List<BtnInfo> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public boolean available() {
            return !getList().isEmpty();
        }
    }
    /**
     * 介绍模块
     */
    public static class IntroInfo implements Serializable {
        private static final long serialVersionUID = 5297745507421324094L;
        public String intro_video;//视频地址
        public List<BtnInfo> intro_list;
    }

    public static class BtnInfo implements Serializable {
        private static final long serialVersionUID = -8351868503573048047L;
        public String id;
        public String order;
        public String name;
        public String create_time;
        public String update_time;
        public String image;
        public String intro_content;
        public String status;
        public Link link;

        public Link getLink() {
            if (link == null) {
                link = new Link();
            }
            return link;
        }
    }

    /**
     * 头部Banner图片
     */
    public static class ResourceBean implements Serializable {
        private static final long serialVersionUID = 8000361456119611119L;
        public Link link;
        public String image;
    }


    public static class OnlineHead implements Serializable {
        private static final long serialVersionUID = -4075778958281741397L;
        public List<ResourceBean> list;

        /**
         * Reports 0 for a missing list so callers need not check it first.
         */
        public int getSize() {
            return list == null ? 0 : list.size();
        }
    }

    public static class Tag implements Serializable {
        private static final long serialVersionUID = -8236617274082303439L;
        public List<TagList> tags;

        /**
         * Stores the caller's list reference as given; a null list stays null.
         */
        public Tag(List<TagList> tags) {
            this.tags = tags;
        }
    }


}

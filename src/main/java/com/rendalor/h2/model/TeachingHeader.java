package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaJumpBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Head of the teaching page: its banners and its practice goals, which the page lays out in
 * columns of two.
 */
public class TeachingHeader implements Serializable {

    @SerializedName("banner_list")
    public List<Banner> bannerList;
    @SerializedName("icon_list")
    public List<Goal> goalList;

    public List<Banner> getBannerList() {
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        return bannerList;
    }

    public List<Goal> getGoalList() {
        if (goalList == null) {
            goalList = new ArrayList<>();
        }
        return goalList;
    }

    /**
     * The goals in columns: goal 0 over goal 1, goal 2 over goal 3, and so on; an odd last goal
     * stands alone on top.
     */
    public List<GoalCompose> getTargetList() {
        List<GoalCompose> columns = new ArrayList<>();
        List<Goal> goals = getGoalList();
        for (int i = 0; i < goals.size(); i += 2) {
            GoalCompose column = new GoalCompose();
            column.top = goals.get(i);
            column.bottom = i + 1 < goals.size() ? goals.get(i + 1) : null;
            columns.add(column);
        }
        return columns;
    }

    /**
     * One practice goal: its icon, an optional corner icon, its name and where a tap leads.
     */
    public static class Goal implements Serializable {
        public int id;
        public String name;
        public String icon_url;
        public String sub_icon;
        public Link link;

        public YogaJumpBean getYogaJumpBean() {
            YogaJumpBean bean = new YogaJumpBean();
            bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            if (link != null) {
                bean.mYogaJumpSourceType = link.link_type;
                bean.mYogaJumpContent.mYogaJumpContentId = link.link_content;
                bean.mYogaJumpContent.mYogaJumpContentLink = link.link_content;
                bean.mYogaJumpContent.mYogaJumpConetntTitle = link.link_title;
            }
            return bean;
        }
    }

    /**
     * A column of two goals; bottom is null for an odd last goal.
     */
    public static class GoalCompose implements Serializable {
        public Goal top;
        public Goal bottom;
    }
}

/*
 * Holds the home page header data parsed from JSON and kept in CacheStore under one class-name
 * key. get and save read and write that single cached copy, and get falls back to an empty
 * instance, so callers never receive null. The list getters create empty lists on demand, and
 * pageGoalList cuts the icon list into pages of ten for display.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.CacheStore;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部bean
 */
public class HomeHeader implements Serializable {
    private static final long serialVersionUID = -317400994699115240L;
    /**
     * Cache key shared by get and save; it is the fully qualified class name, so it stays fixed
     * for this type.
     */
    public static final String KEY = HomeHeader.class.getName();
    @SerializedName("banner_list")
    public List<Banner> bannerList;
    @SerializedName("icon_list")
    public List<TeachingHeader.Goal> goalList;
    @SerializedName("icon_user_group_id")
    public int iconUserGroupId;
    /**
     * 活动领取bean
     */
    private ReceiveStatusEntity receiveStatusEntity;
    /**
     * Promote_Active bean
     */
    private PromoteActiveTaskBean promoteActiveTaskBean;

    /**
     * Returns the cached header, or a new empty one when nothing is stored; that fallback is not
     * written back to the cache.
     */
    public static HomeHeader get() {
        HomeHeader json = CacheStore.getInstance().getValue(KEY, HomeHeader.class);
        if (json == null) {
            json = new HomeHeader();
        }
        return json;
    }

    public static void save(HomeHeader homeHeader) {
        CacheStore.getInstance().putValue(KEY, homeHeader);
    }

    /**
     * Replaces a missing list with an empty ArrayList and keeps it in the field, so later calls
     * return the same list.
     */
    public List<Banner> getBannerList() {
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        return bannerList;
    }

    public List<TeachingHeader.Goal> getGoalList() {
        if (goalList == null) {
            goalList = new ArrayList<>();
        }
        return goalList;
    }

    /**
     * The page count is rounded up. For 23 icons, 23 / 10 gives 2 with remainder 3, so there are 3
     * pages covering indexes 0-9, 10-19 and 20-22. No icons gives no pages.
     */
    public List<List<TeachingHeader.Goal>> pageGoalList() {
        List<List<TeachingHeader.Goal>> pageList = new ArrayList<>();
        // 每页展示10个图标，页数向上取整
        int mPageLimit = 10;
        int iconSize = getGoalList().size();
        int totalPage = iconSize / mPageLimit;
        int remainder = iconSize % mPageLimit;
        if (remainder != 0) {
            totalPage+=1;
        }
        for (int page = 0; page < totalPage; page++) {
            // subList returns views backed by goalList, so a structural change to goalList
            // afterwards invalidates the pages. Math.min stops the last page at the list size.
            pageList.add(getGoalList().subList(page * mPageLimit, Math.min((page + 1) * mPageLimit, iconSize)));
        }
        return pageList;
    }

    public ReceiveStatusEntity getReceiveStatusEntity() {
        return receiveStatusEntity;
    }

    public void setReceiveStatusEntity(ReceiveStatusEntity receiveStatusEntity) {
        this.receiveStatusEntity = receiveStatusEntity;
    }

    public PromoteActiveTaskBean getPromoteActiveTaskBean() {
        return promoteActiveTaskBean;
    }

    public void setPromoteActiveTaskBean(PromoteActiveTaskBean promoteActiveTaskBean) {
        this.promoteActiveTaskBean = promoteActiveTaskBean;
    }
}

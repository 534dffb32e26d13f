/*
 * Holds header data for a teaching page: Gson fills the banners and goal icons from "banner_list"
 * and "icon_list", and two entity fields are set through accessors. get and save store one
 * instance in ObjectCache under a fixed key. get never returns null, and the list getters create
 * empty lists on first use. pageGoalList splits the goals into pages of ten.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.ObjectCache;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeachingHeaderV9 implements Serializable {
    private static final long serialVersionUID = -317400994699115240L;
    /**
     * The fully qualified class name serves as the key, so get and save always read and write one
     * shared cache slot.
     */
    public static final String KEY = TeachingHeaderV9.class.getName();

    @SerializedName("banner_list")
    public List<Banner> bannerList;
    @SerializedName("icon_list")
    public List<TeachingHeader.Goal> goalList;
    private ReceiveStatusEntity receiveStatusEntity;
    private PromoteActiveTaskBean promoteActiveTaskBean;

    public static TeachingHeaderV9 get() {
        TeachingHeaderV9 teachingHeader = ObjectCache.getInstance().get(KEY, TeachingHeaderV9.class);
        // When nothing is cached yet, a new empty instance comes back instead of null.
        return teachingHeader == null ? new TeachingHeaderV9() : teachingHeader;
    }

    public static void save(TeachingHeaderV9 teachingHeader) {
        ObjectCache.getInstance().put(KEY, teachingHeader);
    }

    public List<Banner> getBannerList() {
        // The new list is stored in the field, so items a caller adds to it stay on this object.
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
     * Ceiling division gives the page count: 23 goals give 2 full pages plus a remainder, so 3
     * pages, [0,10), [10,20) and [20,23). With no goals it returns an empty list. Each page is a
     * subList view backed by the goal list, so structurally changing goalList afterwards makes the
     * pages unusable.
     */
    public List<List<TeachingHeader.Goal>> pageGoalList() {
        final int goalCount = getGoalList().size();
        final int pageSize = 10;
        int page = goalCount / pageSize;
        if (goalCount % pageSize != 0) {
            page++;
        }
        List<List<TeachingHeader.Goal>> goalLists = new ArrayList<>();
        int start, end;
        for (int i = 0; i < page; i++) {
            start = i * pageSize;
            end = Math.min(start + pageSize, goalCount);
            goalLists.add(getGoalList().subList(start, end));
        }
        return goalLists;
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

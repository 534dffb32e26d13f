/*
 * Holds a parsed badge list with topics and a total, and hands out lists that are never null.
 * getBadgeList(boolean) builds a preview of at most three badges, or all of them when isMore is
 * set, and marks the final returned badge through isLast.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BadgeListForm implements Serializable {
    private static final long serialVersionUID = 2283595019165947683L;
    //话题名
    public ArrayList<HotTopicListResultBean> topic_list;
    /**
     * Gson fills this from either the "badge_list" or the "list" key.
     */
    @SerializedName(value = "badge_list", alternate = {"list"})
    public List<BadgeInfo> badge_list;
    public int total;

    public ArrayList<HotTopicListResultBean> getTopicList() {
        if (topic_list == null) {
            topic_list = new ArrayList<>();
        }
        return topic_list;
    }

    public List<BadgeInfo> getBadgeList() {
        if (badge_list == null) {
            badge_list = new ArrayList<>();
        }
        return badge_list;
    }

    /**
     * The isLast flag is written on the shared BadgeInfo objects, so a later call with a different
     * isMore overwrites it. With five badges and isMore false, size is 3 and only index 2 gets
     * isLast true.
     */
    public List<BadgeInfo> getBadgeList(boolean isMore) {
        //默认展示3个
        int size = getBadgeList().size() < 3 ? getBadgeList().size() : 3;
        if (isMore) {
            size = getBadgeList().size();
        }
        List<BadgeInfo> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            BadgeInfo bean = getBadgeList().get(i);
            bean.isLast = i == size - 1;
            result.add(bean);
        }
        return result;
    }
}

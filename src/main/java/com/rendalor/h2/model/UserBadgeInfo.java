/*
 * Caches one badge category list per user and gives screens a list that is never empty.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBadgeInfo implements Serializable {

    /**
     * Key suffix; the current uid is prepended on every cache access.
     */
    private static final String USER_BADGE_INFO = "_BadgeInfo";

    public List<BadgeCategoryInfo> badge_category_list;

    /**
     * The key is the current uid followed by the suffix, so each user reads and writes only their
     * own entry.
     */
    public static void saveCache(UserBadgeInfo userBadgeInfo) {
        CacheStore.getInstance().putValue(UserUtil.getUid() + USER_BADGE_INFO, userBadgeInfo);
    }

    /**
     * Never returns null: a cache miss yields an empty instance, whose getUserBadgeList then
     * returns the placeholder list.
     */
    public static UserBadgeInfo getCache() {
        UserBadgeInfo userBadgeInfo = (UserBadgeInfo) CacheStore.getInstance().getValue(UserUtil.getUid() + USER_BADGE_INFO, UserBadgeInfo.class);
        if (userBadgeInfo == null) {
            return new UserBadgeInfo();
        }
        return userBadgeInfo;
    }

    /**
     * When there are no categories, five blank entries are returned so a fixed layout still has
     * cells to draw. A new list is built on each call, while a non-empty field is returned itself,
     * so edits to that list change this object.
     */
    public List<BadgeCategoryInfo> getUserBadgeList() {
        List<BadgeCategoryInfo> blankList = new ArrayList<>();
        if (badge_category_list == null || badge_category_list.isEmpty()) {
            blankList.add(new BadgeCategoryInfo());
            blankList.add(new BadgeCategoryInfo());
            blankList.add(new BadgeCategoryInfo());
            blankList.add(new BadgeCategoryInfo());
            blankList.add(new BadgeCategoryInfo());
            return blankList;
        }
        return badge_category_list;
    }
}

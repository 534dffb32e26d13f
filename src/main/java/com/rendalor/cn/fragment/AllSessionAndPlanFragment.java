package com.rendalor.cn.fragment;

import android.graphics.Rect;

import com.rendalor.cn.module.course.session.SessionNewListFragment;

/**
 * The "全部" tab of SessionActivity: all sessions and plans, which module.course.session
 * .SessionNewListFragment lists (session/session/newList) beside the "我的" MySessionAndPlanFragment.
 */
public class AllSessionAndPlanFragment extends SessionNewListFragment {

    /**
     * The list has no banner above it, so no area is kept from the tab pager's swipes.
     */
    public Rect getBannerRect() {
        return null;
    }
}

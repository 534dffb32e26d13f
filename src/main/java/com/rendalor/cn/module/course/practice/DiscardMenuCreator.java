/*
 * Builds the swipe menu for rows of the session and plan list: rows whose view type is 1 or 2 get
 * a single discard item, while other types, a null menu or a fragment without an activity leave
 * the menu empty.
 */
package com.rendalor.cn.module.course.practice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenu;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuCreator;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuItem;
import com.rendalor.cn.utils.CommonUtils;

final class DiscardMenuCreator implements SwipeMenuCreator {
    final MySessionAndPlanFragment fragment;

    DiscardMenuCreator(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void create(SwipeMenu menu) {
        // The activity supplies the item's context, its resources and the dp-to-pixel conversion
        // below, so none of it can run without one.
        if (menu != null && this.fragment.activity != null) {
            switch (menu.viewType) {
                case 1:
                case 2:
                    SwipeMenuItem discardItem = new SwipeMenuItem(this.fragment.activity);
                    discardItem.background = new ColorDrawable(Color.rgb(249, 63, 37));
                    discardItem.width = CommonUtils.dip2px(this.fragment.activity, 50.0f);
                    discardItem.title = this.fragment.activity.getResources().getString(R.string.discard);
                    discardItem.titleSize = 15;
                    discardItem.titleColor = this.fragment.activity.getResources().getColor(R.color.cn_white_base_color);
                    menu.addMenuItem(discardItem);
                    // Returning right after addMenuItem means each call adds at most one item.
                    return;
                default:
                    return;
            }
        }
    }
}

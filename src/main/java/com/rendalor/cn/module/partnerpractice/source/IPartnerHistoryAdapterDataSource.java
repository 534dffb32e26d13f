/*
 * Declares the two-level data an expandable history list needs: string group labels, children for
 * each group, and the row views built for each level.
 */
package com.rendalor.cn.module.partnerpractice.source;

import android.view.View;
import android.view.ViewGroup;

public interface IPartnerHistoryAdapterDataSource {
    View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    int getGroupCount();

    int getChildCount(int groupPosition);

    String getGroup(int groupPosition);

    Object getChild(int groupPosition, int childPosition);

}

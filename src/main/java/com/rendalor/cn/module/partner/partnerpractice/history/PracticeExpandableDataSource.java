package com.rendalor.cn.module.partner.partnerpractice.history;

import android.view.View;
import android.view.ViewGroup;

/**
 * 可扩展列表的数据源
 */

public interface PracticeExpandableDataSource {

    /**
     * 可扩展列表的Group数量
     */
     int getGroupCount();
    /**
     * 返回可扩展列表的Group Item数量
     */
     int getChildrenCount(int groupPosition);

    /**
     * 返回可扩展列表的Group控件(视图）
     */
     View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);
    /**
     * 返回可扩展列表的子列表项Item
     */
     Object getChild(int groupPosition, int childPosition);

    /**
     * 返回可扩展列表的Item控件(视图）
     */
     View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    /**
     * 返回列表组标题
     */
     String getGroupTitle(int groupPosition);

}

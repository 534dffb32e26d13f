/*
 * An expandable-list adapter that forwards group and child counts, items and views to a
 * PracticeExpandableDataSource. It also reports a header state per position, so the suspending
 * list can tell whether a row is a collapsed group, the last child of a group, or anything else.
 * Expansion state is read live from the list view it was built with.
 */
package com.rendalor.cn.module.partner.partnerpractice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.rendalor.cn.module.partner.partnerpractice.history.PracticeExpandableDataSource;
import com.rendalor.cn.widget.SuspensionExpanableListView.ExpandableStateProvider;

public class PartnerPracticeAdapter extends BaseExpandableListAdapter implements ExpandableStateProvider {
    /**
     * All counts, titles and views are read through this reference, so a source swapped in by
     * setDataSource takes effect on the next notifyDataSetChanged.
     */
    private PracticeExpandableDataSource dataSource;
    private Context adapterDataSource;
    /**
     * Kept only so getHeaderState can ask whether a group is currently expanded.
     */
    private ExpandableListView listView;

    public PartnerPracticeAdapter(Context context, ExpandableListView listView, PracticeExpandableDataSource dataSource) {
        this.adapterDataSource = context;
        this.listView = listView;
        this.dataSource = dataSource;
    }

    public void setDataSource(PracticeExpandableDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getGroupCount() {
        return dataSource.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataSource.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is its title string, the same value getGroupTitle returns.
        return getGroupTitle(groupPosition);
    }

    public String getGroupTitle(int groupPosition) {
        return dataSource.getGroupTitle(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataSource.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return dataSource.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return dataSource.getChildView(groupPosition, childPosition,isLastChild,convertView,parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // A childPosition of -1 stands for the group row itself; it returns 1 only when that group
        // is collapsed.
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 1;

        }
        // Matches the last child of the group. With 4 children, childPosition 3 returns 2 and
        // childPosition 1 falls through to 3. With 0 children, an expanded group's row at -1
        // equals 0 - 1 and also returns 2.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }

        return 3;
    }
}

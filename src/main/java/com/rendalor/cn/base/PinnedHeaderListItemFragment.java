/*
 * Shows a list whose rows are grouped into titled sections, with the current section's title
 * pinned at the top while scrolling. Subclasses supply rows through getSections; reloadData copies
 * them, gives each row class a view type, and hands them to an inner adapter that serves both the
 * ListView and the pinned-header callbacks. Each row is a TitledItemView that builds its own
 * content, while the adapter decides whether its inline title shows and which row ends a section.
 * onCreateView must run before reloadData, since reloadData uses the list view it sets up.
 */
package com.rendalor.cn.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.PinnedHeaderListView;
import com.rendalor.cn.widget.PinnedHeaderListView.SectionAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PinnedHeaderListItemFragment extends BaseFragment implements OnItemClickListener, OnItemLongClickListener {
    /**
     * Rows from the last reloadData with nulls dropped; the adapter works on a copy.
     */
    private ArrayList<SectionItem> items = new ArrayList<>();
    /**
     * Maps a row's class name to its view type, numbered in order of first appearance.
     */
    private HashMap<String, Integer> viewTypeIndex = new HashMap<>();
    /**
     * Number of distinct row classes in the last reload; the adapter reports it as its view type
     * count.
     */
    private int viewTypeCount = 0;
    protected PinnedHeaderListView listView;
    private LayoutInflater inflater;
    private PinnedAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View initView = inflater.inflate(getItemLayoutId(), null);
        this.inflater = inflater;
        items = new ArrayList<>();
        listView = (PinnedHeaderListView) findListView(initView);
        // The pinned header is inflated against the list so its layout params fit it, but it is
        // not added as a child.
        View view = inflater.inflate(getHeaderLayoutId(), listView, false);
        listView.setPinnedHeader(view);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        return initView;
    }

    /**
     * Rebuilds rows and type indices from getSections. For rows of classes A, B, A the index
     * becomes A→0, B→1 and the count 2; a null or empty result leaves the list empty with count 0.
     */
    public void reloadData() {
        items.clear();
        viewTypeIndex.clear();
        int localViewTypeCount = 0;
        ArrayList<SectionItem> list = getSections();
        if (null != list && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                SectionItem realItem = list.get(j);
                if (null != realItem) {
                    items.add(realItem);
                    String clsName = realItem.item.getClass().getName();
                    if (!viewTypeIndex.containsKey(clsName)) {
                        viewTypeIndex.put(clsName, localViewTypeCount++);
                    }
                }
            }
        }
        int previousViewTypeCount = viewTypeCount;
        viewTypeCount = localViewTypeCount;
        if (adapter == null) {
            adapter = new PinnedAdapter();
            adapter.setItems(items);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
        } else {
            adapter.setItems(items);
            // ListView reads getViewTypeCount only when an adapter is set, so the adapter is set
            // again when the count grows beyond the old one and beyond 1; a shrinking count keeps
            // the larger recycler pool.
            if (viewTypeCount > previousViewTypeCount && viewTypeCount > 1) {
                listView.setAdapter(adapter);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The next reloadData then builds and sets a new adapter and scroll listener.
     */
    public void releaseAdapter() {
        adapter = null;
    }

    public abstract ArrayList<SectionItem> getSections();

    protected View findListView(View initView) {
        return initView.findViewById(R.id.listview);
    }

    public void bindHeaderText(View view, int section, String headerText) {
        TextView tv = view.findViewById(R.id.header);
        tv.setText(headerText);
    }

    public int getHeaderLayoutId() {
        return R.layout.item_header_pinned;
    }

    protected int getItemLayoutId() {
        return R.layout.item_pinned;
    }

    /**
     * One row: its section title and the view that draws it. Sections are runs of adjacent rows
     * with equal titles.
     */
    public static class SectionItem {
        public String title;
        public TitledItemView item;

        public String getTitle() {
            return title;
        }
    }

    class PinnedAdapter extends BaseAdapter implements OnScrollListener, SectionAdapter {
        /**
         * Shallow copy of the fragment's rows, so clearing the fragment list during a reload does
         * not empty the adapter before setItems runs.
         */
        private ArrayList<SectionItem> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        public void setItems(ArrayList<SectionItem> list) {
            items = (ArrayList<SectionItem>) list.clone();
        }

        @Override
        public Object getItem(int position) {
            if (items == null)
                return null;
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs at least one view type, so an empty reload still reports 1.
            return viewTypeCount >= 1 ? viewTypeCount : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (items == null)
                return 0;
            SectionItem realItem = items.get(position);
            if (null == realItem)
                return 0;
            // Same class means same type, so recycled views are only handed to rows of the class
            // that built them.
            return viewTypeIndex.get(realItem.item.getClass().getName());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SectionItem realItem = items.get(position);
            final TitledItemView item = realItem.item;
            item.setPosition(position);
            if (getActivity() != null) {
                item.setActivity(getActivity());
            }
            // A header view is inflated only for a new row; on reuse TitledItemView.onCreateView
            // takes the recycled row's first child as the header.
            if (convertView == null)
                item.mHeaderView = LayoutInflater.from(getActivity()).inflate(getHeaderLayoutId(), null);
            convertView = item.onCreateView(convertView, inflater);
            // The inline title shows only on a section's first row, and only if handleTitle
            // accepts it.
            item.isNeedTitle = shouldShowTitle(position);
            if (item.isNeedTitle) {
                if (item.handleTitle(convertView, realItem.getTitle())) {
                    item.mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    item.mHeaderView.setVisibility(View.GONE);
                }
            } else {
                item.mHeaderView.setVisibility(View.GONE);
            }
            // Only rows that intercept clicks get a listener here, and it also reports the click
            // to the analytics helper.
            if (item.isInterceptClick()) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            item.onClick(getActivity());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // 0: no section, 1: item inside a section, 2: last item of a section
        @Override
        public int getSectionType(int position) {
            // Example with titles A, A, B: position 1 gives 2 because the next title differs,
            // while position 0 and the last position give 1.
            if (getCount() == 0 || position < 0)
                return 0;
            if (isSectionEnd(position))
                return 2;
            return 1;
        }

        @Override
        public void configureHeader(View header, int position, int postType) {
            // An empty title leaves the header showing its previous text.
            SectionItem realItem = (SectionItem) getItem(position);
            String title = realItem.getTitle();
            if (!TextUtils.isEmpty(title))
                bindHeaderText(header, position, title);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Each scroll step lets the list redraw the pinned header for the first visible row;
            // failures are only logged.
            if (view instanceof PinnedHeaderListView) {
                try {
                    ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Example with titles A, A, B: positions 0 and 2 show a title, 1 does not. A null row or
         * null title on either side hides it.
         */
        private boolean shouldShowTitle(int position) {
            if (position == 0)
                return true;
            if (position < 0)
                return false;
            SectionItem item = (SectionItem) getItem(position);
            SectionItem beforeItem = (SectionItem) getItem(position - 1);
            if (item == null || beforeItem == null) {
                return false;
            }
            String title = item.title;
            String beforeTitle = beforeItem.title;
            if (beforeTitle == null || title == null) {
                return false;
            }
            return !title.equals(beforeTitle);
        }

        /**
         * True when the next row has a different title; the last row and null titles give false.
         */
        private boolean isSectionEnd(int position) {
            SectionItem currentItem = (SectionItem) getItem(position);
            SectionItem nextItem = (SectionItem) getItem(position + 1);
            if (currentItem == null || nextItem == null) {
                return false;
            }
            String title = currentItem.getTitle();
            String nextTitle = nextItem.getTitle();
            if (title == null || nextTitle == null) {
                return false;
            }
            return !title.equals(nextTitle);
        }

        @Override
        public boolean isSectionHeader(int position) {
            try {
                // Reads the fragment's own list, not the adapter copy, and treats any row with a
                // non-empty title as a header; a bad index is logged and gives false.
                SectionItem realItem = PinnedHeaderListItemFragment.this.items.get(position);
                return !TextUtils.isEmpty(realItem.title);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}

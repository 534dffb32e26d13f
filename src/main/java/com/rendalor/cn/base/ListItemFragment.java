/*
 * Shows a list of BaseItem objects in a LoadMoreListView, where each item builds its own row view
 * and may handle its own click. onCreateView inflates the layout from getResourceId, finds the
 * list through getListView, and sets the fragment as its item-click, long-click and scroll
 * listener. Subclasses supply rows through getItems. Each notifyDataSetChanged copies those rows
 * into mDatalist, gives each new item class a view type index in mDataMap, and feeds the inner
 * ListItemAdapter. The onLoadMore and onLoadMoreEnd callbacks switch the footer's hint text and
 * progress bar between the loading, no-more, error and end states.
 */
package com.rendalor.cn.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.widget.LoadMoreListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表fragment
 */

public abstract class ListItemFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, LoadMoreListView.LoadMoreListener {
    private static final String tag = ListItemFragment.class.getSimpleName();


    /**
     * Rows the adapter reads. initListView replaces this list, and notifyDataSetChanged refills it
     * from a copy of getItems.
     */
    private ArrayList<BaseItem> mDatalist = new ArrayList<BaseItem>();// item列表
    /**
     * item适配器
     **/
    private ListItemAdapter mAdapter;

    /**
     * itemlistView(加载更多的ListView)
     **/
    protected LoadMoreListView mListView;
    /**
     * 布局填充器
     **/
    protected LayoutInflater mLayoutInflater;
    /**
     * The view type count the adapter reports. notifyDataSetChanged sets it to the number of
     * classes in mDataMap, so a value from setTypeSize holds only until the next refresh.
     */
    private int mTypeSize = 1;//数据类型数量
    /**
     * Maps an item's fully qualified class name to its view type index. Indexes are numbered from
     * 0 in the order classes first appear, and reset clears the map.
     */
    HashMap<String, Integer> mDataMap = new HashMap<String, Integer>();//数据类型map

    public Gson mGson = new Gson();


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * 设置列表的类型size
     */
    protected void setTypeSize(final int typesize) {
        mTypeSize = typesize;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public ListItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null root means the layout params in the root XML are not resolved against the
        // container.
        View rootview = inflater.inflate(getResourceId(), null);
        // Kept for the adapter, which passes it to each item's onCreateView.
        mLayoutInflater = inflater;
        initListView(inflater, rootview);
        return rootview;
    }

    /**
     * 初始化ListView
     */
    protected void initListView(LayoutInflater inflater, View rootview) {
        // With the adapter nulled, the next notifyDataSetChanged creates and attaches a fresh one.
        mAdapter = null;
        mDatalist = new ArrayList<BaseItem>();
        mListView = (LoadMoreListView) getListView(rootview);
        // mListView must be a LoadMoreListView, or the cast above throws. Its footer starts hidden
        // by the call below and is shown only through setLoadMoreenable(true).
        mListView.setLoadMoreView(inflater.inflate(R.layout.xlistview_footer, null));
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
        setLoadMoreenable(false);
    }

    /**
     * Empties the type map and rows and drops the adapter reference, so the next
     * notifyDataSetChanged numbers types from 0 again and attaches a new adapter. Until then the
     * list view still holds the old adapter, which now reports zero rows.
     */
    public void reset() {
        mDataMap.clear();
        mDatalist.clear();
        if (mAdapter != null) {
            mAdapter = null;
        }

    }

    /**
     * 设置加载更多使能
     */
    public void setLoadMoreenable(boolean flag) {
        // GONE, not INVISIBLE, so a hidden footer takes no space. initListView must run first,
        // because mListView is set there.
        mListView.getLoadMoreView().setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 通知数据改变
     */
    public void notifyDataSetChanged() {
        // Example: classes A and B are already mapped to 0 and 1. If this refresh brings A and C,
        // then C gets 2, mTypeSize becomes 3, and the adapter is set again below.
        int shownTypes = mDataMap.size();
        mDatalist.clear();
        // A class keeps the type index it got in an earlier call, so a recycled row goes to its own class.
        int index = shownTypes;
        // ArrayList.clone is a shallow copy, so later changes to the subclass's list do not reach
        // the adapter until the next call.
        ArrayList<BaseItem> itemlist = (ArrayList<BaseItem>) getItems().clone();
        for (int i = 0; itemlist != null && itemlist.size() != 0 && i < itemlist.size(); i++) {
            mDatalist.add(itemlist.get(i));
            // Only a class not yet in the map gets a new index. Repeated items and classes from
            // earlier calls keep the index they already have.
            if (!mDataMap.containsKey(itemlist.get(i).getClass().getName())) {
                mDataMap.put(itemlist.get(i).getClass().getName(), index);
                index++;
            }

        }
        // The adapter's view type count tracks the distinct item classes shown so far.
        mTypeSize = mDataMap.size();
        // The adapter is created and attached only once. Later calls just notify it, so the
        // ListView keeps its scroll position. ListView reads getViewTypeCount only when an adapter
        // is set, so a call that brings in a new class sets it again, at the same place in the list.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter();
            mListView.setAdapter(mAdapter);
        } else if (mTypeSize > shownTypes) {
            // The first child's top is the pixel offset of the partly scrolled row, which can be
            // negative. Restoring it avoids a jump when the adapter is set again.
            int first = mListView.getFirstVisiblePosition();
            View top = mListView.getChildAt(0);
            mListView.setAdapter(mAdapter);
            mListView.setSelectionFromTop(first, top == null ? 0 : top.getTop());
        }
        // Runs on every path, including right after the adapter is created.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取Fragment布局资源ID
     */
    protected int getResourceId() {
        return R.layout.base_listview_layout;
    }

    /**
     * 获取ListView
     **/
    protected View getListView(View root) {
        return root.findViewById(R.id.listview);
    }

    public abstract ArrayList<BaseItem> getItems(); // 每个子类都需要实现的方法

    /**
     * Item Adapter
     */
    class ListItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatalist != null ? mDatalist.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatalist != null ? mDatalist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id names a row slot and not a particular item.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Never below 1, since ListView needs at least one view type. With an empty list,
            // mDataMap is empty and this still returns 1.
            return mTypeSize >= 1 ? mTypeSize : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // A null item gets type 0.
            int ret = 0;
            if (mDatalist != null) {
                BaseItem item = mDatalist.get(position);
                if (item != null) {
                    // Every class in mDatalist has an entry, because notifyDataSetChanged maps
                    // each class it adds.
                    ret = mDataMap.get(item.getClass().getName());
                }

            }
            return ret;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BaseItem item = mDatalist.get(position);
            Log.d("getview", "position " + position + " Item " + item.getClass().getSimpleName() + " type " + getItemViewType(position));
            // Position and activity are set on each bind, so the item sees the row it is being
            // drawn for.
            item.setPosition(position);
            if (getActivity() != null)
                item.setActivity(getActivity());
            // convertView, when not null, is a recycled row of the same view type, so the item may
            // reuse it instead of inflating a new one.
            View view = item.onCreateView(convertView, mLayoutInflater);
            // Only items that intercept clicks get a listener on the whole row. That listener
            // takes the click, so onItemClick is not called for those rows.
            if (item.isInterceptClick()) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checked when the click happens, because the fragment may have been
                        // detached since the row was bound.
                        if (getActivity() != null)
                            item.onClick(getActivity());
                    }
                });
            }


            return view;
        }

    }

    @Override
    public void onLoadMore(View view) {
        // Shows the loading text and the progress bar in the footer view that LoadMoreListView
        // passes in.
        TextView loadmoretext = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        loadmoretext.setText(R.string.xlistview_header_hint_loading);
        loadmoretext.setVisibility(View.VISIBLE);
        View load = ViewHolder.get(view, R.id.xlistview_footer_progressbar);
        load.setVisibility(View.VISIBLE);

    }

    @Override
    public void onLoadMoreEnd(View view, LoadMoreListView.LoadStatus state) {
        TextView loadmoretext = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);

        // NONERESULT shows the no-more-content text without the progress bar and removes the
        // list's load-more listener.
        if (state == LoadMoreListView.LoadStatus.NONERESULT) {
            loadmoretext.setText("没有更多内容");
            View load = ViewHolder.get(view, R.id.xlistview_footer_progressbar);
            load.setVisibility(View.GONE);
            mListView.setOnloadMoreListenser(null);
            loadmoretext.setVisibility(View.VISIBLE);
        } else if (state == LoadMoreListView.LoadStatus.ERROR) {
            View load = ViewHolder.get(view, R.id.xlistview_footer_progressbar);
            load.setVisibility(View.GONE);
            loadmoretext.setVisibility(View.GONE);
        } else if (state == LoadMoreListView.LoadStatus.LOADEND) {
            View load = ViewHolder.get(view, R.id.xlistview_footer_progressbar);
            load.setVisibility(View.INVISIBLE);
            loadmoretext.setVisibility(View.INVISIBLE);
        }

    }

}

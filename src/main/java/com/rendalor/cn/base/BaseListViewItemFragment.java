/*
 * Shows a list of BaseItemView rows in a ListView, and each row builds its own view and click
 * handling. onCreateView inflates the layout, and initViews resets the row list and type map and
 * finds the ListView. refreshItems then copies the subclass's getItems, assigns a view type to
 * each row class, and creates or notifies the adapter. On each getView, ItemAdapter reads the
 * shared items and itemTypeMap and hands the row its position, the host activity and a recycled
 * view.
 */
package com.rendalor.cn.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 使用listview adapter 的fragment.
 *
 */
public abstract class BaseListViewItemFragment extends BaseFragment {
    protected ListView listView;

    /**
     * Holds the non-null rows from the last refresh, which ItemAdapter reads.
     */
    private ArrayList<BaseItemView> items = new ArrayList<>();
    /**
     * Maps a row class name to its view type number; numbers are assigned in order of first
     * appearance.
     */
    private HashMap<String, Integer> itemTypeMap = new HashMap<>();

    protected LayoutInflater layoutInflater;

    /**
     * 查找列表view.
     * @param rootView view
     * @return 列表view
     */
    protected View findListView(View rootView){
        if (rootView != null) {
            // The default looks up lv_base_item; subclasses with another layout can override this
            // to find their own list.
            return rootView.findViewById(R.id.lv_base_item);
        }
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the inflater is kept for use in getView.
        View view = inflater.inflate(getLayoutRes(),null);
        layoutInflater = inflater;
        initViews(inflater, view);
        return view;

    }

    protected void initViews(LayoutInflater inflater, View view) {
        if(items != null){
            items.clear();
        }else {
            items = new ArrayList<>();
        }
        if (itemTypeMap != null){
            itemTypeMap.clear();
        }else {
            itemTypeMap = new HashMap<>();
        }
        if (view != null) {
            // The found view must be a ListView for the cast to succeed; if none is found,
            // listView stays null and refreshItems does nothing.
            listView =  (ListView) findListView(view);
        }

    }

    public void refreshItems(){
        // Refreshing does nothing until onCreateView has set listView.
        if (items == null || itemTypeMap == null ||listView == null){
            return;
        }
        items.clear();
        itemTypeMap.clear();
        // Iterates a shallow copy of whatever getItems returns.
        ArrayList<BaseItemView> list = (ArrayList<BaseItemView>) getItems().clone();
        // Nulls are skipped and each new class name gets the next number. For rows [A, B, A, C],
        // A=0, B=1 and C=2, and items holds all four rows.
        for (int i = 0, type = 0; list != null && list.size() > 0 && i < list.size(); i++) {
            if (list.get(i)!=null){
                items.add(list.get(i));
                if (list.get(i).getClass() != null && !TextUtils.isEmpty(list.get(i).getClass().getName())){
                    if (!itemTypeMap.containsKey(list.get(i).getClass().getName())){
                        itemTypeMap.put(list.get(i).getClass().getName(),type);
                        type++;
                    }
                }
            }
        }
        // The adapter is made once and set on the list; later refreshes only notify it.
        if (adapter == null){
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends android.widget.BaseAdapter {

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int id) {
            // Uses the position itself as the row id.
            return id;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs every view type to be below this count, so at most 30 distinct row
            // classes can appear.
            return 30;
        }

        @Override
        public int getItemViewType(int position) {
            if (items == null){
                return 0;
            }

            if (position >= items.size()){
                return 0;
            }

            BaseItemView itemView = items.get(position);
            if (itemView == null){
                return 0;
            }

            if (itemTypeMap == null){
                return 0;
            }

            // Rows of the same class share a type, so the convertView passed to a row was built by
            // a row of that same class.
            return itemTypeMap.get(itemView.getClass().getName());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (items == null || items.size() <= 0){
                return null;
            }

            if (position >= items.size()){
                return null;
            }
            
            final BaseItemView itemView = items.get(position);
            if (itemView != null) {
                // The row receives its position and the host activity before building its view;
                // without an attached activity, no view is returned.
                itemView.setPosition(position);
            }else {
                 return null;
            }

             if (getActivity() != null) {
                itemView.setActivity(getActivity());
             } else {
                 return null;
             }

            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(getActivity());
            }
            
            // The row builds or reuses its view from convertView with the kept inflater.
            View view = itemView.onCreateView(convertView, layoutInflater);

            // A click listener is set only when the row asks for one; a click calls the row's
            // onClick with the activity and is then reported to SensorsDataAutoTrackHelper.
            if (itemView.isInterceptClick() && view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null && itemView != null) {
                            itemView.onClick(getActivity());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            return view;
        }
    }

    private ItemAdapter adapter;

    protected int getLayoutRes() {
        // Default layout; it must contain the list that findListView looks up.
        return R.layout.item_base_listview;
    }

    public abstract ArrayList<? extends BaseItemView> getItems();
}

/*
 * Shows a flat list of cities as name-only tiles, each inflated from the hot-city item layout.
 * setCities copies the given list into the adapter's own list and redraws everything. Binding
 * reads that list by position and subscribes a click callback on the name view through
 * ViewClickHelper, which passes the bound position and city to the CityPickerListener. A null
 * listener makes clicks do nothing.
 */
package com.rendalor.cn.components.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.location.CityBean;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

public class CityGridListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter. setCities replaces its contents rather than the reference, so it is
     * never null and the caller's list object is not kept.
     */
    private List<CityBean> cities = new ArrayList<>();
    private CityPickerListener listener;

    public CityGridListAdapter(Context context, CityPickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list clears the adapter. Because the elements are copied, later changes to the
     * caller's list show only after another call.
     */
    public void setCities(List<CityBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        cities.clear();
        cities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location_hot_city, parent, false);
        return new HotCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates HotCityViewHolder.
        HotCityViewHolder viewHolder = (HotCityViewHolder) holder;
        viewHolder.bind(position);
    }

    private class HotCityViewHolder extends RecyclerView.ViewHolder {

        private TextView cityName;

        public HotCityViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tv_hot_city);
        }

        /**
         * Returns without touching the view when the position is out of range or the entry is
         * null, so a recycled tile keeps its previous text.
         */
        private void bind(final int position) {
            if (context == null) {
                return;
            }
            if (cities == null || cities.size() == 0) {
                return;
            }
            if (position >= cities.size()) {
                return;
            }
            final CityBean city = cities.get(position);
            if (city == null) {
                return;
            }
            cityName.setText(city.getCity_name());

            ViewClickHelper.clicks(cityName).subscribe(new ViewClickHelper.ClickCallback() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // position is captured at bind time and indexes this adapter's list. When the
                    // grid is nested in CityListAdapter, it is the index among the hot cities, not
                    // the row in the outer list.
                    listener.onCityClick(position, city);
                }
            });
        }
    }
}

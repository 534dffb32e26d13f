/*
 * Drives the city picker's main list, a single RecyclerView in which row 0 can be the
 * current-location entry, row 1 can hold a nested three-column grid of hot cities, and every other
 * row is a plain city name. setData flattens grouped cities into one list and stores the hot
 * cities separately. getItemViewType picks a row kind from the position and the entry's section
 * text, onCreateViewHolder picks a layout from that kind and locationStyle, and each holder binds
 * from the shared lists. Location changes go through updateLocation, which swaps row 0 and rebinds
 * it, and clicks are reported to the CityPickerListener.
 */
package com.rendalor.cn.components.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.location.CityBean;
import com.rendalor.cn.model.bean.location.LocationCityBean;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.GridItemDecoration;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Flattened rows in display order. Row 0 and row 1 only get their special layouts when their
     * sections match the location and hot-city title strings. The hot-city row's own content comes
     * from hotCities, not from this entry.
     */
    private List<CityBean> cities = new ArrayList<>();
    /**
     * Shown only inside the nested grid of the hot-city row, and copied into that grid each time
     * the row is bound.
     */
    private List<CityBean> hotCities = new ArrayList<>();
    private CityPickerListener listener;
    /**
     * Used for section scrolling and as a guard in refreshLocationItem; when it is null, both do
     * nothing.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Picks the row-0 layout in onCreateViewHolder: 1 gives the first location layout, 2 the
     * second, and any other value a plain city row.
     */
    public int locationStyle = 1;

    public CityListAdapter(Context context, int style, LinearLayoutManager layoutManager, CityPickerListener listener) {
        this.context = context;
        this.locationStyle = style;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * Groups are appended in order and null or empty groups are skipped, so groups [A1, A2], null,
     * [B1] give rows A1, A2, B1. A null argument counts as empty, and the whole list is redrawn.
     */
    public void setData(List<List<CityBean>> cityList, List<CityBean> hotCityList) {
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        cities.clear();
        for (int i = 0; i < cityList.size(); i++) {
            List<CityBean> stringList = cityList.get(i);
            if (stringList != null && stringList.size() != 0) {
                cities.addAll(stringList);
            }
        }
        if (hotCityList == null) {
            hotCityList = new ArrayList<>();
        }
        hotCities.clear();
        hotCities.addAll(hotCityList);
        notifyDataSetChanged();
    }

    public void updateLocation(LocationCityBean location) {
        if (cities == null || cities.isEmpty() || location == null) {
            return;
        }
        // Assumes row 0 is the location entry. It is replaced rather than inserted before, so the
        // row count stays the same. The click handlers pass the same object back after changing
        // its status, and remove-then-add keeps it at row 0.
        cities.remove(0);
        cities.add(0, location);
        refreshLocationItem();
    }

    /**
     * Marks row 0 changed whether or not it is visible, so a row kept in RecyclerView's cache is
     * bound again when it scrolls back into view. Without a layout manager nothing is redrawn.
     */
    public void refreshLocationItem() {
        if (layoutManager == null) {
            return;
        }
        notifyItemChanged(0);
    }

    /**
     * Scans rows from the top and scrolls to the first whose section equals the given text,
     * placing it at the very top with no offset. Rows with an empty section are skipped, and an
     * unmatched section leaves the list where it is.
     */
    public void scrollToSection(String section) {
        if (cities == null || cities.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(section)) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < cities.size(); i++) {
            String indexCharacter = cities.get(i).getSection();
            if (!TextUtils.isEmpty(indexCharacter)) {
                if (TextUtils.equals(section, indexCharacter)) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * Returns 10 only for row 0 whose section equals the location title string, and 11 only for
     * row 1 whose section equals the hot-city title string. Every other case, including a missing
     * context or an empty section, falls back to the default type and becomes a plain city row.
     */
    @Override
    public int getItemViewType(int position) {
        if (context == null) {
            return super.getItemViewType(position);
        }
        if (cities == null || cities.size() <= 0) {
            return super.getItemViewType(position);
        }
        if (position >= cities.size() || position < 0) {
            return super.getItemViewType(position);
        }
        CityBean cityBean = cities.get(position);
        String section = cityBean.getSection();
        if (TextUtils.isEmpty(section)) {
            return super.getItemViewType(position);
        }
        if (position == 0 && TextUtils.equals(context.getString(R.string.cp_location_city_default_first_title), section)) {
            return 10;
        }
        if (position == 1 && TextUtils.equals(context.getString(R.string.cp_hot_city_default_first_title), section)) {
            return 11;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With locationStyle outside 1 and 2, the location row is built as a plain city row, whose
        // bind shows the entry's city name.
        if (viewType == 10) {
            if (locationStyle == 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_location_first, parent, false);
                return new LocationFirstViewHolder(view);
            } else if (locationStyle == 2) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_location_second, parent, false);
                return new LocationSecondViewHolder(view);
            }else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_cp_default, parent, false);
                return new CityItemViewHolder(view);
            }
        }
        if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hot_city, parent, false);
            return new HotCityListViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cp_default, parent, false);
        return new CityItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type. The hot-city holder ignores the
        // position because its content is the whole hotCities list.
        if (holder instanceof LocationFirstViewHolder) {
            LocationFirstViewHolder viewHolder = (LocationFirstViewHolder) holder;
            viewHolder.bind(position);
        } else if (holder instanceof LocationSecondViewHolder) {
            LocationSecondViewHolder viewHolder = (LocationSecondViewHolder) holder;
            viewHolder.bind(position);
        } else if (holder instanceof HotCityListViewHolder) {
            HotCityListViewHolder viewHolder = (HotCityListViewHolder) holder;
            viewHolder.refresh();
        } else if (holder instanceof CityItemViewHolder) {
            CityItemViewHolder viewHolder = (CityItemViewHolder) holder;
            viewHolder.bind(position);
        }
    }

    private class LocationFirstViewHolder extends RecyclerView.ViewHolder {

        private TextView statusText;
        private AVLoadingIndicatorView loadingView;

        public LocationFirstViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tv_location_first);
            loadingView = itemView.findViewById(R.id.av_location_first);
        }

        /**
         * Does nothing unless the entry at this position is a LocationCityBean. A plain CityBean
         * there leaves the layout's default content.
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
            final Object object = cities.get(position);
            if (object == null) {
                return;
            }
            if (!(object instanceof LocationCityBean)) {
                return;
            }
            final LocationCityBean location = (LocationCityBean) object;
            // Status 0 shows the formatted success text. Status 1 or 2 shows the success text if a
            // city name is present and the failure text otherwise. Status 3 shows the in-progress
            // text with the spinner, and any other value leaves the views as last bound.
            int status = location.getLocationStatus();
            switch (status) {
                case 0:
                    // The success string is used as a format pattern, with the city name as its
                    // argument.
                    String content = String.format(context.getString(R.string.cp_location_success_content), location.getCity_name());
                    statusText.setText(content);
                    statusText.setTextColor(context.getResources().getColor(R.color.cn_textview_theme_color));
                    // The indicator is hidden through both its visibility and its own hide call;
                    // the loading branch does the reverse with show.
                    loadingView.setVisibility(View.GONE);
                    loadingView.hide();
                    break;
                case 1:
                case 2:
                    if (TextUtils.isEmpty(location.getCity_name())) {
                        statusText.setText(R.string.cp_location_failed_content);
                        statusText.setTextColor(context.getResources().getColor(R.color.cn_textview_normal_color));
                        loadingView.setVisibility(View.GONE);
                        loadingView.hide();
                    } else {
                        String text = String.format(context.getString(R.string.cp_location_success_content), location.getCity_name());
                        statusText.setText(text);
                        statusText.setTextColor(context.getResources().getColor(R.color.cn_textview_theme_color));
                        loadingView.setVisibility(View.GONE);
                        loadingView.hide();
                    }
                    break;
                case 3:
                    statusText.setText(R.string.cp_location_doing_content);
                    statusText.setTextColor(context.getResources().getColor(R.color.cn_textview_normal_color));
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.show();
                    break;
                default:
                    break;
            }
            // 点击事件监听
            ViewClickHelper.clicks(itemView).subscribe(new ViewClickHelper.ClickCallback() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // Reads the status at click time, not bind time. Only status 1 or 2 without a
                    // city name reacts: it sets status 3 and calls updateLocation, which rebinds
                    // row 0 with the spinner, then calls onLoadFailed. Clicks with status 0 do
                    // nothing in this layout.
                    int status = location.getLocationStatus();
                    if (status == 1
                            || status == 2) {
                        if (TextUtils.isEmpty(location.getCity_name())) {
                            location.setLocationStatus(3);
                            updateLocation(location);
                            listener.onLoadFailed();
                        }
                    }
                }
            });
        }
    }

    private class LocationSecondViewHolder extends RecyclerView.ViewHolder {

        private TextView statusText, statusHint;
        private ImageView showIcon, dismissIcon;
        private AVLoadingIndicatorView loadingView;
        private RelativeLayout showLayout, dismissLayout;

        public LocationSecondViewHolder(View itemView) {
            super(itemView);
            dismissLayout = itemView.findViewById(R.id.rl_location_dismiss);
            dismissIcon = itemView.findViewById(R.id.iv_location_dismiss);
            showLayout = itemView.findViewById(R.id.rl_location_show);
            statusText = itemView.findViewById(R.id.tv_location_second);
            statusHint = itemView.findViewById(R.id.tv_location_second_hint);
            loadingView = itemView.findViewById(R.id.av_location_second);
            showIcon = itemView.findViewById(R.id.iv_location_show);
        }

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
            final Object object = cities.get(position);
            if (object == null) {
                return;
            }
            if (!(object instanceof LocationCityBean)) {
                return;
            }
            final LocationCityBean location = (LocationCityBean) object;
            // 根据定位状态展现效果
            int locationStatus = location.getLocationStatus();
            // Handles status like the first layout, except that the city name is shown on its own
            // and statusHint appears only while a name is displayed. A status outside 0 to 3
            // leaves the views as last bound.
            switch (locationStatus) {
                case 0:
                    statusText.setText(location.getCity_name());
                    statusText.setTextColor(context.getResources().getColor(R.color.cn_textview_theme_color));
                    statusHint.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    loadingView.hide();
                    break;
                case 1:
                case 2:
                    if (TextUtils.isEmpty(location.getCity_name())) {
                        statusText.setText(R.string.cp_location_failed_content);
                        statusText.setTextColor(context.getResources().getColor(R.color.cn_textview_normal_color));
                        statusHint.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        loadingView.hide();
                    } else {
                        statusText.setText(location.getCity_name());
                        statusText.setTextColor(context.getResources().getColor(R.color.cn_textview_theme_color));
                        statusHint.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        loadingView.hide();
                    }
                    break;
                case 3:
                    statusText.setText(R.string.cp_location_doing_content);
                    statusText.setTextColor(context.getResources().getColor(R.color.cn_textview_normal_color));
                    statusHint.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.show();
                    break;
            }
            // 根据展示隐藏类型效果
            int showHideType = location.getShowHideType();
            // Type 2 shows the dismiss icon instead of the show icon. Type 1 hides the dismiss
            // icon and shows the show icon only while a city name is displayed (status 0, or 1 and
            // 2 with a name). Any other type leaves both icons as a recycled view last had them.
            switch (showHideType) {
                case 2:
                    dismissIcon.setVisibility(View.VISIBLE);
                    showIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    dismissIcon.setVisibility(View.GONE);
                    int status = location.getLocationStatus();
                    switch (status) {
                        case 0:
                            showIcon.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                        case 2:
                            if (TextUtils.isEmpty(location.getCity_name())) {
                                showIcon.setVisibility(View.GONE);
                            } else {
                                showIcon.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            showIcon.setVisibility(View.GONE);
                            break;
                    }
                    break;
            }

            // 点击事件监听
            ViewClickHelper.clicks(dismissLayout).subscribe(new ViewClickHelper.ClickCallback() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // The dismiss area goes to onRefresh whatever the location status.
                    listener.onRefresh();
                }
            });

            ViewClickHelper.clicks(showLayout).subscribe(new ViewClickHelper.ClickCallback() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // Status 0, or 1 and 2 with a known city name, reports onLoadSuccess. Status 1
                    // or 2 without a name switches the row to the loading state through
                    // updateLocation and reports onLoadFailed. Status 3 is ignored, so taps while
                    // loading do nothing.
                    int status = location.getLocationStatus();
                    switch (status) {
                        case 0:
                            listener.onLoadSuccess();
                            break;
                        case 1:
                        case 2:
                            if (TextUtils.isEmpty(location.getCity_name())) {
                                location.setLocationStatus(3);
                                updateLocation(location);
                                listener.onLoadFailed();
                            } else {
                                listener.onLoadSuccess();
                            }
                            break;
                    }
                }
            });
        }
    }

    private class CityItemViewHolder extends RecyclerView.ViewHolder {

        private TextView cityName;

        public CityItemViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tv_cp_city_name);
        }

        /**
         * Also binds the location row when locationStyle is neither 1 nor 2, showing that entry's
         * city name like any other row.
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
                    // position is the row in the flattened list, so it counts the location and
                    // hot-city rows above the first city.
                    listener.onCityClick(position, city);
                }
            });
        }
    }

    private class HotCityListViewHolder extends RecyclerView.ViewHolder {

        private CityGridListAdapter adapter;
        private RecyclerView hotCityList;

        /**
         * The nested grid is set up once per holder. Its decoration spacing spreads three
         * fixed-width tiles across the screen width, and hot-city clicks reach the same listener
         * through the nested adapter.
         */
        public HotCityListViewHolder(View itemView) {
            super(itemView);
            hotCityList = itemView.findViewById(R.id.rv_hot_city);
            hotCityList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, RecyclerView.VERTICAL, false));
            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            int cityListPaddingStart = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_20);
            int cityListPaddingEnd = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_36);
            int cityItemWidth = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_66);
            // Width left after both paddings and three tiles, divided by 3. With a 1080px screen,
            // 60px start padding, 108px end padding and 198px tiles, (1080 - 60 - 108 - 594) / 3 =
            // 106px between columns. Integer division drops any remainder, and a narrow screen can
            // make the result negative.
            int hotCityColSpace = (dm.widthPixels - cityListPaddingStart - cityListPaddingEnd - cityItemWidth * 3) / 3;
            int hotCityRowSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_14);
            hotCityList.addItemDecoration(new GridItemDecoration(3, hotCityColSpace, hotCityRowSpace));
            // Uses the outer adapter's context and listener, so the grid's bind guard depends on
            // that same context.
            adapter = new CityGridListAdapter(context, listener);
            hotCityList.setAdapter(adapter);
        }

        /**
         * Runs on every bind of the hot-city row, so hotCities set by setData reach the grid once
         * notifyDataSetChanged rebinds the row.
         */
        private void refresh() {
            if (adapter == null) {
                return;
            }
            adapter.setCities(hotCities);
        }
    }
}

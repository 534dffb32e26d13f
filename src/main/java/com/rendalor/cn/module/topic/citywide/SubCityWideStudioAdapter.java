/*
 * Shows studio cards built from CityWideStudioBean items, which come in through setItems as
 * arbitrary objects or through setStudios; both setters copy the list and notify the view. Only
 * studio beans are bound, so a card holding any other object keeps whatever it last showed. On
 * each bind the card is resized to a width that depends on the hosting activity and a height taken
 * from integer ratio resources, a cover image is requested at those pixel dimensions, and clicks
 * are forwarded to the callback.
 */
package com.rendalor.cn.module.topic.citywide;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.widget.ViewClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SubCityWideStudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * bindItem does nothing while this is null, so cards stay unbound without a callback.
     */
    private CityWideStudioListCallback listener;

    /**
     * May hold any objects, but only CityWideStudioBean entries are rendered.
     */
    private List<Object> items = new ArrayList<>();

    public SubCityWideStudioAdapter(Activity activity, CityWideStudioListCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setItems(List<Object> newItems) {
        if (newItems == null) {
            newItems = new ArrayList<>();
        }

        items.clear();
        items.addAll(newItems);
        this.notifyDataSetChanged();
    }

    public void setStudios(List<CityWideStudioBean> studios) {
        if (studios == null) {
            studios = new ArrayList<>();
        }

        items.clear();
        items.addAll(studios);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_city_wide_studio, viewGroup, false);
        return new StudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ((StudioViewHolder) holder).bindItem(i);
    }

    private class StudioViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private TextView titleView;
        private TextView locationView;
        /**
         * Taken from the item view's resources when the holder is created, and used to read the
         * screen width.
         */
        private DisplayMetrics displayMetrics;
        private int coverHeight;
        private int coverWidth;

        public StudioViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_studio);
            titleView = itemView.findViewById(R.id.tv_studio_title);
            locationView = itemView.findViewById(R.id.tv_studio_location);
            displayMetrics = itemView.getResources().getDisplayMetrics();
        }

        public void bindItem(int position) {
            if (activity == null || listener == null || displayMetrics == null) {
                return;
            }
            if (items == null || items.isEmpty()) {
                return;
            }
            if (position >= items.size()) {
                return;
            }
            Object item = items.get(position);
            // Non-studio items return early, so a recycled card keeps its previous content.
            if (item == null || !(item instanceof CityWideStudioBean)) {
                return;
            }
            final CityWideStudioBean studio = (CityWideStudioBean) item;
            // Sizing runs before the image request so the resized URL uses the current width and
            // height.
            adjustCoverSize(this.itemView);
            FrescoLoader.load(coverView, AppUtils.getResizedImageUrl(studio.getImage(), this.coverWidth, this.coverHeight));
            titleView.setText(studio.getName());
            CityWideStudioBean.LocationBean location = studio.getLocation();
            // When the location is null, the location text is left as it was.
            if (location != null) {
                locationView.setText(location.getAddress());
            }
            // Subscribes a new click handler on every bind that forwards the bound studio to the
            // callback.
            ViewClickBinder.from(itemView).subscribe(new ViewClickBinder.ClickConsumer() {
                @Override
                public void accept(Object view) throws Exception {
                    listener.onStudioClick(studio);
                }
            });

        }

        private void adjustCoverSize(View itemView) {
            if (activity == null || displayMetrics == null) {
                return;
            }
            if (itemView != null) {
                if (activity instanceof CityWideListActivity) {
                    // Inside CityWideListActivity the card spans the screen width minus dp_10 on
                    // each side; for example, a 1080px screen with dp_10 at 30px gives 1020px.
                    this.coverWidth = displayMetrics.widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dp_10) * 2;
                } else {
                    this.coverWidth = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_240);
                }
                // The ratios are read as floats so the division keeps its fraction; a 16:9 ratio
                // with a width of 1020 gives a height of 573.75, truncated to 573.
                float coverWidthRatio = activity.getResources().getInteger(R.integer.cw_studio_cover_width);
                float coverHeightRatio = activity.getResources().getInteger(R.integer.cw_studio_cover_height);
                this.coverHeight = (int) (this.coverWidth * coverHeightRatio / coverWidthRatio);
                // Resizes the whole item view rather than just the cover, then requests layout so
                // the new size takes effect.
                itemView.getLayoutParams().width = this.coverWidth;
                itemView.getLayoutParams().height = this.coverHeight;
                itemView.requestLayout();
            }
        }
    }
}

/*
 * Lists uploaded health measurements, each with its weight and measure time, as rows the user can
 * toggle. A row's selection state lives in its bean's body_info_id: 0 shows the select icon and
 * any other value shows the normal icon. Tapping flips a bean between 0 and -1, and callers read
 * the result through getItems.
 */
package com.rendalor.cn.module.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.rendalor.cn.utils.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HealthDataAbnormalAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list; the constructor copies the caller's entries, but the beans inside
     * are shared and are changed by taps.
     */
    private ArrayList<UploadHealthDataBean> items = new ArrayList<>();

    public HealthDataAbnormalAdapter(ArrayList<UploadHealthDataBean> items) {
        this.replaceItems(items);
    }

    /**
     * A null argument gives an empty list; otherwise the entries are copied, and every row is
     * redrawn.
     */
    private void replaceItems(ArrayList<UploadHealthDataBean> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so it shows every toggle made so far.
     */
    public ArrayList<UploadHealthDataBean> getItems() {
        return items;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_health_data_abnormal, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        final UploadHealthDataBean bean = items.get(position);
        if (bean.body_info_id != 0) {
            holder.checkImage.setImageResource(R.drawable.icon_health_data_normal);
        } else {
            holder.checkImage.setImageResource(R.drawable.icon_health_data_select);
        }
        holder.weightText.setText(String.valueOf(bean.weight));
        holder.timeText.setText(CommonUtil.formatDateTimeMinute(bean.measure_time));
        // A tap overwrites body_info_id, so an original id is not restored. Example: id 12 shows
        // the normal icon, one tap sets 0 (select icon), a second sets -1 (normal icon again).
        // Redrawing every row rebinds each listener with a fresh position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle between selected (0) and not selected (-1)
                if (bean.body_info_id != 0) {
                    bean.body_info_id = 0;
                    items.set(position, bean);
                } else {
                    bean.body_info_id = -1;
                    items.set(position, bean);
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * Caches the row's container, icon and two text views so binding does no lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        ImageView checkImage;
        TextView weightText;
        TextView timeText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_item);
            checkImage = itemView.findViewById(R.id.iv_check);
            weightText = itemView.findViewById(R.id.tv_weight);
            timeText = itemView.findViewById(R.id.tv_time);

        }
    }
}

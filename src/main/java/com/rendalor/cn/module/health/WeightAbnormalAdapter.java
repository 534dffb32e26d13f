/*
 * Lists weight or body fat records for the abnormal-measurement check. The constructor copies the
 * given records and fixes the type for the adapter's lifetime. bindHolder labels the first row as
 * the current record with a highlighted scale icon and every later row as a previous one. It then
 * shows the measure time and either the weight in kilograms or the body fat rate in percent.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.HealthDataBean;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class WeightAbnormalAdapter extends RecyclerView.Adapter {
    /**
     * Captured from the parent in createHolder and used by bindHolder to look up strings.
     */
    private Context context;
    private List<HealthDataBean> mItems = new ArrayList<>();
    /**
     * Set once in the constructor. A value other than 0 or 1 leaves the value and unit text as the
     * layout or a recycled row left them.
     */
    private int type;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WeightAbnormalAdapter(List<HealthDataBean> items, int type) {
        setItems(items);
        this.type = type;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not reach it;
     * null gives an empty list.
     */
    private void setItems(List<HealthDataBean> items) {
        if (items == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
            mItems.addAll(items);
        }
    }

    public WeightAbnormalAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weight_abnormal, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(WeightAbnormalAdapter.ViewHolder holder, int position) {
        HealthDataBean bean = mItems.get(position);
        // Only position 0 gets the current-record label and icon, so the order of the passed list
        // decides which record is marked as current.
        if (position == 0) {
            holder.icon.setImageResource(R.drawable.icon_scale_weight_select);
            holder.recordText.setText(context.getString(R.string.current_record));
        } else {
            holder.icon.setImageResource(R.drawable.icon_scale_weight_normal);
            holder.recordText.setText(context.getString(R.string.last_record));
        }
        holder.timeText.setText(CommonUtil.formatDateTimeSeconds(bean.measure_time));
        // 0: weight, 1: body fat rate
        switch (type) {
            case 0:
                holder.weightText.setText(String.valueOf(bean.weight));
                holder.unitText.setText(context.getString(R.string.kg));
                break;
            case 1:
                holder.weightText.setText(String.valueOf(bean.body_fat_rate));
                holder.unitText.setText(context.getString(R.string.per_cent));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView recordText;
        TextView timeText;
        TextView weightText;
        TextView unitText;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_scale_icon);
            recordText = (TextView) view.findViewById(R.id.tv_record);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            weightText = (TextView) view.findViewById(R.id.tv_weight);
            unitText = (TextView) view.findViewById(R.id.tv_unit);
        }
    }
}

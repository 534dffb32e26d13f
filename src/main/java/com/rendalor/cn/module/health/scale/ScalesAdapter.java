/*
 * Shows a list of scale devices in a RecyclerView. setDevices replaces the adapter's own list and
 * redraws all rows, so later changes to the caller's list have no effect. Each row's image passes
 * taps to the registered OnItemClickListener with the device and its position.
 */
package com.rendalor.cn.module.health.scale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import java.util.ArrayList;
import java.util.List;

public class ScalesAdapter extends RecyclerView.Adapter  {

    private final List<QNBleDevice> devices = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(QNBleDevice device, int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns ScaleViewHolder.
        bindHolder((ScaleViewHolder)holder, position);
    }

    /**
     * Null is treated as an empty list, and the whole data set is refreshed rather than single
     * rows.
     */
    public void setDevices(List<QNBleDevice> devices) {
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public ScaleViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scales, parent, false);
        return new ScaleViewHolder(view);
    }

    public void bindHolder( ScaleViewHolder holder, int position) {
        final QNBleDevice device = devices.get(position);
        // The device and position are captured at bind time. The tap is reported to the analytics
        // helper whether or not a listener is set.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(device , position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class ScaleViewHolder extends RecyclerView.ViewHolder  {

        ImageView imageView;

        ScaleViewHolder(@NonNull View root) {
            super(root);
            imageView = root.findViewById(R.id.iv_scales);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}

/*
 * Turns each container course item's contentType into a view type and builds the matching holder.
 * contentType 1 becomes 101 (session holder) and 2 becomes 103 (plan holder). 3, 4 and 5 become
 * 110, 109 and 111, which share one layout and holder class. Any other value becomes 99, which is
 * drawn as an empty plain View. onCreateViewHolder delegates straight to createItemViewHolder.
 */
package com.rendalor.h2.ui.teaching;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.DefaultViewHolder;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.holder.ContainerSessionVerHolder;
import com.rendalor.h2.ui.teaching.holder.KolTrainRytCommonHolder;
import com.rendalor.h2.ui.teaching.holder.PlanVerHolder;

public class FeatureCourseDetailAdapter extends BasicAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a ContainerListBean.ContainerCourseBean, otherwise this cast throws
        // ClassCastException.
        int contentType = ((ContainerListBean.ContainerCourseBean) getItems().get(position)).contentType;
        switch (contentType) {
            case 1:
                return 101;
            case 2:
                return 103;
            case 3:
                return 110;
            case 4:
                return 109;
            case 5:
                return 111;
            default:
                return 99;
        }
    }

    public BasicViewHolder<Object> createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 101:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_container_session_ver, parent, false);
                holder = new ContainerSessionVerHolder(view, true);
                break;
            case 103:
                // The isSw600 boolean resource picks the pad layout when true and the phone layout
                // otherwise.
                view = LayoutInflater.from(parent.getContext()).inflate(parent.getContext().getResources().getBoolean(R.bool.isSw600)
                        ? R.layout.item_home_plan_pad : R.layout.item_home_plan_phone, parent, false);
                holder = new PlanVerHolder(view, true);
                break;
            case 109:
            case 110:
            case 111:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_kol_train_ryt_common, parent, false);
                holder = new KolTrainRytCommonHolder(view, true);
                break;
            default:
                // Unknown view types get an empty View, so an unexpected contentType shows nothing
                // instead of failing.
                view = new View(parent.getContext());
                holder = new DefaultViewHolder<>(view);
                break;
        }
        return (BasicViewHolder<Object>) holder;
    }
}

/*
 * Shows a row of selectable index names for a history curve, with one entry highlighted. setItems
 * copies the caller's beans into the adapter and sets their select flags, and bindHolder styles
 * each name by that flag. Taps are passed, with the bean and its position, to an optional listener
 * and are also reported to the Sensors analytics helper.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.BodyFatIndexBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryCurveIndexAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in createHolder and used by bindHolder for colors, so binding relies
     * on a holder having been created first, which RecyclerView does.
     */
    private Context context;
    private OnItemClickListener listener;
    private List<BodyFatIndexBean> mItems = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((IndexViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HistoryCurveIndexAdapter(List<BodyFatIndexBean> items, int selectPosition) {
        setItems(items, selectPosition);
    }

    /**
     * Writes the select flag on the caller's own bean objects, so the same beans seen elsewhere
     * change too. items must not be null. A position past the end falls back to 0: with three
     * items and selectPosition 5, the first item is selected. A negative position matches no index
     * and leaves none selected, and an empty list leaves the adapter empty.
     */
    public void setItems(List<BodyFatIndexBean> items, int selectPosition) {
        if (selectPosition > items.size() - 1) {
           selectPosition = 0;
        }
        mItems.clear();
        for (int i = 0; i < items.size(); i++) {
            BodyFatIndexBean bean = items.get(i);
            if (i == selectPosition) {
                bean.select = true;
                mItems.add(bean);
            } else {
                bean.select = false;
                mItems.add(items.get(i));
            }
        }
    }

    public IndexViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_curve_index, parent, false);
        context = parent.getContext();
        return new IndexViewHolder(view);
    }

    public void bindHolder(IndexViewHolder holder, int position) {
        BodyFatIndexBean bean = mItems.get(position);
        holder.nameText.setText(bean.name);
        if (bean.select) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
            holder.nameText.setBackgroundResource(R.drawable.shape_rectangle_white);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.cn_white_base_color));
            holder.nameText.setBackgroundResource(R.drawable.shape_rectangle_stork_white);
        }

        // The listener is looked up at click time, so one set after binding still receives taps;
        // the position is the one captured at this bind.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BodyFatIndexBean bean, int position);
    }

    class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        IndexViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
        }
    }
}

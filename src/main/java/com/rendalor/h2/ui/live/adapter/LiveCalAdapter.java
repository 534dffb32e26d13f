/*
 * Shows a row of calendar day cells, each with a week label and a day label, and highlights one
 * cell chosen by index. The adapter holds both the selected index and the click listener, and
 * every view holder reads them when it binds, so a change to either shows only on cells bound
 * afterwards. A click reports the cell's bean and index to the listener, and the caller decides
 * whether to move the selection.
 */
package com.rendalor.h2.ui.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveExtendInfo;
import com.rendalor.ui.widget.AttributeView;

public class LiveCalAdapter extends BasicAdapter {
    /**
     * Index of the highlighted cell. It starts at 0, so the first cell is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    private OnLiveCalendarClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BasicViewHolder<LiveExtendInfo.LiveCalendarBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_cal, parent, false);
        return new ViewHolder(itemView);
    }

    public void setItemClickListener(OnLiveCalendarClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends BasicViewHolder<LiveExtendInfo.LiveCalendarBean> {
        AttributeView selectedIndicator;
        TextView weekView;
        TextView dayView;

        public ViewHolder(View itemView) {
            super(itemView);
            selectedIndicator = itemView.findViewById(R.id.view);
            weekView = itemView.findViewById(R.id.tv_week);
            dayView = itemView.findViewById(R.id.tv_day);
        }

        @Override
        public void bind2(LiveExtendInfo.LiveCalendarBean liveCalendarBean, int position) {
            weekView.setText(liveCalendarBean.title);
            dayView.setText(liveCalendarBean.day);
            // Both branches set the indicator and both text colors, because a recycled holder
            // keeps whatever its last bind left.
            if (selectedPosition == position) {
                selectedIndicator.setVisibility(View.VISIBLE);
                weekView.setTextColor(getResources2().getColor(R.color.yoga_base_color));
                dayView.setTextColor(getResources2().getColor(R.color.yoga_base_color));
            } else {
                selectedIndicator.setVisibility(View.INVISIBLE);
                weekView.setTextColor(getResources2().getColor(R.color.cn_textview_remind_color));
                dayView.setTextColor(getResources2().getColor(R.color.cn_textview_theme_color));
            }
            // The lambda captures the position from this bind, so a click reports that index even
            // if items shift before the next rebind.
            ViewClickHelper.setOnClickListener(view -> handleItemClick(liveCalendarBean, position, view), itemView);
        }

        private void handleItemClick(LiveExtendInfo.LiveCalendarBean liveCalendarBean, int position, View view) throws Exception {
            if (listener != null) {
                listener.onLiveCalendarClick(liveCalendarBean, position);
            }
        }
    }

    public interface OnLiveCalendarClickListener {
        void onLiveCalendarClick(LiveExtendInfo.LiveCalendarBean calendarBean, int position);
    }

    /**
     * Only stores the index. The adapter has to be refreshed, for example with a notify call,
     * before cells redraw with the new highlight.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}

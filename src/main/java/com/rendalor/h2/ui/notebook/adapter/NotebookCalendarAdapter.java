/*
 * Shows a horizontal strip of months, binding each DateBean into a card with a year label, a month
 * label, a badge icon and a nested day grid. Each MyViewHolder owns its own DateAdapter, passes
 * the DateBean into it and decides whether that month's year label is visible.
 * NotebookCalendarHolder reads the yearView field while scrolling to show and hide these labels.
 */
package com.rendalor.h2.ui.notebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NotebookDateBean;

public class NotebookCalendarAdapter extends BasicAdapter {


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCalendarHolder(parent, viewType);
    }

    public BasicViewHolder<NotebookDateBean.DateBean> createCalendarHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notebook_calender_child, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so each holder and its nested day grid stay tied to a single
        // month position.
        return position;
    }

    public  class MyViewHolder extends BasicViewHolder<NotebookDateBean.DateBean>{
        RecyclerView dayList;
        TextView yearView;
        TextView monthView;
        ImageView badgeView;
        /**
         * Created once per holder and attached to dayList on the first bind only.
         */
        private final DateAdapter dayAdapter;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            badgeView = (ImageView) itemView.findViewById(R.id.iv_badge);
            yearView = (TextView) itemView.findViewById(R.id.tv_year);
            monthView = (TextView) itemView.findViewById(R.id.tv_month);
            dayList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            dayAdapter = new DateAdapter();
        }

        @Override
        public void bind2(NotebookDateBean.DateBean dateBean, int current) {
            // At least 7 entries are needed because the span count is size / 7, which keeps it at
            // 1 or more; with fewer entries the card is left unbound.
            if (dateBean.dayOfMonth.size() < 7) {
                return;
            }

            if (dayList.getLayoutManager() == null) {
                // The span count comes from the first bound month only, e.g. 42 entries give 42 /
                // 7 = 6 spans; later binds keep this manager.
                dayList.setLayoutManager(new GridLayoutManager(itemView.getContext(),dateBean.dayOfMonth.size() / 7));
                dayList.setAdapter(dayAdapter);
            }
            badgeView.setVisibility(dateBean.hasBadge() ? View.VISIBLE : View.GONE);
            dayAdapter.setDateBean(dateBean);
            // The day list is handed over once. Later binds only swap dateBean and refresh, since
            // DateAdapter reads cell state from dateBean.map rather than from its items.
            if (dayAdapter.getItems().isEmpty()) {
                dayAdapter.setItems(dateBean.dayOfMonth);
            } else {
                dayAdapter.notifyDataSetChanged();
            }

            // Position 0 never shows its own year label, even when showYear is true.
            if (dateBean.showYear && current != 0) {
                yearView.setVisibility(View.VISIBLE);
                yearView.setText(dateBean.year);
            } else {
                yearView.setText("");
                yearView.setVisibility(View.INVISIBLE);
            }
            monthView.setText(dateBean.month);
        }
    }
}

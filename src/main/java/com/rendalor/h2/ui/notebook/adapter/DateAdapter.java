/*
 * Renders the day cells of one month as a grid whose cells read their state from a shared DateBean
 * rather than from their own bound item. The owning month holder calls setDateBean before
 * refreshing. Each cell's bind2 then looks up its DayOfMonth in that bean's map, so the bean must
 * be set before binding for any cell to change.
 */
package com.rendalor.h2.ui.notebook.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NotebookDateBean;
import com.rendalor.ui.widget.AttributeView;

public class DateAdapter extends BasicAdapter {
    /**
     * Shared by every MyViewHolder of this adapter; replacing it only changes the cells once they
     * are rebound.
     */
    public NotebookDateBean.DateBean dateBean;

    public void setDateBean(NotebookDateBean.DateBean dateBean) {
        this.dateBean = dateBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDayHolder(parent, viewType);
    }

    public BasicViewHolder<NotebookDateBean.DayOfMonth> createDayHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notebook_day_date, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Returning the position gives every position its own view type, so RecyclerView only reuses a
     * holder at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends BasicViewHolder<NotebookDateBean.DayOfMonth> {
        AttributeView dayView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            dayView = (AttributeView) itemView.findViewById(R.id.view);
        }

        @Override
        public void bind2(NotebookDateBean.DayOfMonth dayOfMonth, int current) {
            // The bound dayOfMonth argument is not used. Cell state comes from dateBean.map keyed
            // by current, and a missing bean or key leaves the cell as last drawn.
            if (dateBean == null) {
                return;
            }
            NotebookDateBean.DayOfMonth month = dateBean.map.get(current);
            if (month == null) {
                return;
            }
            // INVISIBLE keeps the cell's space in the grid, so non-day slots still hold their
            // column.
            dayView.setVisibility(month.is_day ? View.VISIBLE : View.INVISIBLE);
            Drawable d = dayView.getBackground();
            // Recoloring only applies when the background is a GradientDrawable. The fill follows
            // is_record, and the stroke is 1dp when is_today and width 0 otherwise.
            if (d instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) d;
                gd.setColor(itemView.getResources().getColor(month.is_record ? R.color.yoga_base_color : R.color.cn_yoga_base_bg_color));
                gd.setStroke(month.is_today ? CommonUtil.dpToPx(itemView.getContext(), 1) : 0, itemView.getResources()
                        .getColor(month.is_today ? R.color.yoga_sub_color : R.color.cn_white_0_color));
            }
        }
    }

}

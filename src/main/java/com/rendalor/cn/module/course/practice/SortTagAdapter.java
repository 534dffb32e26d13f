/*
 * Adapter for a row of sort tags. Each item shows its name, plus a rule icon when it has more than
 * one order. A tag with is_default equal to 1 is highlighted, with an up or down arrow chosen by
 * current_index. A click turns the tag into a sort id string and passes it, with the position, to
 * the listener set through setOnSortTagClickListener.
 */
package com.rendalor.cn.module.course.practice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.SortTagBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;

public class SortTagAdapter extends BasicAdapter {

    /**
     * May be null, and then clicks are ignored.
     */
    private OnSortTagClickListener listener;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same tag holder and layout.
        return createTagViewHolder(parent, viewType);
    }

    public void setOnSortTagClickListener(OnSortTagClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    public BasicViewHolder<SortTagBean> createTagViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_tag, viewGroup, false);
        return new SortTagViewHolder(view);
    }

    class SortTagViewHolder extends BasicViewHolder<SortTagBean> {
        TextView tagText;
        ImageView ruleIcon;

        SortTagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_filter_tag);
            ruleIcon = itemView.findViewById(R.id.iv_rule);
        }

        @Override
        public void bind2(SortTagBean model, int position) {
            // Reads the bean from the adapter's own items at this position, not from the model
            // argument.
            SortTagBean tagBean = (SortTagBean) SortTagAdapter.this.getItems().get(position);
            tagText.setText(tagBean.name);
            // A null or single-entry order list has nothing to toggle, so the icon is hidden.
            if (tagBean.getOrderList() == null || tagBean.getOrderList().size() <= 1) {
                ruleIcon.setVisibility(View.GONE);
            } else {
                ruleIcon.setVisibility(View.VISIBLE);
            }
            // current_index 0 shows the up arrow and any other value shows the down arrow. A
            // non-default tag gets the neutral icon and remind colour.
            if (tagBean.is_default == 1) {
                tagText.setTextColor(getContext2().getResources().getColor(R.color.yoga_base_color));
                if (tagBean.current_index == 0) {
                    ruleIcon.setImageResource(R.drawable.icon_filter_tag_select_up);
                } else {
                    ruleIcon.setImageResource(R.drawable.icon_filter_tag_select_down);
                }
            } else {
                tagText.setTextColor(getContext2().getResources().getColor(R.color.cn_textview_remind_color));
                ruleIcon.setImageResource(R.drawable.icon_filter_tag_normal);
            }
            // The click listener is set again on each bind so it captures this bean and position.
            ViewClickHelper.setClickListener(view -> onItemClick6(tagBean, position, view), itemView);
        }

        /**
         * A direction suffix is added only when there are exactly two orders, chosen by
         * current_index. Any other order count sends the bare name.
         */
        private void onItemClick6(SortTagBean tagBean, int position, View view) throws Exception {
            String id;
            if (tagBean.getOrderList() != null && tagBean.getOrderList().size() == 2) {
                if (tagBean.current_index == 0) {
                    id = tagBean.name + "低->高";
                } else {
                    id = tagBean.name + "高->低";
                }
            } else {
                id = tagBean.name;
            }
            if (listener != null) {
                listener.onSortTagClick(id, position);
            }
        }
    }

    public interface OnSortTagClickListener {
        void onSortTagClick(String sort, int position);
    }

}

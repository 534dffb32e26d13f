/*
 * Builds an activity detail page from one mixed list, where the runtime class of each item picks
 * its row: a detail header, a member, a "more members" marker, or a topic post for anything else.
 * setItems replaces the items and the member mode but does not notify the view. Each holder
 * receives the shared OnDetailActionListener at bind time, so setListener should be called before
 * the rows are bound.
 */
package com.rendalor.cn.module.topic.citywide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.OfflineActiveDetailBean;
import com.rendalor.cn.model.bean.OfflineActiveMember;

import java.util.ArrayList;
import java.util.List;

public class OfflineDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> items = new ArrayList<>();
    private int memberMode = 0;
    private OnDetailActionListener listener;

    OfflineDetailAdapter() {
    }

    /**
     * memberMode is read only when a member holder is created, so holders that already exist keep
     * the mode they were created with.
     */
    public void setItems(List<Object> newItems, int memberMode) {
        this.memberMode = memberMode;
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object current = items.get(position);
        if (current instanceof OfflineActiveDetailBean) {
            return 0;
        }

        if (current instanceof OfflineActiveMember) {
            return 1;
        }

        if (current instanceof OfflineActiveDetailActivity.MoreMembersMarker) {
            return 2;
        }

        // Any other object gets type 3, which onBindViewHolder casts to HotTopicBean, so every
        // item must be one of these four kinds.
        return 3;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_detail_top, parent, false), parent.getContext());
            case 1:
                return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_active_member, parent, false), parent.getContext(), memberMode);
            case 2:
                return new MoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_detail_member_more, parent, false));
            default:
                return new TopicListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_detail_post, parent, false), parent.getContext());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object current = items.get(position);
        // The branch is chosen by holder class rather than by item class, which relies on
        // getItemViewType and onCreateViewHolder agreeing; MoreHolder is the fallback branch.
        if (holder instanceof TopicListHolder) {
            ((TopicListHolder) holder).bind((HotTopicBean) current, listener);
        } else if (holder instanceof TopHolder) {
            ((TopHolder) holder).bind((OfflineActiveDetailBean) current, listener);
        } else if (holder instanceof MemberHolder) {
            ((MemberHolder) holder).bind((OfflineActiveMember) current, listener, position);
        } else {
            ((MoreHolder) holder).bind(listener);
        }
    }

    public void setListener(OnDetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clicks from the header, the member rows and the "more" row are all routed through this one
     * interface.
     */
    public interface OnDetailActionListener {
        void onHeaderClick();

        void onSignClick(int pos);

        void onMoreClick();
    }
}

/*
 * Feeds a RecyclerView with a header row followed by recommendation cards drawn from a mixed list
 * of beans. getItemViewType picks a view type from the position and the bean class, and
 * createItemViewHolder inflates the matching layout and builds the holder with the adapter's
 * source, keyword and activity. bindItem then hands each bean to its holder's bind. setSearchData
 * has to run before holders are created for its keyword to reach them, because the keyword is
 * passed only at construction.
 */
package com.rendalor.cn.module.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.SessionReccomendSingleBean;
import com.rendalor.cn.model.bean.SessionReccomendTwoThreeBean;
import com.rendalor.cn.module.course.session.RecommendForm;

import java.util.List;

public class PracticeSearchRecommendAdapter extends BaseAdapter {

    private Activity activity;
    private String source;
    /**
     * Read only when a holder is created, so holders that already exist keep the keyword they were
     * built with after setSearchData changes it.
     */
    private String keyword;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PracticeSearchRecommendAdapter(Activity activity, String source) {
        this.source = source;
        this.activity = activity;
    }

    public void setSearchData(List<Object> data, String keyword) {
        this.keyword = keyword;
        super.setItems(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Empty lists and out-of-range positions fall back to the base adapter's type.
        // createItemViewHolder treats that value like any other: 0 and 1 get their own layouts,
        // and every other value gets the two-three card.
        if (getItems() == null || getItems().size() == 0 || position >= getItems().size()) {
            return super.getItemViewType(position);
        }
        // Position 0 is the header whatever bean sits there. That bean still counts as an item,
        // but it is never shown as a card.
        if (position == 0) {
            return 0;
        } else if (getItems().get(position) instanceof SessionReccomendSingleBean) {
            return 1;
        } else if (getItems().get(position) instanceof SessionReccomendTwoThreeBean) {
            return 2;
        }

        return super.getItemViewType(position);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_practice_recommend_header, parent, false);
                holder = new HeaderViewHolder(headerView);

                break;
            case 1:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recommend_single,
                                parent,
                                false);
                holder = new RecommendForm.SingleViewHolder(itemView, source, keyword, activity);
                break;
            default:
                View itemView2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recommend_two_three, parent, false);
                holder = new RecommendForm.TwoThreeViewHolder(itemView2, source, keyword);
                break;
        }
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {

        // The holder class and the bean class must both match before anything is bound. The header
        // holder matches neither branch, so it keeps its inflated layout unchanged.
        Object o = getItems().get(position);

        if (holder instanceof RecommendForm.SingleViewHolder && o instanceof SessionReccomendSingleBean) {
            ((RecommendForm.SingleViewHolder)holder).bind(((SessionReccomendSingleBean)o),position);
        } else if (holder instanceof RecommendForm.TwoThreeViewHolder && o instanceof SessionReccomendTwoThreeBean) {
            ((RecommendForm.TwoThreeViewHolder)holder).bind(((SessionReccomendTwoThreeBean)o),position);
        }
    }

    /**
     * Holds only the inflated header layout and carries no data of its own.
     */
    class HeaderViewHolder extends BaseViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Feeds the horizontal plan and session row of the recommendation card. Each item's class picks a
 * view type: 0 for plan beans, 1 for session beans and 2 for anything else. The type selects a
 * layout and holder, and bindItem sends each holder to its own bind method. Type 2 makes a "more"
 * entry whose click logs an analytics event and opens either a teaching list or a category list,
 * depending on moreFlag.
 */
package com.rendalor.cn.module.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.module.course.practice.CategoryPlanViewHolder;
import com.rendalor.cn.module.course.practice.CategorySessionViewHolder;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;

public class HealthRecommendPlanAdapter extends BaseAdapter {

    /**
     * These three values are handed to every MoreViewHolder on bind; moreFlag selects which screen
     * its click opens and moreIndex is the category passed along.
     */
    private boolean moreFlag;
    private int moreIndex;
    private String moreText;

    /**
     * Binding goes straight to bindItem, which runs the base binding before the typed one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The type follows the item's class, e.g. [plan, plan, session] gives 0, 0, 1; null or any
     * other object gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = getItems().get(position);
        if (o instanceof YogaTeachingResultBean.TeachingCategoryPlanBean) {
            return 0;
        }
        if (o instanceof YogaTeachingResultBean.TeachingCategorySessionBean) {
            return 1;
        }
        return 2;
    }

    /**
     * Any view type other than 0 or 1 falls through to the "more" layout and holder.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_plan, parent, false);
                return new CategoryPlanViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_session, parent, false);
                return new CategorySessionViewHolder(view);
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_more, parent, false);
        return new MoreViewHolder(view);
    }


    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The base binding runs first; if an item's class does not match its holder, only that
        // base binding is applied.
        super.bindItem(holder, position);
        Object item = items.get(position);
        if (holder instanceof CategoryPlanViewHolder) {
            if (!(item instanceof YogaTeachingResultBean.TeachingCategoryPlanBean)) {
                return;
            }
            ((CategoryPlanViewHolder) holder).bindPlan(
                    (YogaTeachingResultBean.TeachingCategoryPlanBean) item);
        } else if (holder instanceof CategorySessionViewHolder) {
            if (!(item instanceof YogaTeachingResultBean.TeachingCategorySessionBean)) {
                return;
            }
            ((CategorySessionViewHolder) holder).bindSession(
                    (YogaTeachingResultBean.TeachingCategorySessionBean) item);
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).setupMore(moreIndex, moreText, moreFlag);
        }
    }


    /**
     * A row with no data of its own; only a click handler is attached to it.
     */
    public static class MoreViewHolder extends BaseViewHolder {

        MoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The whole row is the click target, and the flag and category captured here are used when
         * it is clicked.
         */
        void setupMore(int category, String categoryName, boolean tcp) {
            ViewClickHelper.bind(v -> this.onMoreClick(tcp, category, v), new View[]{itemView});
        }

        /**
         * Both branches log a general click with the same leading arguments, differing only in the
         * last one, and then open their screen from the row's context.
         */
        private void onMoreClick(boolean tcp, int category, View v) throws Exception {
            if (tcp) {
                AnalyticsUtil.trackClickGeneral("15", 211, -1, "", 29);
                ActivityRouter.openKolTeaching(itemView.getContext(), 0, false);
            } else {
                AnalyticsUtil.trackClickGeneral("15", 211, -1, "", 19);
                // The category list gets its title from a string resource and the category index
                // received in setupMore.
                ActivityRouter.openTrainingCategory(itemView.getContext(
                ), itemView.getContext().getString(R.string.vip_competitive_products),
                        category, 0, false);
            }
        }
    }

}

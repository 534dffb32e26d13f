/*
 * Fills one section's nested list with elective-style rows. Each row shows a cover, a title, a
 * description and an optional tag. Tapping a row reports its plan, together with the section's row
 * type, to the shared click listener. The constructor copies the plans and fixes the layout
 * inputs, so the parent builds a new adapter on each section bind rather than updating this one.
 */
package com.rendalor.cn.module.course.session;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CombinedSaleElectiveAdapter extends RecyclerView.Adapter {
    /**
     * Owned copy of the plans; a null argument gives an empty adapter.
     */
    private List<CombinedSaleForm.PlanInfo> plans = new ArrayList<>();
    private boolean isSameKind;
    private int viewType;
    private CombinedSaleAdapter.OnPlanClickListener planClickListener;


    CombinedSaleElectiveAdapter(List<CombinedSaleForm.PlanInfo> plans, boolean isSameKind, int viewType, CombinedSaleAdapter.OnPlanClickListener planClickListener) {
        this.isSameKind = isSameKind;
        this.viewType = viewType;
        this.planClickListener = planClickListener;
        this.plans.clear();
        if (plans!=null) {
            this.plans.addAll(plans);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view;
        if (plans.size() > 1 && !isSameKind) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combined_sale_elective_sub, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combined_sale_elective_sub_single, parent, false);
        }
        return new ElectiveHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ElectiveHolder otherHolder = (ElectiveHolder) holder;
        final CombinedSaleForm.PlanInfo plan = plans.get(position);
       FrescoImageLoader2.setImageUri(otherHolder.logoView, plan.logo_cover_phone);
        otherHolder.titleView.setText(plan.title);
        otherHolder.describeView.setText(plan.name);
        // Holders are recycled, so the tag must be hidden explicitly when the plan has no activity
        // name. Otherwise an earlier row's tag would still show.
        if (!TextUtils.isEmpty(plan.activity_product_name)) {
            otherHolder.tagView.setText(plan.activity_product_name);
            otherHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            otherHolder.tagView.setVisibility(View.GONE);
        }
        // The click handler is replaced on every bind and captures this row's plan, so a recycled
        // view reports the plan it currently shows.
        ViewClickHelper.setOnClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Every id falls to the default branch, so any registered view reports the plan.
                switch (((View)o).getId()){
                    default:
                        if (CombinedSaleElectiveAdapter.this.planClickListener != null) {
                            // viewType here is the field set by the constructor, which is the
                            // parent section's type.
                            CombinedSaleElectiveAdapter.this.planClickListener.onPlanClick(plan, viewType);
                        }
                        break;
                }
            }
        }, otherHolder.itemView);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    class ElectiveHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView logoView;
        private TextView titleView;
        private TextView describeView;
        private TextView tagView;
        /**
         * Holds the same view object as the inherited itemView.
         */
        private View itemView;

        ElectiveHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.sdv_logo);
            titleView = itemView.findViewById(R.id.tv_title);
            describeView = itemView.findViewById(R.id.tv_describe);
            tagView = itemView.findViewById(R.id.tv_tag);
            this.itemView = itemView;
        }
    }
}

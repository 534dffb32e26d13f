/*
 * Fills one section's nested list for every section type other than 2, with each row showing only
 * a cover image. Tapping a row reports its plan and the section's row type. A mixed-kind section
 * with two or more plans uses the compact layout and the phone cover. Otherwise rows use the
 * single layout, a fixed aspect ratio and a cover chosen by screen width class. The context read
 * in bind is captured in onCreateViewHolder.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CombinedSaleOtherAdapter extends RecyclerView.Adapter {
    /**
     * Set when a holder is created. Bind uses it to read the isSw600 flag.
     */
    private Context context;
    private List<CombinedSaleForm.PlanInfo> plans = new ArrayList<>();
    private boolean isSameKind;
    private int viewType;
    private CombinedSaleAdapter.OnPlanClickListener planClickListener;


    CombinedSaleOtherAdapter(List<CombinedSaleForm.PlanInfo> plans, boolean isSameKind, int viewType, CombinedSaleAdapter.OnPlanClickListener planClickListener) {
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
        this.context = parent.getContext();
        View view;
        // Uses the same test as onBindViewHolder, and the two must agree so the image handling
        // matches the inflated layout.
        if (plans.size() > 1 && !isSameKind) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combined_sale_other_sub, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combined_sale_other_sub_single, parent, false);
        }
        return new OtherHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        OtherHolder otherHolder = (OtherHolder) holder;
        final CombinedSaleForm.PlanInfo plan = plans.get(position);
        if (plans.size() > 1 && !isSameKind) {
            FrescoImageLoader2.setImageUri(otherHolder.logoView, plan.logo_cover_phone);
        } else {
            // The aspect ratio comes from two integer resources; for example, values 16 and 9
            // would give 16/9 ≈ 1.78. Reading them as floats keeps the division from truncating.
            float width = otherHolder.itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_width);
            float height = otherHolder.itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_height);
            otherHolder.logoView.setAspectRatio(width / height);
            // When the isSw600 boolean resource is true the pad cover is loaded, otherwise the
            // phone cover.
            if (context.getResources().getBoolean(R.bool.isSw600)) {
                FrescoImageLoader2.setImageUri(otherHolder.logoView, plan.logo_cover_pad);
            } else {
                FrescoImageLoader2.setImageUri(otherHolder.logoView, plan.logo_cover_phone);
            }
        }

        // Registered again on each bind, so the captured plan matches the row currently shown.
        ViewClickHelper.setOnClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                switch (((View)o).getId()){
                    default:
                        if (planClickListener != null) {
                            // viewType is the field from the constructor, the parent section's
                            // type.
                            planClickListener.onPlanClick(plan, viewType);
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

    class OtherHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView logoView;
        /**
         * Holds the same view object as the inherited itemView.
         */
        private View itemView;

        OtherHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logoView = itemView.findViewById(R.id.sdv_logo);
        }
    }
}

/*
 * Adapts a list of partner teams into the avatar strip of the plan detail row. setPartners
 * replaces the adapter's own list, and getItemCount limits the cells. With seven or more teams, 8
 * cells appear: a "more" icon first, then the first seven teams shifted by one. With fewer teams,
 * each one is shown. A tap on an avatar calls openPartnerRecruit on the host activity, chosen by
 * its type, and HDHeadItemDecoration sets the overlap and vertical padding.
 */
package com.rendalor.cn.module.course.plan;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.ImageLoader;
import com.rendalor.cn.model.bean.PartnerRecruitBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.kol.KOLPlanDetailActivity;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.model.sensor.BlockClick;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 结伴列表适配器
 */

public class PlanPartnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {




    /**
     * Initialised once and never reassigned; setPartners changes its contents in place.
     */
    private List<PartnerRecruitBean.PartnerTeam> partners = new ArrayList<>();
    private Activity activity;
    private YogaPlanData planData;

    public PlanPartnerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null argument counts as empty. The list is cleared, refilled and the whole strip is
     * redrawn.
     */
    public void setPartners(List<PartnerRecruitBean.PartnerTeam> partners) {
        if (partners == null) {
            partners = new ArrayList<>();
        }
        this.partners.clear();
        this.partners.addAll(partners);

        notifyDataSetChanged();
    }

    public void setPlanData(YogaPlanData planData){
        this.planData = planData;
    }

    @Override
    public int getItemCount() {
        // 10 teams give 8 cells, 7 give 8, 6 give 6 and 0 give 0.
        return (partners == null || partners.size() == 0) ? 0 : (partners.size() >= 7 ? 8 : partners.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_partner, null);
        return new PlanPartnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlanPartnerViewHolder planPartnerViewHolder = (PlanPartnerViewHolder) holder;
        planPartnerViewHolder.bind(position);
    }

    public class PlanPartnerViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatarView;

        public PlanPartnerViewHolder(View v) {
            super(v);
            avatarView = v.findViewById(R.id.sdv_plan_partner);
        }

        public void bind(int position) {
            if (partners == null || partners.size() == 0) {
                return;
            }
            // 7个及以上时首位显示"更多"图标
            if (partners.size() >= 7) {
                if (position == 0) {
                    ImageLoader.load(avatarView, R.drawable.icon_person_more);
                } else {
                    PartnerRecruitBean.PartnerTeam t = partners.get(position - 1);
                    // A null team returns before the click listener is bound, so that cell gets no
                    // new image and no new listener.
                    if (t == null) {
                        return;
                    }
                    ImageLoader.load(avatarView, t.team_image);
                }
            } else {
                PartnerRecruitBean.PartnerTeam t = partners.get(position);
                if (t == null) {
                    return;
                }
                ImageLoader.load(avatarView, t.team_image);
            }

            // The listener is bound again on each bind, because holders are reused for other
            // positions.
            ClickBinder.bind(avatarView)
                    .onClick(v -> onItemClick(v));
        }

        /**
         * PlanDetailActivity opens partner recruitment and, when a plan is set, records "进入我的结伴"
         * on block 72. KOLPlanDetailActivity only opens recruitment. For any other host the tap is
         * only tracked.
         */
        private void onItemClick(View v) throws Exception {
            if (activity instanceof PlanDetailActivity)
            {
                ((PlanDetailActivity)activity).openPartnerRecruit();
                if (null == planData) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //结伴列表item点击 打点
                BlockClick.pageBlockInfoExtraDetail(planData.getTotalPageId(),72,planData.getProgramId()+"",planData.getJoinInfo(),"进入我的结伴");
            }
            else if (activity instanceof KOLPlanDetailActivity)
            {
                ((KOLPlanDetailActivity) activity).openPartnerRecruit();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * RecyclerView Item Decoration:非首项右侧间距,上下各10dp
     */
    public static class HDHeadItemDecoration extends RecyclerView.ItemDecoration{
        private int spacing;
        public HDHeadItemDecoration(int spacing){
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every item except position 0 gets the given spacing as its right offset, which is
            // negative when built with -5dp and makes the items overlap. All items get 10dp at the
            // top and the bottom.
            if (parent.getChildLayoutPosition(view) != 0)
            {
                outRect.right = spacing;
            }
            outRect.top = CommonUtils.dp2px(YogaApp.getContext(),10);
            outRect.bottom = outRect.top = CommonUtils.dp2px(YogaApp.getContext(),10);
        }
    }

}

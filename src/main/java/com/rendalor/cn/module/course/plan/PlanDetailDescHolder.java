/*
 * Binds one row of the plan detail list, which shows the plan description, its gist introductions,
 * a partner section and a VIP rights entry. The constructor looks up the views and wires a
 * horizontal, reversed avatar strip backed by PlanPartnerAdapter and a vertical list backed by
 * SessionIntroducesAdapter. bind stores the plan and source position in fields that
 * refreshPartnerSection and handleClick read later, so bind must run before any click is handled.
 * Exposure events are sent only when FirstShowFilter.markFirstShown accepts a key built from the
 * block number, program id, join info and state, while clicks send BlockClick events before
 * opening another screen.
 */
package com.rendalor.cn.module.course.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.JumpHelper;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.model.bean.PartnerRecruitBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionOrPlanInfoActivity;
import com.rendalor.cn.module.partner.partnercreate.PartnerCreateActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.practice.session.SessionIntroducesAdapter;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划详情描述与结伴信息
 */
public class PlanDetailDescHolder extends RecyclerView.ViewHolder {
    private ImageView arrowImage;
    private TextView descText;
    private TextView descMoreText;
    private View descDivider;
    private RelativeLayout partnerEmptyLayout;
    private RecyclerView partnerRecycler;
    private RecyclerView introducesRecycler;
    private LinearLayout introducesLayout;
    private TextView partnerRecruitText;
    private TextView createPartnerButton;
    private TextView introducePartnerButton;
    private RelativeLayout partnerListLayout;
    private PlanPartnerAdapter partnerAdapter;
    private SessionIntroducesAdapter introducesAdapter;
    private View partnerDivider;
    private View emptyDivider;
    private ConstraintLayout vipRightsLayout;
    private TextView contentText;

    /**
     * Null until the first bind; refreshPartnerSection returns early while it is null.
     */
    private YogaPlanData planData;
    /**
     * Passed on as the position argument of JumpHelper.openVipPurchase when a non-VIP user without
     * an operate link taps the VIP area.
     */
    private int sourcePosition;

    /**
     * Cleared and refilled with at most the first three partner teams on each partner refresh.
     */
    private List<PartnerRecruitBean.PartnerTeam> partnerTeams = new ArrayList<>();

    /**
     * initViews has to run first, because every later step uses the fields it assigns.
     */
    PlanDetailDescHolder(View view, final Activity activity) {
        super(view);

        initViews(view);

        // 设置结伴列表
        LinearLayoutManager partnerLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, true) {
            // The manager is horizontal with reverseLayout set to true, so adapter position 0 is
            // laid out at the end of the row. Vertical scrolling is switched off for it.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        partnerRecycler.setLayoutManager(partnerLayoutManager);
        partnerAdapter = new PlanPartnerAdapter(activity);
        partnerRecycler.setAdapter(partnerAdapter);
        // The decoration receives -5dp in pixels as the right offset for every avatar except
        // position 0, so neighbouring avatars overlap by that much.
        partnerRecycler.addItemDecoration(new PlanPartnerAdapter.HDHeadItemDecoration(CommonUtils.dp2px(view.getContext(), -5)));

        introducesAdapter = new SessionIntroducesAdapter();
        // The introductions list stacks vertically and uses the activity as its context.
        introducesRecycler.setLayoutManager(new LinearLayoutManager(activity));
        introducesRecycler.setAdapter(introducesAdapter);
    }

    /**
     * Rebinds every part of the row from the given plan, including the gist block, description
     * length, partner section, click listeners and VIP text.
     */
    public void bind(YogaPlanData planData, int sourcePosition) {
        this.planData = planData;
        // The adapter gets the plan before the branch below, so it holds it whichever branch runs.
        introducesAdapter.setPlanData(this.planData);
        this.sourcePosition = sourcePosition;

        // When no gist description is available, the collapsed entry replaces the list and block
        // 71 reports state "收起态". For program id 12 the key is "71_12_" + join info + "_收起态".
        if(planData.gistDescUnAvailable()){
            introducesLayout.setVisibility(View.VISIBLE);
            introducesRecycler.setVisibility(View.GONE);
            //添加收起态曝光
            if(FirstShowFilter.markFirstShown(this.planData.getTotalPageId(), "71_"+this.planData.getProgramId()+"_"+this.planData.getJoinInfo()+"_收起态")) {
                BlockView.pageBlockInfoExtraDetail(this.planData.getTotalPageId(),71,this.planData.getProgramId()+"",this.planData.getJoinInfo(),"收起态");
            }
        }else{
            introducesLayout.setVisibility(View.GONE);
            introducesRecycler.setVisibility(View.VISIBLE);

            // Otherwise the list is filled from the page name, the available gist descriptions and
            // the joined flag.
            introducesAdapter.bindData(this.planData.getPageName(),this.planData.getAvailableGistDesc(),this.planData.isJoined());

        }

        descText.setText(planData.getEffect_desc());
        // Joined plans show two description lines plus the arrow. Other plans show three lines
        // plus the "more" text.
        if (planData.isJoined()) {
            descText.setMaxLines(2);
            arrowImage.setVisibility(View.VISIBLE);
            descMoreText.setVisibility(View.GONE);
        } else {
            descText.setMaxLines(3);
            arrowImage.setVisibility(View.GONE);
            descMoreText.setVisibility(View.VISIBLE);
        }
        descDivider.setVisibility(View.VISIBLE);

        // The partner section is refreshed before the listeners are bound, and both read the
        // planData just stored.
        refreshPartnerSection();

        bindClickListeners();

        // The VIP text below is set even when the area is hidden.
        vipRightsLayout.setVisibility(this.planData.isShowVip() ? View.VISIBLE : View.GONE);
        // An operate link's title takes precedence. Without one, VIP users see a fixed string and
        // everyone else sees a format string filled with the plan's download count.
        if (planData.getDetailPageOperate() != null){
            contentText.setText(planData.getDetailPageOperate().getLinkInfo().link_title);
        }else{
            // A missing current user is treated like a non-VIP user.
            if(UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().userIsVip()){
                contentText.setText(contentText.getContext().getString(R.string.vip_rights_text_plan));
            }else{
                contentText.setText(String.format(contentText.getContext().getString(R.string.no_vip_rights_text_plan),this.planData.downloads));
            }
        }

    }

    /**
     * Puts the partner area into one of three states: hidden, avatar list, or empty invitation.
     * Each state also sets the dividers and may report a block 72 exposure.
     */
    private void refreshPartnerSection() {
        if (planData == null) {
            return;
        }

        // The divider is shown first and hidden again in the hidden and empty branches, so it
        // stays visible only when the plan has partners.
        partnerDivider.setVisibility(View.VISIBLE);
        PartnerRecruitBean partnerRecruitBean = planData.getmPartnerRecruitBean();

        // Trial plans and plans the user has not joined hide the whole partner area.
        if (planData.is_trial || !planData.isJoined() ) {
            //试用或未加入时隐藏结伴区域
            partnerEmptyLayout.setVisibility(View.GONE);
            partnerListLayout.setVisibility(View.GONE);
            partnerDivider.setVisibility(View.GONE);
            emptyDivider.setVisibility(View.GONE);
        } else {
            // This branch needs a non-empty partner list and the adapter built in the constructor.
            if (partnerRecruitBean != null && partnerRecruitBean.partner_list != null && partnerRecruitBean.partner_list.size() > 0 && partnerAdapter != null) {
                partnerEmptyLayout.setVisibility(View.GONE);
                emptyDivider.setVisibility(View.GONE);
                String state = "未加入结伴";
                // The strip appears only for a user who has played a session while partners are
                // enabled. The exposure state records which of the two cases applied.
                if(UserUtil.getCurrentUser()!=null && UserUtil.getCurrentUser().is_played_session && UserUtil.isPartnerEnabled()){
                    partnerListLayout.setVisibility(View.VISIBLE);
                    state = "已加入结伴";
                }else{
                    partnerListLayout.setVisibility(View.GONE);
                }
                //结伴列表曝光
                if(FirstShowFilter.markFirstShown(planData.getTotalPageId(), "72_"+planData.getProgramId()+"_"+planData.getJoinInfo()+"_"+state)) {
                    //添加打点代码
                    BlockView.pageBlockInfoExtraDetail(planData.getTotalPageId(),72,planData.getProgramId()+"",planData.getJoinInfo(),state);
                }
                // The count comes from partner_main, which this line dereferences without a null
                // check.
                partnerRecruitText.setText(String.format(itemView.getContext().getString(R.string.course_partner_inform_count), "" + partnerRecruitBean.partner_main.partner_count));

                partnerTeams.clear();
                // The loop is bounded by both the list size and 3. A list of 5 teams gives
                // partnerTeams 3 entries, and a list of 2 gives 2.
                for (int i = 0; i < partnerRecruitBean.partner_list.size() && i < 3; i++) {
                    partnerTeams.add(partnerRecruitBean.partner_list.get(i));
                }

                partnerAdapter.setPlanData(planData);
                // The adapter receives the full list, not the three-item copy, and limits the
                // count itself.
                partnerAdapter.setPartners(partnerRecruitBean.partner_list);
            } else {
                partnerListLayout.setVisibility(View.GONE);
                // The empty invitation uses the same user conditions as the strip, and only then
                // reports the "未加入结伴" exposure.
                if(UserUtil.getCurrentUser()!=null && UserUtil.getCurrentUser().is_played_session && UserUtil.isPartnerEnabled()){
                    partnerEmptyLayout.setVisibility(View.VISIBLE);
                    emptyDivider.setVisibility(View.VISIBLE);
                    //结伴空态作曝光
                    if(FirstShowFilter.markFirstShown(planData.getTotalPageId(), "72_"+planData.getProgramId()+"_"+planData.getJoinInfo()+"_未加入结伴")) {
                        BlockView.pageBlockInfoExtraDetail(planData.getTotalPageId(),72,planData.getProgramId()+"",planData.getJoinInfo(),"未加入结伴");
                    }
                }else{
                    partnerEmptyLayout.setVisibility(View.GONE);
                    emptyDivider.setVisibility(View.GONE);
                }

                partnerDivider.setVisibility(View.GONE);
            }
        }
    }

    private void bindClickListeners() {
        // Routes clicks on the two partner buttons, the collapsed introductions entry and the VIP
        // area to handleClick.
        ClickBinder.bind(view -> handleClick(view), new View[]{createPartnerButton, introducePartnerButton,introducesLayout,vipRightsLayout});
    }

    /**
     * Dispatches on the view id. Each case ends with break, so the final trackViewOnClick runs,
     * except in the introductions case when planData is null, which tracks and returns on its own.
     */
    private void handleClick(View view) throws Exception {
        switch (view.getId()){
            case R.id.tv_create_partner:
                //创建结伴
                if (UserUtil.requireLogin(itemView.getContext())){
                    BlockClick.pageBlockInfoExtraDetailUrl(planData.getTotalPageId(),72,planData.getProgramId()+"",planData.getJoinInfo(),"未加入结伴","创建结伴");
                    Intent intent = new Intent(itemView.getContext(), PartnerCreateActivity.class);
                    itemView.getContext().startActivity(intent);
                }
                break;
            case R.id.tv_introduce_partner:
                //结伴介绍
                BlockClick.pageBlockInfoExtraDetailUrl(planData.getTotalPageId(),72,planData.getProgramId()+"",planData.getJoinInfo(),"未加入结伴","结伴介绍");
                // Opens the in-app browser with the partner agreement title, the PARTNER_EXPLAIN
                // address and a title bar.
                Intent intent = new Intent(itemView.getContext(), WebBrowserActivity.class);
                intent.putExtra("title", itemView.getContext().getResources().getString(R.string.partner_agreement_text));
                intent.putExtra("instructor_url", ConstServer.PARTNER_EXPLAIN);
                intent.putExtra("NEED_TITLE_BAR",true);
                itemView.getContext().startActivity(intent);
                break;

            case R.id.ll_introduces:
                BlockClick.pageBlockInfoExtraDetail(planData.getTotalPageId(),71,planData.getProgramId()+"",planData.getJoinInfo(),"展开态");
                if (null == planData) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent descIntent = new Intent(itemView.getContext(), SessionOrPlanInfoActivity.class);
                // Content type 2 passes mDescSource as the HTML description, and any other type
                // passes desc.
                if(planData.getmContentType() == 2)
                    descIntent.putExtra("htmlDesc", planData.getmDescSource());
                else
                    descIntent.putExtra("htmlDesc", planData.getDesc());
                itemView.getContext().startActivity(descIntent);
                break;
            case R.id.cl_vip_rights:
                // Block 70 is recorded before the VIP status is checked.
                BlockClick.pageBlockInfoExtra(planData.getTotalPageId(),70,planData.getProgramId()+"",planData.getJoinInfo());
                // VIP users only follow an operate link when one exists. Non-VIP users follow the
                // link if present and otherwise open VIP purchase. Each path sets source 30107
                // first.
                if (UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().userIsVip()){
                    if(planData.getDetailPageOperate() != null){
                        VipSourceUtil.getInstance().setSource(30107,"");
                        AnalyticsUtil.trackEvent("176", 408,
                                CommonUtils.stringToInt(planData.getDetailPageOperate().getLinkInfo().link_content),
                                planData.getDetailPageOperate().getLinkInfo().link_content,
                                planData.getDetailPageOperate().getLinkInfo().link_type);
                        YogaJumpBean.jump(itemView.getContext(), planData.getDetailPageOperate().getLinkInfo());
                    }
                }else{
                    if (planData.getDetailPageOperate() != null) {
                        VipSourceUtil.getInstance().setSource(30107,"");
                        AnalyticsUtil.trackEvent("176", 408,
                                CommonUtils.stringToInt(planData.getDetailPageOperate().getLinkInfo().link_content),
                                planData.getDetailPageOperate().getLinkInfo().link_content,
                                planData.getDetailPageOperate().getLinkInfo().link_type);
                        YogaJumpBean.jump(itemView.getContext(), planData.getDetailPageOperate().getLinkInfo());
                    }else {
                        VipSourceUtil.getInstance().setSource(30107,"");
                        // Without a link, the event is sent with a zero id, an empty content
                        // string and a zero type.
                        AnalyticsUtil.trackEvent("176", 408, 0, "", 0);
                        JumpHelper.openVipPurchase(itemView.getContext(),30107,sourcePosition,0, false,0, false);
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Caches the row's child views by id.
     */
    private void initViews(View v) {
        arrowImage = v.findViewById(R.id.iv_course_desc_arrow);
        descText = v.findViewById(R.id.tv_course_desc);
        descMoreText = v.findViewById(R.id.tv_course_desc_more);
        introducesLayout = v.findViewById(R.id.ll_introduces);
        introducesRecycler = v.findViewById(R.id.rv_introduces);
        descDivider = v.findViewById(R.id.dv_course_desc);
        createPartnerButton = v.findViewById(R.id.tv_create_partner);
        introducePartnerButton = v.findViewById(R.id.tv_introduce_partner);
        partnerEmptyLayout = v.findViewById(R.id.rl_course_partner_empty);
        partnerRecruitText = v.findViewById(R.id.tv_partner_recruit);
        partnerRecycler = v.findViewById(R.id.rv_course_partner);
        partnerListLayout = v.findViewById(R.id.rl_course_partner_list);
        partnerDivider = v.findViewById(R.id.dv_course_partner);
        // The empty-state divider is the view whose id is view.
        emptyDivider = v.findViewById(R.id.view);
        vipRightsLayout = v.findViewById(R.id.cl_vip_rights);
        contentText = v.findViewById(R.id.tv_content);
    }
}

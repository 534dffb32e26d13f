/*
 * Builds an off-screen share card from a PartnerTaskBean and turns it into an image file. The
 * constructor inflates one of two layouts, looks up every view, and fills them once through the
 * bind methods, so the card shows the bean as it was at construction. createShareImage then sizes
 * and draws the detached view itself, writes the bitmap to a file and keeps that File for later
 * calls. The success or fail panel, the result icon and the reward caption are each chosen from
 * the bean's counts and status.
 */
package com.rendalor.cn.module.partner.partnertask;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.PartnerTaskBean;
import com.rendalor.cn.module.partner.PartnerEndRewardAdapter;
import com.rendalor.cn.module.partner.PartnerEndSuccessAdapter;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;

public class PartnerEndShareCard {

    private Context context;
    /** 搭子任务信息 */
    private PartnerTaskBean taskBean;
    private ConstraintLayout rootView;
    /** 团队icon */
    private SimpleDraweeView teamIcon;
    /** 团队名 */
    private TextView teamName;
    /** 团队总能量 */
    private TextView energyValue;
    /** 团队总练习天数 */
    private TextView practiceDays;
    /** 团队总搭子数量 */
    private TextView partnerCount;
    /** 搭子计划信息 */
    private TextView planTime;
    /** 搭子计划名称 */
    private TextView planName;
    /** 已完成搭子数量 */
    private TextView completeMemberCount;
    private ConstraintLayout failLayout;
    /** 失败 搭子总能量 */
    private TextView failEnergyValue;
    /** 失败 搭子总天数 */
    private TextView failPracticeDays;
    private ConstraintLayout completeLayout;
    /** 成功列表 */
    private RecyclerView completeRecycler;
    /** 成功或完成 搭子总能量 */
    private TextView completeEnergyValue;
    /** 成功或完成 搭子总天数 */
    private TextView completePracticeDays;
    /** 通关奖励 */
    private TextView rewardText;
    /** 通关列表 */
    private RecyclerView rewardRecycler;
    /** 搭子是否完成的图片icon */
    private ImageView resultImage;
    /** 分享用的图片 */
    private File shareFile;
    /**
     * Not used for layout here; it is only handed to PartnerEndSuccessAdapter.
     */
    private int displayType;

    /**
     * Both layouts must contain every id looked up below, because the bind methods call setters on
     * these views without null checks. taskBean.partner_team_info and its partner_activity_info
     * must also be non-null.
     */
    PartnerEndShareCard(Context context, PartnerTaskBean taskBean, boolean showCommunity, int displayType) {

        this.taskBean = taskBean;
        this.context = context;
        this.displayType = displayType;

        View shareView;
        //社区分享和其他分享不同样式
        if (showCommunity) {
            // Inflated with no parent, so the view is never attached to a window. That is why
            // createShareImage has to measure and lay it out by hand.
            shareView = LayoutInflater.from(context).inflate(R.layout.view_partner_end_yoga_share, null);
        } else {
            shareView = LayoutInflater.from(context).inflate(R.layout.view_partner_end_other_share, null);
        }

        rootView = shareView.findViewById(R.id.cl_root_view);
        // 团队信息
        teamIcon = shareView.findViewById(R.id.sdv_team_icon);
        teamName = shareView.findViewById(R.id.tv_team_name);
        energyValue = shareView.findViewById(R.id.tv_energy_value);
        practiceDays = shareView.findViewById(R.id.tv_practice_days);
        partnerCount = shareView.findViewById(R.id.tv_partner_count);
        //计划信息
        planTime = shareView.findViewById(R.id.tv_plan_time);
        planName = shareView.findViewById(R.id.tv_plan_name);
        completeMemberCount = shareView.findViewById(R.id.tv_complete_member_count);
        //失败显示
        failLayout = shareView.findViewById(R.id.include_fail);
        failEnergyValue = shareView.findViewById(R.id.tv_fail_energy_value);
        failPracticeDays = shareView.findViewById(R.id.tv_fail_practice_days);
        //完成或完成（成功）显示
        completeLayout = shareView.findViewById(R.id.include_complete);
        completeRecycler = shareView.findViewById(R.id.complete_recycler_view);
        completeEnergyValue = shareView.findViewById(R.id.tv_complete_energy_value);
        completePracticeDays = shareView.findViewById(R.id.tv_complete_practice_days);
        //通关奖励
        rewardText = shareView.findViewById(R.id.tv_reward_txt);
        rewardRecycler = shareView.findViewById(R.id.reward_recycler_view);
        //搭子结果图像展示icon
        resultImage = shareView.findViewById(R.id.iv_partner_result);

        // All view content is set here and nowhere else. Later changes to the bean do not reach
        // the card.
        bindTeamInfo();
        bindPlanInfo();
        bindCompleteInfo();
        bindRewardList();
    }


    //团队信息
    private void bindTeamInfo() {
        FrescoImageLoader2.setImageUri(teamIcon, taskBean.partner_team_info.team_image);
        teamName.setText(taskBean.partner_team_info.team_name);
        energyValue.setText(taskBean.partner_team_info.team_energy);
        practiceDays.setText(taskBean.partner_team_info.team_days);
        partnerCount.setText(taskBean.partner_team_info.team_activity_count);
    }

    //计划信息
    private void bindPlanInfo() {
        String startText = CommonUtil.formatMonthDayDot(taskBean.partner_team_info.partner_activity_info.activity_start_time);
        String endText = CommonUtil.formatMonthDayDot(taskBean.partner_team_info.partner_activity_info.activity_end_time);
        // get(0) throws if activity_source_info is null or empty, which would fail the
        // constructor.
        String planText = taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_name;
        // If either date string comes back empty, planTime keeps the text from the layout.
        if (!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
            planTime.setText(String.format(context.getString(R.string.partner_time_end), startText, endText));
        }
        if (!TextUtils.isEmpty(planText)) {
            planName.setText(planText);
        }
        //根据用户活动状态显示结果图标
        switch (taskBean.partner_team_info.partner_activity_info.user_activity_status_id) {
            case 1:
                //搭子完成是否是成功
                if (taskBean.partner_team_info.partner_activity_info.success_member_count>= taskBean.partner_team_info.member_num) {
                    resultImage.setImageResource(R.drawable.icon_partner_success_white);
                } else {
                    resultImage.setImageResource(R.drawable.icon_partner_complete_white);
                }
                break;
            case 3:
                resultImage.setImageResource(R.drawable.icon_partner_fail_white);
                break;
            default:
                resultImage.setVisibility(View.GONE);
                break;
        }
    }

    //完成信息栏
    private void bindCompleteInfo() {
        completeMemberCount.setText(String.format(context.getString(R.string.partner_end_complete_title),
                taskBean.partner_team_info.partner_activity_info.success_member_count));

        //成功和失败风格展示不同
        if (taskBean.partner_team_info.partner_activity_info.success_member_count != 0) {
            showSuccessView();
        } else {
            showFailView();
        }

    }

    //显示失败风格
    private void showFailView() {
        // Exactly one of the two included panels is visible at a time.
        completeLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        failEnergyValue.setText(String.format(context.getString(R.string.partner_end_energy_or_days_count),
                taskBean.partner_team_info.partner_activity_info.activity_energy));
        failPracticeDays.setText(String.format(context.getString(R.string.partner_end_energy_or_days_count),
                taskBean.partner_team_info.partner_activity_info.activity_days));
        rewardText.setText(context.getString(R.string.partner_fail_reward));
    }

    //显示成功风格
    private void showSuccessView() {
        completeLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        completeEnergyValue.setText(String.format(context.getString(R.string.partner_end_energy_or_days_count),
                taskBean.partner_team_info.partner_activity_info.activity_energy));
        completePracticeDays.setText(String.format(context.getString(R.string.partner_end_energy_or_days_count),
                taskBean.partner_team_info.partner_activity_info.activity_days));
        //每行显示4个
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        completeRecycler.setLayoutManager(manager);
        // The member list and the success count are passed separately, and the adapter receives
        // both.
        PartnerEndSuccessAdapter adapter = new PartnerEndSuccessAdapter(context, taskBean.partner_team_info.partner_activity_info.success_member_list,
                taskBean.partner_team_info.partner_activity_info.success_member_count, displayType);
        completeRecycler.setAdapter(adapter);
        rewardText.setText(context.getString(R.string.partner_success_reward));
    }

    //通关列表
    private void bindRewardList() {
        // Vertical list of task_list rewards, shown the same way for success and fail.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rewardRecycler.setLayoutManager(manager);
        PartnerEndRewardAdapter adapter = new PartnerEndRewardAdapter(context, taskBean.partner_team_info.task_list);
        rewardRecycler.setAdapter(adapter);
    }

    /**
     * Later calls return the first file without redrawing. Width is forced to the screen width,
     * and height may grow only up to the screen height; on a 1080×2340 screen the card is at most
     * 1080×2340.
     */
    public File createShareImage() {
        //重复使用，缓存这个图片对象
        if (shareFile != null) return shareFile;

        // Drawing cache must be enabled before buildDrawingCache can produce a bitmap.
        rootView.setDrawingCacheEnabled(true);
        rootView.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
        // Without this measure and layout the detached view has no size and nothing would be
        // drawn.
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());

        rootView.buildDrawingCache();
        try {
            Bitmap bitmap = rootView.getDrawingCache();
            shareFile = ImageUtils.compressBitmapToFile(rootView.getContext(), bitmap);
            // Recycled only after compressBitmapToFile has read the pixels.
            bitmap.recycle();
            return shareFile;
        } catch (IOException e) {
            // shareFile stays null after a failure, so the next call tries to draw and write
            // again.
            e.printStackTrace();
            return null;
        }
    }

}

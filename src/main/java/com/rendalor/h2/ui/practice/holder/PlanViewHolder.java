/*
 * Binds one YogaPlanData entry into a plan row and handles the row's clicks. The row's content
 * sits inside a horizontal swipe-menu layout. bind2 casts the item, then fills the cover, badges,
 * progress and title, and restores the swipe menu from the entry's swipeShow flag. It also
 * installs listeners that capture the bound position. Opening the menu writes swipeShow back into
 * the data list and notifies the PracticeListView; tapping the discard icon closes the menu and
 * shows a dialog whose cancel-slot button calls onPlanItemClick. Tapping the content reports
 * block-click analytics keyed by mPageId and altMode, then opens the plan detail screen.
 */
package com.rendalor.h2.ui.practice.holder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.rendalor.cn.widget.swipemenu.SwipeMenuLayout;
import com.rendalor.cn.widget.swipemenu.listener.SwipeMenuListener;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.practice.PracticeView.PracticeListView;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 课程
 */
public class PlanViewHolder extends BasicAdapter.BasicViewHolder<Object> {
    /**
     * Page id passed to every block-click report from reportItemClick; it stays 10000 until
     * setPageId changes it.
     */
    private int mPageId = 10000;
    /**
     * Picks the first value of each block-id pair in reportItemClick, e.g. 113 instead of 13 for a
     * recommended entry with series_type 1. It is read at click time, so setAltMode affects later
     * clicks without a rebind.
     */
    private boolean altMode = false;

    private BasicAdapter adapter;
    private PracticeListView listener;

    private ImageView preSaleIcon;
    private SwipeHorizontalMenuLayout swipeMenuLayout;
    private ImageView discardIcon;
    private SimpleDraweeView coverImage;
    private LinearLayout labelLayout;
    private ImageView vipIcon;
    private ImageView xmIcon;
    private ImageView controlIcon;
    private ImageView partnerIcon;
    private TextView titleText;
    private ImageView tagIcon;
    private RelativeLayout enrolledLayout;
    private ProgressBar enrolledProgress;
    private TextView enrolledText;
    private AttributeTextView circleText;
    private View spacerView;
    /**
     * Entry from the latest bind2 call. The click handlers and the swipe listener read this field
     * when they run, so they act on whichever entry is bound at that moment.
     */
    private YogaPlanData planData;

    public PlanViewHolder(View itemView, BasicAdapter adapter, PracticeListView listener) {
        super(itemView);
        this.adapter = adapter;
        this.listener = listener;

        preSaleIcon = itemView.findViewById(R.id.iv_pre_sale);
        swipeMenuLayout = itemView.findViewById(R.id.sml_root);
        discardIcon = itemView.findViewById(R.id.iv_discard);
        coverImage = itemView.findViewById(R.id.sdv_plan_cover);
        labelLayout = itemView.findViewById(R.id.ll_label);
        vipIcon = itemView.findViewById(R.id.iv_plan_vip);
        xmIcon = itemView.findViewById(R.id.iv_plan_xm);
        controlIcon = itemView.findViewById(R.id.iv_course_control);
        partnerIcon = itemView.findViewById(R.id.iv_course_partner);
        titleText = itemView.findViewById(R.id.tv_plan_title);
        tagIcon = itemView.findViewById(R.id.iv_plan_tag);
        enrolledLayout = itemView.findViewById(R.id.rl_plan_enrolled);
        enrolledProgress = itemView.findViewById(R.id.pb_plan_enrolled);
        enrolledText = itemView.findViewById(R.id.tv_plan_enrolled);
        circleText = itemView.findViewById(R.id.tv_practice_circle);
        spacerView = itemView.findViewById(R.id.spaceView);
    }

    @Override
    public void bind2(Object data, int position) {
        // The cast throws ClassCastException if the adapter hands this holder an item that is not
        // a YogaPlanData.
        planData = (YogaPlanData) data;

        // Swiping is switched off while the row is rebuilt; the final enable state is decided
        // further down from the entry's flags.
        swipeMenuLayout.setSwipeEnable(false);

        // Cover width and height come from integer resources. Their ratio sets the drawee aspect,
        // and the same values, truncated to int, size the requested image URL.
        float mPlanImageWidth = getResources2().getInteger(R.integer.my_practice_plan_list_cover_width_v9);
        float mPlanImageHeight = getResources2().getInteger(R.integer.my_practice_plan_list_cover_height_v9);
        coverImage.setAspectRatio(mPlanImageWidth / mPlanImageHeight);
        FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(planData.logo_cover, (int) mPlanImageWidth, (int) mPlanImageHeight));

        controlIcon.setVisibility(planData.isControl() ? View.VISIBLE : View.GONE);
        partnerIcon.setVisibility(planData.isPartner() ? View.VISIBLE : View.GONE);

        // The circle label shows only for a positive practice count. Zero or a negative count
        // hides it, which also clears a label left by a recycled row.
        if (planData.getPractice_times() > 0) {
            circleText.setVisibility(View.VISIBLE);
            circleText.setText(itemView.getContext().getString(R.string.practice_circle,
                    planData.getPractice_times() + ""));
        } else {
            circleText.setVisibility(View.GONE);
        }

        preSaleIcon.setVisibility(planData.isPreSale() ? View.VISIBLE : View.GONE);

        int finishSessionCount = planData.getSessionIndex();
        final int allCoursesCount = planData.session_count;
        if (allCoursesCount > 0 && !planData.mIsFromRecommend) {
            enrolledLayout.setVisibility(View.VISIBLE);
            // Integer percentage: 3 finished of 8 gives 300 / 8 = 37. Multiplying before dividing
            // keeps small ratios from rounding to 0, and the allCoursesCount > 0 check above rules
            // out division by zero.
            enrolledProgress.setProgress((finishSessionCount * 100) / allCoursesCount);

            // Text is finished/total, a space and the localized suffix, e.g. 3/8 followed by the
            // string resource.
            SpannableStringBuilder builder = new SpannableStringBuilder(finishSessionCount + "/" + allCoursesCount + " " + itemView.getContext().getString(R.string.p_finish_session_v));
            enrolledText.setText(builder);
        } else {
            enrolledLayout.setVisibility(View.GONE);
        }

        boolean isControlOrPartner = planData.isPartner() || planData.isControl();

        //角标样式
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) labelLayout.getLayoutParams();

        // Restores the menu state recorded on the entry, so a recycled row does not keep another
        // entry's open or closed menu.
        if (planData.swipeShow) {
            swipeMenuLayout.openMenu();
        } else {
            swipeMenuLayout.closeMenu();
        }

        // Swipe-to-delete is allowed only when the entry supports it, is joined, and is neither a
        // control nor a partner plan.
        swipeMenuLayout.setSwipeEnable(planData.isSupportSwipeDelete && planData.isJoined() && !isControlOrPartner);

        boolean isVip = SessionHelper.isAdvancedLevel(planData.getmMemberLevel());
        vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
        // An A/B value of "0" picks one VIP drawable and any other value picks the other. equals
        // is called on the returned string, so a null value would throw here.
        if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
            vipIcon.setImageResource(R.drawable.ic_vip_plan_tag);
        } else {
            vipIcon.setImageResource(R.drawable.img_teaching_vip_right);
        }

        boolean showXmIcon = planData.isShowXmIcon();
        xmIcon.setVisibility(showXmIcon ? View.VISIBLE : View.GONE);
        // The xm badge wins: when it shows, the VIP badge is hidden even if the member level
        // qualified for it.
        if (showXmIcon) {
            vipIcon.setVisibility(View.GONE);
        }

        titleText.setVisibility(View.VISIBLE);
        titleText.setText(planData.getTitle());

        if (planData.isNew()) {
            tagIcon.setVisibility(View.VISIBLE);
        } else {
            tagIcon.setVisibility(View.GONE);
        }

        // The label container's top margin is reset to dp_30 on every bind, whatever the entry.
        layoutParams.topMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        labelLayout.setLayoutParams(layoutParams);

        // The listener is replaced on each bind, so the position it captures matches the current
        // entry.
        swipeMenuLayout.setSwipeListener(new SwipeMenuListener() {
            @Override
            public void onMenuClosing(SwipeMenuLayout layout) {
            }

            @Override
            public void onMenuOpening(SwipeMenuLayout layout) {
            }

            @Override
            public void onMenuClosed(SwipeMenuLayout layout) {
                planData.swipeShow = false;
                // Writes the flag back at the bound position so the menu state survives a rebind.
                getDataList().set(position, planData);
            }

            @Override
            public void onMenuOpened(SwipeMenuLayout layout) {
                planData.swipeShow = true;
                getDataList().set(position, planData);
                if (listener != null) {
                    // Only the opened callback notifies the list view; closing just records the
                    // flag.
                    listener.onItemSwipeDelete(planData);
                }
            }
        });

        // Click subscriptions are made again on every bind, and the discard lambda captures this
        // bind's position.
        ViewClickHelper.from(discardIcon).subscribe(view -> onDiscardClick(position, view));
        ViewClickHelper.from(itemView.findViewById(R.id.smContentView)).subscribe(this::reportItemClick);
    }

    private void onDiscardClick(int position, View view) throws Exception {
        // The menu is closed before the dialog appears, so the row returns to rest whether or not
        // the user confirms.
        swipeMenuLayout.closeMenuSmoothly();
        showExitDialog(planData, position);
    }

    /**
     * Recommended entries and list entries report through different BlockClick methods, and list
     * entries add list_index as a detail field. In each group, series_type 1, 2 and 5 choose the
     * block id and the trailing type value, and only type 1 also sets SourceIndex. Other series
     * types skip block reporting but still navigate.
     */
    private void reportItemClick(View view) throws Exception {
        if (planData.isRecommend) {
            if (planData.series_type == 1) {
                SourceIndex.setSource(altMode ? 113 : 13);
                BlockClick.pageBlockIdType(mPageId, altMode ? 113 : 13, planData.getProgramId(),3);
            } else if (planData.series_type == 2) {
                BlockClick.pageBlockIdType(mPageId, altMode ? 113 : 13, planData.getProgramId(),30);
            } else if (planData.series_type == 5) {
                BlockClick.pageBlockIdType(mPageId, altMode ? 113 : 13, planData.getProgramId(),55);
            }
        } else {
            if (planData.series_type == 1) {
                SourceIndex.setSource(altMode ? 110 : 9);
                BlockClick.pageBlockDetailIdType(mPageId, altMode ? 110 : 9, planData.list_index + "", planData.getProgramId(),3);
            } else if (planData.series_type == 2) {
                BlockClick.pageBlockDetailIdType(mPageId, altMode ? 109 : 8, planData.list_index + "", planData.getProgramId(),30);
            } else if (planData.series_type == 5) {
                BlockClick.pageBlockDetailIdType(mPageId, altMode ? 112 : 11, planData.list_index + "", planData.getProgramId(),55);
            }
        }
        // Entries flagged mIsFromRecommend also send a click event carrying test_version_id, the
        // same id used to build the ABTestBean passed to the detail screen.
        if (planData.mIsFromRecommend) {
            AnalyticsUtil.reportClickEvent("7", 0, String.valueOf(planData.getProgramId()), 0, "click_operation_recommend", String.valueOf(planData.getProgramId()), 3, "",
                    "首页_为你推荐点击", planData.test_version_id, "-1");
        }
        ActivityRouter.openPlanDetail(itemView.getContext(), planData.getProgramId() + "", planData.series_type, "", 0, false, ABTestBean.getInstance(planData.test_version_id));
    }

    /**
     * Null data returns without a dialog. The builder's submit slot gets the cancel string and its
     * cancel slot gets the confirm string, and only the cancel-slot listener triggers notifyExit.
     */
    private void showExitDialog(YogaPlanData data, int position) {
        if (data == null){
            return;
        }
        final String cancelText = itemView.getContext().getString(R.string.cn_plan_exit_text);
        final String submitText = itemView.getContext().getString(R.string.cancel);
        final String exitText = itemView.getContext().getString(R.string.confirm);

        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(itemView.getContext())
                .setMessage(cancelText).setSubmitText(submitText).setCancelText(exitText)
                .setCancelListener(() -> notifyExit(data, position))
                .build();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Forwards the exit through onPlanItemClick with the entry and the position captured at bind
     * time; without a listener nothing happens.
     */
    private void notifyExit(YogaPlanData data, int position){
        if (listener != null){
            listener.onPlanItemClick(data, position);
        }
    }

    public YogaPlanData getPlanData() {
        return planData;
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public void setAltMode(boolean altMode) {
        this.altMode = altMode;
    }
}

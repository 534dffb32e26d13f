/*
 * Binds one enrolled or recommended plan to a practice-list row: the cover, badges, practice
 * count, completion bar, title and swipe-to-delete menu. Each bind stores the item in planData and
 * rebinds every listener, so the click handlers always act on the last item bound. The swipe
 * menu's open state is kept on the item itself and written back into the data list, so a recycled
 * row reopens or closes its menu to match. Tapping the content sends click tracking before opening
 * the course. Tapping discard shows a confirm dialog, and confirming passes the plan and its
 * position to the practice listener.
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
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.rendalor.cn.widget.swipemenu.SwipeMenuLayout;
import com.rendalor.cn.widget.swipemenu.listener.SwipeMenuListener;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.UserHelper;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 练习tab V9版本 体式计划item
 */
public class PlanViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {

    private BasicAdapter adapter;
    /**
     * Receives confirmed exits through onPlanItemClick; when null, confirming the dialog does
     * nothing.
     */
    private PracticeView.PracticeListView practiceListener;
    /**
     * Page id sent with every BlockClick event; stays 10000 unless setPageId is called before a
     * click.
     */
    private int pageId = 10000;
    /**
     * When true, content clicks report the alternate block ids (113, 110, 109, 112) instead of 13,
     * 9, 8 and 11.
     */
    private boolean useAlternateBlock = false;

    // 数据
    private YogaPlanData planData;

    // 视图组件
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
    private AttributeTextView practiceCircleText;
    private View spaceView;

    public PlanViewHolderV9(View itemView, BasicAdapter adapter,
                            PracticeView.PracticeListView listener) {
        super(itemView);
        this.adapter = adapter;
        this.practiceListener = listener;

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
        practiceCircleText = itemView.findViewById(R.id.tv_practice_circle);
        spaceView = itemView.findViewById(R.id.spaceView);
    }

    @Override
    public void bind(Object data, int position) {
        // The cast throws ClassCastException if this row is ever bound to something other than a
        // YogaPlanData.
        planData = (YogaPlanData) data;

        // 默认禁用侧滑
        swipeMenuLayout.setSwipeEnable(false);

        // V9封面尺寸
        float coverW = getResources().getInteger(R.integer.my_practice_plan_list_cover_width_v9);
        // Both integer resources are read into floats so the aspect ratio keeps its fraction: 3
        // and 2 give 1.5 instead of integer 1. The resize URL takes them back as truncated ints.
        float coverH = getResources().getInteger(R.integer.my_practice_plan_list_cover_height_v9);
        coverImage.setAspectRatio(coverW / coverH);
        FrescoLoader.load(coverImage, CommonUtil.resizeCoverUrl(planData.logo_cover, (int) coverW, (int) coverH));

        // 合作/严选
        controlIcon.setVisibility(planData.isControl() ? View.VISIBLE : View.GONE);
        // The partner badge shows independently of the control badge, so both can be visible at
        // once.
        partnerIcon.setVisibility(planData.isPartner() ? View.VISIBLE : View.GONE);

        // 练习圈文案
        if (planData.getPractice_times() > 0) {
            practiceCircleText.setVisibility(View.VISIBLE);
            // The practice count is turned into a String before it fills the string resource's
            // placeholder.
            practiceCircleText.setText(itemView.getContext().getString(R.string.practice_circle,
                    "" + planData.getPractice_times()));
        } else {
            practiceCircleText.setVisibility(View.GONE);
        }

        // 是否预售
        preSaleIcon.setVisibility(planData.isPreSale() ? View.VISIBLE : View.GONE);

        // 进度条处理
        int completedSession = planData.getSessionIndex();
        int totalSession = planData.session_count;
        // A count of zero or less hides the bar, which also keeps the division below from dividing
        // by zero. Items from the recommendation feed never show progress.
        if (totalSession <= 0 || planData.mIsFromRecommend) {
            enrolledLayout.setVisibility(View.GONE);
        } else {
            enrolledLayout.setVisibility(View.VISIBLE);
            // Integer math truncates the percentage: 3 of 7 sessions gives 300 / 7 = 42.
            int progress = completedSession * 100 / totalSession;
            enrolledProgress.setProgress(progress);
            // Builds text such as "3/7 " followed by the localized finished-session suffix.
            SpannableStringBuilder text = new SpannableStringBuilder(
                    completedSession + "/" + totalSession + " " + itemView.getContext().getString(R.string.p_finish_session_v));
            enrolledText.setText(text);
        }

        // 是否既不是合作计划也不是严选计划
        final boolean end = !planData.isPartner() && !planData.isControl();
        // The label row's params are read here, and its top margin is set further down.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) labelLayout.getLayoutParams();

        // 侧滑菜单恢复
        if (planData.swipeShow) {
            // Rows are recycled, so the menu state saved on the item by the listener below has to
            // be reapplied on every bind.
            swipeMenuLayout.openMenu();
        } else {
            swipeMenuLayout.closeMenu();
        }
        // 只有加入了且不属于合作和严选计划，才可以侧滑
        swipeMenuLayout.setSwipeEnable(planData.isSupportSwipeDelete && planData.isJoined() && end);

        // vip/迅猛
        boolean v = SessionHelper.isAdvancedLevel(planData.getmMemberLevel());
        // The VIP badge shows only for advanced member levels. The next lines choose its image by
        // the user's VIP type.
        vipIcon.setVisibility(v ? View.VISIBLE : View.GONE);
        boolean isTeachVip = UserHelper.getInstance().getVipType().equals("0");
        vipIcon.setImageResource(isTeachVip ? R.drawable.ic_vip_plan_tag : R.drawable.img_teaching_vip_right);
        boolean showXmIcon = planData.isShowXmIcon();
        if (showXmIcon) {
            xmIcon.setVisibility(View.VISIBLE);
        } else {
            xmIcon.setVisibility(View.GONE);
        }
        // The xm icon takes priority: when it shows, the VIP badge is hidden even for an advanced
        // level.
        if (showXmIcon) {
            vipIcon.setVisibility(View.GONE);
        }

        // title
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(planData.getTitle());

        // 新
        if (planData.isNew()) {
            tagIcon.setVisibility(View.VISIBLE);
        } else {
            tagIcon.setVisibility(View.GONE);
        }

        // The label row gets the same dp_30 top margin on every bind, whatever badges are shown.
        layoutParams.topMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        labelLayout.setLayoutParams(layoutParams);

        // === 事件处理 ===
        swipeMenuLayout.setSwipeListener(new SwipeMenuListener() {
            // The listener is replaced on each bind. It captures this bind's position, which is
            // the index it writes back to.
            @Override
            public void onMenuStart(SwipeMenuLayout mLayout) {
            }

            @Override
            public void onMenuEnd(SwipeMenuLayout mLayout) {
            }

            @Override
            public void onMenuOpened(SwipeMenuLayout mLayout) {
                // Recording the open state on the item and storing it back in the list lets the
                // next bind restore the menu.
                planData.swipeShow = true;
                getDataList().set(position, planData);
            }

            @Override
            public void onMenuClosed(SwipeMenuLayout mLayout) {
                planData.swipeShow = false;
                getDataList().set(position, planData);
            }
        });

        // Discard and content clicks are bound again on each bind, each with the current position.
        com.rendalor.cn.widget.ClickBinder.bind(discardIcon).subscribe(v1 -> onDiscardClick(position, v1));
        ClickBinder.bind(itemView.findViewById(R.id.smContentView)).subscribe(this::onContentClick);
    }

    /**
     * The menu is dismissed before the confirm dialog opens, so the row is already closed whatever
     * the user chooses.
     */
    private void onDiscardClick(int position, View view) throws Exception {
        swipeMenuLayout.dismissMenu();
        showExitDialog(planData, position);
    }

    /**
     * Tracking depends on whether the item is a recommendation and on series_type 1, 2 or 5, which
     * map to type codes 3, 30 and 55. Any other series_type sends no BlockClick event but still
     * opens the course.
     */
    private void onContentClick(View view) throws Exception {
        // Recommended items use one block id for every series type, 13 or 113, and send no list
        // index.
        if (planData.isRecommend) {
            if (planData.series_type == 1) {
                // Within recommendations, only series_type 1 also sets the SourceIndex source.
                SourceIndex.setSource(useAlternateBlock ? 113 : 13);
                BlockClick.pageBlockIdType(pageId,
                        useAlternateBlock ? 113 : 13,
                        planData.getProgramId(), 3);
            } else if (planData.series_type == 2) {
                BlockClick.pageBlockIdType(pageId,
                        useAlternateBlock ? 113 : 13,
                        planData.getProgramId(), 30);
            } else if (planData.series_type == 5) {
                BlockClick.pageBlockIdType(pageId,
                        useAlternateBlock ? 113 : 13,
                        planData.getProgramId(), 55);
            }
        } else {
            // Non-recommended items report a block id that depends on the series type, together
            // with their list_index as a string.
            if (planData.series_type == 1) {
                // Only series_type 1 also sends a SourceIndex source.
                SourceIndex.setSource(useAlternateBlock ? 110 : 9);
                BlockClick.pageBlockDetailIdType(pageId,
                        useAlternateBlock ? 110 : 9,
                        "" + planData.list_index, planData.getProgramId(), 3);
            } else if (planData.series_type == 2) {
                BlockClick.pageBlockDetailIdType(pageId,
                        useAlternateBlock ? 109 : 8,
                        "" + planData.list_index, planData.getProgramId(), 30);
            } else if (planData.series_type == 5) {
                BlockClick.pageBlockDetailIdType(pageId,
                        useAlternateBlock ? 112 : 11,
                        "" + planData.list_index, planData.getProgramId(), 55);
            }
        }

        // Items from the recommendation feed send one more click report before navigation.
        if (planData.mIsFromRecommend) {
            AnalyticsUtil.reportClick("7", 0, String.valueOf(planData.getProgramId()), 0, "click_operation_recommend", String.valueOf(planData.getProgramId()), 3, "", "首页_为你推荐点击", planData.test_version_id, "-1");
        }
        // The course opens for every series_type, using the program id as a string and the A/B
        // bean for this item's test version.
        CommonNavigator.openCourse(itemView.getContext(), "" + planData.getProgramId(), planData.series_type, "", 0, false, ABTestBean.getInstance(planData.test_version_id));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 展示退出弹框
     */
    private void showExitDialog(YogaPlanData plan, int position) {
        // A null plan shows no dialog.
        if (plan == null) {
            return;
        }
        String content = itemView.getContext().getString(R.string.cn_plan_exit_text);
        String negativeStr = itemView.getContext().getString(R.string.cancel);
        String positiveStr = itemView.getContext().getString(R.string.confirm);
        // Only the positive button reaches confirmExit. The negative button just closes the
        // dialog.
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(itemView.getContext())
                .setMessage(content)
                .setNegativeText(negativeStr)
                .setPositiveText(positiveStr)
                .setOnConfirmListener(() -> confirmExit(plan, position)).build();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 退出确定
     */
    private void confirmExit(YogaPlanData plan, int position) {
        // Passes the plan and its bound position to the list listener, which decides what exiting
        // does.
        if (practiceListener != null) {
            practiceListener.onPlanItemClick(plan, position);
        }
    }

    /**
     * Returns the item from the most recent bind, or null before the first bind.
     */
    public YogaPlanData getPlanData() {
        return planData;
    }

    /**
     * Affects only clicks that happen after this call, because pageId is read when the click is
     * handled.
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Switches every later content click to the alternate block ids.
     */
    public void setUseAlternateBlock(boolean useAlternateBlock) {
        this.useAlternateBlock = useAlternateBlock;
    }

}

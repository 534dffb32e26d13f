/*
 * Binds one yoga plan entry into a swipeable list row and handles its two tap targets. bind2 casts
 * the item to YogaPlanData, fills the cover, badges, practice count and session progress, and
 * restores the swipe menu from the item's swipeShow flag. Opening or closing the menu writes that
 * flag back into the adapter's list. The discard icon opens a confirm dialog that reports the plan
 * and its position to the PracticeListView. Tapping the content sends tracking events and opens
 * the plan. pageId and variant only affect tracking, so setPageId and setVariant must be called
 * before a click for their values to count.
 */
package com.rendalor.h2.ui.practice.holder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.rendalor.cn.widget.swipemenu.SwipeMenuLayout;
import com.rendalor.cn.widget.swipemenu.listener.SwipeMenuListener;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.practice.PracticeView.PracticeListView;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class KolViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {
    private ImageView preSaleIcon;
    private SwipeHorizontalMenuLayout swipeLayout;
    private ImageView discardIcon;
    private SimpleDraweeView coverView;
    private ImageView xmIcon;
    private ImageView controlIcon;
    private ImageView partnerIcon;
    private RelativeLayout enrolledLayout;
    private ProgressBar enrolledProgress;
    private TextView enrolledText;
    private AttributeTextView practiceCircleText;
    private View spaceView;
    private BasicAdapter adapter;
    /**
     * Replaced on every bind2 and read by all the click handlers, so a click always acts on the
     * item last bound to this holder.
     */
    private YogaPlanData planData;
    /**
     * Page id sent with every block-click event until setPageId changes it.
     */
    private int pageId = 10000;
    /**
     * When true, onItemClick sends the alternate source and block ids of each pair instead of the
     * default ones.
     */
    private boolean variant = false;
    private PracticeListView listener;

    public KolViewHolderV9(View itemView, BasicAdapter adapter, PracticeListView listener) {
        super(itemView);
        this.adapter = adapter;
        this.listener = listener;
        preSaleIcon = itemView.findViewById(R.id.iv_pre_sale);
        swipeLayout = itemView.findViewById(R.id.sml_root);
        discardIcon = itemView.findViewById(R.id.iv_discard);
        coverView = itemView.findViewById(R.id.sdv_plan_cover);
        xmIcon = itemView.findViewById(R.id.iv_plan_xm);
        controlIcon = itemView.findViewById(R.id.iv_course_control);
        partnerIcon = itemView.findViewById(R.id.iv_course_partner);
        enrolledLayout = itemView.findViewById(R.id.rl_plan_enrolled);
        enrolledProgress = itemView.findViewById(R.id.pb_plan_enrolled);
        enrolledText = itemView.findViewById(R.id.tv_plan_enrolled);
        practiceCircleText = itemView.findViewById(R.id.tv_practice_circle);
        spaceView = itemView.findViewById(R.id.spaceView);
    }

    @Override
    public void bind2(Object data, int position) {
        planData = (YogaPlanData) data;

        swipeLayout.setSwipeEnable(false);
        // Both cover sizes come from integer resources and are read as floats, so the aspect ratio
        // keeps its fraction. The same values are cast back to int to ask for a cover image of
        // matching size.
        float coverWidth = getResources2().getInteger(R.integer.my_practice_plan_list_cover_width_v9);
        float coverHeight = getResources2().getInteger(R.integer.my_practice_plan_list_cover_height_v9);
        coverView.setAspectRatio(coverWidth / coverHeight);
        FrescoLoader.load(coverView, CommonUtil.getCoverUrl(planData.logo_cover, ((int) coverWidth), ((int) coverHeight)));
        controlIcon.setVisibility(planData.isControl() ? View.VISIBLE : View.GONE);
        partnerIcon.setVisibility(planData.isPartner() ? View.VISIBLE : View.GONE);
        // A zero or negative practice count hides the label rather than showing it empty.
        if (planData.getPractice_times() > 0) {
            practiceCircleText.setVisibility(View.VISIBLE);
            practiceCircleText.setText(itemView.getContext().getString(R.string.practice_circle, planData.getPractice_times() + ""));
        } else {
            practiceCircleText.setVisibility(View.GONE);
        }
        preSaleIcon.setVisibility(planData.isPreSale() ? View.VISIBLE : View.GONE);
        int sessionIndex = planData.getSessionIndex();
        int sessionCount = planData.session_count;
        if (sessionCount <= 0 || planData.mIsFromRecommend) {
            enrolledLayout.setVisibility(View.GONE);
        } else {
            enrolledLayout.setVisibility(View.VISIBLE);
            // Integer math, rounded down: session 3 of 7 gives 300 / 7 = 42.
            enrolledProgress.setProgress(sessionIndex * 100 / sessionCount);
            SpannableStringBuilder feSpan = new SpannableStringBuilder(sessionIndex +
                    "/" + sessionCount + " " + itemView.getContext().getString(R.string.p_finish_session_v));
            enrolledText.setText(feSpan);
        }

        // Restores the menu state kept on the item, so a recycled row does not show another item's
        // open menu.
        if (planData.swipeShow) {
            swipeLayout.openMenu();
        } else {
            swipeLayout.closeMenu();
        }
        // Swipe-to-delete is offered only when the item allows it and the user has joined the
        // plan.
        swipeLayout.setSwipeEnable(planData.isSupportSwipeDelete && planData.isJoined());
        xmIcon.setVisibility(planData.isShowXmIcon() ? View.VISIBLE : View.GONE);
        swipeLayout.setSwipeListener(new SwipeMenuListener() {
            public void onBeginMenuClose(SwipeMenuLayout swipeMenuLayout) {

            }

            public void onBeginMenuOpen(SwipeMenuLayout swipeMenuLayout) {

            }

            @Override
            public void onMenuClosed(SwipeMenuLayout swipeMenuLayout) {
                // Writes the flag back into the adapter's list at the position captured by this
                // bind, so the next bind2 for that slot reopens or closes the menu the same way.
                planData.swipeShow = false;
                getDataList().set(position, planData);
            }

            @Override
            public void onMenuOpened(SwipeMenuLayout swipeMenuLayout) {
                planData.swipeShow = true;
                getDataList().set(position, planData);
            }
        });

        // onDiscardClick and onItemClick are declared to throw Exception, so ClickBinder's
        // callback type must allow checked exceptions.
        ClickBinder.bind(discardIcon).onClick(v -> onDiscardClick(position, v));
        ClickBinder.bind(itemView.findViewById(R.id.smContentView)).onClick(this::onItemClick);
    }

    private void onDiscardClick(int position, View view) throws Exception {
        // Closes the menu before the dialog appears, so the row is not left open behind it.
        swipeLayout.smoothCloseMenu();
        showExitDialog(planData, position);
    }

    private void onItemClick(View view) throws Exception {
        // The source and block ids depend on isRecommend, series_type and variant. Only series
        // type 1 also sets SourceIndex. A series type other than 1, 2 or 5 sends no block click,
        // but the plan still opens.
        if (planData.isRecommend) {
            //推荐
            if (planData.series_type == 1) {
                SourceIndex.setSource(variant ? 113 : 13);
                BlockClick.pageBlockIdType(pageId, variant ? 113 : 13, planData.getProgramId(), 3);
            } else if (planData.series_type == 2) {
                BlockClick.pageBlockIdType(pageId, variant ? 113 : 13, planData.getProgramId(), 30);
            } else if (planData.series_type == 5) {
                BlockClick.pageBlockIdType(pageId, variant ? 113 : 13, planData.getProgramId(), 55);
            }
        } else {
            if (planData.series_type == 1) {
                SourceIndex.setSource(variant ? 110 : 9);
                BlockClick.pageBlockDetailIdType(pageId, variant ? 110 : 9, planData.list_index + "",
                        planData.getProgramId(), 3);
            } else if (planData.series_type == 2) {
                BlockClick.pageBlockDetailIdType(pageId, variant ? 109 : 8, planData.list_index + "",
                        planData.getProgramId(), 30);
            } else if (planData.series_type == 5) {
                BlockClick.pageBlockDetailIdType(pageId, variant ? 112 : 11, planData.list_index + "",
                        planData.getProgramId(), 55);
            }
        }
        // Items from the recommendation feed get an extra operation event on top of the block
        // click.
        if (planData.mIsFromRecommend) {
            AnalyticsUtil.trackOperation("7", 0, planData.getProgramId() + "", 0, "click_operation_recommend",
                    planData.getProgramId() + "", 3, "", "首页_为你推荐点击", planData.test_version_id, "-1");
        }

        // Runs whatever the series type, passing the A/B test data looked up from the item's
        // test_version_id.
        CommonNavigator.navigateToProgram(itemView.getContext(), planData.getProgramId() + "", planData.series_type, "", 0, false, ABTestBean.getInstance(planData.test_version_id));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showExitDialog(YogaPlanData planData, int position) {
        // A null plan means no dialog is shown.
        if (planData == null) {
            return;
        }

        String msg = itemView.getContext().getString(R.string.cn_plan_exit_text);
        String cancelText = itemView.getContext().getString(R.string.cancel);
        String okText = itemView.getContext().getString(R.string.confirm);

        // Only the submit action is wired here; cancel just dismisses the dialog, and nothing is
        // reported.
        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(itemView.getContext())
                .setMessage(msg)
                .setCancelText(cancelText)
                .setSubmitText(okText)
                .setSubmitListener(() -> notifyPlanExit(planData, position))
                .build();
        if (dialog != null) {
            dialog.show();
        }
    }

    private void notifyPlanExit(YogaPlanData planData, int position) {
        // With no listener, confirming in the dialog has no effect.
        if (listener != null) {
            listener.onPlanItemClick(planData, position);
        }
    }

    public YogaPlanData getPlanData() {
        return planData;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setVariant(boolean variant) {
        this.variant = variant;
    }
}

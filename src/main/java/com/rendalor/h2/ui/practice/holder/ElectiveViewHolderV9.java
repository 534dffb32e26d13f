/*
 * Binds a plan row that can be swiped open to show a discard action. bind2 restores the swipe menu
 * to open or closed from the plan's swipeShow flag while swiping is disabled, then enables swiping
 * only for plans that support swipe delete and are joined. Tapping the content records a click
 * with pageId and blockId and opens the plan detail. Tapping discard closes the menu and shows a
 * dialog whose button passes the plan and bound position to the PracticeListView listener. The
 * setters change pageId and blockId, defaults 10000 and 11, for later clicks.
 */
package com.rendalor.h2.ui.practice.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.practice.PracticeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ElectiveViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {
    private SwipeHorizontalMenuLayout swipeMenu;
    private SimpleDraweeView coverView;
    private TextView titleView;
    private TextView descView;
    private ImageView discardView;
    private View spaceView;
    private YogaPlanData plan;
    private PracticeView.PracticeListView listener;
    /**
     * Read only in onItemClick, so a setter call changes the next click's analytics without
     * rebinding.
     */
    private int pageId = 10000;
    private int blockId = 11;

    public ElectiveViewHolderV9(View itemView, PracticeView.PracticeListView listener) {
        super(itemView);
        this.listener = listener;
        this.swipeMenu = itemView.findViewById(R.id.sml_root);
        this.coverView = itemView.findViewById(R.id.sdv_plan_cover);
        this.titleView = itemView.findViewById(R.id.tv_plan_title);
        this.descView = itemView.findViewById(R.id.tv_plan_desc);
        this.discardView = itemView.findViewById(R.id.iv_discard);
        this.spaceView = itemView.findViewById(R.id.spaceView);
    }

    @Override
    public void bind2(Object t, int position) {
        this.plan = (YogaPlanData) t;

        // Swiping is off while the menu is moved to its stored state, then re-enabled from the
        // plan's flags, so the final setting depends on this plan and not on the recycled row.
        swipeMenu.setSwipeEnable(false);
        if (plan.swipeShow) {
            swipeMenu.openMenu();
        } else {
            swipeMenu.resetMenu();
        }
        swipeMenu.setSwipeEnable(plan.isSupportSwipeDelete && plan.isJoined());

        titleView.setText(plan.getTitle());
        descView.setText(plan.getName());
        FrescoLoader.load(coverView, plan.getLogo_cover());

        // Both listeners are bound again on each bind so they capture this row's position and the
        // current plan field.
        ClickBinder.of(discardView).onClick(v -> onDiscardClick(position, v));
        ClickBinder.of(itemView.findViewById(R.id.smContentView))
                .onClick(this::onItemClick);
    }

    private void onDiscardClick(int position, View v) throws Exception {
        swipeMenu.smoothCloseMenu();
        showExitDialog(plan, position);
    }

    private void onItemClick(View v) throws Exception {
        // The plan's list_index goes in as the position string, with a fixed type value of 55.
        BlockClick.pageBlockDetailIdType(pageId, blockId, "" + plan.list_index, plan.getProgramId(), 55);
        CommonNavigator.startPlanDetail(itemView.getContext(), "" + plan.getProgramId(), plan.getmSeriesType()
                , "", 0, false, ABTestBean.getInstance(plan.test_version_id));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Null data shows no dialog. All texts come from string resources, and the dialog's button
     * listener calls notifyExit with the data and position captured when discard was tapped.
     */
    private void showExitDialog(YogaPlanData data, int position) {
        if (data == null) {
            return;
        }
        String title = itemView.getContext().getString(R.string.elective_plan_exit_text);
        String canceText = itemView.getContext().getString(R.string.plan_exit_cancel_text);
        String okText = itemView.getContext().getString(R.string.plan_exit_ok_text);

        YogaCommonDialog exitPlanDialog = new YogaCommonDialog.Builder(itemView.getContext()).setMessage(title)
                .setCancelText(canceText)
                .setConfirmText(okText)
                .setOnButtonClickListener(new YogaCommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        notifyExit(data, position);
                    }
                }).create();
        if (exitPlanDialog != null) {
            exitPlanDialog.show();
        }
    }

    /**
     * With no listener, confirming the dialog does nothing; otherwise the plan and position go to
     * onPlanItemClick.
     */
    private void notifyExit(YogaPlanData dialogPlan, int position) {
        if (listener != null) {
            listener.onPlanItemClick(dialogPlan, position);
        }
    }

    public YogaPlanData getPlan() {
        return plan;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }
}

/*
 * Binds a plan card showing title, name and cover, and opens the plan detail when its content view
 * is tapped. The tap first logs a click using pageId and blockId. These default to 10000 and 11
 * and can be changed through the setters before a tap.
 */
package com.rendalor.h2.ui.practice.holder;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.practice.PracticeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ElectiveViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView coverView;
    private TextView titleView;
    private TextView descView;
    private View spaceView;

    private PracticeView.PracticeListView clickListener;

    /**
     * Set by bind2 and read by the click handler and getPlan, so both reflect the latest bind.
     */
    private YogaPlanData plan;

    private int pageId = 10000;
    private int blockId = 11;

    public ElectiveViewHolder(View itemView, PracticeView.PracticeListView listener) {
        super(itemView);
        this.clickListener = listener;
        coverView = itemView.findViewById(R.id.sdv_plan_cover);
        titleView = itemView.findViewById(R.id.tv_plan_title);
        descView = itemView.findViewById(R.id.tv_plan_desc);
        spaceView = itemView.findViewById(R.id.spaceView);
    }

    @Override
    public void bind2(Object data, int position) {
        plan = (YogaPlanData) data;

        titleView.setText(plan.getTitle());
        descView.setText(plan.getName());
        FrescoImageLoader2.setImageUri(coverView, plan.getLogo_cover());
        // The handler is attached to the smContentView child, not the whole item view, so taps
        // elsewhere in the row are not routed here.
        ViewClickHelper.of(itemView.findViewById(R.id.smContentView)).onClick(this::onCardClick);
    }

    private void onCardClick(View v) throws Exception {

        // String concatenation turns list_index into text, so an index of 3 is sent as "3", with
        // 55 as the fixed type value.
        BlockClick.pageBlockDetailIdType(pageId, blockId, plan.list_index + "", plan.getProgramId(), 55);
        // No login check precedes this. The program id is passed as a string and the test variant
        // is looked up from the plan's test_version_id.
        ActivityRouter.openPlanDetail(itemView.getContext(),
                plan.getProgramId() + "",
                plan.getmSeriesType(), "", 0, false, ABTestBean.getInstance(plan.test_version_id));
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

/*
 * Renders one recommendation row of KOL items in the VIP center as a horizontal list with a title
 * and a "more" link. The constructor wires the list to a HealthRecommendPlanAdapter once. bind2
 * then takes a RecommendKol from the source and feeds its items, plus an optional end marker, to
 * that adapter. Both the more link and an over-scroll at the list's end go to the same handler,
 * which logs a click and opens the KOL list page.
 */
package com.rendalor.cn.module.paysvip;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.common.PageRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.recommend.RecommendKol;
import com.rendalor.cn.module.health.HealthRecommendPlanAdapter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.rendalor.h2.basic.BasicAdapter;

import java.util.ArrayList;

public class VipCenterKolHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource>{
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.recycler_view)
    OverRecyclerView mRecyclerView;
    private HealthRecommendPlanAdapter adapter;
    /**
     * Holds the last RecommendKol seen and is kept across binds, so a source holding another type
     * redraws the previous data.
     */
    private RecommendKol kolData;
    VipCenterKolHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal),7));
        adapter = new HealthRecommendPlanAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource o, int position) {
        if (o.object instanceof RecommendKol) {
            kolData = (RecommendKol) o.object;
        }
        if (kolData == null) return;
        mTvTitle.setText(kolData.list_name);
        //为了添加查看更多
        ArrayList<Object> list = new ArrayList<>();
        if (kolData.list != null && kolData.list.size() > 0) {
            list.addAll(kolData.list);
        }
        // Only a has_more of exactly 1 adds the marker; 0 or any other value leaves the list as
        // the items alone.
        if (kolData.has_more == 1) {
            list.add("has_more");//标志数据末尾
            adapter.setMoreInfo(0, kolData.list_name, true);
        }
        // With no items and no marker the adapter is not updated and keeps what it showed before.
        if (list.size() > 0) {
            adapter.setData(list);
        }
        ViewClickHelper.setClickListener(this::onMoreClick,mTvMore);
        // Over-scrolling past the end performs a click on the more link, so it goes through the
        // same listener as a tap.
        mRecyclerView.setOnOverScrollListener(() -> clickMoreButton());
    }

    private void onMoreClick(View o) throws Exception {
        AnalyticsUtil.reportClick("15", 211, -1, "", 29);
        PageRouter.startKolList(itemView.getContext(),0,false);
    }
    private void clickMoreButton(){
        mTvMore.performClick();
    }
}

/*
 * Renders one row of online-training recommendations in the VIP center as a horizontal list with a
 * title and a "more" link. The constructor attaches a VipRecommendO2Adapter once. Each bind2 takes
 * a RecommendOnlineTrain from the source and gives the adapter its items with an optional string
 * end marker. Both the more link and an over-scroll at the list's end then log a click and open
 * the online training list page.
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
import com.rendalor.cn.model.bean.recommend.RecommendOnlineTrain;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.rendalor.h2.basic.BasicAdapter;

import java.util.ArrayList;

public class VipCenterO2Holder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource>{
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.recycler_view)
    OverRecyclerView mRecyclerView;
    private VipRecommendO2Adapter adapter;
    /**
     * Kept across binds: when the source holds another type, the previously stored data is shown
     * again.
     */
    private RecommendOnlineTrain onlineTrainData;
    VipCenterO2Holder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal),7));
        adapter = new VipRecommendO2Adapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource o, int position) {
        if (o.object instanceof RecommendOnlineTrain) {
            onlineTrainData = (RecommendOnlineTrain) o.object;
        }
        if (onlineTrainData == null) return;
        mTvTitle.setText(onlineTrainData.list_name);
        //为了添加查看更多
        ArrayList<Object> list = new ArrayList<>();
        if (onlineTrainData.list != null && onlineTrainData.list.size() > 0) {
            list.addAll(onlineTrainData.list);
        }
        // For a has_more of 1, the marker is appended last and the adapter is told the list name;
        // any other value adds nothing.
        if (onlineTrainData.has_more == 1) {
            list.add("has_more");//标志数据末尾
            adapter.setMoreInfo(onlineTrainData.list_name);
        }
        // An empty list leaves the adapter's earlier data in place.
        if (list.size() > 0) {
            adapter.setData(list);
        }
        ViewClickHelper.setClickListener(this::onMoreClick,mTvMore);
        // Over-scroll reuses the more link by calling performClick on it, so logging and
        // navigation stay in onMoreClick.
        mRecyclerView.setOnOverScrollListener(() -> clickMoreButton());
    }
    private void onMoreClick(View o) throws Exception {
        AnalyticsUtil.reportClick("15", 211, -1, "", 20);
        PageRouter.startOnlineTrainList(itemView.getContext(),0,false);
    }
    private void clickMoreButton(){
        mTvMore.performClick();
    }
}

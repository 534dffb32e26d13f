/*
 * Binds an InsertDetailBean section card that holds a nested vertical list; the bean's type picks
 * the fallback title and what the "more" link opens, and its list items go to a
 * ForumActiveAdapter. The constructor builds the nested list once per holder and precomputes a row
 * height, which bind2 multiplies by the item count to cap the nested list's height. Each "more"
 * handler logs an analytics click and then starts its screen through startActivitySafely.
 */
package com.rendalor.h2.ui.discover.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.module.subject.SubjectListActivity;
import com.rendalor.cn.module.topic.stuff.RealStuffCollectActivity;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.InsertDetailBean;
import com.rendalor.h2.ui.discover.ForumActiveAdapter;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public class ForumActiveHolder extends BasicAdapter.BasicViewHolder<Object> {
    private AttributeConstraintLayout mainLayout;
    private TextView titleView;
    private TextView moreView;
    private MaxHeightRecyclerView recyclerView;

    private ForumActiveAdapter adapter;
    private boolean isStaggered;
    /**
     * Estimated pixel height of one nested row, used only to cap the nested list's height.
     */
    private float itemHeight;

    public ForumActiveHolder(View itemView
            , boolean isStaggered) {
        super(itemView);
        this.isStaggered = isStaggered;
        findViews(itemView);
        // The nested list and its adapter are created once here and reused across binds; bind2
        // only swaps the items.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new ForumActiveAdapter();
        recyclerView.setAdapter(adapter);
        float itemWidth;
        float itemItemWidth;
        // Both branches use the same 16 dp inset; only the column width differs.
        if (getResources2().getBoolean(R.bool.isSw600)) {
            itemWidth = (CommonUtil.getScreenWidth(itemView.getContext())
                    - CommonUtil.dip2px(itemView.getContext(), 40)) / 3.0f;
            itemItemWidth = CommonUtil.dip2px(itemView.getContext(), 16);
        } else {
            itemWidth = (CommonUtil.getScreenWidth(itemView.getContext())
                    - CommonUtil.dip2px(itemView.getContext(), 32)) / 2.0f;
            itemItemWidth = CommonUtil.dip2px(itemView.getContext(), 16);
        }
        // Row height is the column width less 16 dp, divided by 2.6, plus 8 dp; for a 492 px
        // column at density 3 that is (492 - 48) / 2.6 + 24 ≈ 194.8 px.
        itemHeight = (itemWidth - itemItemWidth) / 2.6f + CommonUtil.dip2px(itemView.getContext(), 8);
        // Keeps the inner list out of nested scrolling with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void bind2(Object item, int position) {
        if (item instanceof InsertDetailBean) {
            //前两项顶部不留边距
            if (!isStaggered && position < 2) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) mainLayout.getLayoutParams();
                params.setMargins(CommonUtil.dip2px(mainLayout.getContext(), 4)
                        , 0
                        , CommonUtil.dip2px(mainLayout.getContext(), 4)
                        , 0);
            }
            InsertDetailBean insertDetailBean = (InsertDetailBean) item;
            // Only the three known types set a title and bind a "more" handler; any other type
            // leaves the title text untouched and binds no new handler.
            if ("forum_active".equals(insertDetailBean.type)) {
                titleView.setText(TextUtils.isEmpty(insertDetailBean.title)
                        ? "活动专区" : insertDetailBean.title);
                ClickHelper.bind(v -> onWebClick(insertDetailBean, v), moreView);
            } else if ("highlight".equals(insertDetailBean.type)) {
                titleView.setText(TextUtils.isEmpty(insertDetailBean.title)
                        ? "干货集锦" : insertDetailBean.title);
                ClickHelper.of(moreView).subscribe(v -> onHighlightClick(v));
            } else if ("topic".equals(insertDetailBean.type)) {
                titleView.setText(TextUtils.isEmpty(insertDetailBean.title)
                        ? "热门话题" : insertDetailBean.title);
                ClickHelper.of(moreView).subscribe(v -> onTopicClick(v));
            }
            if (insertDetailBean.list != null && insertDetailBean.list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // The cap adds 8 between rows as raw pixels; three rows of 194.8 px give 194.8 * 3
                // + 2 * 8 = 600.4, truncated to 600.
                recyclerView.setMaxHeight((int) (itemHeight * insertDetailBean.list.size()
                        + (insertDetailBean.list.size() - 1) * 8));
                adapter.setItems(insertDetailBean.list);
            } else {
                // An empty or missing list hides the nested list but keeps the title.
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    //---------------------------------------------click事件----------------------------------------------//
    private void onWebClick(InsertDetailBean insertDetailBean, View view) throws Exception {
        // Along with the click, this link records a source id before opening the bean's url in the
        // activity web view.
        AnalyticsUtil.trackClickGeneral("71", 267, 0, "-1", 0);
        VipSourceUtil.getInstance().recordSource(30014, "");
        startActivitySafely(HuodongWebviewActivity.newIntent(
                itemView.getContext(), insertDetailBean.url));

    }

    private void onHighlightClick(View view) throws Exception {
        AnalyticsUtil.trackClickGeneral("71", 381, 0, "-1", 0);
        startActivitySafely(RealStuffCollectActivity.createIntent(getContext2()));
    }

    private void onTopicClick(View view) throws Exception {
        AnalyticsUtil.trackClickGeneral("71", 382, 0, "-1", 0);
        startActivitySafely(SubjectListActivity.createIntent(getContext2(), false));
    }

    private void findViews(View itemView) {
        mainLayout = itemView.findViewById(R.id.cl_main);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }
}

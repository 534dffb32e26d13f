/*
 * Shows the member center's scrolling list of recommended items and pages more in as the user
 * nears the end. Data arrives through showVipCenter or updateVipCenter. Each stores the center
 * bean, rebuilds the list from its recommend data and records moduleIds as the next-page key. A
 * load-more, from a pull or from scrolling two rows short of the end, asks the host activity
 * through onTitleChanged(moduleIds), and the host answers with showRecommend or showError. The
 * RecyclerView tag acts as an in-flight flag: "LOAD" while a request is out, cleared by
 * finishLoading or showError. Load-more stays open only while moduleIds is non-null.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.model.VipCenterBean;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

/**
 * 会员中心性价比列表Fragment
 */
public class ValueMealFragment extends BasicFragment implements OnLoadmoreListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    private VipRecommendAdapter adapter;

    /**
     * Key for the next page: null marks paging as finished, and null or empty stops onLoadmore
     * from asking the host.
     */
    private String moduleIds;

    /**
     * Last center bean received; showRecommend converts appended pages with it, so a center bean
     * must arrive before the first page.
     */
    private VipCenterBean vipCenter;

    /**
     * Host activity, set only when it implements VipCenterCallback; while null, bindListeners
     * wires nothing and onLoadmore does nothing.
     */
    private VipCenterCallback listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof VipCenterCallback) {
            listener = (VipCenterCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fr_value_meal, container, false);

        // Order matters: views must be bound before setupRecyclerView uses them, and the adapter
        // must exist before bindListeners checks it.
        bindViews(contentView);
        setupRecyclerView();
        bindListeners();

        return contentView;
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // The adapter exists once the view is created, so each time the page becomes visible the
        // list is rebuilt from the host's current bean.
        if (adapter != null) {
            showVipCenter(listener.getCenterBean());
        }
    }

    private void setupRecyclerView() {
        // Pull-to-refresh is off; only load-more is used.
        smartRefreshLayout.setEnableRefresh(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new VipRecommendAdapter(-2);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        if (adapter != null && listener != null) {
            adapter.setListener(listener);

            smartRefreshLayout.setOnLoadmoreListener(this);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The cast holds because setupRecyclerView installs a LinearLayoutManager.
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // With 10 items and last visible index 8, 10 - 8 = 2 triggers the next page;
                    // the tag check in onLoadmore keeps repeated scroll events from sending
                    // duplicates.
                    if (adapter.getItemCount() - position == 2) {//距离底部两条时提前加载
                        onLoadmore(smartRefreshLayout);
                    }
                }
            });
        }
    }

    /**
     * 接口回调中心详情数据
     *
     * @param vipCenter 中心详情数据
     */
    public void showVipCenter(VipCenterBean vipCenter) {
        this.vipCenter = vipCenter;

        if (adapter != null && vipCenter != null) {
            moduleIds = vipCenter.mModuleIds;

            this.vipCenter.mHasSku = false;
            this.vipCenter.mShowDefaultRecommend = false;

            List<MembersData> list = this.vipCenter.getRecommendData(this.vipCenter.getVipRecommendBean().getList());

            adapter.setItems(list);

            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
            // Paging is closed when mShowDefaultRecommend is set after the list is built, or when
            // there is no next-page key.
            smartRefreshLayout.setLoadmoreFinished(this.vipCenter.mShowDefaultRecommend || moduleIds == null);
        }
    }

    /**
     * 更新中心数据，只刷新第一项之后的内容
     *
     * @param vipCenter 中心数据
     */
    public void updateVipCenter(VipCenterBean vipCenter) {
        this.vipCenter = vipCenter;

        if (adapter != null && vipCenter != null) {
            moduleIds = vipCenter.mModuleIds;

            this.vipCenter.mHasSku = false;
            this.vipCenter.mShowDefaultRecommend = false;

            List<MembersData> list = this.vipCenter.getRecommendData(this.vipCenter.getVipRecommendBean().getList());

            // Row 0 is left as it is: setItems(list, false) swaps data without a full notify, then
            // only rows 1 onward redraw, e.g. 5 items notifies start 1, count 4. A list of 0 or 1
            // items leaves the adapter unchanged.
            if (list.size() > 1) {
                adapter.setItems(list, false);
                adapter.notifyItemRangeChanged(1, list.size() - 1);
            }

            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
            smartRefreshLayout.setLoadmoreFinished(this.vipCenter.mShowDefaultRecommend || moduleIds == null);
        }
    }

    /**
     * 接口请求到推荐数据
     *
     * @param recommend 推荐数据
     */
    public void showRecommend(VipRecommendBean recommend, String moduleIds) {
        if (adapter != null && recommend != null) {
            List<MembersData> list = vipCenter.getRecommendData(recommend.getList());
            // The new key replaces the old one; a null here ends paging once finishLoading runs.
            this.moduleIds = moduleIds;
            adapter.appendItems(list);
            // The loading state closes one second later, so the tag stays "LOAD" meanwhile and
            // scroll-triggered loads are held back while the new rows settle.
            recyclerView.postDelayed(this::finishLoading, 1000);
        }
    }

    private void finishLoading() {
        // Returns early when the view was never bound.
        if (smartRefreshLayout == null)
            return;

        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.setLoadmoreFinished(moduleIds == null);
        recyclerView.setTag(null);
    }

    /**
     * 接口请求发生错误
     *
     * @param message 错误文案
     */
    public void showError(String message) {
        ToastUtil.showToast(message);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        // Clearing the tag lets the next scroll or pull retry with the same moduleIds.
        recyclerView.setTag(null);
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        // A null tag means no request is in flight.
        if (recyclerView.getTag() == null && !TextUtils.isEmpty(moduleIds)) {
            if (listener != null) {
                // The flag is set before the callback, so scroll events that arrive during it see
                // the request as in flight.
                recyclerView.setTag("LOAD");
                listener.onTitleChanged(moduleIds);
            }
        }
    }

    private void bindViews(View view) {
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

}

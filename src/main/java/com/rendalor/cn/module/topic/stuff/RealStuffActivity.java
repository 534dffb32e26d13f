/*
 * Shows a paged grid of highlights for one category that arrives as a Parcelable extra in the
 * launching Intent. initData builds the grid and presenter, then asks for page 1 and the category
 * info together; results come back through the RealStuffView callbacks. The page field holds the
 * last page shown: refresh resets it to 1, load-more asks for page + 1, and it only moves forward
 * when showRealStuffs receives a later page. The placeholder shows loading until the first result
 * or error arrives.
 */
package com.rendalor.cn.module.topic.stuff;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.rendalor.cn.model.bean.RealStuffForm.RealStuff;
import com.rendalor.cn.model.bean.RealStuffForm.RealStuffCategory;
import com.rendalor.cn.module.topic.stuff.RealStuffContract.RealStuffPresenter;
import com.rendalor.cn.module.topic.stuff.RealStuffContract.RealStuffView;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper.ClickConsumer;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import java.util.List;

public class RealStuffActivity extends TitleBarActivity implements RealStuffView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PlaceholderView placeholderView;
    private RealStuffAdapter adapter;
    private RealStuffPresenter presenter;

    /**
     * Last page shown; reset to 1 on refresh and bumped in showRealStuffs, never when a request is
     * sent.
     */
    private int page = 1;
    private RealStuffCategory category;


    /**
     * The key is RealStuffForm's simple class name, and initData reads the extra back with the
     * same key, so both must stay in step.
     */
    public static Intent createIntent(RealStuffCategory category, Context context) {
        Intent intent = new Intent(context, RealStuffActivity.class);
        intent.putExtra(RealStuffForm.class.getSimpleName(), category);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_real_stuff;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        placeholderView = findViewById(R.id.placeholderView);
    }

    @Override
    public void initData() {
        category = getIntent().getParcelableExtra(RealStuffForm.class.getSimpleName());
        // Without a category the adapter and presenter are never built, so nothing loads.
        if (category == null) return;
        setMiddleTitle(category.name);
        // Two columns when the isSw600 resource is true, else one; the adapter gets the same count
        // so it can size each cover to a column.
        int spanCount = YogaApp.getYoga().getResources().getBoolean(R.bool.isSw600) ? 2 : 1;
        adapter = new RealStuffAdapter(spanCount);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);
        presenter = new RealStuffPresenterImpl(this, getLifecycleTransformer(), lifecycle());
        // The two requests run independently, and their results arrive separately in
        // showRealStuffs and showCategory.
        presenter.loadHighlightsByCategory(category.id, page);
        presenter.loadCategoryInfo(category.id);
        placeholderView.showLoading();

    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                presenter.loadHighlightsByCategory(category.id, page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is left unchanged here, so a failed load-more asks for the same page again
                // on the next try.
                presenter.loadHighlightsByCategory(category.id, page + 1);
            }
        });
        placeholderView.setOnErrorClickListener(new ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                placeholderView.showLoading();
                // Retry also reloads the category info so the title is refreshed too.
                presenter.loadHighlightsByCategory(category.id, page);
                presenter.loadCategoryInfo(category.id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (category == null) return;
        // Page view is tracked on every resume, with the category id; skipped when there is no
        // category.
        AnalyticsUtil.trackPageViewLegacy("75", category.id);
    }

    @Override
    public void onLoadingChanged(boolean isLodding) {

    }

    @Override
    public void showRealStuffs(List<RealStuff> list, int p) {
        placeholderView.hide();
        // p is the page the request asked for: page 1 replaces the list, and any later page is
        // appended and advances page, e.g. page 1, load-more asks 2, result p=2 makes page 2.
        if (p == 1) {
            adapter.setData(list);
            if (adapter.getItemCount() == 0) {
                // An empty first page shows the no-network placeholder instead of a blank grid.
                placeholderView.showNoNetwork();
            }
        } else {
            page++;
            adapter.addData(list);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty page turns load-more off.
        refreshLayout.setLoadmoreFinished(list.isEmpty());
    }

    @Override
    public void showCategory(RealStuffCategory category) {
        if (category == null) return;
        // The server's name replaces the title taken from the Intent.
        setMiddleTitle(category.name);
    }

    @Override
    public void showCategories(List<RealStuffCategory> list) {

    }

    @Override
    public void setLoading(boolean isShow) {
    }

    @Override
    public void onError2(ApiException e) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // The error placeholder only replaces an empty grid; items already listed stay and only
        // the indicators stop.
        if (adapter.getItemCount() == 0) {
            placeholderView.showError(e.getMessage());
        }
    }
}

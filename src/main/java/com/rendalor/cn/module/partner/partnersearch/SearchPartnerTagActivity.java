/*
 * Shows the partners attached to one tag as a paged list: the tag name and id come in as intent
 * extras, the presenter fetches one page at a time, and each page is appended to a single list
 * that backs the adapter. The first request is sent from initData. Later requests come only from
 * pull-up load-more, because pull-to-refresh is turned off. showPartners advances pageIndex only
 * after a full page of 20, and a shorter page ends paging. An empty first page and first-page
 * errors are shown full-screen through LoadingHelper, while later errors appear as a toast.
 */
package com.rendalor.cn.module.partner.partnersearch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.listener.OnViewItemClickListener;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.module.partner.partnercreate.PartnerCreateActivity;
import com.rendalor.cn.module.partner.partnersearch.contract.PartnerSearchPresenter;
import com.rendalor.cn.module.partner.partnersearch.contract.PartnerSearchView;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 搜索伙伴标签页
 */
public class SearchPartnerTagActivity extends TitleBarActivity implements OnViewItemClickListener, PartnerSearchView, OnLoadmoreListener {

    private RecyclerView recyclerView;
    private SearchPartnerAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingView;
    private String tagName;
    private String tagId;
    /**
     * 1-based page to request next; it is incremented only when a page comes back with at least 20
     * items.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page shorter than 20 arrives, after which onLoadmore stops requesting and
     * only marks loading finished.
     */
    private boolean hasMore = true;
    /**
     * Accumulates every page received; the adapter is built on this same list and is handed it
     * again after each append.
     */
    private List<Partner> partners = new ArrayList<>();
    private PartnerSearchPresenter presenter;

    /**
     * readIntentExtras reads these two keys back, and an empty tag id makes the screen close.
     */
    public static Intent createIntent(Context context, String tagName, String tagId) {
        Intent intent = new Intent(context, SearchPartnerTagActivity.class);
        intent.putExtra("partner_tag_name", tagName);
        intent.putExtra("partner_tag_id", tagId);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_tag_search_result;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // When the superclass reports a logged-in user and the helper exists, this shows the
        // loader and re-requests the current page; it returns true whatever the superclass
        // returned.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                boolean userLoggedIn = super.isUserLoggedIn();
                if (userLoggedIn && loadingView != null) {
                    loadingView.showLoading();
                    presenter.requestPartners(tagId, "2", pageIndex);
                }
                return true;
            }
        };
    }


    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void initData() {
        readIntentExtras();
        setLeftTitle(tagName);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(context, 10));
        adapter = new SearchPartnerAdapter(context, partners, this);
        recyclerView.setAdapter(adapter);
        presenter = new PartnerSearchPresenter(this, getLifecycleTransformer(), lifecycle());
        // Requesting page 1 makes the presenter drive the full-screen loader and send a failure to
        // onError2 rather than to a toast.
        presenter.requestPartners(tagId, "2", pageIndex);
    }

    @Override
    public void bindListeners() {
        // Since refresh is disabled, the list is never reset; pages are only appended to it.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            tagName = getIntent().getStringExtra("partner_tag_name");
            tagId = getIntent().getStringExtra("partner_tag_id");
        }
        // A missing or empty tag id shows a data-error toast and closes the screen.
        if (TextUtils.isEmpty(tagId)) {
            ToastUtil.showToast(R.string.data_error);
            finish();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (hasMore) {
            presenter.requestPartners(tagId, "2", pageIndex);
        } else {
            this.refreshLayout.setLoadmoreFinished(true);
        }

    }

    @Override
    public void showPartners(List<Partner> partners) {
        // Ends the load-more spinner whether or not the page had any items.
        refreshLayout.finishLoadmore();
        // The parameter shadows the field; only this.partners holds the accumulated items.
        if (partners.size() > 0) {
            this.partners.addAll(partners);
            adapter.setPartners(this.partners);
            adapter.notifyDataSetChanged();
        } else {
            // Only an empty first page shows the empty state with a create-team action; an empty
            // later page just ends paging.
            if (pageIndex == 1) {
                loadingView.showEmptyNetworkFull(R.drawable.img_no_search, getString(R.string.search_partner_no_data),
                        "", getString(R.string.create_team), new LoadingHelper.ExtraClickListener() {
                            @Override
                            public void onExtraClick() {
                                Intent intent = new Intent(context, PartnerCreateActivity.class);
                                startActivity(intent);
                            }
                        });
            }
        }
        // A page shorter than 20 items is the last one
        if (partners.size() < 20) {
            // An empty page marks load-more finished at once, while a short non-empty page leaves
            // that to the next onLoadmore call.
            if (partners.size() == 0) {
                refreshLayout.setLoadmoreFinished(true);
            }
            hasMore = false;
        } else {
            // Example: page 1 returns 20 items, so pageIndex becomes 2; page 2 returns 7, which
            // are appended and clear hasMore.
            pageIndex++;
        }
    }

    @Override
    public void showErrorToast(ApiException e) {
        // Reached for failures after page 1; the items already shown stay in place.
        refreshLayout.finishLoadmore();
        ToastUtil.showToast(e.getMessage());
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            loadingView.showLoading();
        } else {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // Error type 0 gets the generic service-error text in place of the exception's own
        // message.
        if (e.getError_type() == 0) {
            loadingView.showEmptyNetwork(getString(R.string.service_error));
        } else {
            loadingView.showEmptyNetwork(e.getMessage());
        }
    }

    @Override
    public void onViewItemClick(View view, int position) {
        // Looks up the item by position in the adapter's list and opens the details screen for its
        // partner_activity_info id.
        startActivity(PartnerTaskDetailsActivity.createIntent(context, adapter.getPartners().get(position).partner_activity_info.id));
    }
}

/*
 * Shows a paged list of practice search results for one search group inside a host activity that
 * must implement SearchView. Arguments (the group and its sort tags) are read in onCreateView, and
 * the first lazyLoad then fills the list. For source type 0 it reuses the groups the host already
 * holds; for any other type it asks SearchPresenter for a page. Each loaded page arrives in
 * onPracticeLoaded, is appended to dataList, advances pageIndex and is rendered by showResults.
 * Picking a sort restarts at page 1 and replaces the list, while load-more appends.
 */
package com.rendalor.cn.module.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.model.bean.SearchForm.BannerWrapper;
import com.rendalor.cn.model.bean.SearchForm.SearchGroup;
import com.rendalor.cn.model.bean.SearchForm.SearchPractice;
import com.rendalor.cn.model.bean.SearchPracticeBean;
import com.rendalor.cn.model.bean.SortForm;
import com.rendalor.cn.model.bean.SortTagBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;

public class SearchPracticeFragment extends BaseFragment implements SearchPracticeView, OnLoadmoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private PracticeGroupAdapter adapter;
    private LoadingHelper loadingHelper;
    private SearchPresenter presenter;

    private SearchView host;
    private SearchGroup<SearchPractice> searchGroup;
    private SortForm sortForm;

    private String pageName;
    private String sourceId;

    /**
     * Every page shown so far, in order; it is emptied only when needReset is set, and showResults
     * may insert the banner at index 0 of this same list.
     */
    private List<Object> dataList = new ArrayList<>();
    private BannerWrapper bannerWrapper;
    /**
     * One-based page number for the next request; it advances after every page shown, including
     * the pre-filled first page for source type 0, so that case's first request asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Set by onSortSelected so the next loaded page replaces dataList instead of appending to it.
     */
    private boolean needReset;
    /**
     * Becomes true on the first load-more and is cleared only by onSortSelected; while true,
     * showResults does not scroll back to the top.
     */
    private boolean loadingMore;

    /**
     * Packs the group and sort list as Serializable arguments, which initArguments reads back
     * under the same two keys.
     */
    public static SearchPracticeFragment newInstance(SearchGroup<SearchPractice> searchGroup, ArrayList<SortTagBean> sortList) {
        SearchPracticeFragment fragment = new SearchPracticeFragment();
        Bundle args = new Bundle();
        args.putSerializable("search_group", searchGroup);
        args.putSerializable("sort_list", sortList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity is cast to SearchView, so a host that does not implement it fails
        // here with a ClassCastException.
        host = (SearchView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_search_practice, container, false);
        // Arguments are read first so that sourceId, pageName and searchGroup are set before the
        // views and listeners that use them exist.
        initArguments();
        initViews(root);
        initListeners();
        return root;
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);

        // Row clicks are forwarded to trackItemClick with the item id and its list position.
        adapter = new PracticeGroupAdapter(70, (itemId, position) ->
                trackItemClick(itemId, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        presenter = new SearchPresenter(this, getLifecycleTransformer(), lifecycle());
        // The base isUserLoggedIn check is used as a reload hook: when it passes, the current page
        // is requested again behind a loading view. The override always returns true.
        loadingHelper = new LoadingHelper(root, R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    loadData(false);
                }
                return true;
            }
        };
    }

    private void trackItemClick(String itemId, int position) {
        AnalyticsUtil.trackSearchClick(pageName, sourceId, itemId, position);
    }

    private void initArguments() {
        if (host != null) {
            // The host's keyword becomes sourceId, which is sent as the search keyword and logged
            // with clicks.
            sourceId = host.getKeyword();
            pageName = host.getPageSource();
        }
        sortForm = new SortForm();

        Bundle data = getArguments();
        if (data != null) {
            // Unchecked casts; they match as long as the arguments were built by newInstance.
            sortForm.initList((List<SortTagBean>) data.getSerializable("sort_list"));
            searchGroup = (SearchGroup<SearchPractice>) data.getSerializable("search_group");
        }
    }

    private void initListeners() {
        // Pull-to-refresh is off; the only gesture is load-more at the bottom, handled by
        // onLoadmore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event, in any direction, calls host.reset().
                host.reset();
            }
        });
    }

    @Override
    public void lazyLoad(boolean isFirst) {
        super.lazyLoad(isFirst);
        // lazyLoad can run before onCreateView has built the adapter; in that case nothing is
        // tracked or loaded.
        if (getArguments() == null || adapter == null) {
            return;
        }
        PageviewAnalytics.create("316")
                .setPageInfo(searchGroup.source_name)
                .track();
        syncSortTags();
        if (isFirst) {
            // Source type 0 takes its first page from the host's already fetched groups, so no
            // request is made. Fewer than 20 items means no more pages: for example, 12 items
            // marks load-more finished.
            if (searchGroup.source_type == 0) {
                dataList = SearchForm.getAllData(host.getSearchGroups(), sourceId);
                if (dataList == null || dataList.size() < 20) {
                    refreshLayout.setLoadmoreFinished(true);
                }
                pageIndex++;
                showResults(dataList);
            } else {
                // Any other source type fetches page 1 from the server behind a loading view.
                loadingHelper.showLoading();
                loadData(false);
            }
        }
    }

    public void showResults(List<Object> results) {
        if (adapter == null || loadingHelper == null) {
            return;
        }
        // An empty or null result clears the list and shows the no-results image and text instead.
        if (results == null || results.isEmpty()) {
            adapter.setItems(null);
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_search_info));
        } else {
            // The banner wrapper is rebuilt from the host's banners on every call that has
            // results, as long as the host has any.
            if (host.getBanners() != null && !host.getBanners().isEmpty()) {
                bannerWrapper = new BannerWrapper(host.getBanners(), false);
            }
            // The banner goes at the head only for source type 0 and only if the head is not
            // already a banner, so repeated calls with the same dataList do not stack banners.
            if (!(results.get(0) instanceof BannerWrapper) && bannerWrapper != null && searchGroup.source_type == 0) {
                results.add(0, bannerWrapper);
            }

            loadingHelper.hideLoading();
            adapter.setItems(results);
        }

        // Jumps back to the top after a first load or a sort change, but not once load-more is in
        // use, so appended pages keep the scroll position.
        if (recyclerView != null && !loadingMore) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Sends the keyword, page name, source type as a string, current sort id and pageIndex;
     * nothing is requested while searchGroup or sortForm is null.
     */
    public void loadData(boolean first) {
        if (searchGroup != null && sortForm != null) {
            presenter.search(sourceId, pageName, searchGroup.source_type + "", sortForm.getSortId(), pageIndex, first);
        }
    }

    /**
     * Pushes the current sort tag list to the host for display.
     */
    public void syncSortTags() {
        if (host != null && sortForm != null) {
            List<SortTagBean> sortList = sortForm.getSortList();
            host.showSortTags(sortList);
        }
    }

    public int getSourceType() {
        // Returns 0 when there is no group.
        return searchGroup == null ? 0 : searchGroup.source_type;
    }

    public void onSortSelected(int sortIndex) {
        // pageIndex and needReset change before the empty-id check, so they stay changed even when
        // the method returns early.
        pageIndex = 1;
        needReset = true;
        String sortId = sortForm.getSortId(sortIndex);
        if (TextUtils.isEmpty(sortId)) {
            return;
        }
        // A new sort starts again from page 1, so load-more is re-enabled and the next response
        // scrolls to the top.
        refreshLayout.setLoadmoreFinished(false);
        loadingMore = false;
        loadData(true);
        syncSortTags();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Marking load-more first stops showResults from scrolling to the top when this page is
        // appended.
        loadingMore = true;
        loadData(false);
    }

    @Override
    public void onPracticeLoaded(SearchPracticeBean data) {
        // The first page after a sort change replaces the old content instead of being added to
        // it.
        if (needReset) {
            needReset = false;
            dataList.clear();
        }
        loadingHelper.hideLoading();
        refreshLayout.finishLoadmore();
        // For a specific source type, only the response group with the same source_type is used.
        // An empty processed list ends load-more without adding anything, and if no group matches,
        // nothing is added.
        if (searchGroup.source_type != 0) {
            for (SearchGroup<SearchPractice> group : data.list) {
                if (group.source_type == searchGroup.source_type) {
                    List tempList = SearchForm.processSearchGroup(group, sourceId);
                    if (tempList == null || tempList.size() == 0) {
                        refreshLayout.setLoadmoreFinished(true);
                        break;
                    }
                    dataList.addAll(tempList);
                    break;
                }
            }
        } else {
            // Source type 0 merges every group in the response into one list.
            List<Object> tempList = SearchForm.getAllData(data.list, sourceId);
            if (tempList == null || tempList.size() == 0) {
                refreshLayout.setLoadmoreFinished(true);
            } else {
                dataList.addAll(tempList);
            }
        }
        // The page number advances even when this response added nothing.
        pageIndex++;
        showResults(dataList);
    }

    @Override
    public void onPracticeError(YogaApiException exception) {
        refreshLayout.finishLoadmore();
        // If rows are already showing, the error appears as a toast and the content stays;
        // otherwise it replaces the list with a network error view.
        if (adapter != null && adapter.getItemCount() != 0) {
            ToastUtil.showToast(exception.getMessage());
        } else {
            loadingHelper.showEmptyNetwork(exception.getMessage());
        }
    }

    @Override
    public void setLoading(boolean flag) {
        // Delegates to the base fragment's loading indicator.
        setLoadingVisible(flag);
    }
}

/*
 * Lists practice content for one search type, with paging, sorting and an empty or error state.
 * newInstance stores the search type, tag and a next-page flag as arguments; initData reads them,
 * creates the presenter, and either shows a page the hosting Activity already holds or asks the
 * presenter for page 1. Later pages are requested by the load-more footer or, earlier, by a scroll
 * listener, and canLoadMore blocks a second request until showResources or showError answers. Each
 * result refreshes the sort list in sortForm and passes it to the host, which draws the sort tags.
 */
package com.rendalor.cn.module.course.practice;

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
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.model.bean.SortForm;
import com.rendalor.cn.module.search.PracticeGroupAdapter;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.scrollablelayout.OnScrollListener;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.YogaApiException;

import java.util.List;

public class AllPracticeFragment extends BasicFragment implements PracticeView, OnScrollListener.ScrollableChild {
    /**
     * Set only when the Activity implements PracticeDataSource. While it is null the fragment
     * fetches its first page itself and skips the sort-tag and completion callbacks.
     */
    private PracticeView.PracticeDataSource host;
    private PracticeListPresenter presenter;
    /**
     * Last page number loaded. It is replaced by page_num from each response, so the next request
     * asks for pageNum + 1.
     */
    private int pageNum = 1;
    private int searchType;
    private String searchTag;
    /**
     * Read from arguments. When true, the footer stays open for non-zero search types even after
     * an empty page, and the host's onLoadComplete callback can fire.
     */
    private boolean nextPageAvailable;
    /**
     * Set only by the footer's load-more, not by the scroll prefetch, so onLoadComplete fires only
     * for a load-more the user triggered.
     */
    private boolean loadMoreRequested;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingHelper;
    private PracticeGroupAdapter adapter;
    private SortForm sortForm;

    private PracticeForm practiceForm;

    public static AllPracticeFragment newInstance(int searchType, String searchTag, boolean nextPageAvailable) {
        AllPracticeFragment fragment = new AllPracticeFragment();
        Bundle args = new Bundle();
        args.putInt("search_type", searchType);
        args.putString("search_tag", searchTag);
        args.putBoolean("next_page_available", nextPageAvailable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PracticeView.PracticeDataSource) {
            host = (PracticeView.PracticeDataSource) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_all_practice, container, false);
        // initViews must run before initData, because initData uses the adapter, sortForm,
        // loadingHelper, recyclerView and refreshLayout created in initViews.
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        adapter = new PracticeGroupAdapter(20004);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        sortForm = new SortForm();
        // isUserLoggedIn is overridden to reload page 1 whenever the base check passes, and it
        // always reports true. The reload uses the presenter that initData creates later.
        loadingHelper = new LoadingHelper(view, R.id.refreshLayout){
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    pageNum = 1;
                    presenter.loadPracticePage(true, pageNum, searchType, searchTag, "");
                }
                return true;
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVpi = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // The prefetch fires only when the item count minus the last visible position is
                // exactly 10, for example 30 rows with row 20 last visible. canLoadMore is cleared
                // first so that repeated scroll events do not send the same request again.
                if (adapter.getItemCount() - lastVpi == 10 && canLoadMore){
                    canLoadMore = false;
                    presenter.fetchResources(false, pageNum + 1, searchType, searchTag, null, sortForm.getSortId());
                }
            }
        });
    }

    /**
     * Guard shared by both load paths; showResources and showError set it back to true.
     */
    private boolean canLoadMore = true;

    public void initData() {
        Bundle args = getArguments();
        // Without arguments or views the fragment stays empty and no presenter is created.
        if (args == null || adapter == null) return;
        searchType = args.getInt("search_type");
        searchTag = args.getString("search_tag");
        nextPageAvailable = args.getBoolean("next_page_available");
        presenter = new PracticeListPresenter(this, getLifecycleTransformer(), lifecycle());
        if (host != null) {
            // A page the host has already fetched is shown directly with no network request; an
            // empty one shows the no-results state.
            practiceForm = host.getResourcePage(searchType);
            if (practiceForm != null) {
                List<Object> practices = practiceForm.parseAllList();
                sortForm.initList(practiceForm.order_list);
                updateSortTags();
                if (practices.isEmpty()) {
                    loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_filter_session));
                } else {
                    adapter.setItems(practices);
                }
            } else {
                loadingHelper.showLoading();
                presenter.loadPracticePage(true, pageNum, searchType, searchTag, "");
            }
        } else {
            loadingHelper.showLoading();
            presenter.loadPracticePage(true, pageNum, searchType, searchTag, "");
        }

        // searchType 6 gets a 12 dp top padding, converted to pixels; every other type is reset to
        // 0.
        if (searchType == 6) {
            recyclerView.setPadding(0, CommonUtil.dpToPx(getContext(), 12.0F), 0, 0);
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
        // Pull-to-refresh is off, so only the load-more footer is active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                if (canLoadMore){
                    canLoadMore = false;
                    loadMoreRequested = true;
                    presenter.fetchResources(false, pageNum + 1, searchType, searchTag, null, sortForm.getSortId());
                }
            }
        });
    }

    /**
     * Starts over at page 1 with the chosen sort, and an empty sort id leaves the list unchanged.
     * setLoadmoreFinished(false) reopens a footer that an earlier empty page may have closed.
     */
    public void applySort(int position) {
        pageNum = 1;
        String sortId = sortForm.getSortId(position);
        if (!TextUtils.isEmpty(sortId)) {
            loadingHelper.showLoading();
            refreshLayout.setLoadmoreFinished(false);
            presenter.fetchResources(false, pageNum, searchType, searchTag, null, sortId);
            updateSortTags();
        }
    }

    public void updateSortTags() {
        if (host != null && sortForm != null) {
            host.showSortTags(sortForm.getSortList());
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void showResources(PracticeForm form, String title1, String title2, List<Banner> bannerList) {
        // This is reset before any early return so a later load-more is not blocked.
        canLoadMore = true;
        practiceForm = form;
        // The sort list and page number are updated even when the early return below skips the
        // view work.
        sortForm.initList(practiceForm.order_list);
        pageNum = practiceForm.page_num;
        if (loadingHelper == null) return;
        loadingHelper.hideLoading();
        List<Object> practices = form.parseAllList();
        // Page 1 replaces the list and scrolls to the top; later pages are appended.
        if (pageNum == 1) {
            recyclerView.smoothScrollToPosition(0);
            if (practices.isEmpty()) {
                loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_filter_content));
            } else {
                adapter.setItems(practices);
            }
        } else {
            adapter.addItems(practices);
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // For searchType 0 the footer closes when a page comes back empty. Other types keep it
        // open while nextPageAvailable is true, and otherwise follow the same empty-page rule.
        if (searchType == 0) {
            refreshLayout.setLoadmoreFinished(practices.isEmpty());
        } else {
            if (nextPageAvailable) {
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(practices.isEmpty());
            }
            // An empty load-more page with nextPageAvailable set, while the fragment is visible,
            // is handed to the host; the flag is cleared only when a host is there to receive it.
            if (nextPageAvailable && loadMoreRequested && practices.isEmpty() && getUserVisibleHint()) {
                if (host != null) {
                    host.onLoadComplete();
                    loadMoreRequested = false;
                }
            }
        }
        updateSortTags();
    }

    @Override
    public void showError(YogaApiException exception) {
        // Reset first, even for a null exception, so loading can be tried again.
        canLoadMore = true;
        if (exception == null) return;
        if (loadingHelper == null || adapter == null) return;
        loadingHelper.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        // With no rows yet, the error message replaces the list; otherwise the rows stay and the
        // message is shown as a toast.
        if (adapter.getItemCount() == 0) {
            loadingHelper.showEmptyNetwork(exception.getMessage());
        } else {
            ToastUtil.show(exception.getMessage());
        }
    }

    public int getSearchType() {
        return searchType;
    }
}

/*
 * Shows a paged list of recommended practice for one searchType and tag. On first visibility it
 * uses a form already held by the PracticeHost, or else loads page 1 through AbilityPresenter with
 * the cache. Later pages come from the load-more gesture or from scrolling near the end.
 * canLoadMore lets only one page request run at a time and is reset by showPracticeForm or
 * showError. pageNum follows the page_num returned by the server.
 */
package com.rendalor.h2.ui.ability;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.module.search.PracticeGroupAdapter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.scrollablelayout.OnScrollListener;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

/**
 * 类描述：能力测评推荐训练
 */
public class RecommendPracticeFragment extends BasicFragment implements OnScrollListener.ScrollableChild, AbilityView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingView;
    private int searchType;
    private int pageNum = 1;
    private String tag;
    /**
     * Comes from the arguments; for a non-zero searchType it keeps load-more open and allows
     * handing off to host.requestNextPage.
     */
    private boolean nextPageAvailable;
    /**
     * False while a next-page request is in flight; cleared before each request and set again on
     * any result or error.
     */
    private boolean canLoadMore = true;
    /**
     * Set only by the load-more gesture, not by scroll prefetch, so only a page the user asked for
     * can trigger requestNextPage.
     */
    private boolean awaitingNextPage;
    private PracticeGroupAdapter adapter;
    private AbilityPresenter presenter;
    /**
     * Stays null when the attaching context does not implement PracticeHost.
     */
    private AbilityView.PracticeHost host;
    private PracticeForm practiceForm;

    /**
     * The arguments are read back in onCreate; without them the fields keep their defaults:
     * searchType 0, tag null, nextPageAvailable false.
     */
    public static RecommendPracticeFragment newInstance(int searchType, String tag, boolean nextPageAvailable) {
        RecommendPracticeFragment fragment = new RecommendPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", searchType);
        bundle.putString("tag", tag);
        bundle.putBoolean("next_page_available", nextPageAvailable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AbilityView.PracticeHost) {
            host = (AbilityView.PracticeHost) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        searchType = arguments.getInt("search_type");
        tag = arguments.getString("tag");
        nextPageAvailable = arguments.getBoolean("next_page_available");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_all_practice, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(@NonNull android.view.View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Item clicks go to trackPracticeClick with the clicked position.
        adapter = new PracticeGroupAdapter(20004, (item, position) -> trackPracticeClick(item, position));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Overrides the login check so that, when the user is logged in, it restarts at page 1
        // without the cache. It returns true in every case.
        loadingView = new LoadingHelper(rootView, R.id.refreshLayout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadingView.showLoading();
                    pageNum = 1;
                    presenter.loadPracticeForm(false, pageNum, searchType, tag);
                }
                return true;
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();
                // 分页 距离加载更多差10位数且可以加载更多的时候 再执行加载更多
                if (totalItemCount - lastVisibleItemPosition == 10 && canLoadMore) {
                    // Cleared before the request so that further scroll events do not send the
                    // same page again.
                    canLoadMore = false;
                    presenter.loadPracticeForm(false, pageNum + 1, searchType, tag);
                }
            }
        });
    }

    private void trackPracticeClick(String item, int position) {
        // Ignores positions outside the adapter's current items.
        if (position < 0 || position >= adapter.getItems().size()) {
            return;
        }
        Object model = adapter.getItems().get(position);
        if (model instanceof SearchForm.SearchPractice) {
            SearchForm.SearchPractice practice = (SearchForm.SearchPractice) model;
            int sourceType = 0;
            // Maps the practice's source_type to the analytics source code; values not listed send
            // 0.
            switch (practice.source_type) {
                case 1:
                    sourceType = 3;
                    break;
                case 2:
                    sourceType = 2;
                    break;
                case 4:
                    sourceType = 21;
                    break;
                case 5:
                    sourceType = 30;
                    break;
                case 6:
                    sourceType = 49;
                    break;
                default:
                    break;
            }
            AnalyticsUtil.trackClickSourceGeneral(360, practice.id, "", sourceType, "");
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The presenter is created here, so the paths that load through it run only after the
        // first visible call.
        presenter = new AbilityPresenter(this);
        if (host != null) {
            // A form the host already holds is shown without a network call. An empty list shows
            // the empty state; a null form falls back to a cached load.
            practiceForm = host.getPracticeForm(searchType);
            if (practiceForm != null) {
                List<Object> practiceObjects = practiceForm.parseAllList();
                if (practiceObjects.isEmpty()) {
                    loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_filter_session));
                } else {
                    adapter.setItems(practiceObjects);
                }
            } else {
                loadingView.showLoading();
                presenter.loadPracticeForm(true, pageNum, searchType, tag);
            }
        } else {
            loadingView.showLoading();
            presenter.loadPracticeForm(true, pageNum, searchType, tag);
        }
        // Pull-to-refresh is off; only load-more is used on this list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                if (canLoadMore) {
                    canLoadMore = false;
                    awaitingNextPage = true;
                    presenter.loadPracticeForm(false, pageNum + 1, searchType, tag);
                }
            }
        });
    }

    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void showPracticeForm(@NonNull PracticeForm practiceForm, int pageNum, int searchType) {
        // canLoadMore is reset before the view check, so paging is unblocked even if the views are
        // gone.
        canLoadMore = true;
        this.practiceForm = practiceForm;
        // Taken from the response rather than the argument, so the next request asks for page_num
        // + 1.
        this.pageNum = practiceForm.page_num;
        if (loadingView == null) {
            return;
        }
        loadingView.hideLoading();
        List<Object> practiceObjects = practiceForm.parseAllList();
        // Page 1 replaces the list and scrolls to the top, which is why the cached and the fresh
        // first page do not duplicate; later pages are appended.
        if (this.pageNum == 1) {
            recyclerView.smoothScrollToPosition(0);
            if (practiceObjects.isEmpty()) {
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_filter_content));
            } else {
                adapter.setItems(practiceObjects);
            }
        } else {
            adapter.addItems(practiceObjects);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // For searchType 0, load-more ends at the first empty page; otherwise nextPageAvailable
        // keeps it open.
        if (this.searchType == 0) {
            refreshLayout.setLoadmoreFinished(practiceObjects.isEmpty());
        } else {
            if (nextPageAvailable) {
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(practiceObjects.isEmpty());
            }
            // Needs all four: another page source, a user-requested load-more, an empty page and a
            // visible fragment. awaitingNextPage is cleared only when a host exists to take the
            // request.
            if (nextPageAvailable && awaitingNextPage && practiceObjects.isEmpty() && getUserVisibleHint()) {
                if (host != null) {
                    host.requestNextPage();
                    awaitingNextPage = false;
                }
            }
        }
    }

    @Override
    public void showError(String message) {
        // Load-more stays open after an error so the user can retry. With no items a full empty
        // state shows the message; otherwise a toast does.
        canLoadMore = true;
        if (loadingView == null || adapter == null) {
            return;
        }
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        if (adapter.getItemCount() == 0) {
            loadingView.showEmptyNetwork(message);
        } else {
            ToastUtil.show(message);
        }
    }
}

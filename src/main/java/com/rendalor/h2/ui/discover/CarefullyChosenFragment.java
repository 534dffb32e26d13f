/*
 * Shows one category of the discover feed as a two- or three-column staggered grid with
 * pull-to-refresh and paged loading. The presenter is created only in onFirstVisible, together
 * with the adapter and scroll listeners, so the refresh, load-more and login-retry paths depend on
 * first visibility having happened. The recommend category (type 0) reloads through loadChosenPage
 * and the others through loadPosts from page 1; the presenter answers via showStatus, showPosts,
 * showError and showCategories. Load-more snapshots the current item count and requests page + 1
 * with the current items; showPosts then appends only what lies past that snapshot.
 */
package com.rendalor.h2.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.topic.main.ChoicenessListener;
import com.rendalor.cn.module.topic.main.TopicItemListener;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DeepLinkChecker;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ChosenInsertBean;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class CarefullyChosenFragment extends BasicFragment implements ChosenView, OnRefreshLoadmoreListener {
    /**
     * Guards against repeated load-more requests: it is cleared when scrolling triggers a load and
     * set again by any status, posts or error callback.
     */
    private boolean canLoadMore = true;
    /**
     * Set when a later page brings no new items; it stops the scroll listener from requesting more
     * until page 1 is shown again.
     */
    private boolean loadmoreFinished = false;
    private CarefullyChosenAdapter adapter;
    /**
     * The last page number that actually delivered items; onLoadmore asks for the next one.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChosenPresenter presenter;
    private ChoicenessListener listener;
    private LoadingHelper loadingView;
    /**
     * Item count captured in onLoadmore, used by showPosts to find where new items start and
     * whether any arrived.
     */
    private int lastItemCount = 0;
    private int categoryType = -1;
    private String categoryTitle = "";
    private HotTopicBean selectedTopic;
    /**
     * Defaults to true, so a fragment created without arguments acts as the recommend tab while
     * categoryType stays -1.
     */
    private boolean recommendFlag = true;

    /**
     * @param categoryType 栏目类型，0是推荐
     */
    public static CarefullyChosenFragment newInstance(int categoryType, String title) {

        CarefullyChosenFragment carefullyChosenFragment = new CarefullyChosenFragment();
        // Keys written here are read back in onCreate; type 0 marks the recommend category.
        Bundle bundle = new Bundle();
        bundle.putInt("category_type", categoryType);
        bundle.putString("category_title", title);
        carefullyChosenFragment.setArguments(bundle);
        return carefullyChosenFragment;
    }

    public void setListener(ChoicenessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryType = getArguments().getInt("category_type");
            categoryTitle = getArguments().getString("category_title");
            recommendFlag = categoryType == 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carefully_chosen, container, false);
        initViews(view);
        // Retry hook of the loading view: when the base check passes, it shows loading and reloads
        // the same way onRefresh does, and it returns true either way.
        loadingView = new LoadingHelper(view, R.id.refreshLayout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadingView.showLoading();
                    if (recommendFlag) {
                        presenter.loadChosenPage();
                    } else {
                        presenter.loadPosts(1, new ArrayList<>(), categoryType);
                    }
                }
                return true;
            }
        };
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The page view is tracked here unless the host FrameworkActivity's pendingTag is
        // "post_fragment"; onVisible tracks it again on later visibility.
        if (getActivity() instanceof FrameworkActivity && !((FrameworkActivity) getActivity()).pendingTag.equals("post_fragment")) {
            trackPageView();
        }
        // Created here rather than in onCreateView, so presenter is null until first visibility.
        presenter = new ChosenPresenter(this, recommendFlag, categoryType);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        refreshLayout.setEnableOverScrollBounce(false);

        adapter = new CarefullyChosenAdapter(categoryTitle);
        // Three columns when the isSw600 boolean resource is true, otherwise two.
        int spanCount = getResources().getBoolean(R.bool.isSw600) ? 3 : 2;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // Item animations are disabled, so notifyItemChanged and range inserts update rows without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TopicItemListener() {
            @Override
            public void onTopicCommentClicked(HotTopicBean bean) {
                // Remembered so onActivityResult can apply the returned thumb state to this same
                // object.
                selectedTopic = bean;
                SourceCache.getInstance().setSourceCode(9);//正文来源
                String postId = "" + bean.getPostId();
                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                int userLevelStatus = bean.getUser_level_info().user_level;
                intent.putExtra("EXTRA_USER_LEVEL", userLevelStatus);
                intent.putExtra("postId", postId);
                intent.putExtra("topictype", 4);
                intent.putExtra("hideLinkTitle", 1);
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(intent, 101);
            }

            @Override
            public void onChoicenessClicked(AdvertisingForm.Choiceness choiceness, int pos) {
                // Items with need_login other than 1 jump at once; otherwise the jump proceeds
                // only when UserUtil.requireLogin returns true.
                if (choiceness.need_login != 1 || UserUtil.requireLogin(getContext())) {
                    if (listener != null) {
                        listener.onChoicenessJump(choiceness, pos);
                    }
                    YogaJumpBean yogaJumpBean = choiceness.getYogaJumpBean();
                    AnalyticsUtil.trackAdClickWithPosition("71", 1, choiceness.id, pos, "click_operation_recommend", yogaJumpBean.mYogaJumpContent.mYogaJumpContentId, yogaJumpBean.mYogaJumpSourceType, "", choiceness.test_version_id, "-1");

                    // A deep link is placed on the jump content only when DeepLinkChecker says it
                    // can be handled.
                    if (DeepLinkChecker.getInstance().canHandle(getContext(), choiceness.getDeepLink())) {
                        yogaJumpBean.mYogaJumpContent.mDeepLink = choiceness.getDeepLink();
                    }
                    // An ABTestBean is attached only when the test version id differs from "-1".
                    if (!"-1".equals(choiceness.test_version_id)) {
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(choiceness.test_version_id);
                    }

                    YogaJumpHelper.getInstance().jump(getActivity(), yogaJumpBean, 0, false);
                }
            }

            @Override
            public void onChoicenessExposed(AdvertisingForm.Choiceness choiceness, int pos) {
                if (listener != null) {
                    listener.onChoicenessShown(choiceness, pos);
                }
            }
        });

        recyclerView.addOnScrollListener(provideScrollListener());

        // A second listener, alongside the one from provideScrollListener, drives load-more and
        // reports top visibility.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (staggeredGridLayoutManager != null && !loadmoreFinished) {
                    // Takes the last entry of findLastVisibleItemPositions, which is the last
                    // column's last visible position. With 28 items and a result of 19, 28 - 19 =
                    // 9 is within 10, so load-more fires.
                    int lastVisibleItemPosition = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()])[staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]).length - 1];
                    if (adapter.getItemCount() - lastVisibleItemPosition <= 10) {
                        if (canLoadMore) {
                            // The guard is dropped before calling onLoadmore so that further
                            // scroll events don't send another request until a response arrives.
                            canLoadMore = false;
                            onLoadmore(refreshLayout);
                        }
                    }
                }

                if (listener == null) {
                    return;
                }
                // A dy of zero or less, meaning scrolling up or not moving, reports the top as
                // visible.
                listener.onTopVisibilityChanged(dy <= 0);
            }
        });

        // Started only after the adapter and listeners are attached, so the first results have
        // somewhere to go.
        presenter.start();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageView();
    }

    public void trackPageView() {
        AnalyticsUtil.trackPageViewLegacy("71", categoryTitle);
    }

    @Override
    public void showStatus(int status, String errorMessage) {
        if (loadingView == null) {
            return;
        }
        // Status 1 shows loading, 3 shows the empty state and clears items, and 2 hides loading;
        // any other value is ignored.
        switch (status) {
            case 1:
                // 加载中
                loadingView.showLoading();
                break;
            case 3:
                // 空页面
                canLoadMore = true;
                loadingView.showEmptyNetwork(errorMessage);
                adapter.clearItems();
                break;
            case 2:
                // 加载完成
                canLoadMore = true;
                loadingView.hideLoading();
                break;
        }
    }

    @Override
    public void showPosts(List<Object> items, int page) {
        if (adapter == null) {
            return;
        }
        // The guard is released before the empty check, so an empty response unblocks load-more
        // but leaves page, list and refresh indicators untouched.
        canLoadMore = true;
        if (items.size() == 0) {
            return;
        }
        // page advances only when items arrive, so an empty later page is requested again on the
        // next load-more.
        this.page = page;
        if (page == 1) {
            loadmoreFinished = false;
            refreshLayout.setLoadmoreFinished(false);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
        // Page 1 replaces the list; for later pages, items is treated as the full list including
        // the earlier items onLoadmore passed on, and only the tail past lastItemCount is added.
        if (this.page == 1) {
            adapter.setItems(items);
        } else {
            // Example: with lastItemCount 20 and 35 items, items 20 to 34 are appended and an
            // insert of 15 at position 20 is notified.
            if (items.size() > lastItemCount) {
                adapter.appendItemsSilently(items.subList(lastItemCount, items.size()));
                adapter.notifyItemRangeInserted(lastItemCount, items.size() - lastItemCount);
            }
        }
        // A later page that brings no growth marks loading as finished, which also stops the
        // scroll trigger.
        if (refreshLayout != null && items.size() == lastItemCount && page != 1) {
            loadmoreFinished = true;
            refreshLayout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void showError(String errorMessage) {
        // Releasing the guard lets the next scroll retry the failed page.
        canLoadMore = true;
        ToastUtil.show(errorMessage);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showCategories(List<ChosenInsertBean.Category> categories) {
        // Categories go to the parent, which is cast to ChoicenessPostFragment; with no parent
        // they are dropped.
        if (this.getParentFragment() != null) {
            ((ChoicenessPostFragment) getParentFragment()).setCategories(categories);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        List<Object> items;
        if (adapter != null) {
            items = adapter.getItems();
        } else {
            items = new ArrayList<>();
        }
        // The snapshot is taken before the request so showPosts can tell old items from new;
        // without an adapter the count is 0.
        lastItemCount = items.size();
        presenter.loadPosts(page + 1, items, categoryType);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (recommendFlag) {
            presenter.loadChosenPage();
        } else {
            presenter.loadPosts(1, new ArrayList<>(), categoryType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (data != null) {
                // Thumb state and count come back from TopicDetailsActivity; missing extras
                // default to false and 0.
                boolean status = data.getBooleanExtra("thumb_status", false);
                int count = data.getIntExtra("thumb_count", 0);
                if (adapter != null && selectedTopic != null) {
                    // status becomes 1 or 0, and the topic's row is rebound only if the object is
                    // still in the list.
                    selectedTopic.processThumb(status ? 1 : 0, count);
                    if (adapter.getItems().indexOf(selectedTopic) != -1) {
                        adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
                    }
                }
            }
        }
    }

    public boolean isRecommend() {
        return recommendFlag;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void onPageVisibleHook() {
        // Called by ChoicenessPostFragment.onPageVisibleHook for the page currently shown.
        CommonUtil.scrollToTopAndRefresh(recyclerView, refreshLayout);
    }
}

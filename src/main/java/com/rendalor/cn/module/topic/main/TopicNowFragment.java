/*
 * Shows the latest topic posts in a pull-to-refresh list, with ads placed at fixed list indexes.
 * On first visibility it builds the adapter and reads the cached first page and ads off the main
 * thread. It then requests page 1 and the ad list; later pages load on pull-up or when ten items
 * remain below the viewport. The RecyclerView tag acts as an in-flight lock so only one post
 * request runs at a time, while page, cursor and canLoadMore carry paging state between requests.
 */
package com.rendalor.cn.module.topic.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DeepLinkChecker;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：话题-最新帖子的页面
 */
public class TopicNowFragment extends BasicFragment implements OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TopicNowAdapter adapter;
    /**
     * Last page whose posts were appended; the next page requested is page + 1. It advances only
     * when a later page arrives and returns to 1 on refresh.
     */
    private int page=1;
    /**
     * Cursor of the last post received, sent with every post request and reset to 0 on refresh.
     */
    private long cursor;
    /**
     * Cleared when a next-page request starts and set again on success or failure, so the scroll
     * preload and pull-up don't both ask for the same page.
     */
    private boolean canLoadMore = true;
    private LoadingHelper loadingView;
    /**
     * Post last opened in TopicDetailsActivity; onActivityResult applies the returned like state
     * to this object.
     */
    private HotTopicBean selectedTopic;
    /**
     * Latest ad list, from cache or network; insertAdvertising reads it after each post response.
     */
    private AdvertisingForm advertisingForm;
    private TopicNowComparator comparator = new TopicNowComparator();
    private ChoicenessListener listener;

    public static TopicNowFragment newInstance(){
        return new TopicNowFragment();
    }

    public void setListener(ChoicenessListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_topic_now, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(provideScrollListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout=view.findViewById(R.id.refreshLayout);
        loadingView = new LoadingHelper(view, R.id.refreshLayout){
            // Besides the base check, a passing check also shows the loading state and starts a
            // page-1 refresh. The override reports true whether or not the check passed.
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        onRefresh(null);
                    }
                }
                return true;
            }
        };
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Adapter and listeners are set up on first visibility rather than in onCreateView, so
        // nothing is read or requested until the page is first shown. This relies on the views
        // already found in initViews.
        adapter=new TopicNowAdapter(new TopicItemListener() {
            @Override
            public void onChoicenessExposed(AdvertisingForm.Choiceness anthologyForm, int number) {
                if (listener != null) {
                    listener.onChoicenessShown(anthologyForm, number);
                }
            }

            @Override
            public void onAdvertisingUpdated(AdvertisingForm.Advertising advertising) {
                // The position is looked up before any removal so that the notify call targets the
                // ad's current index.
                final int itemPos = adapter.getItems().indexOf(advertising);
                // An ad that still has a choiceness to show stays and is redrawn; otherwise it is
                // taken out of the feed.
                if (advertising.getShowChoiceness() != null) {
                    adapter.notifyItemChanged(itemPos);
                } else {
                    adapter.getItems().remove(advertising);
                    adapter.notifyItemRemoved(itemPos);
                }
            }

            @Override
            public void onChoicenessClicked(AdvertisingForm.Choiceness anthologyForm, int number) {
                // With need_login 1 a signed-in user is required; if requireLogin returns false
                // the click stops before the listener, tracking or jump run.
                if (anthologyForm.need_login == 1) {
                    if (!UserUtil.requireLogin(getContext())) return;
                }
                if (listener != null) {
                    listener.onChoicenessJump(anthologyForm, number);
                }
                YogaJumpBean yogaJumpBean = anthologyForm.getYogaJumpBean();
                // Reports the click with the item id, its position, the jump target and the test
                // version.
                AnalyticsUtil.trackAdClickWithPosition("73", 1,
                        anthologyForm.id, number, "click_operation_recommend",
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId, yogaJumpBean.mYogaJumpSourceType, "", anthologyForm.test_version_id,"-1");
                // The item's deep link replaces the one in the jump bean only if DeepLinkChecker
                // accepts it for this context.
                if (DeepLinkChecker.getInstance().isValid(getContext(),anthologyForm.getDeepLink())){
                    yogaJumpBean.mYogaJumpContent.mDeepLink = anthologyForm.getDeepLink();
                }
                // "-1" means no test version; any other id attaches its ABTestBean as the jump's
                // extra.
                if(!"-1".equals(anthologyForm.test_version_id)){
                    yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(anthologyForm.test_version_id);
                }
                YogaJumpHelper.getInstance();
                YogaJumpHelper.jump(getActivity(), yogaJumpBean,0,false);
            }

            @Override
            public void onUserClicked(Object bean) {
                startActivity(OtherSpaceActivity.getStartIntent(getContext(), ((HotTopicBean)bean).getUserId()));
            }

            @Override
            public void onTopicClicked(HotTopicBean hotTopicBean) {
                // Remembered so the result for request 101 can update this post's like state.
                selectedTopic = hotTopicBean;
                // 记录话题流量来源
                SourceCache.getInstance().setSourceCode(8);
                Intent intent=new Intent(getActivity(), TopicDetailsActivity.class);
                intent.putExtra("EXTRA_USER_LEVEL",hotTopicBean.getUser_level_info().user_level);
                intent.putExtra("postId",""+hotTopicBean.getPostId());
                intent.putExtra("topictype",4);
                intent.putExtra("softInput",1);
                intent.putExtra("hideLinkTitle",1);
                // Request code 101 is what onActivityResult matches on.
                startActivityForResult(intent,101);
            }

            @Override
            public void onTopicCommentClicked(HotTopicBean hotTopicBean) {
                // Same launch as onTopicClicked, except that the softInput extra is not sent.
                selectedTopic = hotTopicBean;
                // 记录话题流量来源
                SourceCache.getInstance().setSourceCode(8);
                String postId = "" + hotTopicBean.getPostId();
                Intent intent=new Intent(getActivity(), TopicDetailsActivity.class);
                intent.putExtra("EXTRA_USER_LEVEL",hotTopicBean.getUser_level_info().user_level);
                intent.putExtra("postId",postId);
                intent.putExtra("topictype",4);
                intent.putExtra("hideLinkTitle",1);
                startActivityForResult(intent,101);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableOverScrollBounce(false);
        // Pull-up path to the next page, guarded by the same canLoadMore flag as the scroll
        // preload.
        refreshLayout.setOnLoadmoreListener(refreshLayout -> onLoadMore(refreshLayout));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The preload fires only when the count is exactly 10: for example, 40 items with
                // last visible position 30 requests page + 1. A fast scroll that skips that value
                // leaves loading to pull-up.
                int remainCount = adapter.getItemCount() - lastPos;
                // 剩余 10 条时预加载下一页
                if (remainCount == 10 && canLoadMore) {
                    canLoadMore = false;
                    requestPosts(page + 1);
                }
                if (listener != null) {
                    // Scrolling up or not moving (dy <= 0) reports the top area as visible;
                    // scrolling down hides it.
                    listener.onTopVisibilityChanged(dy <= 0);
                }
            }
        });

        loadCachedData();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        if (canLoadMore) {
            canLoadMore = false;
            requestPosts(page + 1);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageView();
    }

    private void trackPageView() {
        AnalyticsUtil.trackPageViewLegacy("73", "");
    }

    private void loadCachedData() {
        // Reads both cache entries on the scheduler from RxScheduler.applySchedulers. Success and
        // error paths both go on to the network requests. The returned Disposable is not stored.
        Observable.<Map<String, Object>>create(emitter -> readCache(emitter))
                .compose(RxScheduler.applySchedulers())
                .subscribe(map -> onCacheLoaded(map), throwable -> onCacheError(throwable))
                .isDisposed();
    }

    /**
     * Emits one map holding the cached post list and ad form and never completes the stream.
     */
    private void readCache(ObservableEmitter<Map<String, Object>> emitter) throws Exception {
        List<HotTopicBean> topicList = (List<HotTopicBean>) CacheStore.getInstance().getValue(TOPIC_LIST, new TypeToken<List<HotTopicBean>>() {}.getType());
        AdvertisingForm advertising = (AdvertisingForm) CacheStore.getInstance().getValue(ADVERTISING, AdvertisingForm.class);
        Map<String, Object> map = new HashMap<>();
        map.put(TOPIC_LIST, topicList);
        map.put(ADVERTISING, advertising);
        emitter.onNext(map);
    }

    private void onCacheLoaded(Map map) throws Exception {
        List<HotTopicBean> topicList = (List<HotTopicBean>) map.get(TOPIC_LIST);
        advertisingForm = (AdvertisingForm) map.get(ADVERTISING);
        // With no cached posts the loading view shows until the network answers. Cached posts are
        // shown at once without ads, and page 1 replaces them when it arrives.
        if (topicList == null || topicList.isEmpty()) {
            loadingView.showLoading();
        } else {
            adapter.setItems(new ArrayList<>(topicList));
        }
        // Posts and ads load in parallel. If the ads answer after the posts, that insertion uses
        // the cached ad list, and the new list applies from the next post response.
        requestPosts(page);
        loadAdvertising();
    }

    private void onCacheError(Throwable throwable) throws Exception {
        // A failed cache read is handled like an empty cache, minus the loading view.
        requestPosts(page);
        loadAdvertising();
    }

    /**
     * Keys are prefixed with the class name, which keeps these cache entries distinct from other
     * keys.
     */
    private static final String TOPIC_LIST = TopicNowFragment.class.getName() + ".TOPIC_LIST";

    private static final String ADVERTISING = TopicNowFragment.class.getName() + ".ADVERTISING";

    private void requestPosts(int page) {
        // A set tag means a post request is in flight, so this call is dropped. Success and
        // failure clear it only after their view checks pass.
        if (recyclerView.getTag() != null) return;
        recyclerView.setTag("LOAD");
        HttpParams params = new HttpParams();
        params.put("type", "4");
        params.put("page", page + "");
        // Each request asks for 20 posts after the given cursor.
        params.put("size", "20");
        params.put("order", "1");
        params.put("cursor", String.valueOf(cursor));
        YogaHttp.get("yogacircle/getPostsListByType").params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack<List<HotTopicBean>>() {
                    @Override
                    public void onSave(List<HotTopicBean> data) {
                        cacheTopicList(data);
                    }

                    @Override
                    public void onSuccess(List<HotTopicBean> data) {
                        handlePosts(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Restored before the view check, so loading is possible again even when
                        // this response is otherwise ignored.
                        canLoadMore = true;
                        if (refreshLayout == null || getActivity() == null) return;
                        recyclerView.setTag(null);
                        ToastUtil.show(e.getMessage());
                        // With nothing on screen the network error state is shown; otherwise the
                        // existing posts stay visible.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showEmptyNetwork(e.getMessage());
                        } else {
                            loadingView.hideLoading();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Pull-up stays enabled so the failed page can be retried.
                        refreshLayout.setLoadmoreFinished(false);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {}

                    public void handlePosts(List<HotTopicBean> data) {
                        if (refreshLayout == null || getActivity() == null) return;
                        recyclerView.setTag(null);
                        // The cursor moves to the last post's cursor; an empty page leaves it
                        // unchanged.
                        if (!data.isEmpty()) cursor = data.get(data.size() - 1).cursor;
                        // This page is the requested page captured from requestPosts, not the
                        // field.
                        if (page == 1) {
                            adapter.setItems(new ArrayList<>(data));
                            if (adapter.getItemCount() == 0) {
                                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_post, "暂无更多帖子");
                            } else {
                                loadingView.hideLoading();
                            }
                        } else {
                            // For example, after pages 1 and 2 load, the field is 2 and the next
                            // load asks for page 3.
                            TopicNowFragment.this.page++;
                            adapter.appendItems(new ArrayList<>(data));
                        }
                        canLoadMore = true;
                        // Runs after every response because a longer list can reach ad indexes
                        // that were skipped before.
                        insertAdvertising();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // An empty page disables pull-up until a later response or failure enables
                        // it again.
                        refreshLayout.setLoadmoreFinished(data.isEmpty());
                    }

                    public void cacheTopicList(List<HotTopicBean> data) {
                        try {
                            // Writes to the cache only while the fragment's page field is 1. It
                            // tests the field, not the requested page that handlePosts uses.
                            if (TopicNowFragment.this.page == 1) {
                                CacheStore.getInstance().putValue(TOPIC_LIST, data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Inserts each ad at the list index given by its number. Indexes past the current size are
     * skipped until more posts arrive, and an index already holding an ad is left alone, so later
     * pages don't add it again.
     */
    private void insertAdvertising() {
        if (advertisingForm == null || advertisingForm.getAds_list().isEmpty()) {
            return;
        }
        // Sorting ascending in place keeps earlier inserts from shifting later targets. For
        // example, ads numbered 3 and 8 in a 20-post list land at indexes 3 and 8, with the second
        // index counting the first ad.
        Collections.sort(advertisingForm.getAds_list(), comparator);
        for (AdvertisingForm.Advertising advertising : advertisingForm.getAds_list()) {
            int pos = advertising.number;
            if (pos >= adapter.getItems().size()) continue;
            if (!(adapter.getItems().get(pos) instanceof AdvertisingForm.Advertising)) {
                adapter.getItems().add(pos, advertising);
                adapter.notifyItemInserted(pos);
            }
        }
    }

    private void loadAdvertising() {
        // Fetches the ad list. Success only stores it, so new ads appear with the next post
        // response; failure shows a toast and keeps the previous list.
        YogaHttp.get("ads/Adsmoment/getAdsmomentAd").execute(getLifecycleTransformer(), new HttpCallBack<AdvertisingForm>() {
            @Override
            public void onSave(AdvertisingForm data) {
                cacheAdvertising(data);
            }

            @Override
            public void onSuccess(AdvertisingForm data) {
                handleAdvertising(data);
            }

            @Override
            public void onFail(ApiException e) {
                if (getActivity() == null) return;
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable d) {}

            public void handleAdvertising(AdvertisingForm data) {
                if (refreshLayout == null || getActivity() == null) return;
                advertisingForm = data;
            }

            public void cacheAdvertising(AdvertisingForm data) {
                // Cached for the next first-visible load.
                CacheStore.getInstance().putValue(ADVERTISING, data);
            }
        });
    }

    /** Puts the paging back at the first page, for a refresh after a new post. */
    public void reset() {
        // Only the paging counters change here; no request is started.
        page = 1;
        cursor = 0;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Returns if the views have not been created yet.
        if (recyclerView == null){
            return;
        }
        // Paging restarts from page 1, whose response replaces the whole list and re-inserts the
        // ads.
        page = 1;
        cursor = 0;
        requestPosts(page);
        loadAdvertising();
    }

    public void scrollToTop() {
        if (recyclerView == null) return;
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both post-launch paths use request code 101.
        if (requestCode == 101 && data != null) {
            // The boolean like status maps to 1 or 0 for processThumb, and a missing count
            // defaults to 0.
            int status = data.getBooleanExtra("thumb_status", false) ? 1 : 0;
            int count = data.getIntExtra("thumb_count", 0);
            if (adapter == null || selectedTopic == null) return;
            selectedTopic.processThumb(status, count);
            // Redraws the post at its current index in the list.
            adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
        }
    }

    @Override
    public void onPageVisibleHook() {
        CommonUtil.scrollToTopAndRefresh(recyclerView, refreshLayout);
    }
}

/*
 * Shows the logged-in user's follow feed in a paged RecyclerView with pull-to-refresh and
 * load-more. On first visibility it builds the adapter and binds the cached first page, if there
 * is one. It then requests registered contacts and page 1 from the network. loadPage fetches 20
 * posts per page, and bindPage turns each response into adapter rows: a contacts card and an
 * add-friend row on page 1, and recommended users after the last page. The recyclerView tag is one
 * in-flight lock shared by every load path, while canLoadMore, noMoreData and pageIndex decide
 * which page is requested next.
 */
package com.rendalor.cn.module.topic.main;

import android.content.Intent;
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
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.AttentionRegistered;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommendRegistered;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DeepLinkChecker;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.AttentionBean;
import com.rendalor.h2.model.AttentionRecommendTitleBean;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.youzan.androidsdk.tool.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionFragment extends BasicFragment implements OnRefreshListener {

    /**
     * Receives scroll direction and operation-recommend exposure and jump events; it may be null,
     * and every use checks for that.
     */
    private ChoicenessListener listener;

    public static AttentionFragment newInstance() {
        return new AttentionFragment();
    }

    public void setListener(ChoicenessListener listener) {
        this.listener = listener;
    }

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private LoadingHelper loadingView;

    private AttentionAdapter adapter;
    /**
     * Topic whose details screen was last opened with request code 101, so onActivityResult knows
     * which row to update.
     */
    private HotTopicBean selectedTopic;

    /**
     * False while a next-page request started by scrolling or load-more is pending; bindPage,
     * loadPage's error path and a failed contacts request set it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * Set once a response without a next page is bound, which stops the scroll prefetch; reset
     * whenever page 1 is bound again.
     */
    private boolean noMoreData = false;
    /**
     * Next page to request is pageIndex + 1; bindPage sets it to the page it has just bound, so
     * a reload resets it to 1 first.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_topic_attention, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(provideScrollListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The overridden login check restarts from page 1 under the loading view when the base
        // check passes, and reports true whatever the base result was.
        loadingView = new LoadingHelper(view, R.id.refreshLayout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        pageIndex = 1;
                        loadPage(pageIndex);
                    }
                }
                return true;
            }
        };
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        trackPageShow();
        // Second scroll listener (initViews already adds provideScrollListener) that prefetches
        // the next page and reports scroll direction.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                if (layoutManager != null && !noMoreData) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // 距离底部还剩10个item时，开始加载下一页
                    if (adapter.getItemCount() - lastVisibleItem == 10 && canLoadMore) {
                        // Clearing the flag first keeps later scroll events from starting another
                        // request before this one ends; the check fires only when item count minus
                        // last visible position is exactly 10, e.g. 40 items with position 30
                        // visible.
                        canLoadMore = false;
                        loadPage(pageIndex + 1);
                    }
                }
                if (listener == null) {
                    return;
                }
                // dy <= 0, scrolling up or no vertical movement, is reported as true.
                listener.onTopVisibilityChanged(dy <= 0);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableOverScrollBounce(false);
        // Load-more from the refresh layout and the scroll prefetch share canLoadMore, so only one
        // of them requests the next page at a time.
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);

        adapter = new AttentionAdapter(new TopicItemListener() {
            @Override
            public void onRecommendClicked(RecommentBean user) {
                followUser(user);
            }

            @Override
            public void onAdvertisingUpdated(AdvertisingForm.Advertising advertising) {
                // The index is taken before any removal so notifyItemRemoved gets the advert's old
                // position; a null getShowChoiceness removes the row, otherwise it is only
                // redrawn.
                int index = adapter.getItems().indexOf(advertising);
                if (advertising.getShowChoiceness() != null) {
                    adapter.notifyItemChanged(index);
                } else {
                    adapter.getItems().remove(advertising);
                    adapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onChoicenessExposed(AdvertisingForm.Choiceness choiceness, int position) {
                if (listener != null) {
                    listener.onChoicenessShown(choiceness, position);
                }
            }

            @Override
            public void onChoicenessClicked(AdvertisingForm.Choiceness choiceness, int position) {
                // When need_login is 1 and requireLogin returns false, nothing is tracked or
                // opened.
                if (choiceness.need_login == 1 && !UserUtil.requireLogin(getContext())) {
                    return;
                }
                if (listener != null) {
                    listener.onChoicenessJump(choiceness, position);
                }
                YogaJumpBean yogaJumpBean = choiceness.getYogaJumpBean();
                // Logs the click under page code "72", the same code trackPageShow uses, with the
                // ad id, position, target content id and source type.
                AnalyticsUtil.trackAdClickWithPosition("72", 1, choiceness.id, position, "click_operation_recommend",
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId,
                        yogaJumpBean.mYogaJumpSourceType, "", choiceness.test_version_id, "-1");
                // The deep link replaces the jump target only if DeepLinkChecker reports it can be
                // opened; otherwise the jump bean's own target is kept.
                if (DeepLinkChecker.getInstance().canOpen(getContext(), choiceness.getDeepLink())) {
                    yogaJumpBean.mYogaJumpContent.mDeepLink = choiceness.getDeepLink();
                }
                // Any test_version_id other than "-1" attaches the matching ABTestBean as the jump
                // extra.
                if (!"-1".equals(choiceness.test_version_id)) {
                    yogaJumpBean.mYogaJumpContent.mYogaJumpExtra =
                            ABTestBean.getInstance(choiceness.test_version_id);
                }
                YogaJumpHelper.getInstance().jump(getActivity(), yogaJumpBean, 0, false);
            }

            @Override
            public void onTopicClicked(HotTopicBean topic) {
                // Remembered so onActivityResult can apply the thumb state returned for request
                // code 101 to this row.
                selectedTopic = topic;
                SourceCache.getInstance().setSourceCode(10);
                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                intent.putExtra("EXTRA_USER_LEVEL", topic.getUser_level_info().user_level);
                intent.putExtra("postId", topic.getPostId() + "");
                intent.putExtra("topictype", 4);
                // Unlike onTopicCommentClicked, this path also passes softInput=1; otherwise both
                // intents carry the same extras.
                intent.putExtra("softInput", 1);
                intent.putExtra("hideLinkTitle", 1);
                startActivityForResult(intent, 101);
            }

            @Override
            public void onUserClicked(Object userObject) {
                // Recommended users supply getUid; every other object is cast to HotTopicBean and
                // its getUserId is used.
                if (userObject instanceof RecommentBean) {
                    startActivity(OtherSpaceActivity.getStartIntent(getContext(), ((RecommentBean) userObject).getUid()));
                } else {
                    startActivity(OtherSpaceActivity.getStartIntent(getContext(), ((HotTopicBean) userObject).getUserId()));
                }
            }

            @Override
            public void onTopicCommentClicked(HotTopicBean topic) {
                selectedTopic = topic;
                String postId = topic.getPostId() + "";
                SourceCache.getInstance().setSourceCode(10);
                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                intent.putExtra("EXTRA_USER_LEVEL", topic.getUser_level_info().user_level);
                intent.putExtra("postId", postId);
                intent.putExtra("topictype", 4);
                intent.putExtra("hideLinkTitle", 1);
                startActivityForResult(intent, 101);
            }

            @Override
            public void onMoreClicked() {
                // Reloads from page 1, which replaces all rows.
                pageIndex = 1;
                loadPage(pageIndex);
            }
        });
        recyclerView.setAdapter(adapter);
        loadCachedData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageShow();
    }

    private void trackPageShow() {
        AnalyticsUtil.trackPageViewLegacy("72", "");
    }

    private void loadCachedData() {
        // Reads the cached first page through RxScheduler's schedulers and hands it to
        // handleCachedBean, or to handleCacheError if reading throws.
        Observable.create(AttentionFragment::emitCachedBean)
                .compose(RxScheduler.applySchedulers())
                .subscribe(this::handleCachedBean, this::handleCacheError)
                .isDisposed();
    }

    private static void emitCachedBean(ObservableEmitter<AttentionBean> emitter) throws Exception {
        // The key is the AttentionBean class name, the same key loadPage writes page 1 under.
        emitter.onNext((AttentionBean) CacheStore.getInstance().getValue(AttentionBean.class.getName(), AttentionBean.class));
    }

    private void handleCachedBean(AttentionBean bean) throws Exception {
        // With no cache the loading view covers the list; with a cache, rows appear at once and
        // are replaced when the network page 1 arrives.
        if (bean == null) {
            loadingView.showLoading();
        } else {
            bindPage(bean, 1);
        }
        // Contacts and page 1 are requested side by side; bindPage reads recommendRegisteredList
        // when it runs, so the contacts card shows only if that request finished first.
        loadRegisteredContacts();
        loadPage(1);
    }

    private void handleCacheError(Throwable throwable) throws Exception {
        // A failed cache read still starts both network loads, just without showing anything
        // first.
        loadRegisteredContacts();
        loadPage(1);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Requests pageIndex + 1, e.g. page 3 after page 2 was bound; ignored while another
        // next-page request is pending.
        if (canLoadMore) {
            canLoadMore = false;
            loadPage(pageIndex + 1);
        }
    }

    private void loadPage(int page) {
        // The tag acts as an in-flight lock: while it is set, every call is dropped, including
        // refreshes and page 1 reloads. bindPage and onError clear it.
        if (recyclerView.getTag() != null) {
            return;
        }
        recyclerView.setTag("LOAD");
        HttpParams params = new HttpParams();
        params.put("page", page + "");
        params.put("size", "" + 20);
        YogaHttp.get("Yogaparadise/follow/index").params(params).generateObservable(AttentionBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(AttentionFragment.this.getLifecycleTransformer()))
                .subscribe(new ApiObserver<AttentionBean>() {

                    @Override
                    public void onNext(AttentionBean bean) {
                        // Only page 1 is cached, as JSON, so the next start can show it before the
                        // network answers.
                        if (page == 1) {
                            CacheStore.getInstance().putString(AttentionBean.class.getName(),
                                    JsonUtil.toJson(bean));
                        }
                        bindPage(bean, page);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (refreshLayout == null || getActivity() == null) {
                            return;
                        }
                        recyclerView.setTag(null);
                        canLoadMore = true;
                        // An empty list gets the full-page network error view; when rows are
                        // already shown the error is only toasted so they stay visible.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showEmptyNetwork(e.getMessage());
                        } else {
                            loadingView.hideLoading();
                            ToastUtil.show(e.getMessage());
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Load-more stays enabled so the failed page can be requested again.
                        refreshLayout.setLoadmoreFinished(false);
                    }
                });
    }

    private void followUser(RecommentBean data) {
        if (!UserUtil.requireLogin(getContext())) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", data.getUid());
        httpParams.put("type", data.getIs_follow() + "");
        YogaHttp.post("user/follow")
                .params(httpParams)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String message) {
                        setLoading(false);
                        pageIndex = 1;
                        // getUid may hold several ids separated by commas; each matching contact
                        // is dropped from recommendRegisteredList so the reloaded page 1 no longer
                        // shows it.
                        String[] uidParts = data.getUid().split(",");
                        for (String uid : uidParts) {
                            RecommendRegistered registered = findRegisteredByUid(uid);
                            if (registered != null) {
                                recommendRegisteredList.remove(registered);
                            }
                        }
                        loadPage(pageIndex);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (getActivity() == null) {
                            return;
                        }
                        setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        setLoading(true);
                    }
                });
    }

    /**
     * Contacts already registered as users, shown as one card at the top of page 1; stays null
     * until loadRegisteredContacts succeeds.
     */
    private List<RecommendRegistered> recommendRegisteredList;

    private void loadRegisteredContacts() {
        // Logged-out users get no contacts request, so recommendRegisteredList stays null and page
        // 1 has no contacts card.
        if (!MemberManager.getInstance().isLoggedIn()) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        JSONArray array = new JSONArray();
        JSONObject actionType = new JSONObject();
        JSONObject blogOpenId;
        try {
            // One entry with action_type "1" carries the device id; a second with action_type "4"
            // is added only when a non-empty blog_open_id is stored.
            actionType.put("action_type", "1");
            actionType.put("unique_string", CommonUtil.getDeviceId(getContext()));
            array.put(actionType);

            String sinaToken = SpUtil.getString("blog_open_id");
            if (!TextUtils.isEmpty(sinaToken)) {
                blogOpenId = new JSONObject();
                blogOpenId.put("action_type", "4");
                blogOpenId.put("unique_string", sinaToken);
                array.put(blogOpenId);
            }
        } catch (JSONException e) {
            // A JSON error is only printed; entries added before it are still sent.
            e.printStackTrace();
        }
        httpParams.put("unique_array", array.toString());

        YogaHttp.get("user/Contactbook/getRecommendRegisteredList")
                .params(httpParams)
                .execute(getLifecycleTransformer(), new HttpCallBack<List<RecommendRegistered>>() {
                    @Override
                    public void onSuccess(List<RecommendRegistered> list) {
                        recommendRegisteredList = list;
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Failure re-enables paging and shows the message if the activity is still
                        // attached; the list is left as it was.
                        canLoadMore = true;
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }
                });
    }

    private void bindPage(AttentionBean bean, int page) {
        // Drops the response when the view has been destroyed.
        if (refreshLayout == null) {
            return;
        }
        // Clearing the lock and the paging flag first lets the next scroll or refresh start a new
        // request.
        recyclerView.setTag(null);
        canLoadMore = true;

        List<Object> dataList = new ArrayList<>();
        // Example: page 1 with two registered contacts and 20 posts, and more pages to come,
        // yields the contacts card, the add-friend string, then the 20 posts; later pages
        // contribute posts only.
        if (page == 1) {
            noMoreData = false;
            // 扫一扫通讯录好友
            if (recommendRegisteredList != null && !recommendRegisteredList.isEmpty()) {
                dataList.add(new AttentionRegistered(recommendRegisteredList));
            }
            dataList.add(getString(R.string.add_friend_arrow));
        }
        // 贴子
        if (bean.hasPost()) {
            dataList.addAll(bean.posts.getList());
        }
        // 最后一页显示推荐关注人
        if (!bean.hasNextPage()) {
            // Recommended users follow a title row only on the last page; noMoreData is set even
            // when there are none.
            if (bean.hasRecommendUsers()) {
                dataList.add(new AttentionRecommendTitleBean());
                dataList.addAll(bean.recommendUsers.getContent());
            }
            noMoreData = true;
        }
        if (page == 1) {
            // Page 1 replaces every row, so a refresh drops earlier pages; later pages are
            // appended.
            adapter.setItems(dataList);
        } else {
            adapter.addItems(dataList);
        }

        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Load-more is disabled exactly when the bound page has no next page.
        refreshLayout.setLoadmoreFinished(!bean.hasNextPage());
        // Comes after hideLoading so the no-post state is the last loading-view call for an empty
        // page 1.
        if (page == 1 && bean.showNoPost()) {
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_post, "暂无更多帖子");
        }
        // Records the bound page so the next load asks for page + 1.
        pageIndex = page;
    }

    /**
     * Linear search by userinfo uid; returns null when the list is absent or nothing matches.
     */
    private RecommendRegistered findRegisteredByUid(@NonNull String uid) {
        if (recommendRegisteredList == null) {
            return null;
        }
        for (RecommendRegistered registered : recommendRegisteredList) {
            if (uid.equals(registered.getUserinfo().uid)) {
                return registered;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing extras default to not thumbed and count 0, which processThumb receives as 0 and
        // 0.
        if (requestCode == 101 && data != null) {
            boolean status = data.getBooleanExtra("thumb_status", false);
            int thumbCount = data.getIntExtra("thumb_count", 0);

            if (adapter != null && (selectedTopic != null)) {
                selectedTopic.processThumb(status ? 1 : 0, thumbCount);
                // Redraws only the row of the topic whose details were opened.
                adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts at page 1; if another load holds the lock the call is
        // dropped, and the spinner ends when that load binds or fails.
        pageIndex = 1;
        loadPage(1);
    }

    @Override
    public void onPageVisibleHook() {
        // Hands both the list and the refresh layout to CommonUtil's scroll-to-top-and-refresh.
        CommonUtil.scrollToTopAndRefresh(this.recyclerView, this.refreshLayout);
    }
}

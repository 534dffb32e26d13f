/*
 * Shows a grid feed made of header items, hot topic posts and interleaved ad or equipment items,
 * first from cached copies and then from the network. loadTopicList reads the cached header and ad
 * form, shows the header if there is one, and then calls loadFirstPage and loadAdvertising. Later
 * pages come from loadNextPage, triggered by scrolling near the end or by pull-up. Both
 * applyHeader and buildMixedList pass topics through mergeTopics, which gives each topic and
 * placed ad a range code (11, 22 or 33 for a column cell, 44 for a full row) that spanSizeLookup
 * turns into span widths. The recyclerView tag lets only one page request run at a time, and
 * adapter callbacks route clicks to screens, web pages, jumps and the optional listener.
 */
package com.rendalor.cn.module.topic.main;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.jump.YogaJumpManager;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.yogahttp.HttpCallback;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.AnthologyEquipment;
import com.rendalor.cn.model.bean.AnthologyHeader;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.rendalor.cn.model.bean.TopicListBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.personal.ChallengeActivity;
import com.rendalor.cn.module.subject.SubjectDetailActivity;
import com.rendalor.cn.module.subject.SubjectListActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.topic.stuff.RealStuffActivity;
import com.rendalor.cn.module.topic.stuff.RealStuffCollectActivity;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DeepLinkHandler;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.network.NetworkSubscriber;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.ButtonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 精选Fragment
 */
@NBSInstrumented
public class ChosenFragment extends BasicFragment {
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ChosenAdapter adapter;
    private Gson gson = new Gson();
    /**
     * Number of the last page merged into the list; refresh sets it back to 1, and it goes up only
     * after a next page loads.
     */
    private int page = 1;
    /**
     * Column count, 2 on phones and 3 on sw600 devices; mergeTopics picks its placement rules from
     * this value.
     */
    private int spanCount;
    /**
     * Optional; every use below checks it for null first.
     */
    private ChosenListener listener;
    /**
     * True while a next-page request may be started; cleared when one is issued and set again when
     * that request succeeds or fails.
     */
    private boolean loadingMore = true;
    /**
     * Comparator used only to sort mixedItems in applyHeader.
     */
    private TopicNowComparator cache = new TopicNowComparator();
    /**
     * Topic whose detail screen was opened last; onActivityResult updates its thumb state.
     */
    private HotTopicBean selectedTopic;
    /**
     * Latest ad form, from the cache or the network; only applyHeader reads it.
     */
    private AdvertisingForm advertising;
    /**
     * Ad and kdt entries waiting to be placed; findAdvertisingAt picks one by its number.
     */
    private List<Object> mixedItems = new ArrayList<>();
    /**
     * Post ids already merged, so the same post is skipped when a later page returns it again;
     * applyHeader clears it.
     */
    private Set<String> topicIds = new HashSet<String>();
    /**
     * Turns range codes into spans: a 44 takes the whole row and any other code one cell. Header
     * and equipment items also count as 44, because getItemRange falls back to 44 for them.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            Object item = adapter.getItems().get(position);
            return getItemRange(item) == 44 ? spanCount : 1;
        }
    };

    /**
     * May be left null; the fragment then skips the listener calls.
     */
    public void setListener(ChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.rendalor.cn.module.topic.main.ChosenFragment", container);
        View view = inflater.inflate(R.layout.fr_topic_chosen, container, false);
        // initViews creates layoutManager, which initData needs to build the adapter.
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.rendalor.cn.module.topic.main.ChosenFragment");
        return view;
    }

    private void initViews(View view) {
        // The sw600 boolean resource sets the column count: 3 on tablets, 2 otherwise.
        final boolean isTabletDevice = YogaApp.getYoga().getResources().getBoolean(R.bool.isSw600);
        spanCount = isTabletDevice ? 3 : 2;
        recyclerView = view.findViewById(R.id.recyclerView);
        // Adds the listener from getScrollListener; initData adds a second one for load-more.
        recyclerView.addOnScrollListener(getScrollListener());
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        // The lookup reads adapter, which exists only after initData, but it is only called once
        // the adapter is attached and has items.
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        loadingView = new LoadingHelper(view, R.id.refreshLayout) {
            @Override
            public boolean onErrorClick() {
                // Retries only when the base helper handles the click: it shows loading and
                // reloads the first page and the ads. The method returns true in both cases.
                if (super.onErrorClick()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        loadFirstPage();
                        loadAdvertising();
                    }
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        // Takes its span count from layoutManager, so initViews must have run before this.
        adapter = new ChosenAdapter(layoutManager.getSpanCount(), new AdapterCallback() {
            @Override
            public void onWebClick(String url) {
                // Logs the click and sets the source type before opening the web page.
                AnalyticsUtil.onClickEvent("71", 267, 0, "", 0);
                SourceTypeUtil.getInstance().setSourceType(30014, "");
                startActivity(HuodongWebviewActivity.createIntent(getActivity(), url));
            }

            @Override
            public void onChallengeClick(String topicId) {
                AnalyticsUtil.onClickEvent("71", 268, 0, "", 0);
                startActivity(ChallengeActivity.createIntent(getActivity(), topicId));
            }

            @Override
            public void onSubjectClick(TopicListBean menu) {
                // A null menu opens the subject list; otherwise the topic id, turned into a
                // string, opens that subject's detail.
                if (menu == null) {
                    Intent intent = SubjectListActivity.createIntent(getContext(), false);
                    startActivity(intent);
                } else {
                    Intent intent = SubjectDetailActivity.createIntent(getContext(), menu.getTopic_id() + "");
                    startActivity(intent);
                }
            }

            @Override
            public void onAdvertisingClose(AdvertisingForm.Advertising advertisting) {
                // Takes the index before removing the item, since notifyItemRemoved needs the old
                // position.
                int index = adapter.getItems().indexOf(advertisting);
                // An ad that carries a choiceness part stays in the list and is only rebound.
                if (advertisting.getShowChoiceness() != null) {
                    adapter.notifyItemChanged(index);
                } else {
                    adapter.getItems().remove(advertisting);
                    adapter.notifyItemRemoved(index);
                    // A cell-sized ad (range not 44) that is removed shifts the items after it out
                    // of the columns their range codes describe. So the list is rebuilt from page
                    // 1 instead of being patched. In two columns, removing a left ad (11) would
                    // move its right neighbour (33) into the left column.
                    if (advertisting.range != 44) {
                        // The list starts again from page 1, so load-more is turned back on.
                        refreshLayout.setLoadmoreFinished(false);
                        page = 1;
                        loadFirstPage();
                        loadAdvertising();
                    }
                }
            }

            @Override
            public void onChoicenessShow(AdvertisingForm.Choiceness advertising, int position) {
                if (listener != null) {
                    listener.onChoicenessShow(advertising, position);
                }
            }

            @Override
            public void onEquipmentClick(AnthologyEquipment.Equipment equipment) {
                // A null equipment stands for the "more" entry and goes to the listener; a real
                // one opens its detail_url.
                if (equipment == null) {
                    if (listener != null) {
                        listener.onEquipmentMoreClick();
                    }
                } else {
                    CommonNavigator.openWebPage(getActivity(), equipment.detail_url, 0, false, false);
                }
            }

            @Override
            public void onChoicenessClick(AdvertisingForm.Choiceness advertising, int position) {
                // Items that need login stop here when checkLogin returns false.
                if (advertising.need_login == 1 && !ButtonUtils.checkLogin(getContext())) {
                    return;
                }
                if (listener != null) {
                    listener.onChoicenessClick(advertising, position);
                }
                YogaJumpBean yogaJumpBean = advertising.getYogaJumpBean();
                // The same click is sent to both AnalyticsUtil and StatTracker with the same
                // arguments.
                AnalyticsUtil.onOperationClick("71", 1, advertising.id, position,
                        "click_operation_recommend",
                        yogaJumpBean.mYogaJumpContent
                                .mYogaJumpContentId,
                        yogaJumpBean.mYogaJumpSourceType,
                        "", advertising.test_version_id, "-1");
                StatTracker.onOperationClick(getContext(), "71", 1, advertising.id,
                        position, "click_operation_recommend",
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId,
                        yogaJumpBean.mYogaJumpSourceType,
                        "", advertising.test_version_id, "-1");
                // The deep link is attached to the jump content only when DeepLinkHandler says it
                // can handle it here.
                if (DeepLinkHandler.getInstance().canHandle(getContext(), advertising.getDeepLink())) {
                    yogaJumpBean.mYogaJumpContent.mDeepLink = advertising.getDeepLink();
                }
                // A test_version_id of "-1" means no AB test; any other value adds that version's
                // ABTestBean as the jump extra.
                if (!"-1"
                        .equals(advertising.test_version_id)) {
                    yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean
                            .getInstance(advertising.test_version_id);
                }
                YogaJumpManager.getInstance().jump(getActivity(), yogaJumpBean, 0,false,false);
            }

            @Override
            public void onUserClick(Object model) {
                // The adapter must pass a HotTopicBean here, or the cast throws.
                startActivity(OtherSpaceActivity.getStartIntent(getContext(), ((HotTopicBean) model).getUserId()));
            }

            @Override
            public void onCommentClick(HotTopicBean model) {
                // Remembers the topic so onActivityResult can update it, and uses request code 101
                // to match the check there. Unlike onTopicClick, it also passes softInput 1.
                selectedTopic = model;
                String  postId = "" + model.getPostId();
                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                // Requires getUser_level_info() to be non-null.
                intent.putExtra("EXTRA_USER_LEVEL", model.getUser_level_info().user_level);
                intent.putExtra("postId", postId);
                intent.putExtra("topictype", 4);
                intent.putExtra("softInput", 1);
                startActivityForResult(intent, 101);
            }

            @Override
            public void onTopicClick(HotTopicBean model) {
                // Same launch as onCommentClick but without the softInput extra.
                selectedTopic = model;
                String  postId = "" + model.getPostId();
                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                intent.putExtra("EXTRA_USER_LEVEL", model.getUser_level_info().user_level);
                intent.putExtra("postId", postId);
                intent.putExtra("topictype", 4);
                startActivityForResult(intent, 101);
            }

            @Override
            public void onRealStuffClick(RealStuffForm.RealStuffCategory model) {
                // A null model opens the collection list. Category type 1 opens the stuff screen,
                // and type 2 plays video_url with the video type appended. Any other type does
                // nothing.
                if (model == null) {
                    Intent intent = RealStuffCollectActivity.createIntent(getContext());
                    startActivity(intent);
                } else {
                    switch (model.category_type) {
                        case 1:
                            Intent intent = RealStuffActivity.createIntent(model,getContext());
                            startActivity(intent);
                            break;
                        case 2:
                            String videoUrl = model.video_url + model.getVideo_type();
                            CommonNavigator.openVideo(getContext(), videoUrl, false, "", 0, 0, false);
                            break;
                    }
                }
            }

        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh resets page before reloading, so the next load-more asks for
                // page 2.
                page = 1;
                loadFirstPage();
                loadAdvertising();
            }
        });
        // Pull-up uses the same loadingMore gate as the scroll trigger.
        refreshLayout.setOnLoadmoreListener(refresh -> onLoadMore(refresh));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so this cast works for the layout
                // set in initViews.
                int visiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int surplusItemCount = adapter.getItemCount() - visiblePosition;
                // Starts prefetching when 10 or fewer items are left past the last visible one;
                // with 40 items and position 30 visible, 40 - 30 = 10 starts a load.
                if (surplusItemCount <= 10) {
                    if (loadingMore) {
                        loadingMore = false;
                        loadNextPage(page + 1);
                    }
                }
                if (listener == null) {
                    return;
                }
                // Reports true when scrolling up or when dy is 0, and false when scrolling down.
                listener.onScrollDirection(dy > 0 ? false : true);
            }
        });
        // Starts the cache-then-network load sequence.
        loadTopicList();
    }

    /**
     * 加载下一页
     */
    private void onLoadMore(RefreshLayout refresh) {
        // Clears the gate before the request so repeated pull-ups do not start more requests.
        if (loadingMore) {
            loadingMore = false;
            loadNextPage(page + 1);
        }
    }

    /**
     * 载入话题列表
     */
    private void loadTopicList() {
        // Reads both cached objects inside the Observable, and applySchedulers decides which
        // threads run the read and the callback.
        Observable.create(emitter -> {
            AnthologyHeader header = (AnthologyHeader) CacheStore.getInstance()
                    .get("com.rendalor.cn.module.topic.main.ChosenFragment.TOPIC_LIST", AnthologyHeader.class);
            AdvertisingForm advertising = (AdvertisingForm) CacheStore.getInstance()
                    .get("com.rendalor.cn.module.topic.main.ChosenFragment.ADVERTISING", AdvertisingForm.class);
            // HashMap accepts null values, so a missing cache entry arrives in handleResult as
            // null.
            Map<String, Object> map = new HashMap<>();
            map.put("com.rendalor.cn.module.topic.main.ChosenFragment.TOPIC_LIST", header);
            map.put("com.rendalor.cn.module.topic.main.ChosenFragment.ADVERTISING", advertising);
            emitter.onNext(map);
        }).compose(RxScheduler.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Map<String, Object>) o);
                    }

                    public void handleResult(@io.reactivex.annotations.NonNull Map<String, Object> map) throws Exception {
                        AnthologyHeader header = (AnthologyHeader) map.get("com.rendalor.cn.module.topic.main.ChosenFragment.TOPIC_LIST");
                        // Sets the ad form before applyHeader so cached ads are merged into the
                        // cached header.
                        advertising = (AdvertisingForm) map.get("com.rendalor.cn.module.topic.main.ChosenFragment.ADVERTISING");
                        // With no cached header, the loading view stays up until the network
                        // answers.
                        if (header == null) {
                            loadingView.showLoading();
                        } else {
                            applyHeader(header);
                        }
                        // The network load runs whether or not a cached header was shown.
                        loadFirstPage();
                        loadAdvertising();
                    }

                }, error -> onLoadError(error)).isDisposed();
    }

    /**
     * A failed cache read falls back to the network load.
     */
    private void onLoadError(Throwable error) throws Exception {
        loadFirstPage();
        loadAdvertising();
    }

    /**
     * 载入第一页
     */
    private void loadFirstPage() {
        // The tag works as a lock shared with loadNextPage: "LOAD" while a page request runs, so a
        // second request of either kind returns at once.
        if (recyclerView.getTag() != null) {
            return;
        }
        recyclerView.setTag("LOAD");
        HttpParams params = new HttpParams();
        params.put("page", "1");
        // 24 items per page, the same size loadNextPage asks for.
        params.put("size", "24");
        params.put("order", "1");
        final GetRequest request = YogaHttp.get("Yogaparadise/index/index")
                .params(params);
        request.execute(getLifecycleTransformer(), new HttpCallback() {
            @Override
            public void doOnSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {

            }

            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            /**
             * 解析首页面列表数据
             */
            public void parseResponse(String responsString) {
                try {
                    if (refreshLayout == null) {
                        return;
                    }
                    // Releases the lock before parsing; onFail releases it too if parsing throws.
                    recyclerView.setTag(null);
                    // The field always holds a Gson, so the instrumented fromJson branch runs.
                    AnthologyHeader data = (AnthologyHeader) (!(gson instanceof Gson) ? gson.fromJson(responsString, AnthologyHeader.class)
                            : NBSGsonInstrumentation.fromJson((Gson) gson, responsString, AnthologyHeader.class));
                    if (data != null) {
                        // Passes the raw response to the header so it can set its banner list from
                        // it.
                        data.setBannerList(responsString);
                        // Cached so the next loadTopicList can show this header at once.
                        CacheStore.getInstance().put("com.rendalor.cn.module.topic.main.ChosenFragment.TOPIC_LIST", data);
                        applyHeader(data);
                    }
                    loadingView.showContent();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    // Load-more is turned back on after the list restarts from page 1.
                    refreshLayout.setLoadmoreFinished(false);
                } catch (Exception e) {
                    // Parse errors go through the same onFail path as network errors.
                    onFail(NetworkSubscriber.toApiException(e, request, responsString));
                }
            }

            @Override
            public void onFail(ApiException e) {
                if (refreshLayout == null) {
                    return;
                }
                recyclerView.setTag(null);
                // An empty list shows the error screen with the message; a list with content keeps
                // showing it.
                if (adapter.getItemCount() == 0) {
                    loadingView.showError(e.getMessage());
                } else {
                    loadingView.showContent();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshLayout.setLoadmoreFinished(false);
            }
        });

    }

    /**
     * 加载下一页
     */
    private void loadNextPage(final int nextPage) {
        if (recyclerView.getTag() != null) {
            return;
        }
        recyclerView.setTag("LOAD");
        HttpParams params = new HttpParams();
        params.put("type", "1");
        params.put("page", nextPage + "");
        params.put("size", "24");
        // The response is parsed as a List of HotTopicBean and passed through buildMixedList, so
        // the subscriber gets the complete new item list.
        params.put("order", "1");
        ((GetRequest) YogaHttp.get("yogacircle/getPostsListByType")
                .params(params))
                .generateObservable(new TypeToken<List<HotTopicBean>>() {
                }.getType())
                .map(item -> buildMixedList(item))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onFailure(@io.reactivex.annotations.NonNull YogaApiException e) {
                        // Restored before the guard so a later scroll or pull-up can retry.
                        loadingMore = true;
                        if (refreshLayout == null || getActivity() == null) {
                            return;
                        }
                        recyclerView.setTag(null);
                        ToastUtil.show(e.getMessage());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        onListLoaded((List<Object>) o);
                    }

                    public void onListLoaded(List<Object> list) {
                        if (refreshLayout == null || getActivity() == null) {
                            return;
                        }
                        loadingMore = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // If merging added nothing, because the page was empty or all its posts
                        // were duplicates, the sizes match and load-more is marked finished; with
                        // 48 items and 24 repeated posts, 48 == 48.
                        refreshLayout.setLoadmoreFinished(list.size() == adapter.getItems().size());
                        recyclerView.setTag(null);
                        // page goes up only here, so a failed page is requested again next time.
                        page++;
                        adapter.setItems(list);
                    }
                });
    }

    /**
     * 创建混合列表
     */
    private List buildMixedList(Object o) throws Exception{
        // Merges into a copy, and onListLoaded then replaces the adapter's items with it.
        List<Object> list = new ArrayList<Object>(adapter.getItems());
        mergeTopics(list, (List<HotTopicBean>) o);
        return list;
    }

    /**
     * 加载广告数据
     */
    private void loadAdvertising() {
        // Fetched apart from the topic pages; its result is not merged into the list here.
        YogaHttp.get("ads/Adschoiceness/getChoicenessAd")
                .execute(getLifecycleTransformer(), new HttpCallback<AdvertisingForm>() {
                    @Override
                    public void doOnSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(AdvertisingForm o) {
                        // Only stores the form. The list changes the next time applyHeader runs,
                        // so a first page that arrives before this uses the previous ads.
                        applyAdvertising((AdvertisingForm) o);
                    }

                    @Override
                    public void onSave(AdvertisingForm o) {
                        // Saves the form for the next loadTopicList.
                        cacheAdvertising((AdvertisingForm) o);
                    }

                    public void applyAdvertising(AdvertisingForm advertising) {
                        try {
                            if (refreshLayout == null || getActivity() == null) {
                                return;
                            }
                            ChosenFragment.this.advertising = advertising;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void cacheAdvertising(AdvertisingForm advertising) {
                        try {
                            CacheStore.getInstance().put("com.rendalor.cn.module.topic.main.ChosenFragment.ADVERTISING", advertising);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Shows the message only while the fragment is attached to an activity.
                        if (getActivity() != null) {
                            ToastUtil.show(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 应用数据到适配器
     */
    private void applyHeader(final AnthologyHeader header) {
        // Header items laid out for the current column count; topics are appended after them.
        List<Object> list = header.parseHeader(spanCount);
        // Clears the ad candidates and seen ids so a first-page rebuild starts placement and
        // duplicate checks again.
        mixedItems.clear();
        topicIds.clear();
        if (advertising != null) {
            mixedItems.addAll(advertising.getAds_list());
            mixedItems.addAll(advertising.getKdt_list());
            // findAdvertisingAt returns the first match, so this order decides between entries
            // with the same number.
            Collections.sort(mixedItems, cache);
        }
        mergeTopics(list, header.getHotTopic());
        adapter.setItems(list);
    }

    /**
     * 合并话题列表
     */
    private void mergeTopics(List<Object> dataItems, final List<HotTopicBean> items) {
        for (HotTopicBean bean : items) {
            // Posts already seen are skipped.
            if (topicIds.contains(bean.getPostId())) {
                continue;
            }
            topicIds.add(bean.getPostId());
            // Needs dataItems to be non-empty; an empty header list would make get(-1) throw.
            int tailIndex = dataItems.size() - 1;
            // Only an entry whose number equals the current last index is placed. The tail can
            // grow by two per topic, so some numbers may never be reached.
            Object mixedItem = findAdvertisingAt(tailIndex);//查找动态数据
            // The last item's range code decides which column the next item goes into.
            int lastItemRange = getItemRange(dataItems.get(tailIndex));
            //两列处理
            if (spanCount == 2) {
                //当最后一项已经铺完
                if (lastItemRange != 11) {
                    // In two columns 11 is the left cell and 33 the right. Any code other than 11
                    // (33, 44, or a full-width header or equipment item) means the row is full, so
                    // the next item starts a new row.
                    if (mixedItem instanceof AdvertisingForm.Advertising) {
                        AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) mixedItem;
                        if (advertising.isRow()) {//占满一行
                            // A full-row ad goes after the full row, and the topic starts the next
                            // row on the left.
                            advertising.range = 44;
                            dataItems.add(mixedItem);
                            bean.range = 11;
                            dataItems.add(bean);
                        } else {//占一格
                            // A cell-sized ad takes the left cell and the topic takes the right.
                            advertising.range = 11;
                            dataItems.add(mixedItem);
                            bean.range = 33;
                            dataItems.add(bean);
                        }
                    } else if (mixedItem instanceof AnthologyEquipment) {
                        // Equipment falls back to 44 in getItemRange, so it fills its own row
                        // before the topic starts a new one.
                        dataItems.add(mixedItem);
                        bean.range = 11;
                        dataItems.add(bean);
                    } else {
                        bean.range = 11;
                        dataItems.add(bean);
                    }
                } else {
                    // The last item sits alone in the left cell, with the right cell still open.
                    if (mixedItem instanceof AdvertisingForm.Advertising) {
                        AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) mixedItem;
                        if (advertising.isRow()) {//占满一行
                            advertising.range = 44;
                            // The full-row ad goes in before that lone left item, so the item and
                            // the new topic still share a row: [H, T(11)] with an ad numbered 1
                            // gives [H, Ad(44), T(11), bean(33)].
                            dataItems.add(tailIndex, mixedItem);
                            bean.range = 33;
                            dataItems.add(bean);
                        } else {//占一格
                            // A cell-sized ad fills the open right cell, and the topic starts the
                            // next row.
                            advertising.range = 33;
                            dataItems.add(mixedItem);
                            bean.range = 11;
                            dataItems.add(bean);
                        }
                    } else if (mixedItem instanceof AnthologyEquipment) {
                        // Equipment is inserted before the lone left item, like a full-row ad.
                        dataItems.add(tailIndex, mixedItem);
                        bean.range = 33;
                        dataItems.add(bean);
                    } else {
                        bean.range = 33;
                        dataItems.add(bean);
                    }
                }
            } else {
                //最后一项位于第一格
                if (lastItemRange == 11) {
                    // In three columns 11 is left, 22 middle and 33 right; here only the left cell
                    // of the last row is filled.
                    if (mixedItem instanceof AdvertisingForm.Advertising) {
                        AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) mixedItem;
                        if (advertising.isRow()) {//占满一行
                            advertising.range = 44;
                            // The full-row ad goes before the lone left item, and the topic
                            // becomes that row's middle cell.
                            dataItems.add(tailIndex, mixedItem);
                            bean.range = 22;
                            dataItems.add(bean);
                        } else {//占一格
                            // A cell-sized ad takes the middle, and the topic closes the row on
                            // the right.
                            advertising.range = 22;
                            dataItems.add(mixedItem);
                            bean.range = 33;
                            dataItems.add(bean);
                        }
                    } else if (mixedItem instanceof AnthologyEquipment) {
                        dataItems.add(tailIndex, mixedItem);
                        bean.range = 22;
                        dataItems.add(bean);
                    } else {
                        bean.range = 22;
                        dataItems.add(bean);
                    }
                } else if (lastItemRange == 22) {
                    // The left and middle cells are filled, and the right cell is still open.
                    if (mixedItem instanceof AdvertisingForm.Advertising) {
                        AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) mixedItem;
                        if (advertising.isRow()) {//占满一行
                            advertising.range = 44;
                            // The full-row ad goes in ahead of both open-row items: [H, A(11),
                            // B(22)] with an ad numbered 2 gives [H, Ad, A, B, bean(33)].
                            dataItems.add(tailIndex - 1, mixedItem);
                            bean.range = 33;
                            dataItems.add(bean);
                        } else {//占一格
                            // A cell-sized ad closes the row on the right, and the topic starts
                            // the next row.
                            advertising.range = 33;
                            dataItems.add(mixedItem);
                            bean.range = 11;
                            dataItems.add(bean);
                        }
                    } else if (mixedItem instanceof AnthologyEquipment) {
                        dataItems.add(tailIndex - 1, mixedItem);
                        bean.range = 33;
                        dataItems.add(bean);
                    } else {
                        bean.range = 33;
                        dataItems.add(bean);
                    }
                } else {
                    // The row is full (33, 44 or a full-width item), so new items start from the
                    // left.
                    if (mixedItem instanceof AdvertisingForm.Advertising) {
                        AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) mixedItem;
                        if (advertising.isRow()) {//占满一行
                            advertising.range = 44;
                            dataItems.add(mixedItem);
                            bean.range = 11;
                            dataItems.add(bean);
                        } else {//占一格
                            // A cell-sized ad takes the left cell, and the topic goes in the
                            // middle.
                            advertising.range = 11;
                            dataItems.add(mixedItem);
                            bean.range = 22;
                            dataItems.add(bean);
                        }
                    } else if (mixedItem instanceof AnthologyEquipment) {
                        dataItems.add(mixedItem);
                        bean.range = 11;
                        dataItems.add(bean);
                    } else {
                        bean.range = 11;
                        dataItems.add(bean);
                    }
                }
            }
        }
    }

    /**
     * 查找动态数据
     */
    private Object findAdvertisingAt(int lastIndex) {
        // With no candidates, nothing is placed.
        if (mixedItems.isEmpty()) {
            return null;
        }
        // Only ad and equipment entries are checked; other kdt entries are never matched here.
        for (Object item : mixedItems) {
            if (item instanceof AdvertisingForm.Advertising) {
                if (((AdvertisingForm.Advertising) item).number == lastIndex) {
                    return item;
                }
            } else if (item instanceof AnthologyEquipment) {
                if (((AnthologyEquipment) item).number == lastIndex) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取条目的占位类型
     */
    private int getItemRange(Object item) {
        // Topics and ads store their code in range, which mergeTopics sets.
        if (item instanceof HotTopicBean) {
            return ((HotTopicBean) item).range;
        } else if (item instanceof AdvertisingForm.Advertising) {
            return ((AdvertisingForm.Advertising) item).range;
        }
        // Any other item takes a full row.
        return 44;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the code used to open topic details; missing extras default to 0.
        if (requestCode == 101 && data != null) {
            int status = data.getIntExtra("thumb_status", 0);
            int count = data.getIntExtra("thumb_count", 0);
            if (adapter != null && selectedTopic != null) {
                // Updates the stored topic and redraws it at its current position in the adapter.
                selectedTopic.processThumb(status, count);
                adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the end mark follows it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the pause and whether the fragment is visible before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin and end marks wrap super.onResume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.rendalor.cn.module.topic.main.ChosenFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.rendalor.cn.module.topic.main.ChosenFragment");
    }

    @Override
    public void onStart() {
        // Start marks wrap super.onStart, as in the other lifecycle methods.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.rendalor.cn.module.topic.main.ChosenFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.rendalor.cn.module.topic.main.ChosenFragment");
    }

}

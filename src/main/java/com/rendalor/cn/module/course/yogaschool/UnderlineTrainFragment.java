/*
 * Shows a paged, tag-filtered list of offline training sessions, first from a local cache and then
 * from the network, with a bottom promo bar that can be closed. On first visibility the list is
 * set up and cached cards, tags and database rows are read off the main thread. That result then
 * triggers loadHomepage. loadHomepage requests one page for the current tagId and pageNum, caches
 * the first page of the "全部" tag, renders the page through the adapter and also reloads the bottom
 * bar. Refresh, load-more and tag clicks all go back through loadHomepage, sharing the tagId,
 * pageNum and hasCache fields.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.KolBottomBarWarpBean;
import com.rendalor.cn.model.bean.TagList;
import com.rendalor.cn.model.bean.TeacherWithYouBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.TrainingListBean;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * 线下培训列表页
 */
public class UnderlineTrainFragment extends BasicFragment {
    private int sourceId; // 0=发现页入口
    private boolean needShowVipRemind; // 是否展示会员提醒
    /**
     * 0 is the id given to the "全部" item placed in front of every tag list; cacheHomepage stores
     * data only while this value is 0.
     */
    private int tagId = 0;
    /**
     * Next page to request, starting at 1; reset to 1 on refresh or tag change and advanced only
     * after a response that produced items.
     */
    private int pageNum = 1;
    /**
     * Set once cached database rows exist or once the first network load has shown the full-screen
     * loading view; while true, loadHomepage skips that loading view.
     */
    private boolean hasCache;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private YogaSchoolAdapter adapter;
    private LoadingHelper loadingLayout;

    /* 底部条控件 */
    private SimpleDraweeView backgroundView;
    private ConstraintLayout bottomBar;
    private ImageView closeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, so the page behaves as the sourceId 0
        // entry without the member reminder.
        if (getArguments() == null) return;
        sourceId = getArguments().getInt("source_id");
        needShowVipRemind = getArguments().getBoolean("need_show_vip_remind");
    }

    /**
     * Packs both values under the keys onCreate reads back; a fragment created any other way keeps
     * the defaults.
     */
    public static UnderlineTrainFragment newInstance(int sourceId, boolean needShowVipRemind) {
        Bundle bundle = new Bundle();
        bundle.putInt("source_id", sourceId);
        bundle.putBoolean("need_show_vip_remind", needShowVipRemind);
        UnderlineTrainFragment fragment = new UnderlineTrainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_underline_train, container, false);
        bindViews(rootView);
        // When the base check reports a logged-in user, the override shows loading and reloads the
        // homepage, then returns the same check result; the loadingLayout null test skips the
        // reload if the check runs before the field is assigned.
        loadingLayout = new LoadingHelper(rootView, R.id.fl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingLayout != null) {
                    showLoading();
                    loadHomepage();
                }
                return super.isUserLoggedIn();
            }
        };
        return rootView;
    }

    @Override
    public void onFirstVisible() {
        // Order matters: the adapter must exist before cached data arrives and before
        // initListeners attaches the tag listener to it.
        super.onFirstVisible();
        trackPageEntry();
        initRecyclerView();
        loadCachedData();
        initListeners();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageEntry();
        // Each time the page becomes visible again, tracking runs again and the adapter is asked
        // to drop its member reminder if needed.
        adapter.removeMemberRemindIfNeeded();
    }

    private void trackPageEntry() {
        // sourceId 0 logs one page id and records a VIP source; any other value logs a different
        // page id. The VIP-remind source is recorded in addition whenever that flag is set.
        if (sourceId == 0) {
            AnalyticsUtil.trackPageViewLegacy("5", getString(R.string.dicover_underline_train_text));
            VipSourceUtil.getInstance().recordSource(30036, getString(R.string.dicover_underline_train_text));
        } else {
            AnalyticsUtil.trackPageViewLegacy("102", "");
        }
        if (needShowVipRemind) {
            VipSourceUtil.getInstance().recordSource(30054, "");
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(provideScrollListener());
        // The 2 is the same session type used in the homepage request and as the database cache
        // key.
        adapter = new YogaSchoolAdapter(2, needShowVipRemind);
        recyclerView.setAdapter(adapter);
    }

    //=========== 底部条逻辑 ===========
    /**
     * 加载底部引导条
     */
    private void loadBottomBar() {

        // Runs after every loadHomepage call, so the bar is fetched again on each refresh, page
        // and tag change.
        YogaHttp.get("yogao2school/session/promptbar")
                .generateObservable(KolBottomBarWarpBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        bindBottomBar((KolBottomBarWarpBean) o);
                    }

                    public void bindBottomBar(KolBottomBarWarpBean kolBottomBarWarpBean) {
                    // The bar is hidden when the views are not bound or the response, its bar
                    // object or its id is missing.
                    if (backgroundView == null || bottomBar == null || kolBottomBarWarpBean == null || kolBottomBarWarpBean.getKolBottomBarBean() == null || kolBottomBarWarpBean.getKolBottomBarBean().getId() == null) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                        return;
                    }


                    // 用户未关闭过该底部条
                    if (!PersistenceUtils.getString("close_bottom_bar_kol", "").equals(kolBottomBarWarpBean.getKolBottomBarBean().getId())) {
                        // 平板：按屏宽70%等比缩放底部条
                        if (getResources().getBoolean(R.bool.isSw600)) {
                            // On tablets the bar is 70% of screen width, with height taken from
                            // the 74:375 ratio; e.g. a 1000 px screen gives a 700 px wide bar
                            // about a fifth as tall.
                            ConstraintLayout.LayoutParams layoutParamsKol = (ConstraintLayout.LayoutParams) bottomBar.getLayoutParams();
                            layoutParamsKol.width = Math.round(CommonUtil.getScreenWidth() * 0.7f);
                            layoutParamsKol.height = Math.round(layoutParamsKol.width * CommonUtil.divideIntsToFloat(74, 375, 1));
                            bottomBar.setLayoutParams(layoutParamsKol);
                        }
                        // Same page ids as trackPageEntry, chosen by sourceId.
                        String strategy = sourceId == 0 ? "5" : "102";
                        // The link content is reported only when CommonUtil.parseIntSafe gives a
                        // positive number, e.g. "15" is kept while "0" is sent as an empty string;
                        // getLink() is dereferenced without a null check.
                        String linkcontent = CommonUtil.parseIntSafe(kolBottomBarWarpBean.getKolBottomBarBean().getLink().link_content) > 0
                                ? kolBottomBarWarpBean.getKolBottomBarBean().getLink().link_content : "";
                        // KOL底部导流
                        bottomBar.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setImageUri(backgroundView, kolBottomBarWarpBean.getKolBottomBarBean().getImage());
                        // Tapping the image opens the link, records the source and logs a click
                        // event.
                        ViewClickHelper.setOnClickListener(view -> {
                        YogaJumpBean.jump(getContext(), kolBottomBarWarpBean.getKolBottomBarBean().getLink());
                            VipSourceUtil.getInstance().recordSource(30125, "");
                            AnalyticsUtil.trackAdClickWithDefaults(strategy,0, linkcontent, 0, "click_operation_recommend",
                                    kolBottomBarWarpBean.getKolBottomBarBean().getLink().link_content,
                                    kolBottomBarWarpBean.getKolBottomBarBean().getLink().link_type, "", "教培底部引导小条" ,"-1", "-1");
                    }, backgroundView);
                        // Closing hides the bar and stores its id, so a bar with the same id stays
                        // hidden on later loads while one with a new id is shown again.
                        ViewClickHelper.setOnClickListener(view -> {
                    bottomBar.setVisibility(View.GONE);
                    PersistenceUtils.putString("close_bottom_bar_kol", kolBottomBarWarpBean.getKolBottomBarBean().getId());
                }, closeView);
                        // An exposure event is logged each time a bar that was not closed is
                        // bound.
                        AnalyticsUtil.trackAdClickWithGroup(strategy,0, linkcontent, 0, "view_operation_recommend",
                                kolBottomBarWarpBean.getKolBottomBarBean().getLink().link_content,
                                kolBottomBarWarpBean.getKolBottomBarBean().getLink().link_type, "", "教培底部引导小条","-1", "-1",0);
                    } else {
                        bottomBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(YogaApiException e) {
                    if (backgroundView == null) {
                        return;
                    }
                        // On a failed request the bar is hidden; the early return covers a
                        // fragment whose views were never bound.
                        bottomBar.setVisibility(View.GONE);
                    }
                });
    }
    private void loadCachedData() {
        // Reads the cache on an IO thread and delivers on the main thread; a read failure still
        // goes on to the network load.
        Flowable.just("UnderlineTrainFragment")
                .flatMap(s -> loadLocalData(s))
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onLocalDataLoaded(list),
                        throwable -> onLocalDataError(throwable))
                .isDisposed();

    }

    /**
     * Builds the cached list in display order: cards parsed from the cached JSON, then a tag row
     * led by a "全部" item with id 0, then any stored training rows for type 2. Only stored rows set
     * hasCache, and the list always holds at least the tag row.
     */
    private Publisher<List> loadLocalData(String cacheKey) throws Exception {
        List list = new ArrayList<>();
        String jsonCard = CacheStore.getInstance().getString(cacheKey + TeacherWithYouBean.ExplainCard.class.getName());
        if (!TextUtils.isEmpty(jsonCard)) {
            TeacherWithYouBean.ExplainCard explainCard = GsonUtil.parseJson(jsonCard, TeacherWithYouBean.ExplainCard.class);
            if (explainCard != null && explainCard.available()) {
                list.add(explainCard);
            }
            TeacherWithYouBean.ActivityZone activityZone = GsonUtil.parseJson(jsonCard, TeacherWithYouBean.ActivityZone.class);
            if (activityZone != null && activityZone.available()) {
                list.add(activityZone);
            }
        }
        List<TagList> cacheTagItem = new ArrayList<>();
        TagList selectTagItem = new TagList();
        selectTagItem.id = 0;
        selectTagItem.tag_name = "全部";
        cacheTagItem.add(selectTagItem);
        String jsonTagList = CacheStore.getInstance().getString(cacheKey + "_tag_list");
        if (!TextUtils.isEmpty(jsonTagList)) {
            List<TagList> tagLists = (List<TagList>) GsonUtil.parseJson(jsonTagList, new TypeToken<List<TagList>>() {
            }.getType());
            if (tagLists != null && tagLists.size() > 0) {
                cacheTagItem.addAll(tagLists);
            }
        }
        list.add(new TeacherWithYouBean.Tag(cacheTagItem));
        List<TrainingListBean> trainingListBeans = YogaDatabase.getInstance().schoolSessionDao()
                .getTrainingList(2);
        if(trainingListBeans != null && trainingListBeans.size() > 0){
            hasCache = true;
            list.addAll(trainingListBeans);
        }
        return Flowable.just(list);
    }

    private void onLocalDataLoaded(List list) throws Exception {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        // Cached items are shown only when database rows existed; cards and tags alone are not
        // shown. The network request follows either way once the activity is still alive.
        if(adapter!=null && hasCache){
            adapter.setDataWithSource(list,tagId);
        }

        loadHomepage();
    }

    private void onLocalDataError(Throwable throwable) throws Exception {
        loadHomepage();
    }

    private void loadHomepage() {
        // Only the first load without cached rows shows the full-screen loading view; setting
        // hasCache here keeps later refreshes, pages and tag changes from showing it again.
        if (!hasCache) {
            hasCache = true;
            loadingLayout.showLoading();
        }
        // Tag and page are captured so a response that arrives after the user switched tag or
        // refreshed is discarded in renderHomepage.
        final int requestTagId = tagId;
        final int requestPage = pageNum;
        HttpParams httpParams = new HttpParams();
        httpParams.put("tag_id", tagId);
        httpParams.put("page", pageNum);
        // Pages hold 20 items; renderHomepage uses the same 20 to detect the last page.
        httpParams.put("size", 20);
        httpParams.put("session_type", 2);
        YogaHttp.get("yogao2school/session/homepage")
                .params(httpParams)
                .generateObservable(TeacherWithYouBean.class)
                .doOnNext(this::cacheHomepage)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        renderHomepage((TeacherWithYouBean) o);
                    }

                    public void renderHomepage(TeacherWithYouBean teacherWithYouBean) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        // For example, a page-2 response that arrives after a tag switch has reset
                        // pageNum to 1 is dropped, and it does not call hideLoading.
                        if (requestTagId != tagId || requestPage != pageNum) {
                            return;
                        }
                        hideLoading();
                        if (teacherWithYouBean != null) {
                            // A page with fewer than 20 sessions is taken as the last one and
                            // disables load-more. A missing session_list is treated as a last page
                            // too.
                            if(teacherWithYouBean.session_list == null || teacherWithYouBean.session_list.size() < 20){
                                refreshLayout.setLoadmoreFinished(true);
                            }else {
                                refreshLayout.setLoadmoreFinished(false);
                            }
                            List list = new ArrayList<>();
                            // Page 1 rebuilds the header cards and the tag row from the response;
                            // later pages only add sessions. getExplainCard() and
                            // getActivityZone() are dereferenced directly here.
                            if (pageNum == 1) {
                                if (teacherWithYouBean.getExplainCard().available()) {
                                    list.add(teacherWithYouBean.getExplainCard());
                                }
                                if(teacherWithYouBean.getActivityZone().available()){
                                    list.add(teacherWithYouBean.getActivityZone());
                                }
                                List<TagList> tagItems = new ArrayList<>();
                                TagList selectTagItem = new TagList();
                                selectTagItem.id = 0;
                                selectTagItem.tag_name = "全部";
                                tagItems.add(selectTagItem);
                                if (teacherWithYouBean.tag_list != null && teacherWithYouBean.tag_list.size() > 0) {
                                    tagItems.addAll(teacherWithYouBean.tag_list);
                                }
                                list.add(new TeacherWithYouBean.Tag(tagItems));
                            }
                            if(teacherWithYouBean.session_list != null && teacherWithYouBean.session_list.size() > 0){
                                list.addAll(teacherWithYouBean.session_list);
                            }
                            // Page 1 always holds the tag row, so pageNum always moves from 1 to
                            // 2, while a later page with no sessions leaves pageNum unchanged.
                            if (list.size() > 0) {
                                if (pageNum == 1) {
                                    // Page 1 replaces the adapter data along with the current tag;
                                    // later pages are appended.
                                    adapter.setDataWithSource(list, tagId);
                                } else {
                                    adapter.addItems(list);
                                }
                                pageNum++;
                            }
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        hideLoading();
                        // The network-error view replaces the list only when nothing is shown yet;
                        // otherwise the existing items stay and only the toast appears.
                        if (adapter == null ||  adapter.getItems() == null || adapter.getItems().size() == 0) {
                            loadingLayout.showEmptyNetwork(e.getMessage());
                        }
                        ToastUtil.show(e.getMessage());
                    }
                });
        // The bottom bar request starts right after the homepage request is sent, not after its
        // result.
        loadBottomBar();
    }

    private void cacheHomepage(TeacherWithYouBean teacherWithYouBean) throws Exception {
        // Only the first page of the "全部" tag is cached, using the fields as they are when the
        // response arrives. Session rows go to the database under type 2, which loadLocalData
        // reads back; empty tag or session lists leave the previous cache in place.
        if (pageNum == 1 && tagId == 0 && teacherWithYouBean != null) {
            if (teacherWithYouBean.getExplainCard().available()) {
                CacheStore.getInstance().putString("UnderlineTrainFragment" + TeacherWithYouBean.ExplainCard.class.getName(), GsonUtil.toJson(teacherWithYouBean.getExplainCard()));
            }
            CacheStore.getInstance().putString(TeacherWithYouBean.ActivityZone.class.getName(), GsonUtil.toJson(teacherWithYouBean.getActivityZone()));
            if (teacherWithYouBean.tag_list != null && teacherWithYouBean.tag_list.size() > 0) {
                CacheStore.getInstance().putString("UnderlineTrainFragment_tag_list", GsonUtil.toJson(teacherWithYouBean.tag_list));
            }
            if (teacherWithYouBean.session_list != null && teacherWithYouBean.session_list.size() > 0) {
                YogaDatabase.getInstance().schoolSessionDao()
                        .saveTrainingList(2, teacherWithYouBean.session_list);
            }
        }
    }

    private void initListeners() {
        // Refresh resets to page 1, load-more requests the current pageNum and a tag click changes
        // the filter; all three end in loadHomepage.
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);
        adapter.setOnTagClickListener(this::selectTag);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    public void refresh() {
        pageNum = 1;
        loadHomepage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadHomepage();
    }

    private void selectTag(int tagId) {
        // Switching tag restarts at page 1 and shows the loading state until renderHomepage or
        // onError calls hideLoading.
        this.tagId = tagId;
        pageNum = 1;
        setLoading(true);
        loadHomepage();
    }

    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
        setLoading(false);
        if (refreshLayout != null) {
            // Both the refresh and the load-more animation are ended, since either one may have
            // started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    private void bindViews(View rootView) {
        // Views are looked up once here; the null checks in loadBottomBar cover bottom-bar views
        // that the layout lacks.
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // 初始化底部控件
        backgroundView = rootView.findViewById(R.id.sdv_background);
        bottomBar = rootView.findViewById(R.id.cl_bottom_bar);
        closeView = rootView.findViewById(R.id.iv_close);
    }


    /**
     * 回到顶部并刷新
     */
    @Override
    public void onPageVisibleHook() {
        CommonUtil.scrollToTopAndRefresh(recyclerView, refreshLayout);
    }
}

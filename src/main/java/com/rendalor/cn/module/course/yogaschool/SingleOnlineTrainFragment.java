/*
 * Shows a paged list of online training sessions, first from local data and then from the network.
 * On first visibility, loadTrainList builds a list on an IO thread from the DataCache entries
 * (banner head, tag list, intro) and the database training rows. It shows that list only when
 * database rows exist, then calls fetchTrainList. fetchTrainList requests pages of 20 filtered by
 * tagId, and an unfiltered page-1 response is written back to the same cache keys and table before
 * it is handled. The fields page, tagId, hasLocalData and requestSeq are shared by the fetch,
 * refresh, load-more and tag-change paths, and a sequence number drops responses that are out of
 * date.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.TagList;
import com.rendalor.cn.model.bean.TeacherWithYouBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DataCache;
import com.rendalor.cn.widget.loading.LoadingLayout;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.BaseHttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.TrainingListBean;
import com.rendalor.h2.util.SourceTypeUtil;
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

public class SingleOnlineTrainFragment extends BasicFragment {

    /**
     * TAG is also the prefix of every cache key read and written here, so changing it leaves
     * earlier cached data unreachable.
     */
    private static final String TAG = "OnlineTrainFragment";

    /**
     * Created in onCreateView around R.id.fl_main; it switches the screen between the loading,
     * error and content states.
     */
    private LoadingLayout loadingLayout;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    private YogaSchoolAdapter adapter;
    /**
     * Set when database rows were found, or by the first fetchTrainList call; while it is false,
     * the next fetch shows the full-screen loading state.
     */
    private boolean hasLocalData;
    /**
     * Next page to request: reset to 1 by refresh and tag change, and advanced only after a
     * response that added items.
     */
    private int page = 1;
    /**
     * 0 matches the synthetic first tag that both list builders add, and only tag-0 page-1
     * responses are cached.
     */
    private int tagId = 0;
    /**
     * Incremented for every fetch. Only the response of the latest fetch is shown.
     */
    private int requestSeq = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_online_train, container, false);
        unbinder = ButterKnife.bind(this, view);
        // On an error click it shows loading and fetches again with the current page and tag.
        loadingLayout = new LoadingLayout(view, R.id.fl_main) {
            @Override
            public boolean onErrorClick() {
                if (super.onErrorClick()) {
                    if (loadingLayout != null) {
                        showLoading();
                        fetchTrainList();
                    }
                }
                return super.onErrorClick();
            }
        };
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        reportPageView();
        // The adapter must exist before loadTrainList and bindListeners, because showListData, the
        // response handler and the tag listener all use it.
        initRecyclerView();
        loadTrainList();
        bindListeners();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        reportPageView();
        // adapter stays null until initRecyclerView has run in onFirstVisible.
        if(adapter == null){
            return;
        }
        adapter.removeMemberRemindIfNeeded();
    }

    private void reportPageView(){
        AnalyticsUtil.pageView("2","");
        SourceTypeUtil.getInstance().setSourceType(30053, "");
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(provideScrollListener());
        adapter = new YogaSchoolAdapter(1, true);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadTrainList() {
        // TAG is passed on as the cache-key prefix s. The cache read runs on the IO scheduler and
        // showListData runs on the main thread, and both the success and the error path go on to
        // the network fetch.
        Flowable.just(TAG)
                .flatMap(s -> loadCachedList(s))
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( s -> showListData(s),e -> onLoadError(e)).isDisposed();
    }

    /**
     * Items are added in the order head, tag row, sessions, intro, the same order a page-1
     * response is built in. For example, with no head, no cached tags, 3 rows and a cached intro,
     * the list is [Tag([first]), row1, row2, row3, intro].
     */
    private Publisher<List<Object>> loadCachedList(String s) throws Exception {
        String key = TAG + TeacherWithYouFragment.CACHE_RESOURCE_POS;
        List<Object> datas = new ArrayList<>();
        TeacherWithYouBean.OnlineHead head = (TeacherWithYouBean.OnlineHead) DataCache.getInstance().getObject(key,TeacherWithYouBean.OnlineHead.class);
        // An empty head, which cacheBean stores when a response has none, is skipped here.
        if (head != null && head.list != null && !head.list.isEmpty()) {
            datas.add(head);
        }
        List<TagList> tagLists = new ArrayList<>();
        // The tag row always starts with a synthetic entry with id 0, even when no tags are
        // cached.
        TagList allTag = new TagList();
        allTag.id = 0;
        allTag.tag_name = "\u5168\u90e8";
        tagLists.add(allTag);
        String tagString = DataCache.getInstance().getString(s + TeacherWithYouFragment.CACHE_TAG_LIST);
        if (!TextUtils.isEmpty(tagString)) {
            List<TagList> oldTagLists = GsonUtil.parseJson(tagString, new TypeToken<List<TagList>>() {
            }.getType());
            if (oldTagLists != null && oldTagLists.size() > 0) {
                tagLists.addAll(oldTagLists);
            }
        }
        datas.add(new TeacherWithYouBean.Tag(tagLists));
        // Only database rows set hasLocalData. A cached head, tags or intro without rows is
        // therefore never shown, because showListData checks this flag.
        List<TrainingListBean> list = YogaDatabase.getInstance().schoolSessionDao().getTrainingList(1);
        if (list != null && list.size() > 0) {
            hasLocalData = true;
            datas.addAll(list);
        }
        key = s + TeacherWithYouFragment.CACHE_INTRO;
        String introCache = DataCache.getInstance().getString(key);
        if (!TextUtils.isEmpty(introCache)) {
            TeacherWithYouBean.IntroInfo info = GsonUtil.parseJson(introCache, new TypeToken<TeacherWithYouBean.IntroInfo>() {
            }.getType());
            if (info != null) {
                datas.add(info);
            }
        }
        return Flowable.just(datas);
    }

    /**
     * If the activity is gone or finishing, the early return also skips the network fetch.
     */
    private void showListData(List list) throws Exception {
        if(getActivity() == null){
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        if (adapter != null && hasLocalData) {
            adapter.setDataWithSource(list, tagId);
        }
        fetchTrainList();
    }

    /**
     * A failed cache read is ignored and the network fetch still runs.
     */
    private void onLoadError(Throwable e) throws Exception {
        fetchTrainList();
    }

    private void fetchTrainList() {
        // Only a fetch that runs with no cached rows shows the full-screen loader. After that the
        // flag stays true, so refresh, load-more and retries depend on the pull indicators.
        if (!hasLocalData) {
            hasLocalData = true;
            loadingLayout.showLoading();
        }
        // Each fetch raises requestSeq. For example, if the tag changes while a tag-0 page-1
        // request is in flight, seq goes 1 then 2, and the response for 1 fails the check in
        // onBeanReceived and is dropped.
        final int seq = ++requestSeq;
        HttpParams params = new HttpParams();
        params.put("tag_id", tagId);
        params.put("page", page);
        params.put("size", 20);
        params.put("session_type", 1);
        // cacheBean is called from doOnNext, so it runs for every response, including a stale one,
        // and it reads page and tagId as they are when that response arrives.
        YogaHttp.get("yogao2school/session/homepage")
                .params(params)
                .generateObservable(TeacherWithYouBean.class)
                .doOnNext(bean -> cacheBean(bean))
                .compose(RxScheduler.applySchedulers())
                .subscribe(new BaseHttpObserver() {

                    @Override
                    public void onNext(Object o) {
                        onBeanReceived((TeacherWithYouBean)o);
                    }

                    public void onBeanReceived(TeacherWithYouBean bean) {
                        if(getActivity() == null){
                            return;
                        }
                        if(getActivity().isFinishing()){
                            return;
                        }
                        // Stale responses return before hideLoading, so the newer fetch still
                        // controls the loading state.
                        if (seq != requestSeq) {
                            return;
                        }
                        hideLoading();
                        if (bean != null) {
                            if (mSmartRefresh != null) {
                                // Fewer than the 20 requested items marks the last page and
                                // disables load-more. Exactly 20 leaves it enabled, even if the
                                // next page turns out to be empty.
                                if (bean.session_list == null || bean.session_list.size() < 20) {
                                    mSmartRefresh.setLoadmoreFinished(true);
                                } else {
                                    mSmartRefresh.setLoadmoreFinished(false);
                                }
                            }
                            List<Object> itemList = new ArrayList<>();
                            // Page 1 rebuilds the head and tag row, while later pages append
                            // sessions only.
                            if (page == 1) {
                                // 1. 添加头部banner
                                if (bean.hasHead()) {
                                    //若是没数据则不添加数据
                                    itemList.add(bean.resource_pos);
                                }
                                //2. 添加Tag
                                List<TagList> itemTagList = new ArrayList<>();
                                TagList allTag = new TagList();
                                allTag.id = 0;
                                allTag.tag_name = "\u5168\u90e8";
                                itemTagList.add(allTag);
                                if (bean.tag_list != null && bean.tag_list.size() > 0) {
                                    itemTagList.addAll(bean.tag_list);
                                }
                                itemList.add(new TeacherWithYouBean.Tag(itemTagList));
                            }
                            //3. 添加列表
                            if (bean.session_list != null && bean.session_list.size() > 0) {
                                //3.1 重复数据清除
                                if (adapter.getItems() != null && adapter.getItems().size() > 0 && adapter.getItems().get(adapter.getItems().size() - 1) instanceof TeacherWithYouBean.IntroInfo){
                                    // The intro is kept as the last item. Before more sessions are
                                    // appended, the trailing intro is removed from the adapter's
                                    // list so that it does not end up in the middle, and the
                                    // response's own intro is added back at the end.
                                    adapter.getItems().remove(adapter.getItems().size() - 1);
                                }
                                itemList.addAll(bean.session_list);
                            }
                            //4. 添加介绍
                            if (bean.intro_info != null) {
                                itemList.add(bean.intro_info);
                            }
                            // page advances only when something was added, so after an empty
                            // response the next load-more asks for the same page again.
                            if (itemList.size() > 0) {
                                if (page == 1) {
                                    // setDataWithSource replaces all items, while addItems appends
                                    // to the current ones.
                                    adapter.setDataWithSource(itemList, tagId);
                                } else {
                                    adapter.addItems(itemList);
                                }
                                page++;
                            }
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        hideLoading();
                        // The full-screen error is shown only when nothing is displayed; otherwise
                        // the user gets only the toast.
                        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0) {
                            loadingLayout.showError(e.getMessage());
                        }
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Only the unfiltered first page is cached, which matches what loadCachedList reads back. An
     * empty head overwrites an older one, while the intro, tags and sessions are written only when
     * present, so older values stay otherwise.
     */
    private void cacheBean(TeacherWithYouBean bean)throws Exception {
        if (page == 1 && tagId == 0 && bean != null) {
            String key = TAG + TeacherWithYouFragment.CACHE_RESOURCE_POS;
            if (bean.hasHead()) {
                DataCache.getInstance().put(key, bean.resource_pos);
            } else {
                DataCache.getInstance().put(key, new TeacherWithYouBean.OnlineHead());
            }
            if (bean.intro_info != null) {
                key = TAG + TeacherWithYouFragment.CACHE_INTRO;
                DataCache.getInstance().put(key,GsonUtil.toJson(bean.intro_info));
            }
            if (bean.tag_list != null && bean.tag_list.size() > 0) {
                key = TAG + TeacherWithYouFragment.CACHE_TAG_LIST;
                DataCache.getInstance().put(key,GsonUtil.toJson(bean.tag_list));
            }
            if (bean.session_list != null && bean.session_list.size() > 0) {
                YogaDatabase.getInstance().schoolSessionDao().saveTrainingList(1, bean.session_list);
            }
        }
    }

    private void bindListeners() {
        // Refresh resets to page 1, while load-more reuses the current page.
        mSmartRefresh.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        mSmartRefresh.setOnLoadmoreListener(refreshLayout -> onLoadMore(refreshLayout));
        adapter.setOnTagClickListener(tag -> onTagChanged(tag));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        fetchTrainList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        fetchTrainList();
    }

    /**
     * The tag change resets to page 1, and requestSeq makes any response still pending for the
     * previous tag be ignored.
     */
    private void onTagChanged(int tag) {
        setLoading(true);
        this.tagId = tag;
        page = 1;
        fetchTrainList();
    }

    /**
     * Clears the full-screen state and both pull indicators, whichever path started the fetch.
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
        setLoading(false);
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadmore();
        }
    }

    /**
     * Unbinding nulls the bound views, which is why the response handler checks mSmartRefresh for
     * null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null){
            unbinder.unbind();
        }
    }
}

/*
 * Shows the signed-in user's collected topics as a paged, pull-to-refresh list and lets them open
 * a topic, open its author's space or remove it from the collection. lazyLoad wires the adapter
 * and refresh listeners once, then loadTopics fetches pages of 20 and its callback either replaces
 * or appends items and advances pageIndex. The refresh layout, adapter and loading helper are
 * shared across callbacks, so each callback first checks that the view still exists. selectedTopic
 * remembers the opened topic so that the thumb result from the detail screen can be written back
 * into that same row.
 */
package com.rendalor.cn.module.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.module.topic.main.TopicHolder;
import com.rendalor.cn.module.topic.main.TopicItemListener;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.sensor.SourceCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：
 * 我的收藏话题
 */
public class MyCollectTopicFragment extends BaseFragment{

    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request; it is 1-based and only moves forward after a successful load, so a
     * failed load-more retries the same page.
     */
    private int pageIndex;
    private LoadingHelper loadingHelper;

    /**
     * Setup runs only on the first lazy load, when isCreate is true; later calls only reach the
     * base class.
     */
    @Override
    public void lazyLoad(boolean isCreate) {
        super.lazyLoad(isCreate);
        if (isCreate) {
            adapter = new InnerAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);

            // The first page is requested before the loading view is shown, which is safe because
            // the result always arrives through an asynchronous callback.
            pageIndex = 1;
            loadTopics(pageIndex);
            loadingHelper.showLoading();

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageIndex = 1;
                    loadTopics(pageIndex);
                }
            });

            // Load-more passes the current pageIndex, which the last success already moved past
            // the page it loaded.
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshLayout) {
                    loadTopics(pageIndex);
                }
            });
        }
    }

    /**
     * Requests one page of 20 collected items of type 3, the same type value that cancelCollect
     * sends as topic; page stays final so the callback can tell a first-page reload from an
     * append.
     */
    private void loadTopics(final int page) {
        YogaHttpCommonRequest.getMyCollectList(getLifecycleTransformer(), 3, page, 20, new HttpCallBack<List<HotTopicBean>>() {
            @Override
            public void onSuccess(List<HotTopicBean> data) {
                handleTopics(data);
            }

            public void handleTopics(List<HotTopicBean> topics){
                // A null refresh layout means the view was never created, so the callback does
                // nothing.
                if (refreshLayout == null) {
                    return;
                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

                //防止topics为空,暂不做toast处理
                if (topics == null) {
                    return;
                }

                // An empty page turns load-more off; a non-empty one turns it back on.
                refreshLayout.setLoadmoreFinished(topics.isEmpty());

                // Page 1 replaces the list, as on a pull-to-refresh; any other page is appended.
                if (page == 1) {
                    adapter.setItems(topics);
                } else {
                    adapter.addItems(topics);
                }

                // Example: a refresh loads page 1 and sets pageIndex to 2, so the next load-more
                // asks for page 2 and then sets it to 3.
                pageIndex += 1;

                // The empty-collection view depends on the adapter's total count, not on the size
                // of this page, so an empty later page keeps the rows already loaded.
                if(adapter.getItemCount() == 0){
                    loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_collect,"暂无收藏帖子");
                }else{
                    loadingHelper.hideLoading();
                }
            }

            @Override
            public void onFail(ApiException ex) {
                if (refreshLayout == null) {
                    return;
                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Load-more stays enabled after a failure so the user can pull again for the same
                // page.
                refreshLayout.setLoadmoreFinished(false);

                // The error message fills the screen only when nothing is listed yet; otherwise
                // the existing rows stay visible.
                if(adapter.getItemCount() == 0){
                    loadingHelper.showEmptyNetwork(ex.getMessage());
                }else{
                    loadingHelper.hideLoading();
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fr_my_collect_topic, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The helper wraps the refresh layout; when its login check passes, the list reloads from
        // page 1 under a loading view, and the override always reports true.
        loadingHelper = new LoadingHelper(view,R.id.smartRefreshLayout){
            @Override
            public boolean isUserLoggedIn() {
                if(super.isUserLoggedIn()){
                    if(loadingHelper != null){
                        pageIndex = 1;
                        loadTopics(pageIndex);
                        loadingHelper.showLoading();
                    }
                }
                return true;
            }
        };
    }

    /**
     * Set when a detail screen is opened with request code 101 and read back in onActivityResult.
     */
    private HotTopicBean selectedTopic;

    /**
     * Opens the detail screen for the given topic with source code 21 and request code 101, so the
     * thumb state it returns updates this row.
     */
    public void openTopicDetails(HotTopicBean data) {
        selectedTopic = data;
        SourceCache.getInstance().setSourceCode(21);
        Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
        intent.putExtra("topictype",3);
        intent.putExtra("postId",data.getPostId() + "");
        intent.putExtra("topictype", 5);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && data != null){
            // The thumb flag arrives as a boolean and is passed on as 1 or 0, and a missing count
            // reads as 0.
            int thumbStatus = data.getBooleanExtra("thumb_status", false) ? 1 : 0;
            int thumbNum = data.getIntExtra("thumb_count", 0);
            if (adapter != null && selectedTopic != null){
                selectedTopic.processThumb(thumbStatus, thumbNum);
                // Only the row of the remembered topic is redrawn, found by looking that object up
                // in the adapter's items.
                adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
            }
        }
    }

    /**
     * Posts status 0 for the given object id to remove one collected topic, then drops the row at
     * pos from the list if it is still there.
     */
    private void cancelCollect(final String data, final int pos) {
        setLoadingVisible(true);
        HttpParams params = new HttpParams();
        params.put("type", 3);             //收藏类型(3.话题)
        params.put("objId", data);    //收藏话题ID
        params.put("status", 0);          //状态：0取消
        YogaHttp.post("user/collect")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleCancelSuccess((String) data);
                    }

                    public void handleCancelSuccess(String s){
                        setLoadingVisible(false);
                        if (adapter == null){
                            return;
                        }
                        // The adapter's items are copied before the row is removed, and the copy
                        // is then handed back through setItems.
                        List<HotTopicBean> list = new ArrayList<>(adapter.getItems());
                        // pos was captured at click time; if the list has since shrunk to pos
                        // items or fewer, nothing is removed. Example: with 3 items and pos 2 the
                        // last row goes, but with 2 items nothing changes.
                        if (list.size() <= pos){
                            return;
                        }
                        list.remove(pos);
                        adapter.setItems(list);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.showToast(e.getMessage());
                    }
                });

    }

    /**
     * Adapter for the collected topics; every row is a TopicHolder whose listener routes clicks
     * back to the fragment.
     */
    public class InnerAdapter extends BaseAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            super.bindItem(holder, position);
            if(holder instanceof TopicHolder){
                ((TopicHolder)holder).bind((HotTopicBean) items.get(position), position);
            }
        }

        /**
         * The row layout is inflated without a parent and handed to TopicHolder together with the
         * click listener and the mode value 1.
         */
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic, null);
            return new TopicHolder(new TopicItemListener() {
                @Override
                public void onUserClicked(Object info) {
                    super.onUserClicked(info);
                    // Only a HotTopicBean carries the user id needed for the space screen, and an
                    // activity can only be started while the fragment has a context.
                    if (!(info instanceof HotTopicBean)) {
                        return;
                    }
                    if (getContext() == null) {
                        return;
                    }
                    HotTopicBean bean = (HotTopicBean) info;
                    startActivity(OtherSpaceActivity.getStartIntent(getContext(), bean.getUserId()));
                }

                // Opening from the topic body sends topictype 4 and the soft-input flag, and also
                // records the topic for the result handler.
                @Override
                public void onTopicClicked(HotTopicBean data) {
                    selectedTopic = data;
                    String postId = data.getPostId() + "";
                    SourceCache.getInstance().setSourceCode(21);
                    Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    intent.putExtra("postId", postId);    //帖子ID
                    intent.putExtra("topictype", 4);
                    intent.putExtra("softInput", 1);          //弹出软键盘
                    startActivityForResult(intent, 101);
                }

                // A comment click reuses openTopicDetails, which sends no soft-input flag.
                @Override
                public void onTopicCommentClicked(HotTopicBean data) {
                    openTopicDetails(data);
                }

                // In this list the tag callback cancels the collection, with data used as the
                // object id and position as the row to remove.
                @Override
                public void onTagClicked(String data, int position) {
                    cancelCollect(data,position);
                }
            }, view, 1);
        }
    }
}

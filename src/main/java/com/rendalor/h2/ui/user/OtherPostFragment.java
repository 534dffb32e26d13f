/*
 * Shows a paged list of one user's posts in a RecyclerView inside a SmartRefreshLayout, with
 * load-more on and pull-to-refresh off. newInstance stores the uid in the arguments, and
 * onActivityCreated reads it and builds the adapter. loadPosts requests page `page`, parses the
 * JSON array into HotTopic objects, appends them to topics and hands that list to the adapter. The
 * counters page and hasMore are shared by showTopics, loadPosts and onLoadmore. Adapter callbacks
 * open TopicDetailsActivity or confirm and delete a post, and onActivityResult copies like state
 * from the details screen back into clickedTopic.
 */
package com.rendalor.h2.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.listener.HotTopicListener;
import com.rendalor.cn.model.bean.DeletePostBean;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OtherPostFragment extends BasicFragment implements OnLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Stays "" until onActivityCreated reads the "uid" argument.
     */
    private String uid = "";
    private boolean hasMore;
    /**
     * The next page to request, starting at 1; it goes up only after a page loads successfully.
     */
    private int page = 1;
    /**
     * Also used to infer hasMore: a page of exactly 10 items means more may follow.
     */
    private int pageSize = 10;

    /**
     * The topic opened by a row tap, kept so onActivityResult can update it.
     */
    private HotTopic clickedTopic;
    private OtherPostAdapter adapter;
    private LoadingHelper loadingLayout;
    /**
     * The running list of loaded posts; each successful page is appended here and the list is
     * passed to adapter.setItems.
     */
    private List<HotTopic> topics = new ArrayList<>();

    public static OtherPostFragment newInstance(String uid) {

        Bundle args = new Bundle();
        OtherPostFragment fragment = new OtherPostFragment();
        args.putString("uid",uid);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_other_post,container,false);
        bindViews(view);
        (loadingLayout = new LoadingHelper(view,R.id.smart_refresh){
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()){
                    if (loadingLayout != null) {
                        loadingLayout.showLoading();
                        loadPosts();
                    }
                }
                return true;
            }
        }).setEmptyNetworkTopPadding();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only load-more is enabled; this fragment itself calls onLoadmore, which fetches further
        // pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(this);
        // The uid is read before the adapter is built, so the adapter gets the real profile uid
        // rather than "".
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OtherPostAdapter(getContext(), uid);
        recyclerView.setAdapter(adapter);
        // Comment taps open the details screen with isshowedit set, remove taps ask for
        // confirmation and then delete, and row taps open details for request code 1001 after
        // remembering the topic.
        adapter.setItemClickListener(new HotTopicListener() {
            @Override
            public void onTopicClick(int position, HotTopic topic) {
                Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
                intent.putExtra("postId", topic.getPostId() + "");
                intent.putExtra("topictype", 4);
                intent.putExtra("isshowedit", true);
                startActivity(intent);
            }

            @Override
            public void onTopicCollect(int position, HotTopic topic) {
                // Recommended posts get a different confirmation message before deletion.
                String str = topic.isRecommend == 1 ? getString(R.string.cn_delete_my_zone_post_recommend) : getString(R.string.delete_mypost);

                YogaCommonDialog.newBuilder(getContext()).setMessage(str).setSubmitListener(() -> deleteTopic(position, topic)).build().show();

            }

            private void deleteTopic(int position, HotTopic topic) {
                deletePost(position, topic.getPostId());

            }



            @Override
            public void onTopicShare(int position, HotTopic topic) {
                clickedTopic = topic;
                Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
                intent.putExtra("postId", topic.getPostId() + "");
                intent.putExtra("topictype", 4);
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * Replaces the loaded list. An empty result resets page to 1 and shows an empty-state image
     * with a message chosen by whether the profile is the viewer's own. Otherwise page becomes 2,
     * since page 1 is now loaded, and hasMore follows the same full-page rule: 10 items gives true
     * and 7 gives false.
     */
    public void showTopics(List<HotTopic> topics) {
        if (loadingLayout == null) {
            return;
        }
        loadingLayout.hideLoading();
        this.topics.clear();
        if (topics.isEmpty()) {
            page = 1;
            //请求无数据
            loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_post,
                    getString(uid.equals(UserSession.getUid()) ? R.string.your_empty_topic_list : R.string.empty_topic_list));
        } else {
            page = 2;
            this.topics.addAll(topics);
            //请求有数据
            if (adapter != null) {
                adapter.setItems(this.topics);
            }
            hasMore = topics.size() == pageSize;
            //无更多提示
            refreshLayout.finishLoadmore();
            refreshLayout.setLoadmoreFinished(!hasMore);
        }
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        // With no more pages, marks load-more finished and stops the spinner without sending a
        // request.
        if (!hasMore) {
            refreshLayout.setLoadmoreFinished(true);
            refreshLayout.finishLoadmore();
            return;
        }
        loadPosts();
    }

    private void loadPosts() {
        HttpParams params = new HttpParams();
        params.put("type", 6);

        params.put("uid", uid);
        params.put("order", 1); //排序方式

        // page and size select the slice on the server; page 2 with size 10 asks for the second
        // set of 10.
        params.put("page", page);
        params.put("size", pageSize);
        YogaHttp.get("yogacircle/getPostsListByType").params(params)
                .generateObservable(String.class)
                // 将当前网络请求返回的String类型转换为我们需要的Bean类型
                .flatMap(s -> parseTopics(s))
                // 线程切换并绑定生命周期
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                // 开始订阅处理结果
                .subscribe(new ApiObserver<List<HotTopic>>() {
                    @Override
                    public void onNext(List<HotTopic> topics) {
                        // page goes up even when the page comes back empty. For example, page 3
                        // returning 4 items moves page to 4 and sets hasMore to false.
                        page++;
                        loadingLayout.hideLoading();
                        hasMore = topics.size() == pageSize;
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            if (topics.isEmpty()) {
                                refreshLayout.setLoadmoreFinished(true);
                            }
                        }
                        // Only non-empty pages change the list; the whole accumulated list is
                        // passed to setItems again.
                        if (!topics.isEmpty()) {
                            OtherPostFragment.this.topics.addAll(topics);
                            adapter.setItems(OtherPostFragment.this.topics);
                        }
                    }

                    @Override
                    public void onError(@NonNull YogaApiException exception) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                        }


                        // page is still 1 only if no page has loaded yet, so the full-screen error
                        // appears only then; later failures leave the loaded posts and show just
                        // the toast.
                        if (page == 1) {
                            showError(exception);
                        }

                        ToastUtil.showToast(exception.getMessage());
                    }
                });
    }

    /**
     * new JSONArray(s) throws when the body is not a JSON array, and flatMap passes that exception
     * down the stream as an error.
     */
    private static ObservableSource<List<HotTopic>> parseTopics(String s) throws Exception {
        return Observable.just(HotTopic.parseHotTopicDatas(false, new JSONArray(s), 0, 0, 0));
    }

    public void showError(@NonNull YogaApiException exception) {
        loadingLayout.showEmptyNetwork(exception.getMessage());
    }

    private void deletePost(int position, int postId) {

        // The loading indicator is turned on at subscription and off on both success and failure.
        YogaHttpCommonRequest.deletePosts(getLifecycleTransformer(), String.valueOf(postId), new HttpCallBack<DeletePostBean>() {

            @Override
            public void onSuccess(DeletePostBean deletePostBean) {
                setLoading(false);
                ToastUtil.showToast(R.string.delete_post_succ);
                // Removes by the position captured when the row was bound. notifyItemRangeChanged
                // then rebinds the rows after it, so their captured positions and separators match
                // the shorter list.
                adapter.getItems().remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.getItems().size());
            }

            @Override
            public void onFail(ApiException exception) {
                setLoading(false);
                ToastUtil.showToast(exception.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                setLoading(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with a data Intent is applied, whatever its request or result code. Missing
        // extras default to not liked and a count of 0.
        if (data != null) {
            boolean like = data.getBooleanExtra("thumb_status", false);
            int count = data.getIntExtra("thumb_count", 0);
            if (adapter != null && clickedTopic != null) {
                clickedTopic.processThumb(like ? 1 : 0, count);
                // The row is found by looking clickedTopic up in the adapter's items, then redrawn
                // with the new like state.
                adapter.notifyItemChanged(adapter.getItems().indexOf(clickedTopic));
            }
            // When hosted by OtherSpaceActivity, the same result is also passed on to its
            // onFollowResult.
            if (getActivity() instanceof OtherSpaceActivity) {
                ((OtherSpaceActivity) getActivity()).onFollowResult(data);
            }
        }
    }

    /**
     * Must run in onCreateView, before onActivityCreated configures refreshLayout and
     * recyclerView.
     */
    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
    }
}

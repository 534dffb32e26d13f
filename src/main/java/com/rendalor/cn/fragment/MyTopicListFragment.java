/*
 * Shows a paged list of posts fetched from yogacircle/getPostsListByType, and lets the user open a
 * post or its author, like a post, and select several posts to delete in one request. onRefresh
 * and onLoadmore set page and refreshing, then call loadTopics, whose callback either replaces or
 * appends to topics. editMode and selectedPositions are shared by the row click handler, the
 * delete button in onClick, exitEditMode and enterEditMode. The host, cast to MyTopicActivity in
 * several places, is told when the list becomes empty, when a delete is submitted, and when edit
 * mode must be reset.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.topic.main.MyTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.adapter.TopicAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.listener.TopicListener;
import com.rendalor.cn.manager.NetworkManager;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@NBSInstrumented
public class MyTopicListFragment extends BaseFragment implements View.OnClickListener,
        TopicListener, OnLoadmoreListener, OnRefreshListener {
    public TopicAdapter adapter;
    public LinearLayout createTopicLayout;
    /**
     * Topic whose like request is in flight; set in toggleLike, then read and cleared to null in
     * doOnLikeSuccess.
     */
    HotTopic likedTopic;
    private boolean loaded = false;
    // post id -> list position of the selected posts
    HashMap<Integer, Integer> selectedPositions = new HashMap<>();
    /**
     * Sent as the "type" request parameter and passed to the detail screen as the "topictype"
     * extra.
     */
    public int topicType = 5;
    /**
     * While true, tapping a row toggles its selection instead of opening the post.
     */
    public boolean editMode = false;
    /**
     * List index whose entry is overwritten with likedTopic once the like request succeeds.
     */
    int likePosition = 0;
    public int pendingCount = 0;
    private ListView topicList;
    private ArrayList<HotTopic> topics = new ArrayList<>();
    private View rootView;
    private LoadingHelper loadingView;
    private SmartRefreshLayout refreshLayout;
    /**
     * True makes the next response replace the list and false makes it append. It starts true so
     * the first load replaces, and a failed load steps page back only when it is false.
     */
    private boolean refreshing = true;
    /**
     * Pages are 1-based; each request asks for pageSize (30) posts.
     */
    private int page = 1;
    private int pageSize = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in is not used.
        rootView = inflater.inflate(R.layout.activity_topic_list_myposts, null);

        // Wraps swipe_layout and shows the loading view until the first response switches it to
        // content, empty or error.
        loadingView = new LoadingHelper(rootView, R.id.swipe_layout);
        loadingView.showLoading();

        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        createTopicLayout = rootView.findViewById(R.id.create_topic);
        topicList = rootView.findViewById(R.id.topic_list);
        topicList.setCacheColorHint(0);
        topicList.setScrollingCacheEnabled(false);
        topicList.setScrollContainer(false);
        topicList.setSmoothScrollbarEnabled(true);

        TextView deleteBtn = rootView.findViewById(R.id.opr_delete);
        deleteBtn.setOnClickListener(this);

        getResources().getBoolean(R.bool.isSw600);
        adapter = new TopicAdapter(this, getActivity(), topics);
        topicList.setAdapter(adapter);
        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Only non-negative positions are handled; any other click just ends the trace.
                if (position >= 0) {
                    // A selection is recorded in three places: adapter.checkedStates by position,
                    // the topic's selected flag, and selectedPositions keyed by post id. A second
                    // tap on the same post removes its key, so the map holds only posts that are
                    // currently selected.
                    if (editMode) {
                        CheckBox selectItem = view.findViewById(R.id.select_post);
                        selectItem.toggle();
                        adapter.checkedStates.put(position, selectItem.isChecked());
                        HotTopic topic = (HotTopic) adapter.getItem(position);
                        topic.setSelected(selectItem.isChecked());

                        if (MyTopicListFragment.this.selectedPositions.containsKey(topic.getPostId())) {
                            MyTopicListFragment.this.selectedPositions.remove(topic.getPostId());
                        } else {
                            MyTopicListFragment.this.selectedPositions.put(topic.getPostId(), position);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Yoga.getInstance();
                        // Offline taps show a toast and return early, and the exit trace call
                        // before the return keeps each enter paired with an exit on every path.
                        if (!CommonUtils.isNetworkAvailable()) {
                            CommonUtils.showToastRes(Yoga.getInstance(), R.string.err_net_toast);
                            NBSEventTraceEngine.onItemClickExit();
                            return;
                        }
                        HotTopic tmpTopic = (HotTopic) adapter.getItem(position);
                        if (tmpTopic != null) {
                            Intent intent = new Intent(getActivity(),
                                    TopicDetailsActivity.class);
                            intent.putExtra("topictype", 3);
                            intent.putExtra("postId", "" + tmpTopic.getPostId());
                            intent.putExtra("topictype", topicType);
                            startActivityForResult(intent, 1);
                        }
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        loadTopics();

        return rootView;
    }

    /**
     * Issues a GET with type, page, size and order=1. Binding to FragmentEvent.DESTROY through
     * RxLifecycle stops the callback from running after the fragment is destroyed.
     */
    private void loadTopics() {
        HttpParams params = new HttpParams();
        params.put("type", topicType + "");
        params.put("page", page + "");
        params.put("size", pageSize + "");
        params.put("order", "1");
        EasyHttp.get("yogacircle/getPostsListByType")
                .params(params)
                .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback() {

                    @Override
                    public void doOnSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            // The response is treated as a JSON array string; a cast or parse
                            // failure lands in the catch below.
                            ArrayList<HotTopic> datas = HotTopic.parseHotTopicDatas(false, NBSJSONArrayInstrumentation.init((String) response), 0, 0, 0);
                            if (refreshing) {
                                topics.clear();
                            }
                            // An empty page marks load-more finished, so no further pages are
                            // requested. For example, if page 3 returns 0 items, the footer stops
                            // loading until a refresh.
                            if (datas.size() > 0){
                                topics.addAll(datas);
                                refreshLayout.setLoadmoreFinished(false);
                            }else {
                                refreshLayout.setLoadmoreFinished(true);
                            }
                            // Both finish calls run whichever gesture started the load, so neither
                            // indicator stays spinning.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();

                            adapter.notifyDataSetChanged();

                            // An empty list after the merge shows the empty state and, if the host
                            // is MyTopicActivity, notifies it.
                            if (topics.size() == 0) {
                                showEmptyState();
                                if (getActivity() instanceof MyTopicActivity) {
                                    ((MyTopicActivity) getActivity()).onTopicsEmpty();
                                }
                            }else {
                                loadingView.showContent();
                            }
                        } catch (Exception e) {
                            // On a parse failure the rows already in topics are kept, the content
                            // view is shown and load-more is re-enabled.
                            e.printStackTrace();
                            loadingView.showContent();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            refreshLayout.setLoadmoreFinished(false);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The error screen is used only when there is nothing to show; otherwise
                        // the existing rows stay visible.
                        if (topics.size() == 0) {
                            loadingView.showError(e.getMessage(), 0);
                        }else {
                            loadingView.showContent();
                        }
                        // Only a load-more is undone. For example, if page is 2 and the request
                        // for page 3 fails, page goes back to 2 so the next load-more asks for
                        // page 3 again.
                        if (!refreshing) {
                            page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(false);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.opr_delete:
                NetworkManager.getInstance();
                // Delete needs a connection; offline taps only show a toast.
                if (NetworkManager.isConnected()) {
                    if (selectedPositions == null || selectedPositions.isEmpty()) {
                        CommonUtils.showToast(Yoga.getInstance(), getString(R.string.err_delete_post));
                    } else {

                        // Builds a comma-separated id list from the positions stored in
                        // selectedPositions. HashMap order is unspecified, so the ids come out in
                        // no fixed order; posts 12 and 40 could give "12,40," or "40,12,".
                        StringBuilder sb = new StringBuilder();
                        Iterator it = selectedPositions.entrySet().iterator();
                        int positionIndex = 0;
                        boolean containRecommend = false;
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            positionIndex = (int) entry.getValue();
                            HotTopic tmpTopic = (HotTopic) adapter.getItem(positionIndex);
                            sb.append(tmpTopic.getPostId() + ",");
                            // One recommended post among the selection is enough to switch the
                            // confirmation text.
                            if (tmpTopic.isRecommend == 1) {
                                containRecommend = true;
                            }
                        }

                        // Drops the trailing comma. This branch runs only for a non-empty
                        // selection, so there is always at least one comma to remove.
                        final String postId = sb.deleteCharAt(sb.length() - 1).toString();

                        if (!CommonUtils.isEmpty(postId)) {
                            String deleteMsg = "";
                            if (containRecommend) {
                                // The formatted count is the number of selected posts, not the
                                // number of recommended ones.
                                deleteMsg = String.format(getString(R.string.delete_recommend_myposts),
                                        selectedPositions.size());
                            } else {
                                deleteMsg = String.format(getString(R.string.delete_myposts),
                                        selectedPositions.size());
                            }
                            YogaCommonDialog.Builder deleteDailog = YogaCommonDialog.builder(getActivity());
                            deleteDailog.message = deleteMsg;
                            deleteDailog.submitAction = new YogaCommonDialog.SubmitAction() {
                                @Override
                                public void perform() {
                                    // Sends the joined ids. The request is bound to fragment
                                    // destruction, and the progress dialog appears once it is
                                    // subscribed.
                                    RequestHelper.deletePosts(MyTopicListFragment.this.bindUntilEvent(FragmentEvent.DESTROY), postId, new HttpCallback() {
                                        @Override
                                        public void doOnSubscribe(@NonNull Disposable d) {
                                            showProgressDialog(true);
                                        }

                                        @Override
                                        public void onSuccess(Object response) {
                                            try {
                                                // The response can arrive after the fragment has
                                                // detached, so UI work runs only while an activity
                                                // is attached.
                                                if (getActivity() != null) {
                                                    showProgressDialog(false);
                                                    CommonUtils.showToast(getActivity(), MyTopicListFragment.this.getString(R.string
                                                            .delete_post_succ));
                                                    try {
                                                        // A successful delete leaves edit mode and hides
                                                        // createTopicLayout before the removed rows are
                                                        // dropped.
                                                        MyTopicListFragment.this.editMode = false;
                                                        MyTopicListFragment.this.createTopicLayout.setVisibility(View.GONE);
                                                        // Every row object is collected by its stored
                                                        // position before any removal and then removed by
                                                        // identity in one removeAll. Removing by index one
                                                        // at a time would shift the later positions, and the
                                                        // lookup has to happen before selectedPositions is
                                                        // cleared.
                                                        Iterator it = selectedPositions.entrySet().iterator();
                                                        int positionIndex = 0;
                                                        ArrayList<HotTopic> removed = new ArrayList<>();
                                                        while (it.hasNext()) {
                                                            Map.Entry entry = (Map.Entry) it.next();
                                                            positionIndex = (int) entry.getValue();
                                                            removed.add((HotTopic) adapter.getItem(positionIndex));
                                                        }
                                                        selectedPositions.clear();
                                                        adapter.items.removeAll(removed);
                                                        adapter.setEditMode(editMode);
                                                        // Deleting the last remaining post switches to the
                                                        // empty state and notifies the host.
                                                        if (adapter.getCount() == 0) {
                                                            showEmptyState();
                                                            if (getActivity() instanceof MyTopicActivity) {
                                                                ((MyTopicActivity) getActivity()).onTopicsEmpty();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFail(ApiException e) {
                                            if (getActivity() != null) {
                                                showProgressDialog(false);
                                                CommonUtils.showToast(getActivity(), e.getMessage());
                                            }
                                        }
                                    });
                                    ((MyTopicActivity) getActivity()).onDeleteSubmitted();
                                }
                            };
                            // Cancelling resets the host's edit state and clears the selection
                            // here, so the dialog never leaves half-selected rows behind.
                            deleteDailog.cancelAction = new YogaCommonDialog.CancelAction() {
                                @Override
                                public void perform() {
                                    ((MyTopicActivity) getActivity()).resetEditMode();
                                    exitEditMode();
                                }
                            };
                            YogaCommonDialog dialog = deleteDailog.build();
                            dialog.show();
                        }

                    }
                } else {
                    CommonUtils.showToastRes(Yoga.getInstance(), R.string.err_net_toast);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Clears selectedPositions and each item's selected flag, hides createTopicLayout and passes
     * the flag to the adapter. Refresh and the dialog's cancel action both rely on it.
     */
    public final void exitEditMode() {
        editMode = false;
        selectedPositions.clear();

        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).setSelected(false);
        }
        createTopicLayout.setVisibility(View.GONE);
        adapter.setEditMode(editMode);
    }

    public final void enterEditMode() {
        // The visibility of createTopicLayout acts as the check: editMode is switched on only when
        // the layout is hidden, and the adapter is re-synced in either case.
        if (createTopicLayout.getVisibility() == View.GONE) {
            editMode = true;
            createTopicLayout.setVisibility(View.VISIBLE);
        }
        adapter.setEditMode(editMode);
    }

    @Override
    public final void openTopicDetails(HotTopic topic) {
        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
        intent.putExtra("postId", "" + topic.getPostId());
        intent.putExtra("topictype", 3);
        intent.putExtra("topictype", topicType);
        intent.putExtra("isshowedit", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public final void openUserProfile(HotTopic topic) {
        Intent intent = new Intent();
        intent.putExtra("other_uid", "" + topic.getUserId());
        intent.setClass(getActivity(), OtherSpaceActivity.class);
        startActivity(intent);
    }

    @Override
    public final void toggleLike(final int refType, int position, HotTopic topic) {
        // A tap that CommonUtils.isFastClick(3000) reports as too soon is dropped before
        // likePosition and likedTopic are overwritten.
        if (CommonUtils.isFastClick(3000)) {
            return;
        } else {
            likePosition = position;
            likedTopic = topic;
        }
        UserManager.getInstance();
        // Without a login nothing is sent, and likePosition and likedTopic keep the values just
        // stored.
        if (UserManager.checkLogin(getContext())) {
            HttpParams params = new HttpParams();
            // type "3" with objId set to the post id; status carries refType unchanged.
            params.put("type", "3");
            params.put("objId", topic.getPostId() + "");
            params.put("status", String.valueOf(refType));
            EasyHttp.post("user/like")
                    .params(params)
                    .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback() {

                        @Override
                        public void doOnSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object response) {
                            // Passes the field rather than the method parameter, so the topic
                            // acted on is whichever one toggleLike stored last.
                            doOnLikeSuccess(likedTopic);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            if (getActivity() != null) {
                                CommonUtils.showToast(getActivity(), e.getMessage());
                            }
                        }
                    });
        }
    }

    private void doOnLikeSuccess(HotTopic likedTopic) {
        // 点赞发出去之后，再判断当前fragment和activity是否存在
        if (likedTopic != null && getActivity() != null) {
            // After a successful request the like is toggled: a liked topic is shown as not liked
            // and its count drops by one, never below zero; any other is liked, one count up.
            boolean wasLiked = likedTopic.getIsLike() > 0;
            likedTopic.setIsLike(wasLiked ? 0 : 1);

            // Worked numbers: isLike 1 with 5 likes becomes isLike 0 with 4, and isLike 0 with 5
            // likes becomes isLike 1 with 6.
            int likeCount = likedTopic.getLiked();
            if (!wasLiked) {
                likedTopic.setLiked(likeCount + 1);
            } else if (likeCount > 0) {
                likedTopic.setLiked(--likeCount);
            } else {
                likedTopic.setLiked(0);
            }
            // The row is written back at the stored index. Clearing the field afterwards makes a
            // repeated success callback do nothing, because of the null check above.
            adapter.items.set(likePosition, likedTopic);
            adapter.notifyDataSetChanged();
            this.likedTopic = null;
        }
    }

    @Override
    public final void onRefresh(RefreshLayout refreshlayout) {
        // A pull-to-refresh leaves edit mode both here and in the host, then reloads from page 1
        // and replaces the list.
        exitEditMode();
        ((MyTopicActivity) getActivity()).resetEditMode();
        refreshing = true;
        page = 1;
        loadTopics();
    }

    /**
     * A load-more requests the next page and appends the result; page is increased and stepped
     * back if that request fails.
     */
    @Override
    public final void onLoadmore(RefreshLayout refreshlayout) {
        refreshing = false;
        // After page 2 has loaded this requests page 3, and its items are appended because
        // refreshing is false.
        page ++;
        loadTopics();
    }

    /**
     * Shows an empty view with an action button and hides the list, so only the empty view is
     * visible.
     */
    final void showEmptyState() {
        loadingView.showEmpty(R.drawable.no_post_bg, "没有发布帖子，去发布精彩内容吧");
        loadingView.setAction(new LoadingHelper.RetryListener() {
            @Override
            public void onRetry() {
                // The analytics event is recorded on every tap, before the login check.
                TCAgent.onEvent(getActivity(), "245");
                UserManager.getInstance();
                if (UserManager.checkLogin(getContext())) {
                    // For a logged-in user, opens FrameworkActivity with the ACTION_SWITCH_TAB
                    // action and position 3.
                    Intent intent = new Intent(getContext(), FrameworkActivity.class);
                    intent.setAction("ACTION_SWITCH_TAB");
                    intent.putExtra("position", 3);
                    startActivity(intent);
                }
            }
        }, "发布内容");
        topicList.setVisibility(View.GONE);
    }
}

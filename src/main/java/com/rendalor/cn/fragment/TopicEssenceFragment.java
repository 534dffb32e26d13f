/*
 * Shows one topic's posts as a load-more list, fetching pages of digest posts for the host
 * activity's topic id and appending them as ThisMomentItem rows. loadPage posts each request
 * through TaskDispatcher, and on success it adds rows, advances pageNumber and redraws. Retry,
 * load-more and the first load all call loadPage. List scrolling and like results are passed back
 * to TopicDetailActivity or written into the shared HotTopicBean. The items list only grows; no
 * code here clears it.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TopicDetailActivity;
import com.rendalor.cn.base.BaseItemView;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.taskdisptach.ProjShortTask;
import com.rendalor.cn.components.taskdisptach.TaskDispatcher;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.inter.DealThisTopicListner;
import com.rendalor.cn.model.item.ThisMomentItem;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.scrollablelayout.helper.ScrollableChild;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
public class TopicEssenceFragment extends BaseListViewItemFragment implements DealThisTopicListner, ScrollableChild, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener {
    private View rootView;
    SmartRefreshLayout refreshLayout;
    LoadingHelper loadingHelper;
    /**
     * Next page to request. It starts at 1 and goes up by one after each non-empty page, so the
     * first load fetches page 1 and the following load-more fetches page 2.
     */
    int pageNumber = 1;
    TopicDetailActivity detailActivity;
    /**
     * Rows returned by getItems. Created in onCreateView before the first loadPage, and only
     * appended to after that.
     */
    public ArrayList<BaseItemView> items;
    private TaskDispatcher taskDispatcher;
    private int pageSize = 10;
    /**
     * 记录上次第一条可见项的位置
     */
    private int lastFirstVisible = 0;
    /**
     * 要点赞的话题实体
     */
    HotTopicBean topic;

    /**
     * The arguments Bundle is empty; the fragment reads no arguments.
     */
    public static TopicEssenceFragment newInstance() {
        TopicEssenceFragment fragment = new TopicEssenceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    List<HotTopicBean> topicList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // detailActivity stays null for other hosts, and every later use checks for null first.
        if (activity instanceof TopicDetailActivity) {
            detailActivity = (TopicDetailActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through getActivity() rather than the given inflater; the given
        // inflater is stored for the base class.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore_list, container, false);
        this.layoutInflater = inflater;
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.layoutListContent);
        // Pull-to-refresh is off; only load-more is enabled, and it is handled by onLoadmore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
        initViews(inflater, rootView);
        if (null != rootView) {
            // Retry asks the activity to refresh and then requests pageNumber again, which is the
            // first page that has not loaded yet. It returns true whatever the parent returns.
            loadingHelper = new LoadingHelper(rootView, R.id.layoutListContent) {
                @Override
                public boolean onRetryClick() {
                    boolean ret = super.onRetryClick();
                    if (ret && null != loadingHelper) {
                        loadingHelper.showLoading();
                        if (null != detailActivity) {
                            detailActivity.refresh();
                        }
                        loadPage(pageNumber);
                    }
                    return true;
                }
            };
        }
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Compares the first visible row with the last one seen. For example, 3 then 5 sends 1
            // to the activity, 5 then 3 sends -1, and an unchanged position sends nothing.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 记录上一次位置
                if (firstVisibleItem > lastFirstVisible) {
                    if (detailActivity != null) {
                        detailActivity.updateJoinViewStatus(1);
                    }
                } else if (firstVisibleItem < lastFirstVisible) {
                    if (detailActivity != null) {
                        detailActivity.updateJoinViewStatus(-1);
                    }
                }
                lastFirstVisible = firstVisibleItem;
            }
        });
        items = new ArrayList<>();
        // First request; pageNumber is still 1 here.
        loadPage(1);
        return rootView;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.loadmore_list;
    }

    /**
     * 0 makes the click statistic label hotpost; any other value gives newpost.
     */
    protected int getSortType() {
        return 0;
    }

    /**
     * Sent as topic_digest in each page request.
     */
    protected int getDigestType() {
        return 1;
    }

    @Override
    public ArrayList<BaseItemView> getItems() {
        return items;
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadPage(pageNumber);
    }

    @Override
    public void setLike(final int status, final HotTopicBean topicBean) {
        // Does nothing when CommonUtils.isFastClick(3000) returns true. A user who is not logged
        // in, as checkLogin reports, sends no request either.
        if (!CommonUtils.isFastClick(3000)) {
            topic = topicBean;
            UserManager.getInstance();
            if (UserManager.checkLogin(getContext())) {
                HttpParams params = new HttpParams();
                params.put("type", "3");
                // type 3 and the post id name the target; status is passed through from the
                // caller.
                params.put("objId", topicBean.getPostId() + "");
                params.put("status", String.valueOf(status));
                PostRequest postRequest = EasyHttp.post("user/like").params(params);
                postRequest.execute(this.bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The toggle is based on the bean's current isLike, not on the status
                        // sent. Liked "5" with isLike 1 becomes "4" with isLike 0; liked "0" with
                        // isLike 1 would drop to -1, so it is clamped to "0".
                        int isLoked = topic.getIsLike();
                        int countNum = CommonUtils.toInt(topic.getLiked());
                        if (isLoked > 0) {
                            countNum--;
                            if (countNum > 0) {
                                topic.setLiked(String.valueOf(countNum));
                            } else {
                                topic.setLiked("0");
                            }
                            topic.setIsLike(0);
                        } else {
                            countNum++;
                            topic.setLiked(String.valueOf(countNum));
                            topic.setIsLike(1);
                        }
                        // Redraws the list so the row bound to this bean shows the new count.
                        refreshItems();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // No toast once the fragment is detached.
                        if (getActivity() != null) {
                            CommonUtils.showToast(getActivity(), e.getMessage());
                        }
                    }

                    @Override
                    public void doOnSubscribe(@NonNull Disposable disposable) {
                    }
                });
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            // Any exception from the lookup or the write is printed and swallowed, so detaching
            // still completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * page is the page number requested. Rows are added to items only when the call succeeds, and
     * pageNumber moves on only when the result is non-empty.
     */
    public void loadPage(final int page) {
        if (taskDispatcher == null) {
            taskDispatcher = TaskDispatcher.getInstance();
        }
        taskDispatcher.dispatch(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                HttpParams httpParams = new HttpParams();
                httpParams.put("type", "7");
                httpParams.put("page", String.valueOf(page));
                if (detailActivity != null) {
                    // topic_id is left out when the host is not a TopicDetailActivity.
                    httpParams.put("topic_id", detailActivity.getTopic_id());
                }
                httpParams.put("keyword", "");
                httpParams.put("cursor", "");
                httpParams.put("topic_digest", getDigestType() + "");
                httpParams.put("size", pageSize + "");
                // The request is bound to FragmentEvent.DESTROY, so it is tied to the fragment's
                // lifecycle.
                GetRequest getRequest = EasyHttp.get("Yogacircle/getPostsListByType").params(httpParams);
                getRequest.execute(TopicEssenceFragment.this.bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<List<HotTopicBean>>() {
                    @Override
                    public void onSuccess(List<HotTopicBean> hotTopicBeans) {
                        loadingHelper.hideLoading();
                        topicList = hotTopicBeans;
                        if (detailActivity != null) {
                            detailActivity.setScrollableView();
                        }
                        if (topicList != null && topicList.size() > 0) {
                            for (int i = 0; i < topicList.size(); i++) {
                                try {
                                    // A row that throws while being built is skipped, and the
                                    // remaining rows are still added.
                                    ThisMomentItem postItem = new ThisMomentItem(topicList.get(i), getActivity(), TopicEssenceFragment.this, true);
                                    postItem.setOnStatCallBackListener(new ThisMomentItem.OnStatCallBackListener() {
                                        @Override
                                        public void onStat() {
                                            // Each row reports clicks to TCAgent, labelled by
                                            // getSortType.
                                            if (getSortType() == 0) {
                                                TCAgent.onEvent(getActivity(), "topicdetail_content_click", "hotpost");
                                            } else {
                                                TCAgent.onEvent(getActivity(), "topicdetail_content_click", "newpost");
                                            }
                                        }
                                    });
                                    items.add(postItem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            refreshLayout.finishLoadmore();
                            refreshLayout.setLoadmoreFinished(false);
                            // Advanced only after a non-empty page. An empty or failed page keeps
                            // the number, so the next attempt asks for the same page again.
                            pageNumber++;
                            refreshItems();
                        } else {
                            refreshLayout.finishLoadmore();
                            // An empty page marks load-more as finished, so no more pages are
                            // requested.
                            refreshLayout.setLoadmoreFinished(true);
                            refreshItems();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The error view is shown but pageNumber is unchanged; retry and load-more
                        // both request the failed page again.
                        loadingHelper.showError(e.getMessage(), 0);
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(false);
                    }

                    @Override
                    public void doOnSubscribe(@NonNull Disposable disposable) {
                    }
                });
            }
        });
    }
}

/*
 * Shows the user's collected plans as a pull-to-refresh list. loadPlans hands a ProjShortTask to
 * the shared TaskDispatcher, and that task asks RequestHelper.getCollectList for the plans. The
 * success callback parses the JSON array into YogaPlanData objects, rebuilds items with one row
 * per plan and then switches LoadingHelper between content, empty and error states. onCreateView
 * shows the loading state and starts the first load before it registers the refresh listener.
 * onRefresh, the retry button and onActivityResult reload the list, and each load replaces the
 * whole list.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.taskdisptach.ProjShortTask;
import com.rendalor.cn.components.taskdisptach.TaskDispatcher;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.ThreeSessionItem;
import com.rendalor.cn.module.course.session.TwoSessionItem;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 收藏-我的收藏计划
 */
public class MyCollectPlanFragment extends BaseListViewItemFragment implements OnRefreshListener {
    /**
     * Pull-to-refresh container. Load-more is switched off in onCreateView, so only the refresh
     * callback onRefresh ever reloads this list.
     */
    SmartRefreshLayout refreshLayout;
    private Activity activity;
    LoadingHelper loadingView;

    /**
     * Backing list that getItems hands to the base list fragment. Every successful load clears it
     * and refills it in place, so the base class always sees the same list object, and
     * notifyItemsChanged is called afterwards to redraw it.
     */
    ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Shared dispatcher taken from TaskDispatcher.getInstance(). loadPlans fetches it again if the
     * field is null, so a cleared field does not stop a reload.
     */
    private TaskDispatcher taskDispatcher = TaskDispatcher.getInstance();


    @Override
    protected final int getLayoutId() {
        return R.layout.cn_collect_list_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutId. Everything below depends on
        // views inside it, so all the setup is skipped when no root view comes back.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            if (activity == null)
                activity = getActivity();
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swl_collect_session_plan);
            refreshLayout.setEnableLoadmore(false);
            // The loading helper wraps the same refresh container. Its retry override repeats the
            // request and result handling of loadPlans, but it calls RequestHelper directly
            // instead of going through the task dispatcher.
            loadingView = new LoadingHelper(rootView, R.id.swl_collect_session_plan) {
                @Override
                public boolean onRetryClick() {
                    // The retry only runs when the base helper accepts the click and the helper
                    // field is already assigned. The method returns true either way.
                    if (super.onRetryClick() && loadingView != null) {
                        loadingView.showLoading();
                        // bindUntilEvent(FragmentEvent.DESTROY) ties the request to the fragment
                        // lifecycle through RxLifecycle, so the call is dropped once the fragment
                        // is destroyed. The arguments 2, 0 and 100 are fixed, so this list never
                        // pages.
                        RequestHelper.getCollectList(bindUntilEvent(FragmentEvent.DESTROY), 2, 0, 100, new HttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                String jsonData = (String) data;
                                try {
                                    ArrayList<YogaPlanData> sessionDateMap = YogaPlanData.parseYogaPlanDataList(NBSJSONArrayInstrumentation.init(jsonData));
                                    // The list is cleared before the result is checked. A response
                                    // with no plans therefore leaves it empty, and the empty view
                                    // is shown further down.
                                    if (items == null)
                                        items = new ArrayList<>();
                                    items.clear();
                                    if (sessionDateMap != null && sessionDateMap.size() > 0) {
                                        // The isSw600 resource flag picks the row type:
                                        // ThreeSessionItem rows when it is true and TwoSessionItem
                                        // rows otherwise. Either way each plan gets its own row.
                                        if (Yoga.getContext().getResources().getBoolean(R.bool.isSw600)) {
                                            for (int index = 0; index < sessionDateMap.size(); index++) {
                                                // Only the last row is marked as the bottom one.
                                                // With 4 plans, indexes 0 to 2 give false and index
                                                // 3 gives true.
                                                boolean isBottom = (index == sessionDateMap.size() - 1);
                                                // The plan goes in the first argument, the three
                                                // session slots are null and the flag before
                                                // isBottom is false. The session list does the
                                                // reverse, filling the session slots and passing
                                                // true.
                                                ThreeSessionItem mThreeSessionItem = new ThreeSessionItem(sessionDateMap.get(index), null, null, null, false, isBottom) {
                                                    @Override
                                                    public final void onItemClick(Object data, int position) {
                                                        YogaPlanData mData = (YogaPlanData) data;
                                                        if (mData != null) {
                                                            // This override does not call super.onItemClick, so
                                                            // a click here only sends an analytics event: status
                                                            // 1 sends "enrolled" and any other status sends
                                                            // "enroll". A null data object sends nothing.
                                                            if (mData.getStatus() == 1)//已经报名的
                                                            {
                                                                StatTracker.onEvent(Yoga.getContext(), "094", "clickwhichclass", "enrolled");

                                                            } else//未报名的
                                                            {
                                                                StatTracker.onEvent(Yoga.getContext(), "094", "clickwhichclass", "enroll");
                                                            }
                                                        }
                                                    }
                                                };
                                                items.add(mThreeSessionItem);
                                            }
                                        } else {
                                            for (int index = 0; index < sessionDateMap.size(); index++) {
                                                boolean isBottom = (index == sessionDateMap.size() - 1);
                                                TwoSessionItem mTwoSessionItem = new TwoSessionItem(sessionDateMap.get(index), null, null, false, isBottom) {
                                                    @Override
                                                    public final void onItemClick(Object data, int position) {
                                                        YogaPlanData mData = (YogaPlanData) data;
                                                        if (mData != null) {
                                                            if (mData.getStatus() == 1)//已经报名的
                                                            {
                                                                StatTracker.onEvent(Yoga.getContext(), "094", "clickwhichclass", "enrolled");
                                                            } else//未报名的
                                                            {
                                                                StatTracker.onEvent(Yoga.getContext(), "094", "clickwhichclass", "enroll");
                                                            }
                                                        }
                                                    }
                                                };
                                                items.add(mTwoSessionItem);
                                            }
                                        }
                                    }
                                    // The pull indicator is stopped after the list is rebuilt. A
                                    // refresh that is still running ends here whether or not any
                                    // plans came back.
                                    refreshLayout.finishRefresh();
                                    loadingView.hideLoading();
                                    if (items != null) {
                                        if (items.size() > 0) {
                                            loadingView.showContent();
                                        } else {
                                            // An empty list shows the placeholder drawable with
                                            // the "no collected plans" text instead of the list.
                                            loadingView.showEmpty(R.drawable.no_coupon_bg, "暂无收藏计划");
                                        }
                                        notifyItemsChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(ApiException e) {
                                // A failed request still stops the refresh indicator. The error
                                // screen appears only when nothing is listed, so a failed refresh
                                // keeps the plans already shown.
                                refreshLayout.finishRefresh();
                                loadingView.hideLoading();
                                if (items == null || items.size() == 0) {
                                    loadingView.showError("", 0);
                                }
                            }

                            @Override
                            public void doOnSubscribe(@NonNull Disposable d) {

                            }
                        });
                    }
                    return true;
                }
            };
            // The loading state is shown before the first request, so the user sees a spinner
            // until a callback calls hideLoading.
            loadingView.showLoading();
            loadPlans();
            // The refresh listener is registered after the first load has been dispatched. A pull
            // therefore calls onRefresh, which starts another full load.
            refreshLayout.setOnRefreshListener(this);
        }
        return rootView;
    }

    @Override
    public final ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh reloads the whole list. There is no paging state to reset.
        loadPlans();
    }

    /**
     * 刷新我的收藏计划
     */
    private void loadPlans() {
        if (taskDispatcher == null)
            taskDispatcher = TaskDispatcher.getInstance();
        // The request itself is started from inside the dispatched task. The callbacks below then
        // repeat the retry path's steps: rebuild items, stop the refresh indicator, and pick
        // content, empty or error.
        taskDispatcher.dispatch(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                RequestHelper.getCollectList(bindUntilEvent(FragmentEvent.DESTROY), 2, 0, 100, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        String jsonData = (String) data;
                        try {
                            ArrayList<YogaPlanData> sessionDateMap = YogaPlanData.parseYogaPlanDataList(NBSJSONArrayInstrumentation.init(jsonData));
                            if (items == null)
                                items = new ArrayList<>();
                            items.clear();
                            if (sessionDateMap != null && sessionDateMap.size() > 0) {
                                if (Yoga.getContext().getResources().getBoolean(R.bool.isSw600)) {
                                    for (int index = 0; index < sessionDateMap.size(); index++) {
                                        boolean isBottom = (index == sessionDateMap.size() - 1);
                                        ThreeSessionItem mThreeSessionItem = new ThreeSessionItem(sessionDateMap.get(index), null, null, null, false, isBottom) {
                                            @Override
                                            public final void onItemClick(Object data, int position) {
                                                YogaPlanData mData = (YogaPlanData) data;
                                                if (mData != null) {
                                                    if (mData.getStatus() == 1)//已经报名的
                                                    {
                                                        StatTracker.onEvent(Yoga.getContext(), "094", "clickwhichclass", "enrolled");

                                                    } else//未报名的
                                                    {
                                                        StatTracker.onEvent(Yoga.getContext(), "094", "clickwhichclass", "enroll");
                                                    }
                                                }
                                            }
                                        };
                                        items.add(mThreeSessionItem);
                                    }
                                } else {
                                    for (int index = 0; index < sessionDateMap.size(); index++) {
                                        boolean isBottom = (index == sessionDateMap.size() - 1);
                                        TwoSessionItem mTwoSessionItem = new TwoSessionItem(sessionDateMap.get(index), null, null, false, isBottom) {
                                            @Override
                                            public final void onItemClick(Object data, int position) {
                                                YogaPlanData mData = (YogaPlanData) data;
                                                if (mData != null) {
                                                    if (mData.getStatus() == 1)//已经报名的
                                                    {
                                                        StatTracker.onEvent(Yoga.getContext(), "094", "clickwhichclass", "enrolled");
                                                    } else//未报名的
                                                    {
                                                        StatTracker.onEvent(Yoga.getContext(), "094", "clickwhichclass", "enroll");
                                                    }
                                                }
                                            }
                                        };
                                        items.add(mTwoSessionItem);
                                    }
                                }
                            }
                            refreshLayout.finishRefresh();
                            loadingView.hideLoading();
                            if (items != null) {
                                if (items.size() > 0) {
                                    loadingView.showContent();
                                } else {
                                    loadingView.showEmpty(R.drawable.no_coupon_bg, "暂无收藏计划");
                                }
                                notifyItemsChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        refreshLayout.finishRefresh();
                        loadingView.hideLoading();
                        if (items == null || items.size() == 0) {
                            loadingView.showError("", 0);
                        }
                    }

                    @Override
                    public void doOnSubscribe(@NonNull Disposable d) {

                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // When an activity started from this fragment returns, the list is reloaded, but only
            // while the fragment is visible. Any exception from the reload is printed and not
            // rethrown.
            if (!isHidden())
                loadPlans();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

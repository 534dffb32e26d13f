/*
 * Shows the yoga school purchase list in a pull-to-refresh list. On creation it first fills the
 * list from a local cache, then always asks the server for the order list. A successful response
 * replaces the rows and is saved back to the cache under the same key, so the next opening starts
 * from the last server result. A pull-to-refresh skips the cache and goes straight to the server.
 * Every path clears and refills the single items list, calls notifyDataSetChanged, and shows the
 * contact view only while rows exist.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.bean.YogaSchoolMyPurchaseResultBean;
import com.rendalor.cn.model.item.YogaSchoolMyPurchaseItem;
import com.rendalor.cn.utils.CacheManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * 我的购买模块界面
 */
public class YogaSchoolMyPurchaseFragment extends BaseListViewItemFragment implements OnRefreshListener {
    /**
     * Swipe-to-refresh container; pull-to-load-more is switched off in onCreateView and
     * pull-to-refresh calls back into onRefresh().
     */
    SmartRefreshLayout refreshLayout;//刷新布局
    /**
     * Wraps the refresh layout to switch between loading, content, empty and error states; its
     * retry handler reloads from the server.
     */
    LoadingHelper loadingLayout;
    /**
     * The list handed to the base class through getItems; it is cleared and refilled in place, and
     * is only replaced if found null.
     */
    ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Cached in onCreateView; while it is null the callbacks leave the rows and views untouched.
     */
    Activity activity;
    TextView contactView;//联系

    @Override
    protected final int getLayoutId() {
        return R.layout.cn_fr_yoga_school_my_purchase_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) return null;
        if (activity == null) activity = getActivity();
        contactView = view.findViewById(R.id.tv_contact_yoga);
        refreshLayout = view.findViewById(R.id.swl_yoga_school_my_purchase);
        // Only pull-to-refresh is used, since the whole order list comes back from one request
        // with no paging.
        refreshLayout.setEnableLoadmore(false);
        loadingLayout = new LoadingHelper(view, R.id.swl_yoga_school_my_purchase) {
            @Override
            public final boolean onRetry() {
                // Reloads only when the base helper's retry returns true, showing the empty view
                // while the request runs; true is returned either way.
                if (super.onRetry() && loadingLayout != null) {
                    loadingLayout.showEmpty();
                    requestOrderList();
                }
                return true;
            }
        };
        // Runs before the refresh listener is attached; the cache read happens on an IO thread,
        // the result is handled on the main thread, and the network request follows it.
        loadData(true);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public final ArrayList<ListItem> getItems() {
        return items;
    }

    /**
     * 请求我的购买数据，先读缓存再请求网络
     */
    private void loadData(boolean isUpgrade) {
        if (isUpgrade) {
            // This key must equal the one used in onSave, or the cached list is never found.
            Flowable.just("YogaSchoolMyPurchaseFragment_upgrade").flatMap(param -> {
                ArrayList<YogaSchoolMyPurchaseResultBean> array = CacheManager.getInstance().load(param, new TypeToken<ArrayList<YogaSchoolMyPurchaseResultBean>>() {
                }.getType());
                // A missing cache entry becomes an empty list, so the subscriber takes the empty
                // branch instead of failing.
                return array != null ? Flowable.just(array) : Flowable.just(new ArrayList<>());
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(array -> {
                // Example: a cache holding 3 purchases gives 3 rows, the content view and a
                // visible contact view; an empty cache shows the empty view until the server
                // answers.
                if (array.size() > 0) {
                    if (activity != null) {
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        items.clear();
                        for (int i = 0; array != null && i < array.size(); i++) {
                            YogaSchoolMyPurchaseItem item = new YogaSchoolMyPurchaseItem(array.get(i), getActivity());
                            items.add(item);
                        }
                    }
                    if (activity != null && loadingLayout != null && refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        if (items != null) {
                            if (items.size() > 0) {
                                loadingLayout.showContent();
                                contactView.setVisibility(View.VISIBLE);
                            } else {
                                loadingLayout.showEmpty();
                                contactView.setVisibility(View.GONE);
                            }
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    loadingLayout.showEmpty();
                }
                // Also reached by the error handler below, so the server is asked whether the
                // cache read succeeded, was empty or failed.
                if (isUpgrade)
                    requestOrderList();
            }, throwable -> {
                if (isUpgrade)
                    requestOrderList();
            });
        } else {
            requestOrderList();
        }
    }

    final void requestOrderList() {
        // Bound to the fragment's DESTROY event so the request is disposed and these callbacks
        // stop once the fragment is destroyed.
        EasyHttp.get("yogao2school/order/list")
                .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<ArrayList<YogaSchoolMyPurchaseResultBean>>() {

                    @Override
                    public final void doOnSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public final void onSave(ArrayList<YogaSchoolMyPurchaseResultBean> data) {
                        // Overwrites the cached list that loadData reads on the next creation.
                        CacheManager.getInstance().save("YogaSchoolMyPurchaseFragment_upgrade", data);
                    }

                    @Override
                    public final void onSuccess(ArrayList<YogaSchoolMyPurchaseResultBean> data) {
                        if (activity != null) {
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            items.clear();
                            // A null response gives zero rows, the same as an empty list.
                            for (int i = 0; data != null && i < data.size(); i++) {
                                YogaSchoolMyPurchaseItem item = new YogaSchoolMyPurchaseItem(data.get(i), getActivity());
                                items.add(item);
                            }
                        }
                        if (activity != null && loadingLayout != null && refreshLayout != null) {
                            loadingLayout.hideLoading();
                            refreshLayout.finishRefresh();
                            if (items != null) {
                                if (items.size() > 0) {
                                    contactView.setVisibility(View.VISIBLE);
                                } else {
                                    // With no rows the no-purchase message appears through the
                                    // error view; e.g. 3 cached rows followed by a server reply of
                                    // 0 are cleared and this message is shown.
                                    loadingLayout.showErrorView(R.drawable.no_net_bg, activity.getResources().getString(R.string.cn_yoga_school_no_purchase_text));
                                    contactView.setVisibility(View.GONE);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public final void onFail(ApiException e) {
                        if (activity != null && refreshLayout != null && loadingLayout != null) {
                            refreshLayout.finishRefresh();
                            loadingLayout.hideLoading();
                            // The error view appears only when no rows are on screen, so rows
                            // loaded from cache stay visible after a failed request.
                            if (items == null || (items != null && items.size() == 0)) {
                                loadingLayout.showErrorView("", 0);
                            }
                        }
                    }

                });
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // Passing false bypasses the cache and requests the server directly.
        loadData(false);
    }
}

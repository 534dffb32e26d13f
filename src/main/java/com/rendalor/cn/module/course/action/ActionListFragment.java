/*
 * Shows a sectioned list of actions grouped by type, with a tab selector that filters by type and
 * pull-to-refresh. Data comes from a cached copy under a fixed key and from the network list,
 * whose onSave callback writes back to that key. Both paths feed buildItems, which rebuilds
 * listItems, categoryNodes and tabTitles from scratch under typeFilter. refreshUi then pushes the
 * tab titles and reloads the pinned-header list, which the base class reads through getSections.
 * Picking a tab sets typeFilter and rebuilds from the cache only.
 */
package com.rendalor.cn.module.course.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.base.PinnedHeaderListItemFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.ActionCategoryNode;
import com.rendalor.cn.model.bean.ActionListResultBean;
import com.rendalor.cn.model.item.ActionItem;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.expandview.ExpandTabView;
import com.rendalor.cn.widget.expandview.LeftChoiceView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class ActionListFragment extends PinnedHeaderListItemFragment implements LeftChoiceView.OnSelectListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingHelper;
    private ExpandTabView expandTabView;
    private LeftChoiceView leftChoiceView;
    private Activity activity;
    /**
     * "" shows every type; any other value keeps only the type whose name equals it. onSelect sets
     * it.
     */
    private String typeFilter = "";
    /**
     * One entry per action, with its type as the section title; getSections returns this list.
     */
    private ArrayList<SectionItem> listItems = new ArrayList<>();
    /**
     * Index 0 is a placeholder with position -1. Each later node pairs a type with
     * listItems.size() at the time it was added.
     */
    private ArrayList<ActionCategoryNode> categoryNodes = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    @Override
    protected int getItemLayoutId() {
        return R.layout.fr_action;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // The order is required: initData calls setupTabs, which creates the leftChoiceView that
        // bindListeners registers on.
        if (mView != null) {
            bindViews(mView);
            initData();
            bindListeners();
        }
        return mView;
    }

    /**
     * 初始化view
     */
    private void bindViews(View mView) {
        if (activity == null) {
            activity = getActivity();
        }
        refreshLayout = mView.findViewById(R.id.swl_act_list);
        // Load-more is off, so the list refreshes only by pulling.
        refreshLayout.setEnableLoadmore(false);
        expandTabView = mView.findViewById(R.id.etv_act_list);
        // Retry hook: when the base login check passes, it shows loading and refetches from the
        // network, and it always returns true.
        loadingHelper = new LoadingHelper(mView, R.id.swl_act_list) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    loadFromNetwork();
                }
                return true;
            }
        };
    }

    /**
     * 初始化加载数据
     */
    private void initData() {
        setupTabs();
        loadData(true, true);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        leftChoiceView.setOnSelectListener(this);
    }

    /**
     * setup topBar
     */
    private void setupTabs() {
        // Starts with a single blank title; the real titles arrive in buildItems.
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        tabTitles.clear();
        tabTitles.add("");
        leftChoiceView = new LeftChoiceView(activity, tabTitles, 0);
        expandTabView.setChoiceViews(leftChoiceView, null, 0);
    }

    @Override
    public ArrayList<SectionItem> getSections() {
        return listItems;
    }

    /**
     * 加载数据
     *
     * @param isLoadCache   是否加载缓存
     * @param isLoadNetwork 是否联网加载
     */
    private void loadData(boolean isLoadCache, boolean isLoadNetwork) {
        // Both loads are asynchronous and each ends in buildItems plus refreshUi, so whichever
        // finishes last decides what is shown.
        if (isLoadCache) {
            loadCache();
        }
        if (isLoadNetwork) {
            loadFromNetwork();
        }
    }

    /**
     * 从缓存加载
     */
    private void loadCache() {
        // Must match the key that saveCache writes.
        final String key = "ActionListFragment_upgrade";
        Flowable.just(key)
                .flatMap(new Function<String, Publisher<ArrayList<ActionListResultBean>>>() {
                    @Override
                    public Publisher<ArrayList<ActionListResultBean>> apply(String key) throws Exception {
                        ArrayList<ActionListResultBean> data = CacheStore.getInstance().getValue(key, new TypeToken<ArrayList<ActionListResultBean>>() {
                        }.getType());
                        // A missing cache becomes an empty list, so the subscriber shows loading
                        // instead of failing.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        return Flowable.just(data);
                    }
                })
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<ActionListResultBean>>() {
                    @Override
                    public void accept(ArrayList<ActionListResultBean> resultBeans) throws Exception {
                        if (resultBeans.size() > 0) {
                            buildItems(resultBeans);
                            refreshUi();
                        } else {
                            loadingHelper.showLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 从网络加载
     */
    private void loadFromNetwork() {
        // onSuccess rebuilds and refreshes the list, and onSave stores the whole unfiltered
        // response, so later filter changes can be served from the cache.
        YogaHttp.get("actionlibrarycommon/actionlibrarylist")
                .execute(this.getLifecycleTransformer(), new HttpCallBack<ArrayList<ActionListResultBean>>() {
                    @Override
                    public void doOnSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(ArrayList<ActionListResultBean> resultDataBean) {
                        onResult(resultDataBean);
                    }

                    public void onResult(ArrayList<ActionListResultBean> resultDataBean) {
                        buildItems(resultDataBean);
                        refreshUi();
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        showError(exception);
                    }

                    @Override
                    public void onSave(ArrayList<ActionListResultBean> resultDataBean) {
                        saveCache(resultDataBean);
                    }

                    public void saveCache(ArrayList<ActionListResultBean> resultDataBeans) {
                        CacheStore.getInstance().putValue("ActionListFragment_upgrade", resultDataBeans);
                    }
                });
    }

    /**
     * 构造数据
     */
    private void buildItems(ArrayList<ActionListResultBean> resultDataBeans) {
        // Does nothing until bindViews has captured the activity.
        if (activity == null) {
            return;
        }
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        if (categoryNodes == null) {
            categoryNodes = new ArrayList<>();
        }
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        // All three lists are cleared so repeated calls do not accumulate entries.
        listItems.clear();
        categoryNodes.clear();
        tabTitles.clear();
        //添加首个 tab，下标 0
        categoryNodes.add(new ActionCategoryNode("", -1));
        tabTitles.add("");
        //构造列表数据
        for (int i = 0; resultDataBeans != null && i < resultDataBeans.size(); i++) {
            ActionListResultBean dataBean = resultDataBeans.get(i);
            if (dataBean != null) {
                String mType = dataBean.getType();
                List<ActionListResultBean.ListBean> list = dataBean.getList();
                //存储结点
                categoryNodes.add(new ActionCategoryNode(mType, listItems.size()));
                //填充tab数据
                tabTitles.add(mType);
                //只展示顶部tab选择的类型
                if ("".equals(typeFilter) || typeFilter.equals(mType)) {
                    //填充对应类型的data数据
                    for (int j = 0; list != null && j < list.size(); j++) {
                        SectionItem sectionItem = new SectionItem();
                        sectionItem.title = mType;
                        sectionItem.item = new ActionItem(list.get(j));
                        listItems.add(sectionItem);
                    }
                }
            }
        }
    }

    /**
     * 更新列表UI
     */
    private void refreshUi() {
        if (activity == null || refreshLayout == null || loadingHelper == null || listItems == null || leftChoiceView == null) {
            return;
        }
        //停止刷新加载动画
        refreshLayout.finishRefresh();
        //隐藏loading
        loadingHelper.hideLoading();
        // The tab titles are replaced on every refresh.
        leftChoiceView.setmChoiceItemTextList(tabTitles);
        //空状态处理
        if (listItems.size() == 0) {
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, "暂无符合筛选条件的动作~");
        } else {
            releaseAdapter();
            reloadData();
        }
    }

    /**
     * 展示错误
     */
    private void showError(ApiException error) {
        if (activity == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        //停止刷新加载动画
        refreshLayout.finishRefresh();
        //隐藏loading
        loadingHelper.hideLoading();
        //如果列表数据为空
        if (listItems == null || listItems.size() == 0) {
            loadingHelper.showEmptyNetwork(error.getMessage());
        }
    }

    /**
     * 顶部选择器点击回调
     */
    @Override
    public void onSelect(int position, String selectString) {
        if (expandTabView == null || leftChoiceView == null) {
            return;
        }
        expandTabView.closePopupIfShowing();
        expandTabView.setItemTitle(selectString, 0);
        // The trimmed label is compared with type names through equals in buildItems.
        typeFilter = selectString.trim();
        // Refilters from the cache only; if the cache is empty it shows loading and makes no
        // network call.
        loadCache();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh skips the cache and reloads only from the network.
        loadData(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁时关闭弹窗
        try {
            if (expandTabView != null && leftChoiceView != null) {
                expandTabView.dismissPopup();
            }
        } catch (Exception s) {
            s.printStackTrace();
        }
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.item_action_pinned_header;
    }
}

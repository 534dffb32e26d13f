/*
 * Shows a paged list of yoga school items inside a SmartRefreshLayout that only supports pull-up
 * load-more. On creation, and whenever the host calls onUpdateFragmentListener, a queued task
 * reads cached JSON stored under "TeachingFragment" and replaces the list with it as page 1. Each
 * load-more gesture queues a network request for page mTempPage + 1, and its parsed items are
 * appended to mBaseItemList, the list returned by getItems. The callbacks handed to postToUi end
 * the load-more animation, advance mTempPage and call notifyYogaSchoolData, while
 * mIsCanRequestData allows only one network request at a time.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.BaseScrollXListViewFragment;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.model.bean.YogaSchoolListBean;
import com.rendalor.cn.model.bean.YogaTeachingBean;
import com.rendalor.cn.model.item.YogaSchoolItem;
import com.rendalor.cn.netrequest.GetYogaSchoolListTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;

/**
 * The host pager calls onUpdateFragmentListener through FragmentListener to reload cached data,
 * and OnLoadmoreListener receives the pull-up gestures from mSmartRefreshLayout.
 */
public class YogaSchoolTeachingFragment extends BaseScrollXListViewFragment implements BaseRefreshPagerAdapter.FragmentListener, OnLoadmoreListener {
    /**
     * Captured once in initView; notifyYogaSchoolData does nothing while this is still null.
     */
    private Activity mActivity;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Backing list returned by getItems; applyPageItems and parseData clear it or append to it.
     */
    private ArrayList<BaseItem> mBaseItemList = new ArrayList<>();
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();
    private GetYogaSchoolListTask mGetYogaSchoolListTask;
    private YogaLoadingView mYogaLoadingView;
    /**
     * Sent as the page size with every network request.
     */
    private int mPageSize = 10;
    /**
     * Set false by onLoadmore and set back to true by the request's data or error callback, so
     * repeated pulls while a request is pending queue nothing.
     */
    private boolean mIsCanRequestData = true;
    /**
     * Last page applied to the list; the next load-more asks for mTempPage + 1.
     */
    private int mTempPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; if it returns null, no view setup or data loading
        // happens.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView != null) {
            // initView must run first because the calls after it dereference mSmartRefreshLayout,
            // and the cache task's callbacks need mYogaLoadingView and mActivity.
            initView(mRootView);
            initData();
            initListener();
        }
        return mRootView;
    }

    @Override
    protected int getResourceId() {
        return R.layout.cn_fr_yoga_school_teaching_layout;
    }

    @Override
    public ArrayList<BaseItem> getItems() {
        return mBaseItemList;
    }

    private void initView(View mRootView) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.ll_yoga_school_teaching);
        mYogaLoadingView = new YogaLoadingView(mRootView, R.id.ll_yoga_school_teaching);
        // Pull-down refresh is off, so load-more is the only gesture that starts a network fetch.
        mSmartRefreshLayout.setEnableRefresh(false);
    }

    private void initData() {
        onUpdateFragmentListener();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnLoadmoreListener(this);
    }


    /**
     * projTaskHandler 初始化和异步任务的加载
     */
    private void initProjTaskHandler(boolean isLoadPageCache, boolean isLoadNet, int mPage) {
        if (mProjTaskHandler == null) {
            mProjTaskHandler = ProjTaskHandler.getInstance();
        }
        // One queued task runs the cache load and then the network load, in that order, as the
        // flags select; the callers in this class set only one flag each.
        mProjTaskHandler.addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                if (isLoadPageCache) {
                    loadDataFromPageCache();
                }
                if (isLoadNet) {
                    loadDataFromNet(mPage);
                }
            }
        });
    }

    //首先加载本地缓存的数据
    private void loadDataFromPageCache() {
        // If nothing is cached, the list is left as it is and showEmptyPage is called.
        String mYogaSchoolListStr = PageDiscache.getInstance().get("TeachingFragment");
        if (!TextUtils.isEmpty(mYogaSchoolListStr)) {
            // Cached data is always applied as page 1 with clearing, so it replaces the list and
            // resets mTempPage to 1.
            parseLocalPageData(mYogaSchoolListStr, true, 1);
        } else {
            showEmptyPage();
        }
    }

    //解析本地页面缓存数据
    private void parseLocalPageData(String response, boolean mIsClearPageData, int mPage) {
        try {
            if (mGson != null) {
                // The cache is parsed as YogaTeachingBean, with schools under
                // result.yogao2school_list, unlike the network shape; a status other than 1, or a
                // missing result or list, leaves the list unchanged and posts nothing.
                YogaTeachingBean mYogaTeachingBean = mGson.fromJson(response, YogaTeachingBean.class);
                if (mYogaTeachingBean != null && mYogaTeachingBean.status == 1) {
                    // Items are built in a local list and merged into mBaseItemList only inside
                    // the posted runnable, via applyPageItems.
                    final ArrayList<BaseItem> mNewItemList = new ArrayList<>();
                    YogaTeachingBean.YogaTeachingResult mYogaTeachingResult = mYogaTeachingBean.result;
                    if (mYogaTeachingResult != null) {
                        ArrayList<YogaSchoolListBean.YogaSchoolBean> mYogaSchoolBeanList = mYogaTeachingResult.yogao2school_list;
                        if (mYogaSchoolBeanList != null) {
                            if (mYogaSchoolBeanList.size() > 0) {
                                for (int i = 0; i < mYogaSchoolBeanList.size(); i++) {
                                    YogaSchoolItem mYogaSchoolItem;
                                    // Only the final element gets true as the third argument; with
                                    // 3 schools, indexes 0 and 1 get false and index 2 gets true.
                                    if (i == mYogaSchoolBeanList.size() - 1) {//最后一项
                                        mYogaSchoolItem = new YogaSchoolItem(mYogaSchoolBeanList.get(i), true, true);
                                    } else {
                                        mYogaSchoolItem = new YogaSchoolItem(mYogaSchoolBeanList.get(i), true, false);
                                    }
                                    if (mYogaSchoolItem != null) {
                                        mNewItemList.add(mYogaSchoolItem);
                                    }
                                }
                                // With items present, load-more stays enabled whatever the page.
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyPageItems(mNewItemList, mIsClearPageData);
                                        if (mSmartRefreshLayout != null) {
                                            mSmartRefreshLayout.finishLoadmore();
                                            mSmartRefreshLayout.setLoadmoreFinished(false);
                                            if (mPage == 1) {
                                                mTempPage = 1;
                                            } else if (mPage > 1) {
                                                mTempPage += 1;
                                            }
                                            notifyYogaSchoolData();
                                        }
                                    }
                                });
                            } else {
                                // With an empty list, page 1 keeps load-more enabled, but a later
                                // page marks load-more finished so that no further pulls are
                                // offered.
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyPageItems(mNewItemList, mIsClearPageData);
                                        if (mSmartRefreshLayout != null) {
                                            mSmartRefreshLayout.finishLoadmore();
                                            if (mPage == 1) {
                                                mTempPage = 1;
                                                mSmartRefreshLayout.setLoadmoreFinished(false);
                                            } else if (mPage > 1) {
                                                mTempPage += 1;
                                                mSmartRefreshLayout.setLoadmoreFinished(true);
                                            }
                                            notifyYogaSchoolData();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmptyPage();
        }
    }

    private void loadDataFromNet(int mPage) {
        // Requests page mPage with mPageSize entries and is queued on mProjTaskHandler below.
        mGetYogaSchoolListTask = new GetYogaSchoolListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String response, long duration) {
                // The gate reopens before parsing, so a later pull can retry even if this response
                // is rejected.
                mIsCanRequestData = true;
                parseYogaSchoolList(response, mPage);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                mIsCanRequestData = true;
                // On a connection error the loading view is hidden, the load-more animation is
                // ended but left enabled, and a toast is shown; mTempPage is unchanged, so the
                // next pull asks for the same page.
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        if (mYogaLoadingView != null && mSmartRefreshLayout != null) {
                            mYogaLoadingView.hideLoading();
                            mSmartRefreshLayout.finishLoadmore();
                            mSmartRefreshLayout.setLoadmoreFinished(false);
                            CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
                        }
                    }
                });
            }
        }, mPage, mPageSize);
        if (mProjTaskHandler != null) {
            mProjTaskHandler.addTask(mGetYogaSchoolListTask);
        }
    }

    //解析瑜伽学院列表
    private void parseYogaSchoolList(final String response, final int mPage) {
        // An empty response body is dropped without any UI update.
        if (!TextUtils.isEmpty(response)) {
            // Network pages are never cleared first; they are always appended after the items
            // already shown.
            parseData(response, false, mPage);
        }
    }

    //解析瑜伽学院列表数据
    private void parseData(String response, boolean mIsClearPageData, int mPage) {
        try {
            if (mGson != null) {
                YogaSchoolListBean mYogaSchoolListBean = mGson.fromJson(response, YogaSchoolListBean.class);
                if (mYogaSchoolListBean != null && mYogaSchoolListBean.status == 1) {
                    // Unlike applyPageItems, clearing here acts on mBaseItemList directly, before
                    // the new items are added.
                    if (mIsClearPageData) {
                        if (mBaseItemList == null) {
                            mBaseItemList = new ArrayList<>();
                        }
                        mBaseItemList.clear();
                    }
                    ArrayList<YogaSchoolListBean.YogaSchoolBean> mYogaSchoolBeanList = mYogaSchoolListBean.result;
                    if (mYogaSchoolBeanList != null) {
                        if (mYogaSchoolBeanList.size() > 0) {
                            for (int i = 0; i < mYogaSchoolBeanList.size(); i++) {
                                YogaSchoolItem mYogaSchoolItem;
                                if (i == mYogaSchoolBeanList.size() - 1) {  //最后一项
                                    mYogaSchoolItem = new YogaSchoolItem(mYogaSchoolBeanList.get(i), true, true);
                                } else {
                                    mYogaSchoolItem = new YogaSchoolItem(mYogaSchoolBeanList.get(i), true, false);
                                }
                                if (mYogaSchoolItem != null) {
                                    // Network items go straight into the shared list from the
                                    // parsing task; the posted runnable only updates the refresh
                                    // state and notifies.
                                    mBaseItemList.add(mYogaSchoolItem);
                                }
                            }
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSmartRefreshLayout != null) {
                                        mSmartRefreshLayout.finishLoadmore();
                                        mSmartRefreshLayout.setLoadmoreFinished(false);
                                        // Trace: with mTempPage 1, a pull requests page 2, and a
                                        // non-empty reply sets mTempPage to 2, so the next pull
                                        // requests page 3.
                                        if (mPage == 1) {
                                            mTempPage = 1;
                                        } else if (mPage > 1) {
                                            mTempPage += 1;
                                        }
                                        notifyYogaSchoolData();
                                    }
                                }
                            });
                        } else {
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSmartRefreshLayout != null) {
                                        mSmartRefreshLayout.finishLoadmore();
                                        if (mPage == 1) {
                                            mTempPage = 1;
                                            mSmartRefreshLayout.setLoadmoreFinished(false);
                                        } else if (mPage > 1) {
                                            // An empty page beyond 1 still advances the counter,
                                            // and load-more is closed from here on.
                                            mTempPage += 1;
                                            mSmartRefreshLayout.setLoadmoreFinished(true);
                                        }
                                        notifyYogaSchoolData();
                                    }
                                }
                            });
                        }
                    } else {
                        // A missing result only ends the animation, leaving mTempPage unchanged,
                        // so the next pull asks for the same page again.
                        finishLoadmoreOnUi();
                    }
                } else {
                    // A status other than 1 is handled like a missing result.
                    finishLoadmoreOnUi();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is handled like a connection error: the gate reopens, loading is
            // hidden and the same toast is shown.
            mIsCanRequestData = true;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (mYogaLoadingView != null && mSmartRefreshLayout != null) {
                        mYogaLoadingView.hideLoading();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                        CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
                    }
                }
            });
        }
    }

    /**
     * 刷新列表数据(Adapter)
     */
    private void notifyYogaSchoolData() {
        // Nothing happens until initView has set both mYogaLoadingView and mActivity.
        if (mYogaLoadingView != null && mActivity != null) {
            mYogaLoadingView.hideLoading();
            if (mBaseItemList != null) {
                // An empty list triggers showEmptyPage, but the adapter is still notified so it
                // shows zero rows.
                if (mBaseItemList.size() <= 0) {
                    showEmptyPage();
                }
                notifyDataSetChanged();
            }
        }
    }

    //上拉加载的回调监听
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Example: with mTempPage 2 and no request pending, this closes the gate and fetches page
        // 3 from the network only.
        if (mIsCanRequestData) {
            mIsCanRequestData = false;
            initProjTaskHandler(false, true, mTempPage + 1);
        }
    }

    private void showEmptyPage() {
    }

    /**
     * With mIsClearPageData the new items replace the list; otherwise they are appended after the
     * current items.
     */
    private void applyPageItems(ArrayList<BaseItem> mNewItemList, boolean mIsClearPageData) {
        if (mBaseItemList == null) {
            mBaseItemList = new ArrayList<>();
        }
        if (mIsClearPageData) {
            mBaseItemList.clear();
        }
        mBaseItemList.addAll(mNewItemList);
    }

    /**
     * Used when a response is rejected: it ends the animation and keeps load-more enabled, without
     * touching the items or the page counter.
     */
    private void finishLoadmoreOnUi() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadmore();
                    mSmartRefreshLayout.setLoadmoreFinished(false);
                }
            }
        });
    }

    @Override
    public void onUpdateFragmentListener() {//加载缓存数据
        // Loads only the cache, as page 1, which resets the list and mTempPage.
        initProjTaskHandler(true, false, 1);
    }

    @Override
    public View getScrollableView() {
        // mListView comes from the base class and is returned as the view whose scrolling the
        // container follows.
        return mListView;
    }
}

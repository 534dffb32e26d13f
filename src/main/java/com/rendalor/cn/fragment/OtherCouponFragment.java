/*
 * Shows a coupon list in a pull-to-refresh layout, and the host activity decides where the list
 * comes from. Under MyCouponActivity it fetches the user's valid, used and expired coupons; under
 * SelectCouponActivity it fetches the coupons usable and not usable for the product id read from
 * the activity's intent. onCreateView sets up the views, reads the intent and queues a short task
 * on the shared ProjTaskHandler that starts the request; pull-to-refresh and onActivityResult
 * reuse that same queueing. The response is parsed with Gson into CouponItem entries in
 * mBaseItemList, which the base class reads through getItems, and then dealNetSuccess or
 * dealNetError posts the loading, empty, error and refresh-state changes through postToUi.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.activity.SelectCouponActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.model.bean.CouponDefaultListBean;
import com.rendalor.cn.model.bean.CouponSelectListBean;
import com.rendalor.cn.model.item.CouponItem;
import com.rendalor.cn.netrequest.GetVoucherListForProductTask;
import com.rendalor.cn.netrequest.GetVoucherListTask;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @Description 普通Fragment，展示优惠券列表
 */
public class OtherCouponFragment extends BaseListViewItemFragment implements OnRefreshListener {
    private final static String TAG = "OtherCouponFragment";
    /*回掉数据*/
    private ArrayList<BaseItem> mBaseItemList = new ArrayList<>();
    /*网络请求*/
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();
    /*网络请求（获取默认优惠券列表）*/
    private GetVoucherListTask mGetVoucherListTask;
    /*网络请求（获取可用于选定商品的优惠券列表）*/
    private GetVoucherListForProductTask mGetVoucherListForProductTask;
    /*网络异常显示view*/
    private YogaLoadingView mYogaLoadingView;
    /*下拉刷新*/
    private SmartRefreshLayout mSmartRefreshLayout;
    /*上下文环境*/
    private Activity mActivity;
    /*分割Item*/
    private View mCouponViewDivider;
    /*商品ID*/
    private String mProductId = "";
    /*默认选中优惠券ID*/
    private String mUserVoucherId = "";
    /**
     * One Gson instance serves both parsers; a malformed body makes fromJson throw, and the
     * parser's catch block turns that into dealNetError.
     */
    private Gson mGson = new Gson();

    /**
     * Setup runs only when the base class returns a root view. The order matters: initView must
     * create mYogaLoadingView and mSmartRefreshLayout before initData calls showLoading and before
     * initListener registers the refresh listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView != null) {
            initView(mRootView);
            initData();
            initListener();
        }
        return mRootView;
    }

    /**
     * 初始化View
     *
     * @param mRootView 根布局View
     */
    private void initView(View mRootView) {
        // The activity is cached once here. If getActivity returns null, every instanceof check
        // below fails, so the divider is hidden and loadDataFromNet sends nothing.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mCouponViewDivider = mRootView.findViewById(R.id.coupon_view_divider);
        mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swl_coupon);
        // Each parsed response replaces the whole list, so only pull-down refresh is turned on.
        mSmartRefreshLayout.setEnableLoadmore(false);
        // The loading view wraps swl_coupon. Its retry override calls loadDataFromNet directly
        // instead of queueing through initProjTaskHandler, and does so only when the base retry
        // returns true; it reports true either way.
        mYogaLoadingView = (new YogaLoadingView(mRootView, R.id.swl_coupon) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        loadDataFromNet();
                    }
                }
                return true;
            }
        });
        // The divider is visible only under MyCouponActivity; both other branches hide it.
        if (mActivity instanceof MyCouponActivity) {
            mCouponViewDivider.setVisibility(View.VISIBLE);
        } else if (mActivity instanceof SelectCouponActivity) {
            mCouponViewDivider.setVisibility(View.GONE);
        } else {
            mCouponViewDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner is shown before the request is queued. initIntent must run before
     * initProjTaskHandler because the queued load reads mProductId.
     */
    private void initData() {
        mYogaLoadingView.showLoading();
        initIntent();
        initProjTaskHandler();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * This layout must contain coupon_view_divider and swl_coupon, since initView uses both
     * without null checks.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.cn_fr_coupon_layout;
    }

    /**
     * This returns the live list, not a copy. Both parsers clear and refill this same object, and
     * dealNetSuccess then calls refreshItems.
     */
    @Override
    public ArrayList<BaseItem> getItems() {
        return mBaseItemList;
    }

    /**
     * 获取产品ID、默认选中优惠券ID
     */
    private void initIntent() {
        // getStringExtra returns null for a missing extra, so either field can go from "" to null.
        // mProductId is passed as it is to GetVoucherListForProductTask.
        if (mActivity != null) {
            Intent mGetIntent = mActivity.getIntent();
            if (mGetIntent != null) {
                mProductId = mGetIntent.getStringExtra("productId");
                mUserVoucherId = mGetIntent.getStringExtra("user_voucher_id");
            }
        }
    }

    /**
     * Called from initData, onRefresh and onActivityResult, so first load, refresh and return from
     * another screen all take the same path. Each call queues a new ProjShortTask whose run builds
     * and queues the actual network task through loadDataFromNet.
     */
    private void initProjTaskHandler() {
        if (mProjTaskHandler == null) {
            mProjTaskHandler = ProjTaskHandler.getInstance();
        }
        mProjTaskHandler.addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                loadDataFromNet();
            }
        });
    }

    /**
     * 请求网络
     */
    private void loadDataFromNet() {
        // The request is chosen by the host activity type. Any other host queues nothing, so no
        // success or error callback follows.
        if (mActivity != null) {
            if (mActivity instanceof MyCouponActivity) {
                // A new task is created on every load and overwrites the field. Its listener hands
                // the body to parseVoucherList and routes any connection error to dealNetError.
                mGetVoucherListTask = new GetVoucherListTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                        parseVoucherList(s);
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                        dealNetError();
                    }
                }, "1");
                if (mProjTaskHandler != null && mGetVoucherListTask != null) {
                    mProjTaskHandler.addTask(mGetVoucherListTask);
                }
            } else if (mActivity instanceof SelectCouponActivity) {
                // The product id from the intent goes into the request, together with the same "1"
                // argument the default list uses.
                mGetVoucherListForProductTask = new GetVoucherListForProductTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                        parseVoucherForProductList(s);
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                        dealNetError();
                    }
                }, mProductId, "1");
                if (mProjTaskHandler != null && mGetVoucherListForProductTask != null) {
                    mProjTaskHandler.addTask(mGetVoucherListForProductTask);
                }
            }
        }
    }

    /**
     * 解析默认优惠券列表
     *
     * @param response json 数据
     */
    private void parseVoucherList(String response) {
        // A null or empty body calls neither dealNetSuccess nor dealNetError, so the loading view
        // and refresh state stay as they were.
        if (!TextUtils.isEmpty(response)) {
            try {
                if (mGson != null) {
                    CouponDefaultListBean mCouponDefaultListBean = mGson.fromJson(response, CouponDefaultListBean.class);
                    if (mCouponDefaultListBean != null) {
                        // Only status 1 counts as success; any other status in a parsed body takes
                        // the error path.
                        if (mCouponDefaultListBean.status == 1) {
                            CouponDefaultListBean.ConponDefaultResultBean mConponDefaultResultBean = mCouponDefaultListBean.result;
                            if (mConponDefaultResultBean != null) {
                                if (mBaseItemList == null) {
                                    mBaseItemList = new ArrayList<>();
                                }
                                // The list is cleared before refilling, so a refresh replaces the
                                // coupons instead of appending to them.
                                mBaseItemList.clear();
                                ArrayList<CouponBean> mValidList = mConponDefaultResultBean.valid_list;
                                ArrayList<CouponBean> mUsedList = mConponDefaultResultBean.used_list;
                                ArrayList<CouponBean> mExpiredList = mConponDefaultResultBean.expired_list;
                                //添加 可用优惠券（状态 0）
                                if (mValidList != null && mValidList.size() > 0) {
                                    for (int i = 0; i < mValidList.size(); i++) {
                                        CouponBean mValidCouponBean = mValidList.get(i);
                                        // The status is written onto the bean before it is
                                        // wrapped, so the CouponItem is built from a bean that
                                        // already carries it.
                                        mValidCouponBean.mCouponStatus = 0;
                                        mValidCouponBean.mIsFirstItem = false;
                                        CouponItem mValidCouponItem = new CouponItem(mValidCouponBean, 0);
                                        if (mValidCouponItem != null) {
                                            mBaseItemList.add(mValidCouponItem);
                                        }
                                    }
                                }
                                //添加 已用优惠券（状态 1）
                                if (mUsedList != null && mUsedList.size() > 0) {
                                    for (int i = 0; i < mUsedList.size(); i++) {
                                        CouponBean mUsedCouponBean = mUsedList.get(i);
                                        mUsedCouponBean.mCouponStatus = 1;
                                        if (i == 0) {
                                            mUsedCouponBean.mIsFirstItem = true;
                                        } else {
                                            mUsedCouponBean.mIsFirstItem = false;
                                        }
                                        CouponItem mUsedCouponItem = new CouponItem(mUsedCouponBean, 0);
                                        if (mUsedCouponItem != null) {
                                            mBaseItemList.add(mUsedCouponItem);
                                        }
                                    }
                                }

                                //添加 已过期优惠券（状态 2）
                                if (mExpiredList != null && mExpiredList.size() > 0) {
                                    for (int i = 0; i < mExpiredList.size(); i++) {
                                        CouponBean mExpiredCouponBean = mExpiredList.get(i);
                                        mExpiredCouponBean.mCouponStatus = 2;
                                        if (i == 0) {
                                            mExpiredCouponBean.mIsFirstItem = true;
                                        } else {
                                            mExpiredCouponBean.mIsFirstItem = false;
                                        }
                                        CouponItem mExpiredCouponItem = new CouponItem(mExpiredCouponBean, 0);
                                        if (mExpiredCouponItem != null) {
                                            mBaseItemList.add(mExpiredCouponItem);
                                        }
                                    }
                                }
                            }
                            // This also runs when result is null, so the old list is shown again
                            // and the refresh spinner still stops; a status other than 1 goes
                            // through the error handling instead.
                            dealNetSuccess();
                        } else {
                            dealNetError();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dealNetError();
            }
        }
    }

    /**
     * 解析商品可用优惠券列表
     *
     * @param response json 数据
     */
    private void parseVoucherForProductList(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                if (mGson != null) {
                    // Same flow as parseVoucherList, but with the product-specific bean whose
                    // result holds available_list and disable_list.
                    CouponSelectListBean mCouponSelectListBean = mGson.fromJson(response, CouponSelectListBean.class);
                    if (mCouponSelectListBean != null) {
                        if (mCouponSelectListBean.status == 1) {
                            CouponSelectListBean.ConponSelectResultBean mCouponSelectResultBean = mCouponSelectListBean.result;
                            if (mCouponSelectResultBean != null) {
                                if (mBaseItemList == null) {
                                    mBaseItemList = new ArrayList<>();
                                }
                                mBaseItemList.clear();
                                ArrayList<CouponBean> mAvailableList = mCouponSelectResultBean.available_list;
                                ArrayList<CouponBean> mDisableList = mCouponSelectResultBean.disable_list;
                                //可用优惠券（状态 3）
                                if (mAvailableList != null && mAvailableList.size() > 0) {
                                    for (int i = 0; i < mAvailableList.size(); i++) {
                                        CouponBean mAvailableCouponBean = mAvailableList.get(i);
                                        mAvailableCouponBean.mCouponStatus = 3;
                                        mAvailableCouponBean.mIsFirstItem = false;
                                        mAvailableCouponBean.mUserVoucherId = mUserVoucherId;
                                        CouponItem mAvailableCouponItem = new CouponItem(mAvailableCouponBean, 0);
                                        if (mAvailableCouponItem != null) {
                                            mBaseItemList.add(mAvailableCouponItem);
                                        }
                                    }
                                }
                                //不可用优惠券（状态 4）
                                if (mDisableList != null && mDisableList.size() > 0) {
                                    for (int i = 0; i < mDisableList.size(); i++) {
                                        CouponBean mDisableCouponBean = mDisableList.get(i);
                                        mDisableCouponBean.mCouponStatus = 4;
                                        if (i == 0) {
                                            mDisableCouponBean.mIsFirstItem = true;
                                        } else {
                                            mDisableCouponBean.mIsFirstItem = false;
                                        }
                                        mDisableCouponBean.mUserVoucherId = "";
                                        CouponItem mDisableCouponItem = new CouponItem(mDisableCouponBean, 0);
                                        if (mDisableCouponItem != null) {
                                            mBaseItemList.add(mDisableCouponItem);
                                        }
                                    }
                                }
                            }
                            // Same rule as the default list: reached even with a null result, and
                            // any status other than 1 goes through the error handling.
                            dealNetSuccess();
                        } else {
                            dealNetError();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dealNetError();
            }
        }
    }

    /**
     * 网络访问成功
     */
    private void dealNetSuccess() {
        // Every success first hides the loading view and ends the pull-down refresh, then the list
        // size decides between showing the coupons and showing the empty page.
        postToUi(new Runnable() {
            @Override
            public void run() {
                mYogaLoadingView.hideLoading();
                mSmartRefreshLayout.finishRefresh();
                // With no activity attached, neither the empty page nor refreshItems is reached;
                // only the spinner and refresh state are reset.
                if (mBaseItemList != null && mActivity != null) {
                    if (mBaseItemList.size() > 0) {
                        //隐藏空缺页
                        mYogaLoadingView.hideEmpty();
                        // The selection screen's notice is shown only when at least one coupon,
                        // available or disabled, is in the list.
                        if (mActivity instanceof SelectCouponActivity) {
                            //显示可用无优惠券提示语
                            ((SelectCouponActivity) mActivity).setCouponNoticeVisibility(true);
                        }
                    } else {
                        // The empty page uses the no-coupon image and text, and the selection
                        // notice is hidden.
                        mYogaLoadingView.showEmpty(R.drawable.no_coupon_bg, mActivity.getResources().getString(R.string.cn_coupon_nothing_text));
                        if (mActivity instanceof SelectCouponActivity) {
                            //隐藏可用无优惠券提示语
                            ((SelectCouponActivity) mActivity).setCouponNoticeVisibility(false);
                        }
                    }
                    // refreshItems runs for empty and non-empty lists alike.
                    refreshItems();
                }
            }
        });
    }

    /**
     * 网络访问错误
     */
    private void dealNetError() {
        // The net error page appears only when no coupons are loaded yet, so a failed refresh
        // keeps earlier results on screen. The toast is shown on every error while an activity is
        // attached.
        postToUi(new Runnable() {
            @Override
            public void run() {
                mSmartRefreshLayout.finishRefresh();
                mYogaLoadingView.hideLoading();
                if (mActivity != null) {
                    if (mBaseItemList == null || mBaseItemList.size() == 0) {
                        mYogaLoadingView.showNetError();
                    }
                    // On the selection screen the notice is hidden on every error, even when old
                    // coupons are still listed.
                    if (mActivity instanceof SelectCouponActivity) {
                        //隐藏可用无优惠券提示语
                        ((SelectCouponActivity) mActivity).setCouponNoticeVisibility(false);
                    }
                    // The toast uses the context from Yoga.getInstance() but takes its text from
                    // the activity's resources, which is why an attached activity is required
                    // here.
                    CommonUtil.showToast(Yoga.getInstance(), mActivity.getResources().getString(R.string.err_net_toast));
                }
            }
        });
    }

    /**
     * 下拉刷新
     *
     * @param refreshlayout 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh queues the same load as the first display; the refresh indicator is stopped
        // later by dealNetSuccess or dealNetError.
        initProjTaskHandler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result reloads the list whatever its requestCode or resultCode. Exceptions thrown
        // while queueing are only logged.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //选中、取消优惠券后重新请求数据
            initProjTaskHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

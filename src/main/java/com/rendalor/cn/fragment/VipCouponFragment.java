/*
 * Shows a host activity's VIP coupons as a pull-to-refresh list. onCreateView builds the presenter
 * and the loading helper, and reads productId and user_voucher_id from the host's intent.
 * onResume, pull-to-refresh and the retry button all go through loadCoupons, which picks a request
 * by host type. The presenter's list callbacks rebuild couponList, which getItems hands to the
 * base list fragment. updateListView or showErrorState then sets the visible state and the host's
 * coupon notice. A host that is neither MyCouponActivity nor VipCouponActivity sends no request,
 * so no callback ever replaces the loading state.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.activity.VipCouponActivity;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.BaseItemView;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.item.CouponItem;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.model.bean.CouponDefaultListResultBean;
import com.rendalor.cn.model.bean.CouponSelectListResultBean;
import com.rendalor.cn.model.bean.IndividualProductBean;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.module.coupon.CouponPresenter;
import com.rendalor.cn.module.coupon.CouponView;
import com.rendalor.cn.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;

/**
 * VIP优惠券列表
 */
public class VipCouponFragment extends BaseListViewItemFragment implements CouponView, OnRefreshListener {
    /**
     * Divider above the list, visible only when the host is MyCouponActivity.
     */
    private View dividerView;
    /**
     * Host activity, captured once in onCreateView. Every list and state callback returns early
     * while it is null, so a result that arrives before the view exists is dropped.
     */
    private Activity activity;
    private CouponPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list for the base fragment. It is cleared and refilled in place, so the reference
     * that getItems returned stays valid unless the field was null and had to be recreated.
     */
    private ArrayList<BaseItemView> couponList = new ArrayList<>();
    /**
     * getStringExtra returns null when the extra is absent, so after onCreateView this and
     * userVoucherId may hold null instead of the empty default.
     */
    private String productId = "";
    private String userVoucherId = "";//当前使用的优惠券

    LoadingHelper loadingHelper;

    @Override
    protected int getLayoutRes() {
        return R.layout.cn_fr_coupon_layout;
    }

    @Override
    public ArrayList<BaseItemView> getItems() {
        return couponList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Presenter requests are bound to this fragment's lifecycle up to DESTROY, so
            // responses that come later are not delivered.
            presenter = new CouponPresenter(this, bindUntilEvent(FragmentEvent.DESTROY), lifecycle());
            if (activity == null) {
                activity = getActivity();
            }

            dividerView = view.findViewById(R.id.coupon_view_divider);
            refreshLayout = view.findViewById(R.id.swl_coupon);
            // Paging is off; each request returns the whole list at once.
            refreshLayout.setEnableLoadmore(false);

            // Retry reloads only when the base helper's onRetry accepts it. In every case it
            // returns true.
            loadingHelper = new LoadingHelper(view, R.id.swl_coupon) {
                @Override
                public boolean onRetry() {
                    if (super.onRetry()) {
                        if(loadingHelper != null) {
                            loadingHelper.showLoading();
                            loadCoupons();
                        }
                    }
                    return true;
                }
            };

            loadingHelper.showLoading();
            if(activity instanceof MyCouponActivity) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            //获取数据
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // The extras are read here, before the first request, because loadCoupons runs
                    // in onResume, which comes after onCreateView.
                    productId = intent.getStringExtra("productId");
                    userVoucherId = intent.getStringExtra("user_voucher_id");
                }
            }

            // Passes this fragment, whose onRefresh reloads the coupons.
            refreshLayout.setOnRefreshListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCoupons();
    }

    /**
     * Both requests pass 2. A MyCouponActivity host gets the default list, and a VipCouponActivity
     * host gets the coupons for productId.
     */
    void loadCoupons() {
        if(activity != null) {
            if (activity instanceof MyCouponActivity) {
                presenter.loadDefaultCoupons(2);
            } else if (activity instanceof VipCouponActivity) {
                presenter.loadProductCoupons(productId, 2);
            }
        }
    }

    /**
     * These four callbacks come from the interface and do nothing in this list.
     */
    public void onCheckoutLoaded(VipOrderCheckout orderInfo) {}

    public void onCheckoutError(ApiException e) {}

    public void onProductLoaded(IndividualProductBean bean) {}

    public void onProductError(ApiException e) {}

    @Override
    public void onCouponClicked(CouponBean couponBean) {}

    @Override
    public void showError(ApiException e) {}

    /**
     * Flattens valid, used and expired coupons in that order, stamping each bean with status 0, 1
     * or 2. Only the first used and the first expired bean get mIsFirstItem, so each of those
     * groups can open with a header. For example, 2 valid, 1 used and 0 expired give 3 items with
     * statuses 0, 0, 1, and only the third is flagged first. A null bean gives an empty list and
     * the empty state.
     */
    @Override
    public void onDefaultListLoaded(CouponDefaultListResultBean bean) {
        if (activity == null) {
            return;
        }
        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        couponList.clear();
        if (bean != null) {
            // Any of the three sub-lists may be null; each loop condition checks for that before
            // reading its size.
            ArrayList<CouponBean> validList = bean.valid_list;
            ArrayList<CouponBean> usedList = bean.used_list;
            ArrayList<CouponBean> expiredList = bean.expired_list;
            for (int i=0; validList != null && i<validList.size(); i++) {
                CouponBean validCoupon = validList.get(i);
                // The beans are changed in place; CouponItem wraps the same object.
                validCoupon.mCouponStatus = 0;
                validCoupon.mIsFirstItem = false;
                CouponItem validCouponItem = new CouponItem(validCoupon, CouponItem.VIP_COUPON);
                couponList.add(validCouponItem);
            }
            for (int i=0; usedList != null && i<usedList.size(); i++) {
                CouponBean usedCoupon = usedList.get(i);
                usedCoupon.mCouponStatus = 1;
                if (i == 0) {
                    usedCoupon.mIsFirstItem = true;
                } else {
                    usedCoupon.mIsFirstItem = false;
                }
                CouponItem usedCouponItem = new CouponItem(usedCoupon, CouponItem.VIP_COUPON);
                couponList.add(usedCouponItem);
            }
            for (int i=0; expiredList != null && i<expiredList.size(); i++) {
                CouponBean expiredCoupon = expiredList.get(i);
                expiredCoupon.mCouponStatus = 2;
                if (i == 0) {
                    expiredCoupon.mIsFirstItem = true;
                } else {
                    expiredCoupon.mIsFirstItem = false;
                }
                CouponItem expiredCouponItem = new CouponItem(expiredCoupon, CouponItem.VIP_COUPON);
                couponList.add(expiredCouponItem);
            }
        }
        updateListView();
    }

    @Override
    public void onDefaultListFailed(ApiException e) {
        showErrorState(e);
    }

    /**
     * Builds the list for choosing a coupon: available coupons get status 3, then disabled coupons
     * get status 4, with only the first disabled one flagged as a group start.
     */
    @Override
    public void onSelectListLoaded(CouponSelectListResultBean bean) {
        if (activity == null) {
            return;
        }
        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        couponList.clear();
        if (bean != null) {
            ArrayList<CouponBean> availableList = bean.available_list;
            ArrayList<CouponBean> disableList = bean.disable_list;
            for (int i=0; availableList != null && i<availableList.size(); i++) {
                CouponBean coupon = availableList.get(i);
                coupon.mCouponStatus = 3;
                coupon.mIsFirstItem = false;
                // Each available coupon carries the voucher id currently in use, so its item can
                // compare itself against the current choice.
                coupon.mUserVoucherId = userVoucherId;
                CouponItem item = new CouponItem(coupon, CouponItem.VIP_COUPON);
                couponList.add(item);
            }
            for (int i=0; disableList != null && i<disableList.size(); i++) {
                CouponBean coupon = disableList.get(i);
                coupon.mCouponStatus = 4;
                if (i == 0) {
                    coupon.mIsFirstItem = true;
                } else {
                    coupon.mIsFirstItem = false;
                }
                // A disabled coupon cannot be the current choice, so its voucher id is blanked.
                coupon.mUserVoucherId = "";
                CouponItem item = new CouponItem(coupon, CouponItem.VIP_COUPON);
                couponList.add(item);
            }
        }
        updateListView();
    }

    @Override
    public void onSelectListFailed(ApiException e) {
        showErrorState(e);
    }

    @Override
    public void setLoading(boolean isNetWork) {
        // The presenter's network-loading flag maps directly onto the base fragment's loading
        // view.
        setLoadingVisible(isNetWork);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    public void onFooterChanged(boolean isVisible) {}

    public void onMessage(String msg) {}

    /**
     * This does nothing unless the view pieces and the host exist. It first stops the loading view
     * and the refresh animation, then shows content or the empty picture. On a VipCouponActivity
     * host it shows the coupon notice only when there are items. refreshItems redraws from
     * getItems.
     */
    private void updateListView() {
        if (activity == null || loadingHelper == null || refreshLayout == null) {
            return;
        }
        loadingHelper.hideLoading();
        refreshLayout.finishRefresh();
        if (couponList != null) {
            if (couponList.size() > 0) {
                loadingHelper.showContent();
                if (activity instanceof VipCouponActivity) {
                    ((VipCouponActivity) activity).setCouponNoticeVisibility(true);
                }
            } else {
                loadingHelper.showEmpty(R.drawable.no_coupon_bg,  activity.getResources().getString(R.string.cn_coupon_nothing_text));
                if (activity instanceof VipCouponActivity) {
                    ((VipCouponActivity) activity).setCouponNoticeVisibility(false);
                }
            }
            refreshItems();
        }
    }

    /**
     * The full error view appears only when no coupons are shown yet. Otherwise the old list stays
     * and only the toast reports the failure. A null exception returns before the refresh
     * animation is finished.
     */
    private void showErrorState(ApiException e) {
        if (activity == null || loadingHelper == null || refreshLayout == null || e == null) {
            return;
        }
        loadingHelper.hideLoading();
        refreshLayout.finishRefresh();
        if (couponList == null || couponList.size() == 0) {
            loadingHelper.showError(e.getMessage(), 0);
        }
        if (activity instanceof VipCouponActivity) {
            ((VipCouponActivity) activity).setCouponNoticeVisibility(false);
        }
        CommonUtils.showToast(activity, e.getMessage());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadCoupons();
    }
}

/*
 * Shows a host activity's yoga-school coupons as a pull-to-refresh list whose items can be tapped
 * to use a coupon. onCreateView builds the presenter and the loading helper, and reads productId
 * and user_voucher_id from the host's intent. onResume, pull-to-refresh and retry all call
 * loadCoupons, which picks the request by host type. The list callbacks rebuild couponList with
 * click items. A tap goes through useCoupon to the presenter, and onCouponClick turns a coupon's
 * link_info into a jump through JumpManager. updateListView and showErrorState set the visible
 * state and the SelectCouponActivity notice.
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
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.manager.JumpManager;
import com.rendalor.cn.model.item.CouponClickItem;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.model.bean.CouponDefaultListResultBean;
import com.rendalor.cn.model.bean.CouponSelectListResultBean;
import com.rendalor.cn.model.bean.IndividualProductBean;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.coupon.CouponPresenter;
import com.rendalor.cn.module.coupon.SelectCouponActivity;
import com.rendalor.cn.module.coupon.CouponView;
import com.rendalor.cn.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;

/**
 * 瑜伽学院优惠券列表
 */
public class YogaSchoolCouponFragment extends BaseListViewItemFragment implements CouponView, OnRefreshListener {
    /**
     * Divider above the list, visible only when the host is MyCouponActivity.
     */
    private View dividerView;
    /**
     * Host activity, captured once in onCreateView. The list, click and error callbacks return
     * early while it is null.
     */
    private Activity activity;
    private CouponPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list returned by getItems. Each list callback clears and refills it in place, so the
     * base fragment's reference stays valid.
     */
    private ArrayList<ListItem> couponList = new ArrayList<>();
    /**
     * Both fields start empty, but getStringExtra returns null for an absent extra, so after
     * onCreateView they may be null.
     */
    private String productId = "";
    private String userVoucherId = "";//当前使用的优惠券

    /**
     * Wraps the swl_coupon view and switches between the loading, content, empty and error states.
     */
    LoadingHelper loadingHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.cn_fr_coupon_layout;
    }

    @Override
    public ArrayList<ListItem> getItems() {
        return couponList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Presenter results are bound to the fragment lifecycle up to DESTROY.
            presenter = new CouponPresenter(this, bindUntilEvent(FragmentEvent.DESTROY), lifecycle());
            if (activity == null) {
                activity = getActivity();
            }

            dividerView = view.findViewById(R.id.coupon_view_divider);
            refreshLayout = view.findViewById(R.id.swl_coupon);
            // Paging is off; one request returns the whole list.
            refreshLayout.setEnableLoadmore(false);

            // Retry shows loading and reloads only when the base helper's onRetry agrees. In every
            // case it returns true.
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
                    // Read here, before the first load, because loadCoupons first runs in
                    // onResume, which follows onCreateView.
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
     * Selection only happens under SelectCouponActivity. Other hosts send no request.
     */
    void loadCoupons() {
        // MyCouponActivity loads the plain list and SelectCouponActivity loads the coupons for
        // productId; both pass 1.
        if(activity != null) {
            if (activity instanceof MyCouponActivity) {
                presenter.loadCouponList(1);
            } else if (activity instanceof SelectCouponActivity) {
                presenter.loadSelectableCoupons(productId, 1);
            }
        }
    }

    /**
     * These four callbacks come from the interface and do nothing here.
     */
    @Override
    public void onCheckoutLoaded(VipOrderCheckout orderInfo) {}

    @Override
    public void onCheckoutError(ApiException e) {}

    @Override
    public void onProductLoaded(IndividualProductBean bean) {}

    @Override
    public void onProductError(ApiException e) {}

    /**
     * Turns the coupon's link into a jump request. link_type becomes the source type and
     * link_content becomes the content id. The remaining fields are set to fixed values: an empty
     * link and title, login required, and the constant VIP source values.
     */
    @Override
    public void onCouponClick(CouponBean couponBean) {
        if (activity == null) {
            return;
        }
        // With no link there is nowhere to jump, so the user gets the data-error toast instead.
        if (couponBean.link_info != null) {
            YogaJumpBean jumpBean = new YogaJumpBean();
            jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            jumpBean.mYogaJumpSourceType = couponBean.link_info.link_type;
            jumpBean.mYogaJumpContent.mYogaJumpContentId = couponBean.link_info.link_content;
            jumpBean.mYogaJumpContent.mYogaJumpContentLink = "";
            jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 1;
            jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
            jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 57;
            jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
            // JumpManager resolves the target from the bean and starts it from the host activity.
            JumpManager.getInstance().jump(activity, jumpBean, 0, false, false);
        } else {
            CommonUtils.showToast(activity, getString(R.string.data_error));
        }
    }

    @Override
    public void onCouponError(ApiException e) {
        if (activity == null) {
            return;
        }
        CommonUtils.showToast(activity, e.getMessage());
    }

    /**
     * Flattens valid, used and expired coupons in that order with statuses 0, 1 and 2. Only the
     * first used and the first expired bean get mIsFirstItem, so those groups can start with a
     * header. For example, 1 valid, 2 used and 1 expired give statuses 0, 1, 1, 2, flagged first
     * only at the second and fourth items. A null bean leaves the list empty and shows the empty
     * state.
     */
    @Override
    public void showDefaultCouponList(CouponDefaultListResultBean bean) {
        if (activity == null) {
            return;
        }
        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        couponList.clear();
        if (bean != null) {
            ArrayList<CouponBean> validList = bean.valid_list;
            ArrayList<CouponBean> usedList = bean.used_list;
            ArrayList<CouponBean> expiredList = bean.expired_list;
            for (int i=0; validList != null && i<validList.size(); i++) {
                CouponBean validCoupon = validList.get(i);
                validCoupon.mCouponStatus = 0;
                validCoupon.mIsFirstItem = false;
                // Every item, whatever its status, gets the same tap handler: it calls the base
                // handler, then passes the tapped bean's id to useCoupon. The instanceof test also
                // rejects a null model.
                CouponClickItem validCouponItem = new CouponClickItem(validCoupon) {

                    @Override
                    public void onItemClick(Object model, int position) {
                        super.onItemClick(model, position);
                        if (model != null && model instanceof CouponBean) {
                            CouponBean couponBean = (CouponBean) model;
                            useCoupon(couponBean.id);
                        }
                    }

                };
                couponList.add(validCouponItem);
            }
            for (int i=0; usedList != null && i<usedList.size(); i++) {
                CouponBean usedCoupon = usedList.get(i);
                usedCoupon.mCouponStatus = 1;
                // The i == 0 test flags only the head of its own group, because each loop restarts
                // i.
                if (i == 0) {
                    usedCoupon.mIsFirstItem = true;
                } else {
                    usedCoupon.mIsFirstItem = false;
                }
                CouponClickItem usedCouponItem = new CouponClickItem(usedCoupon) {

                    @Override
                    public void onItemClick(Object model, int position) {
                        super.onItemClick(model, position);
                        if (model != null && model instanceof CouponBean) {
                            CouponBean couponBean = (CouponBean) model;
                            useCoupon(couponBean.id);
                        }
                    }

                };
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
                CouponClickItem expiredCouponItem = new CouponClickItem(expiredCoupon) {

                    @Override
                    public void onItemClick(Object model, int position) {
                        super.onItemClick(model, position);
                        if (model != null && model instanceof CouponBean) {
                            CouponBean couponBean = (CouponBean) model;
                            useCoupon(couponBean.id);
                        }
                    }

                };
                couponList.add(expiredCouponItem);
            }
        }
        updateListView();
    }

    @Override
    public void showDefaultError(ApiException e) {
        showErrorState(e);
    }

    /**
     * Builds the selection list: available coupons get status 3 and disabled ones get status 4.
     * Only the first disabled coupon is flagged as a group start. Both groups get the same tap
     * handler as the default list.
     */
    @Override
    public void showSelectCouponList(CouponSelectListResultBean bean) {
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
                // Each available coupon carries the voucher id now in use, so its item can compare
                // itself with the current choice.
                coupon.mUserVoucherId = userVoucherId;
                CouponClickItem item = new CouponClickItem(coupon) {

                    @Override
                    public void onItemClick(Object model, int position) {
                        super.onItemClick(model, position);
                        if (model != null && model instanceof CouponBean) {
                            CouponBean couponBean = (CouponBean) model;
                            useCoupon(couponBean.id);
                        }
                    }

                };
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
                CouponClickItem item = new CouponClickItem(coupon) {

                    @Override
                    public void onItemClick(Object model, int position) {
                        super.onItemClick(model, position);
                        if (model != null && model instanceof CouponBean) {
                            CouponBean couponBean = (CouponBean) model;
                            useCoupon(couponBean.id);
                        }
                    }

                };
                couponList.add(item);
            }
        }
        updateListView();
    }

    @Override
    public void showSelectError(ApiException e) {
        showErrorState(e);
    }

    public void useCoupon(int couponId) {
        // The coupon id from a tapped item goes straight to the presenter; the outcome comes back
        // through the CouponView callbacks.
        presenter.useCoupon(couponId);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        showProgress(isLoading);
    }

    @Override
    public void onFooterChanged(boolean isVisible) {}

    @Override
    public void onMessage(String msg) {}

    /**
     * This does nothing unless the view pieces and the host exist. It stops the loading view and
     * the refresh animation, then shows content or the empty picture. On a SelectCouponActivity
     * host it shows the notice only when there are items. refreshList redraws from getItems.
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
                if (activity instanceof SelectCouponActivity) {
                    ((SelectCouponActivity) activity).setNoticeVisible(true);
                }
            } else {
                loadingHelper.showEmpty(R.drawable.no_coupon_bg,  activity.getResources().getString(R.string.cn_coupon_nothing_text));
                if (activity instanceof SelectCouponActivity) {
                    ((SelectCouponActivity) activity).setNoticeVisible(false);
                }
            }
            refreshList();
        }
    }

    /**
     * A null exception returns before the refresh animation is stopped.
     */
    private void showErrorState(ApiException e) {
        if (activity == null || loadingHelper == null || refreshLayout == null || e == null) {
            return;
        }
        loadingHelper.hideLoading();
        refreshLayout.finishRefresh();
        // The error view replaces the list only when nothing is shown yet; a failed reload keeps
        // the old coupons and reports the failure by toast.
        if (couponList == null || couponList.size() == 0) {
            loadingHelper.showError(e.getMessage(), 0);
        }
        if (activity instanceof SelectCouponActivity) {
            ((SelectCouponActivity) activity).setNoticeVisible(false);
        }
        CommonUtils.showToast(activity, e.getMessage());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadCoupons();
    }
}

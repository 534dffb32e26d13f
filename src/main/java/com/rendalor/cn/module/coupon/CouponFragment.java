/*
 * Shows a coupon list inside either MyCouponActivity or SelectCouponActivity and chooses what to
 * load from the host's class. onCreateView sets up the views, the presenter (which reads the
 * arguments and builds the RecyclerView) and pull-to-refresh. Data is then requested on every
 * onResume and every refresh. Results come back through the CouponView callbacks. applyDefaultList
 * or applySelectList flattens the grouped response into the shared coupons list, stamping each
 * coupon's status and first-of-group flag for CouponAdapter. refreshList then hands that list to
 * the adapter and switches between rows and the empty view.
 */
package com.rendalor.cn.module.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.model.bean.CouponDefaultListResultBean;
import com.rendalor.cn.model.bean.CouponSelectListResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：优惠券 Fragment
 */
public class CouponFragment extends BaseFragment implements CouponView,
        SessionItemListener, OnRefreshListener {

    /**
     * Host Activity cast to BaseActivity in initViews. Most methods return early while it is null.
     */
    private BaseActivity activity;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingManager;
    private View dividerView;
    private RecyclerView recyclerView;
    private CouponAdapter adapter;
    private CouponPresenter presenter;
    /**
     * Defaults to 1 and is replaced by the "type" argument. It is passed on to every presenter
     * load and to loadVoucherInfo.
     */
    private int type = 1;
    private String productId = "";//商品id
    private String userVoucherId = "";//使用的优惠券id

    /**
     * Working list that is reused for the life of the fragment: it is cleared and refilled on each
     * successful load, then copied into the adapter.
     */
    private List<CouponBean> coupons = new ArrayList<>();

    /**
     * Arguments are written under the same keys that readArguments reads back, including
     * "user_voucher_id", which SelectCouponActivity also uses for its extra.
     */
    public static CouponFragment newInstance(int type, String productId, String userVoucherId) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = createArguments(type, productId, userVoucherId);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle createArguments(int type, String productId, String userVoucherId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("productId", productId);
        args.putString("user_voucher_id", userVoucherId);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fr_coupon, container, false);
        // Only a non-null view is initialised. The steps run in a required order: initViews sets
        // activity, which initPresenter and initRecyclerView both check.
        if (contentView == null) {
            return contentView;
        }
        initViews(contentView);
        initPresenter();
        initRefresh();
        return contentView;
    }

    private void initViews(View view) {
        // The host must be a BaseActivity; any other Activity fails this cast.
        activity = (BaseActivity) getActivity();
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_coupon);
        dividerView = (View) view.findViewById(R.id.vd_coupon);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_coupon);
        // The divider appears only in the own-coupon list; every other host hides it.
        if (activity instanceof MyCouponActivity) {
            dividerView.setVisibility(View.VISIBLE);
        } else if (activity instanceof SelectCouponActivity) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        // The override shows loading and reloads only when the base check passes, yet it returns
        // true in every case. loadingManager is assigned only after the constructor returns, so
        // the null check covers any call made before then.
        loadingManager = new LoadingHelper(view, R.id.srl_coupon) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingManager != null) {
                        loadingManager.showLoading();
                        loadData();
                    }
                }
                return true;
            }
        };
        // A spinner is shown straight away; the first load itself comes from onResume.
        loadingManager.showLoading();
    }

    private void initPresenter() {
        if (activity == null) {
            return;
        }
        // If activity is null, the presenter, arguments and adapter are all left unset. loadData
        // returns on the same null check, so the presenter is never used unset.
        presenter = new CouponPresenter(this, getLifecycleTransformer(), lifecycle());
        readArguments();
        initRecyclerView();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * 兼容SelectCouponActivity 传递参数
     */
    private void readArguments() {
        // Without arguments the defaults stay (type 1, empty ids). A Bundle missing "type" gives
        // 0, and a missing string key gives null.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        type = arguments.getInt("type");
        productId = arguments.getString("productId");
        userVoucherId = arguments.getString("user_voucher_id");
    }

    private void initRecyclerView() {
        if (activity == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The fragment is the row listener, so use-area taps come back through onItemClick.
        adapter = new CouponAdapter(activity, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        if (activity == null) {
            return;
        }
        // The own list loads by type only. Selection also needs the product id. Any other host
        // loads nothing.
        if (activity instanceof MyCouponActivity) {
            //我的优惠券列表
            presenter.loadDefaultCoupons(type);
        } else if (activity instanceof SelectCouponActivity) {
            //选择优惠券列表
            presenter.loadProductCoupons(productId, type);
        }
    }

    @Override
    public void setLoading(boolean isNetWork) {
        setLoadingVisible(isNetWork);
    }

    /**
     * Forwards to setLoading, so both loading callbacks end in setLoadingVisible.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        setLoading(isLoading);
    }

    @Override
    public void onSelectListLoaded(CouponSelectListResultBean response) {
        applySelectList(response);
        refreshList();
    }

    @Override
    public void onSelectListFailed(ApiException e) {
        showLoadError(e);
    }

    @Override
    public void onDefaultListLoaded(CouponDefaultListResultBean response) {
        applyDefaultList(response);
        refreshList();
    }

    @Override
    public void onDefaultListFailed(ApiException e) {
        showLoadError(e);
    }

    @Override
    public void onCouponClicked(CouponBean couponBean) {
        if (activity == null) {
            return;
        }
        if (couponBean == null) {
            return;
        }
        if (couponBean.link_info != null) {
            // The coupon id is recorded with source 30029 before navigating.
            VipSourceUtil.getInstance().recordSourceId(30029, couponBean.id);
            YogaJumpBean bean = new YogaJumpBean();
            // The jump target comes from the coupon's link type and content; it needs login and
            // has an empty title and link.
            bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            bean.mYogaJumpSourceType = couponBean.link_info.link_type;
            bean.mYogaJumpContent.mYogaJumpContentId = couponBean.link_info.link_content;
            bean.mYogaJumpContent.mYogaJumpContentLink = "";
            bean.mYogaJumpContent.mYogaJumpContentNeedLogin = 1;
            bean.mYogaJumpContent.mYogaJumpConetntTitle = "";
            YogaJumpHelper.getInstance();
            YogaJumpHelper.jump(activity, bean, 0, false);
        } else {
            // Without link info there is nowhere to go, so only a data-error toast is shown.
            ToastUtil.showMessageRes(R.string.data_error);
        }
    }

    @Override
    public void showError(ApiException e) {
        ToastUtil.showMessage(e.getMessage());
    }

    private void applySelectList(CouponSelectListResultBean response) {
        if (activity == null) {
            return;
        }
        if (coupons == null) {
            return;
        }
        if (response == null) {
            return;
        }
        // The response beans are changed in place and appended in order: every available coupon
        // first, then every disabled one.
        coupons.clear();
        ArrayList<CouponBean> available_list = response.available_list;
        ArrayList<CouponBean> disable_list = response.disable_list;
        for (int i = 0; available_list != null && i < available_list.size(); i++) {
            CouponBean coupon = available_list.get(i);
            //优惠券的状态，3代表可用，4代表不可用
            coupon.mCouponStatus = 3;
            coupon.mIsFirstItem = false;
            // Available rows carry the voucher id now in use, so the adapter can mark the matching
            // one as selected and set need_voucher; disabled rows get "".
            coupon.mUserVoucherId = userVoucherId;
            coupons.add(coupon);
        }
        for (int i = 0; disable_list != null && i < disable_list.size(); i++) {
            CouponBean coupon = disable_list.get(i);
            coupon.mCouponStatus = 4;
            coupon.mIsFirstItem = false;
            // Only index 0 of the disabled list gets the header flag. With 2 available and 3
            // disabled, the list has 5 rows and only the row at position 2 shows the header.
            if (i == 0) {
                coupon.mIsFirstItem = true;
            }
            coupon.mUserVoucherId = "";
            coupons.add(coupon);
        }
    }

    private void applyDefaultList(CouponDefaultListResultBean response) {
        if (activity == null) {
            return;
        }
        if (coupons == null) {
            return;
        }
        if (response == null) {
            return;
        }
        // Order is valid, then used, then expired. With 1 valid, 2 used and 1 expired, the first
        // used row (position 1) and the expired row (position 3) carry header flags.
        coupons.clear();
        ArrayList<CouponBean> valid_list = response.valid_list;
        ArrayList<CouponBean> used_list = response.used_list;
        ArrayList<CouponBean> expired_list = response.expired_list;
        for (int i = 0; valid_list != null && i < valid_list.size(); i++) {
            CouponBean coupon = valid_list.get(i);
            //优惠券的状态，0代表可用，1代表已使用，2代表已过期
            coupon.mCouponStatus = 0;
            coupon.mIsFirstItem = false;
            coupons.add(coupon);
        }
        for (int i = 0; used_list != null && i < used_list.size(); i++) {
            CouponBean coupon = used_list.get(i);
            coupon.mCouponStatus = 1;
            coupon.mIsFirstItem = false;
            if (i == 0) {
                coupon.mIsFirstItem = true;
            }
            coupons.add(coupon);
        }
        for (int i = 0; expired_list != null && i < expired_list.size(); i++) {
            CouponBean coupon = expired_list.get(i);
            coupon.mCouponStatus = 2;
            coupon.mIsFirstItem = false;
            if (i == 0) {
                coupon.mIsFirstItem = true;
            }
            coupons.add(coupon);
        }
    }

    private void refreshList() {
        if (activity == null) {
            return;
        }
        if (refreshLayout == null) {
            return;
        }
        if (loadingManager == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // Loading and the refresh animation are ended before the list is pushed, so the spinner
        // stops even when the result is empty.
        loadingManager.hideLoading();
        refreshLayout.finishRefresh();
        adapter.setCoupons(coupons);
        // An empty result shows the no-coupon picture and text instead of rows. In the selection
        // screen, the notice line is shown only while rows exist.
        if (adapter.getItemCount() > 0) {
            loadingManager.hideEmptyNetwork();
            if (activity instanceof SelectCouponActivity) {
                ((SelectCouponActivity) activity).setNoticeVisible(true);
            }
        } else {
            loadingManager.showEmptyNetworkWithImageAndText(R.drawable.img_no_coupon, activity.getString(R.string.cn_coupon_nothing_text));
            if (activity instanceof SelectCouponActivity) {
                ((SelectCouponActivity) activity).setNoticeVisible(false);
            }
        }
    }

    /**
     * A failed load keeps any rows already shown. The error-message empty view appears only when
     * there is nothing to show, but the toast appears in every case that passes the guards.
     */
    private void showLoadError(ApiException e) {
        if (activity == null) {
            return;
        }
        if (refreshLayout == null) {
            return;
        }
        if (loadingManager == null) {
            return;
        }
        if (e == null) {
            return;
        }
        loadingManager.hideLoading();
        refreshLayout.finishRefresh();
        if (adapter == null || adapter.getItemCount() == 0) {
            loadingManager.showEmptyNetwork(e.getMessage());
        }
        if (activity instanceof SelectCouponActivity) {
            ((SelectCouponActivity) activity).setNoticeVisible(false);
        }
        ToastUtil.showMessage(e.getMessage());
    }

    @Override
    public void onError2(ApiException e) {

    }

    public void onLoadStateChanged(boolean loading) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Only restarts loading. The refresh indicator is stopped later by refreshList or
        // showLoadError.
        loadData();
    }

    @Override
    public void onItemClick(Object o, int pos) {
        if (activity == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        if (o == null) {
            return;
        }
        if (o instanceof CouponBean) {
            presenter.loadVoucherInfo(((CouponBean) o).id, type);
        }
    }
}

/*
 * Callbacks that CouponFragment implements and hands to CouponPresenter: loaded or failed results
 * for the selection and default lists, a coupon tap and a general error, on top of LoadListener.
 */
package com.rendalor.cn.module.coupon;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.model.bean.CouponDefaultListResultBean;
import com.rendalor.cn.model.bean.CouponSelectListResultBean;
import com.evvavo.http.exception.ApiException;

/**
 * 描述：优惠券 View
 */
public interface CouponView extends LoadListener {

    void onSelectListLoaded(CouponSelectListResultBean response);

    void onSelectListFailed(ApiException e);

    void onDefaultListLoaded(CouponDefaultListResultBean response);

    void onDefaultListFailed(ApiException e);

    void onCouponClicked(CouponBean couponBean);

    void showError(ApiException e);
}

/*
 * Declares the asynchronous contract for loading voucher lists and checkout coupon details; each
 * result comes back through a Callback, with notAvailable carrying the exception.
 */
package com.rendalor.cn.module.vip.source;

import com.rendalor.cn.model.bean.CouponSelectListBean;
import com.rendalor.cn.model.bean.VipOrderCheckout;

//新的代金券的数据源
public interface VoucherDataSource {
    interface Callback<T>{
        void onLoaded(T t);
        void notAvailable(Exception e);
    }
    //获取代金券列表数据
    void getVoucherResult(String page, String productId,Callback<CouponSelectListBean.ConponSelectResultBean> callback);
    //获取代金券信息
    void getVipCouponResult(String productId,String productType,String couponId,String needVoucher,Callback<VipOrderCheckout> callback);
}

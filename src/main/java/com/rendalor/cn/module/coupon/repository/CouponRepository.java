package com.rendalor.cn.module.coupon.repository;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.model.bean.CouponDefaultListResultBean;
import com.rendalor.cn.model.bean.CouponSelectListResultBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 优惠券相关接口
 */
public interface CouponRepository {
    /**
     * 可用优惠券列表
     *
     * @param lifecycleTransformer 生命周期
     * @param productId            商品id
     * @param productType          商品类型
     * @param observer             回调
     */
    void loadProductList(LifecycleTransformer lifecycleTransformer, String productId, int productType, ApiObserver<CouponSelectListResultBean> observer);

    /**
     * 默认优惠券列表
     *
     * @param lifecycleTransformer 生命周期
     * @param productType          商品类型
     * @param observer             回调
     */
    void loadDefaultList(LifecycleTransformer lifecycleTransformer, int productType, ApiObserver<CouponDefaultListResultBean> observer);

    /**
     * 获取优惠券详细信息
     *
     * @param lifecycleTransformer 生命周期
     * @param voucherId            优惠券ID
     * @param productType          商品类型
     * @param observer             回调
     */
    void loadVoucherInfo(LifecycleTransformer lifecycleTransformer, int voucherId, int productType, ApiObserver<CouponBean> observer);
}

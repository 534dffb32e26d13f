package com.rendalor.cn.module.partner.partnernotice.model;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * @description:课伴通知
 */
public interface PartnerNoticeModel {

    /**
     * 请求通知列表
     *
     * @param page     页数
     */
    void fetchApplyList(LifecycleTransformer transformer, String type, int page, ApiObserver<List<PartnerApplyNotice>> observer);

    /**
     * 课伴通知申请
     */
    void applyPartner(LifecycleTransformer transformer, String partnerActivityApplyId, String applyType,
                      String applyContent, ApiObserver<ApplyPartnerBean> observer);

}

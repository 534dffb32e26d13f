/*
 * Defines the data operations behind partner notices: loading one page of notices for a page type,
 * and sending an apply request. Outcomes arrive through a three-way callback for success, server
 * failure or exception.
 */
package com.rendalor.cn.module.partnernotice.source;

import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.rendalor.cn.module.partner.source.PartnerTeamInfoSource;

import java.util.List;

public interface PartnerNoticeSource {

    interface Callback<T> {
        void onSuccess(T result);

        void onFail(int errCode, String errDes);

        void onError(Exception e);
    }

    void getPartnerNotice(String pageType, int page, final Callback<List<PartnerApplyNotice>> callback);

    void applyPartner(String userId, String applyType, String applyContent, final PartnerTeamInfoSource.Callback<ApplyPartnerBean> callback);

}

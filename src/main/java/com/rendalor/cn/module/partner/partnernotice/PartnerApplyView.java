/*
 * Callbacks that PartnerApplyPresenter drives on the fragments: one pair for a notice page loading
 * or failing, and one pair for the response to an application decision. setLoading, which the
 * presenter also calls, comes from LoadListener.
 */
package com.rendalor.cn.module.partner.partnernotice;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.evvavo.http.exception.ApiException;

import java.util.List;

public interface  PartnerApplyView extends LoadListener {
    void onNoticesLoaded(List<PartnerApplyNotice> notices);
    void onNoticesLoadFailed(ApiException error);

    void onApplyResult(ApplyPartnerBean applyPartnerBean, String result);
    void onApplyFailed(ApiException error);
}

/*
 * Callbacks the presenter uses to hand a fetched page of partners, or a failure past page 1, to
 * the screen.
 */
package com.rendalor.cn.module.partner.partnersearch.contract;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.Partner;
import com.evvavo.http.exception.ApiException;

import java.util.List;

public interface PartnerSearchView extends LoadListener {
    void showPartners(List<Partner> partners);

    void showErrorToast(ApiException e);

}

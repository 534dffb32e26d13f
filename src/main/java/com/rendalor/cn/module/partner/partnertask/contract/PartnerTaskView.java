/*
 * Screen callbacks for PartnerTaskPresenter: full-load results and errors arrive through showTask
 * and showTaskError, and the type-tagged reload arrives through showTaskAt and showTaskErrorAt.
 */
package com.rendalor.cn.module.partner.partnertask.contract;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PartnerTaskBean;
import com.evvavo.http.exception.ApiException;

public interface PartnerTaskView extends LoadListener {

    void  showTask(PartnerTaskBean bean);

    void  showTaskAt(PartnerTaskBean bean, int position);

    void showTaskError(ApiException exception);

    void showTaskErrorAt(ApiException exception);
}

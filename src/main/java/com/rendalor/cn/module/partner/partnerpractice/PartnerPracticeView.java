/*
 * Callbacks through which the presenter delivers one loaded history page or the error from a
 * failed request.
 */
package com.rendalor.cn.module.partner.partnerpractice;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PartnerPracticeHistory;
import com.evvavo.http.exception.ApiException;

public interface PartnerPracticeView extends LoadListener {

    void onHistoryLoaded(PartnerPracticeHistory history);

    void onHistoryError(ApiException e);
}

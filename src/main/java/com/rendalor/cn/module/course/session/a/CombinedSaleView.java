/*
 * The screen side of the combined-sale detail load: it gets loading changes through LoadListener
 * and then either the detail or the error.
 */
package com.rendalor.cn.module.course.session.a;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.evvavo.http.exception.ApiException;

public interface CombinedSaleView extends LoadListener {
    void showDetail(CombinedSaleForm saleForm );

    void showError(ApiException error);
}

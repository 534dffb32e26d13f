/*
 * Contract for posting a pause-status change, with the result delivered through a caller-supplied
 * observer.
 */
package com.rendalor.cn.module.paysvip.model;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface PauseDataSource {
    void requestPauseStatus(LifecycleTransformer lifecycleProvider, String status, ApiObserver<VipPauseBean> observer);
}

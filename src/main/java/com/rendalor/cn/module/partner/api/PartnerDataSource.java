/*
 * Contract for loading partner info from given request params and for loading the plan list; both
 * report to an ApiObserver, and the caller's lifecycle transformer is passed through.
 */
package com.rendalor.cn.module.partner.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.model.HttpParams;

import java.util.List;

public interface PartnerDataSource {
    void getPartnerInfo(LifecycleTransformer lifecycle, HttpParams params, final ApiObserver<PartnerInfo> observer);
    void getPlanList(LifecycleTransformer lifecycle, final ApiObserver<List<YogaPlanData>> observer);
}

/*
 * Callbacks through which PartnerCreatePresenter delivers team info, plan lists and upload urls,
 * each paired with an error callback, on top of LoadListener.
 */
package com.rendalor.cn.module.partner.partnercreate.mvp;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.evvavo.http.exception.ApiException;

import java.util.List;

public interface PartnerInfoView extends LoadListener {

    void onPartnerInfoLoaded(PartnerInfo data);

    void onInfoError(ApiException t);

    void onPlansLoaded(List<YogaPlanData> datas);

    void onPlansError(ApiException t);

    void onUploadSuccess(String url);

    void onUploadError(ApiException t);
}

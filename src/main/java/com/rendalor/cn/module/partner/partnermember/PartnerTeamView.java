/*
 * Callbacks through which PartnerTeamPresenter reports each request's result, with one success and
 * one failure method per call; the loading and general error methods it also calls come from
 * LoadListener.
 */
package com.rendalor.cn.module.partner.partnermember;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTeamReceiveBean;
import com.evvavo.http.exception.ApiException;

public interface PartnerTeamView extends LoadListener {
    void onPartnerLoaded(Partner result);

    void onPartnerLoadFail(ApiException e);

    void onUpdateTeamSuccess();

    void onUpdateTeamFail(ApiException e);

    void onCreateRoleSuccess(CreatePartnerRoleBean result);

    void onCreateRoleFail(ApiException e);

    /**
     * Receives the url of the first uploaded image.
     */
    void onPhotoUploaded(String realPhotoUrl);

    void onUploadFail(ApiException e);

    void onReceiveSuccess(PartnerTeamReceiveBean activityTeamMemberBean);

    void onReceiveFail(ApiException e);

}

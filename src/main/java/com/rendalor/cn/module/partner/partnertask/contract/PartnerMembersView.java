/*
 * Callbacks that PartnerMembersPresenter drives for member lists, joining, interactions, status
 * messages and applications. Every method has an empty default body, so an implementing screen
 * overrides only the ones it uses and any other call does nothing. The loading and onError2 hooks
 * come from LoadListener.
 */
package com.rendalor.cn.module.partner.partnertask.contract;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.JoinPartnerBean;
import com.rendalor.cn.model.bean.PartnerInteractBean;
import com.rendalor.cn.model.bean.PartnerMembersBean;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;

public interface PartnerMembersView extends LoadListener {

    default void showMembers(PartnerMembersBean bean) {

    }

    default void showJoinResult(JoinPartnerBean bean) {

    }

    default void showInteractResult(int type, PartnerInteractBean interactBean) {
    }

    default void showErrors(ApiException exception, ArrayList<CharSequence> errorStrings) {
    }

    default void showMessage(String provider_msg) {

    }

    default void showStatusMessage(String provider_msg, boolean isCreate) {

    }

    default void showMembersError(ApiException exception) {

    }

    default void showInteractError(ApiException exception) {
    }

    default void showApplyError(ApiException exception) {

    }

    default void showJoinError(ApiException exception) {

    }
}

/*
 * Callbacks that PartnerRolePresenter drives: interaction results, role-creation data, parsed
 * error lists, plain messages and separate failure hooks. The loading-state calls come from
 * LoadListener. Every method here is abstract, so each implementer must handle all of them.
 */
package com.rendalor.cn.module.partner.partnertask.contract;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.PartnerInteractBean;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;

public interface PartnerInteractView extends LoadListener {

    void showInteractResult(int type, PartnerInteractBean interactBean);

    void showCreateRole(CreatePartnerRoleBean createBean);

    void showErrors(ApiException exception, ArrayList<CharSequence> errorStrings);

    void showMessage(String provider_msg);

    void showInteractError(ApiException exception);

    void showCreateRoleError(ApiException error);
}

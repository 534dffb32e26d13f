/*
 * Pairs the partner-team view callbacks with the presenter requests that trigger them. A presenter
 * method starts a request, and the implementation answers through the View methods: a success
 * method, onFail with a code and reason, or onError with the exception.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.graphics.Bitmap;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.ResultStringBean;

import java.util.LinkedHashMap;

public interface PartnerTeamInfoContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void getPartnerTeamInfo(Partner partner);

        void onError(Exception e);

        void onFail(int code, String failReason);

        void getPartnerRoleSuccess(CreatePartnerRoleBean createPartnerRoleBean);

        void uploadPicSuccess(String path);

        void joinPartnerApplySuccess(ResultStringBean bean);

        void updateInfoSuccess();
    }

    interface Presenter extends BasePresenter {

        void getPartnerTeamInfo(String activity_id);

        /**
         * The map is sent as the request; the view learns of success through updateInfoSuccess.
         */
        void updatePartnerTeamInfo(LinkedHashMap<String, String> mLinkedHashMap);

        void uploadPicture(Context context, Bitmap bitmap);

        void getPartnerRoleInfo();

        void joinPartnerApply(String activity_id, String team_id, String apply_return);


    }
}

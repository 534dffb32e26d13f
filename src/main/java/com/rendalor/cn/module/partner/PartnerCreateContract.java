/*
 * Pairs the partner-creation screen with its presenter. The presenter takes photo upload, plan
 * list and partner creation requests. It answers on the View with a loading toggle plus a success
 * or failure method for each request.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.graphics.Bitmap;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public interface PartnerCreateContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void onFail(int errorCode, String errorDes);

        void onError(Exception e);

        void uploadPicSuccess(String imgPath);

        /**
         * Receives the plan lists keyed by integer; the plan objects themselves are read back
         * through the presenter.
         */
        void getPlanListData(HashMap<Integer, ArrayList<String>> result);

        void createPartnerSuccess(PartnerInfo partnerInfo);

        void createPartnerError(Exception e);
    }

    interface Presenter extends BasePresenter {
        void uploadPic(Context context, Bitmap bitmap);

        void getPlanListData();

        /**
         * The plans behind the lists that getPlanListData last handed to the view.
         */
        ArrayList<YogaPlanData> getPartnerPlans();

        void createPartner(LinkedHashMap<String, String> params);
    }
}

/*
 * Declares both sides of the partner notice screen. Presenter starts loading a page of notices or
 * sends an apply request, and View receives the loading state, the results and any failures.
 * Notice loads report through the onPartnerNotice methods, while apply requests report through
 * onError and onFail.
 */
package com.rendalor.cn.module.partnernotice;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;
import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;

import java.util.List;

public interface PartnerNoticeContract {
    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean isDisplay);

        void onError(Exception e);

        void onFail(int errorCode, String errorDes);

        void getPartnerNoticeSuccess(List<PartnerApplyNotice> partnerApplyNotices);

        void applyPartnerSuccess(ApplyPartnerBean applyPartnerBean, String applyType);

        void onPartnerNoticeError(Exception e);

        void onPartnerNoticeFail(int errorCode, String errorDes);
    }

    interface Presenter extends BasePresenter {

        void getPartnerNotice(String pageType, int page);

        void applyPartner(String applyId, String applyType, String applyContent);
    }
}

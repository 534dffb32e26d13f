/*
 * Screen callbacks the presenter drives. It passes clear true to showQuestions on a refresh or
 * category switch and false when appending a next page. showCategoryError covers category and
 * paging failures.
 */
package com.rendalor.h2.ui.custom;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.CustomSerInfoBean;
import com.rendalor.h2.model.CustomSerNoticeBean;
import com.rendalor.h2.model.CustomServiceQueBean;

import java.util.List;

public interface CustomServiceView extends LifecycleView {

    void setRefreshing(boolean refreshing);
    void showError(String message);
    void showServiceInfo(CustomSerInfoBean info);
    void showContacts(List<CustomSerInfoBean.ContactInfo> contacts);
    void showCategories(List<CustomSerInfoBean.CategoryInfo> categories, boolean scrollToEndEnabled);
    void showQuestions(List<CustomServiceQueBean> questions, boolean clear);
    void showNotice(CustomSerNoticeBean bean);
    void showCategoryError(String message);

}

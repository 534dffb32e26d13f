/*
 * Callbacks for NoticePresenter: the saved summary form on success, or the error message text.
 */
package com.rendalor.cn.module.systemnotice;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.h2.model.NoticeForm;

public interface NoticeView extends LoadListener {
    void showNotice(NoticeForm form);

    void showError(String error);
}

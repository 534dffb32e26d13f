/*
 * Pairs the web browser screen's view with its presenter: the presenter uploads a local picture,
 * and the view receives loading state, the upload result, server failures or exceptions.
 */
package com.rendalor.cn.module.webbrowser;

import android.content.Context;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;

/**
 * 功能描述:系统WEB浏览器的结构层
 */
public interface WebBrowserContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean isActive);
        void onError(Exception error);
        void uploadPicSuccess(String data,boolean refresh);
        void onFail(int status , String info);
    }
    interface Presenter extends BasePresenter {
        void uploadPicture(Context context, String local_path,boolean refresh);
    }
}

package com.rendalor.cn.common;

import android.content.Context;

import com.rendalor.cn.model.bean.ABTestBean;

/** ActivityRouter under the names that the VIP center's blocks call its pages by. */
public class PageRouter extends ActivityRouter {

    public static void openPage(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    public static void openPage(Context context, int practiceType, int id, String categoryId, int activityId,
                                int requestCode, boolean isForResult, ABTestBean abTestBean) {
        openTrainingDetail(context, practiceType, id, categoryId, activityId, requestCode, isForResult, abTestBean);
    }

    public static void startKolList(Context context, int order, boolean isForResult) {
        openKolTeaching(context, order, isForResult);
    }

    public static void startOnlineTrainList(Context context, int order, boolean isForResult) {
        openOnlineTraining(context, order, isForResult);
    }

    public static void openCategoryList(Context context, String title, int category_id, int order, boolean isForResult) {
        openTrainingCategory(context, title, category_id, order, isForResult);
    }
}

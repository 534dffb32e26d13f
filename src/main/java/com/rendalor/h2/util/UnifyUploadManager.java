/*
 * Runs the upload sent when a practice finishes and tracks its outcome in one shared instance.
 * startUpload resets the state and hands the bean to UploadUtil.uploadPracticeComplete. It turns
 * the results that call reports into uploadState (1 pending, 2 success, 3 failed) and a call to
 * the callback set through setCallback. reportJumpType separately sends a page-view event chosen
 * by the bean's jump type.
 */
package com.rendalor.h2.util;

import com.rendalor.h2.inter.UploadCallback;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.model.UnifyUploadBean;

/**
 * 上传管理
 */
public class UnifyUploadManager {

    private UnifyUploadBean uploadBean;
    private UploadCallback callback;
    // 1 未完成，2 成功，3 失败
    private int uploadState = 1;
    //正常上传课程和进度成功
    private boolean scheduleUploaded = false;
    //其它请求上传成功
    private boolean otherUploaded = false;

    private volatile static UnifyUploadManager instance;

    private UnifyUploadManager() {

    }

    public static UnifyUploadManager getInstance() {
        if (instance == null) {
            synchronized (UnifyUploadManager.class) {
                if (instance == null) {
                    instance = new UnifyUploadManager();
                }
            }
        }
        return instance;
    }

    public int getUploadState() {
        return uploadState;
    }

    /**
     * Only one callback is kept, so setting another replaces it; with null, results go unreported
     * while uploadState still updates.
     */
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void startUpload(UnifyUploadBean uploadBean) {
        this.uploadBean = uploadBean;
        uploadState = 1;
        scheduleUploaded = false;
        otherUploaded = false;
        UploadUtil.uploadPracticeComplete(uploadBean, new UploadCallback() {
            @Override
            public void onUploadSuccess(UnifyUploadBean unifyUploadBean) {
                // When schedule progress is present, success needs one result of type 55 and one
                // of any other type, in either order, and the callback then gets whichever result
                // arrived second. Without it, the first success completes the upload.
                if (uploadBean.mUserScheduleProgressUploadBean != null) {
                    // The two flags are reset at the start of each upload.
                    if (unifyUploadBean.type == 55) {
                        scheduleUploaded = true;
                    }else{
                        otherUploaded = true;
                    }
                    if (scheduleUploaded && otherUploaded) {
                        uploadState = 2;
                        if (callback != null) {
                            callback.onUploadSuccess(unifyUploadBean);
                        }
                    }
                }else{
                    uploadState = 2;
                    if (callback != null) {
                        callback.onUploadSuccess(unifyUploadBean);
                    }
                }
            }

            @Override
            public void onUploadFailed(UnifyUploadBean unifyUploadBean) {
                // A failure reports at once; if a later success then sets both flags, the state
                // moves to 2 and success is reported as well.
                uploadState = 3;
                if (callback != null) {
                    callback.onUploadFailed(unifyUploadBean);
                }
            }
        });
    }

    // 按跳转类型上报页面浏览
    public void reportJumpType(UnifyUploadBean bean) {
        // Jump types not listed, such as 8, send no event.
        switch (bean.mJumpType) {
            case 1:
            case 5:
            case 9:
            case 10:
                PageviewAnalytics.create("156").track();
                break;
            case 2:
            case 11:
                PageviewAnalytics.create("155").track();
                break;
            case 3:
            case 4:
            case 6:
            case 7:
                PageviewAnalytics.create("157").track();
                break;
        }
    }
}

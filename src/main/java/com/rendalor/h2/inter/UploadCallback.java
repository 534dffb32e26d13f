package com.rendalor.h2.inter;

import com.rendalor.h2.model.UnifyUploadBean;

/** Told how the upload of a practice record (UnifyUploadBean) ended. */
public interface UploadCallback {
    void onUploadSuccess(UnifyUploadBean bean);

    void onUploadFailed(UnifyUploadBean bean);
}

/*
 * Callback for a health data upload: success carries the uploaded list, and failure carries an
 * error code.
 */
package com.rendalor.cn.listener.upload;

import com.rendalor.cn.model.bean.UploadHealthDataBean;

import java.util.ArrayList;

/**
 * 健康数据上传回调
 */

public interface HealthUploadListener {

    void onUploadSuccess(ArrayList<UploadHealthDataBean> uploadList);

    /**
     * 上传失败
     *
     * @param code 错误码
     */
    void onUploadFailed(int code);
}

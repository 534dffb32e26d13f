package com.rendalor.cn.base.source;

import android.content.Context;
import android.graphics.Bitmap;

import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.h2.util.PldroidUtil;

import java.io.File;
import java.util.List;

/**
 * Uploads a picture through the app's image upload and hands back its address.
 */
public class UploadPictureRepository implements UploadPictureSource {

    @Override
    public void uploadPicture(Context context, Bitmap bitmap, final Callback<String> callback) {
        File file;
        try {
            file = ImageUtils.saveBitmap(context, bitmap);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
            @Override
            public void onSuccess(List<PldroidUtil.UploadImage> files) {
                callback.onSuccess(files.get(0).url);
            }

            @Override
            public void onError(String msg, List<PldroidUtil.UploadImage> files) {
                callback.onFail(-1, msg);
            }
        }, file);
    }
}

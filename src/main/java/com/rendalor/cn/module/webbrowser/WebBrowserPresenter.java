/*
 * Uploads a picture for the web browser screen. The local file is decoded at reduced size, rotated
 * by its stored angle and passed to UploadPictureRepository. Its callbacks are reposted to a
 * handler bound to the constructing thread before touching the view. unSubscribe clears the view
 * so later callbacks are ignored, and removes handler messages so results already queued are
 * dropped.
 */
package com.rendalor.cn.module.webbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.base.source.UploadPictureRepository;
import com.rendalor.cn.base.source.UploadPictureSource;
import com.rendalor.cn.utils.ImageUtils;

import java.io.File;

/**
 * 功能描述:系统WEB浏览器的交互曾实现过
 */

public class WebBrowserPresenter implements WebBrowserContract.Presenter {
    private WebBrowserContract.View mView;
    private Handler mHandler;
    private UploadPictureRepository mSource;

    public WebBrowserPresenter(@NonNull WebBrowserContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
        // Looper.myLooper() binds posted callbacks to the thread that created the presenter.
        mHandler = new Handler(Looper.myLooper());
        mSource = new UploadPictureRepository();
    }

    @Override
    public void unSubscribe() {
        mView = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void uploadPicture(Context context, String local_path,final boolean refresh) {
        try {
            if (mView != null) {
                mView.setLoadingIndicator(true);
                //加载图片且进行缩小
                Bitmap bitmap = lessenUriImage(local_path);
                mSource.uploadPicture(context, bitmap, new UploadPictureSource.Callback<String>() {
                    @Override
                    public void onSuccess(final String s) {
                        if (mView != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // With refresh false the indicator is left showing after
                                    // success; the view receives the refresh flag together with
                                    // the data.
                                    if (refresh){
                                        mView.setLoadingIndicator(false);
                                    }
                                    mView.uploadPicSuccess(s , refresh);
                                }
                            });
                        }

                    }

                    @Override
                    public void onFail(final int errorCode, final String errorDes) {
                        if (mView != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.setLoadingIndicator(false);
                                    mView.onFail(errorCode, errorDes);
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(final Exception e) {
                        if (mView != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.setLoadingIndicator(false);
                                    mView.onError(e);
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) {
                mView.setLoadingIndicator(false);
                mView.onError(e);
            }
        }
    }




    /**
     * Decodes in two passes: the first reads only the dimensions, the second uses a sample size
     * derived from height. For example, a 3000-pixel-tall image gives 3000/320 = 9 after
     * truncation, while anything under 320 pixels, or an unreadable file reporting height 0, gives
     * 0, which is clamped to 1 (full size). The decoder may round the sample size down to a power
     * of two.
     */
    private Bitmap lessenUriImage(String path) {
        int degree;
        File file = new File(path);
        // The angle is read before decoding and applied to the decoded bitmap afterwards.
        degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int be = (int) (opts.outHeight / (float) 320);
        if (be <= 0)
            be = 1;
        opts.inSampleSize = be;// 设置采样率
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        bitmap = ImageUtils.rotaingImageView(degree, bitmap);
        return bitmap;
    }
}

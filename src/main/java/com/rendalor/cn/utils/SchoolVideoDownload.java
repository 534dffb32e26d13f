/*
 * Downloads a video into the Video folder under ConstServer.ROOT_PATH, reusing a file of the same
 * name that is already there. It also compresses a local video to H.264 on a worker thread while a
 * progress dialog the user cannot cancel is shown. The single instance holds one download listener
 * and one compress listener, and a later setter replaces the earlier listener for every pending
 * operation. Download results from both the folder check and the xUtils callbacks go through
 * mHandler: message 0 carries the path, message 1 means failure. The listener is called from
 * handleMessage.
 */
package com.rendalor.cn.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.rendalor.cn.dao.ConstServer;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.BaseMediaBitrateConfig;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SchoolVideoDownload {
    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * still create only one object.
     */
    private static SchoolVideoDownload instance;
    private OnVideoDownloadListener mOnVideoDownloadListener;
    private OnVideoCompressListener mOnVideoCompressListener;
    /**
     * Created on the first showProgress call and reused afterwards, so it stays bound to the
     * Activity passed on that first call.
     */
    private ProgressDialog mSchoolVideoDownloadDialog;


    public synchronized static SchoolVideoDownload getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new SchoolVideoDownload();
            return instance;
        }
    }

    private SchoolVideoDownload() {
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing it, which is the
     * thread of the first getInstance call. That thread must have a Looper, or construction
     * throws. Message codes other than 0 and 1 are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String path = (String) msg.obj;
                    // The listener is read when the message is handled, not when down was called.
                    if (mOnVideoDownloadListener != null) {
                        mOnVideoDownloadListener.onSuccess(path);
                    }
                    break;
                case 1:
                    if (mOnVideoDownloadListener != null) {
                        mOnVideoDownloadListener.onError();
                    }
                    break;
            }
        }
    };

    public void down(String url) {
        // The name is everything after the last '/' plus ".mp4": a url ending "/media/abc" gives
        // "abc.mp4", and one ending "/clip.mp4" gives "clip.mp4.mp4". With no '/' at all,
        // lastIndexOf gives -1 and the whole url is used.
        final String fileName = url.substring(url.lastIndexOf("/") + 1, url.length()) + ".mp4";
        File file = new File(ConstServer.ROOT_PATH + "/Video/");
        if (file.exists()) {
            File[] fs = file.listFiles();
            // Only plain files are compared, by exact name. A match posts the local path and
            // returns without any network request.
            for (File f : fs) {
                if (!f.isDirectory()) {
                    if (f.getName().equals(fileName)) {
                        Message msg = new Message();
                        msg.obj =ConstServer.ROOT_PATH + "/Video/" + fileName;
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                        return;
                    }
                }
            }
        } else {
            // The folder is created so the download below has a directory to save into.
            file.mkdirs();
        }
        final File videoFile = new File(ConstServer.ROOT_PATH + "/Video/" + fileName);
        RequestParams requestParams = new RequestParams(url);
        // xUtils saves the response body to this path and hands that File to onSuccess.
        requestParams.setSaveFilePath(videoFile.getAbsolutePath());
        x.http().get(requestParams, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Message msg = new Message();
                msg.obj = result.getAbsolutePath();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is reported to the listener the same way as an error.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            // onFinished runs after onSuccess as well; results are already posted by the
            // callbacks above, so nothing is sent here.
            @Override
            public void onFinished() {
            }
        });
    }

    public void setOnVideoDownloadListener(OnVideoDownloadListener listener) {
        mOnVideoDownloadListener = listener;
    }

    public interface OnVideoDownloadListener {
        void onSuccess(String path);
        void onError();
    }

    public void compressMedia(final String path, final Activity mActivity) {
        BaseMediaBitrateConfig compressMode = new AutoVBRMode(35);
        LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
        final LocalMediaConfig config = buidler
                .setVideoPath(path)
                .captureThumbnailsTime(1)
                .doH264Compress(compressMode)
                .setFramerate(0)
                .setScale(1.0f)
                .build();

        // startCompress blocks, so it runs on this worker thread; showing and hiding the dialog go
        // back to the UI thread through runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress("", "视频压缩中...", -1,mActivity);
                    }
                });
                final OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // When compression fails, only the dialog is hidden; no listener method
                        // reports the failure.
                        if (mOnVideoCompressListener != null && onlyCompressOverBean.isSucceed()) {
                            mOnVideoCompressListener.onSuccess(onlyCompressOverBean.getVideoPath());
                        }
                    }
                });
            }
        });
        thread.start();
    }

    public interface OnVideoCompressListener {
        void onSuccess(String path);
    }

    public void setOnVideoCompressListener(OnVideoCompressListener listener) {
        mOnVideoCompressListener = listener;
    }

    private void showProgress(String title, String message, int theme,Activity mActivity) {
        try {
            if (mSchoolVideoDownloadDialog == null) {
                // compressMedia passes -1, so the constructor that takes only the Activity is
                // used.
                if (theme > 0) {
                    mSchoolVideoDownloadDialog = new ProgressDialog(mActivity, theme);
                } else {
                    mSchoolVideoDownloadDialog = new ProgressDialog(mActivity);
                }
                mSchoolVideoDownloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // requestWindowFeature has to come before the dialog is first shown, which holds
                // because it runs only when the dialog is created.
                mSchoolVideoDownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mSchoolVideoDownloadDialog.setCanceledOnTouchOutside(false);
                // Neither the back key nor a touch outside dismisses the dialog, so it stays until
                // hideProgress runs.
                mSchoolVideoDownloadDialog.setCancelable(false);
                mSchoolVideoDownloadDialog.setIndeterminate(true);
            }
            // The title is set only when it is non-empty; compressMedia passes "", so only the
            // message is shown.
            if (!StringUtils.isEmpty(title)) {
                mSchoolVideoDownloadDialog.setTitle(title);
            }
            mSchoolVideoDownloadDialog.setMessage(message);
            mSchoolVideoDownloadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideProgress() {
        try {
            // The dialog is null until showProgress first runs, so hiding before then does
            // nothing.
            if (mSchoolVideoDownloadDialog != null) {
                mSchoolVideoDownloadDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

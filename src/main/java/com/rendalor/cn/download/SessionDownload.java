package com.rendalor.cn.download;

import android.content.Context;

import com.fensario.net.utils.Logger;

/**
 * The session task that DownLoadRunable builds from ConstServer.DOWNLOAD_CLASS_FLAG: it fetches the
 * row's package (mUrl lists mirrors, comma separated) into APK_ROOTP_PATH as id+vc+".apk", the file
 * that getTaskDetail names and the session screen unpacks once the row reaches state 5.
 */
public class SessionDownload extends BasicDownload {

    public SessionDownload(Context context) {
        super(context);
    }

    @Override
    public void downloading() {
        String fileName = mDownloadTaskId + mServerVc + ".apk";
        String[] links = mUrl == null ? new String[0] : mUrl.split(",");
        clearJunkfiles(mDownloadTaskId, mServerVc);
        int result = 1;
        // download() moves mDownloadUrlIndex on after each failure, so each mirror is tried once.
        while (result != 0 && mDownloadUrlIndex < links.length && mDownloadState == DOWNLOAD_STATTE_DOWNLOADING) {
            result = download(mDownloadTaskId, links[mDownloadUrlIndex].trim(), fileName);
        }
        Logger.d("download", mDownloadTaskId + " result=" + result + " state=" + mDownloadState);
        // A cancel or remove during the transfer already wrote its own state.
        if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {
            return;
        }
        if (result == 0) {
            updataTaskState(DOWNLOAD_STATTE_COMPLATAE);
        } else {
            // The session screen reads the cause and the package size from the failed state.
            updataTaskState(DOWNLOAD_STATTE_FAILE, mFailedEx, (int) mSessionSize);
        }
    }
}

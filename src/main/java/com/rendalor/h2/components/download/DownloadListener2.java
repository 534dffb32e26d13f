package com.rendalor.h2.components.download;

import com.rendalor.h2.model.DownloadWrapper;

/**
 * Hears every download of {@link DownloadManager}: progress in percent (100 once the files are in
 * place), failures with one of the manager's error codes, and cancellations.
 */
public interface DownloadListener2 {

    void onProgress(DownloadWrapper wrapper, int progress);

    /**
     * @param length for {@link DownloadManager#ERROR_NO_SPACE} the bytes that the download needs
     */
    void onError(DownloadWrapper wrapper, int errorCode, long length);

    default void onCancelled(DownloadWrapper wrapper) {
    }

    static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case DownloadManager.ERROR_NETWORK:
                return "网络连接不可用，下载失败，请检查网络设置";
            case DownloadManager.ERROR_NO_URL:
                return "暂时无法下载，请稍后再试";
            case DownloadManager.ERROR_FILE:
                return "文件保存失败，请重试";
            case DownloadManager.ERROR_NO_SPACE:
                return "手机存储空间不足，请清理后重试";
            default:
                return "下载失败，请重试";
        }
    }

    static String transformMessage(int errorCode) {
        return getErrorMessage(errorCode);
    }
}

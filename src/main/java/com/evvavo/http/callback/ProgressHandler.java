/*
 * Callback that receives the bytes transferred so far, the total bytes and a progress value.
 */
package com.evvavo.http.callback;

/**
 * 功能描述：上传文件或者下载文件的相应监听
 */
public interface ProgressHandler {

    void updateProgress(long numBytes, long totalBytes, int progress);
}

/*
 * Downloads a URL to a file with resume and optional unzipping, through an Observable that emits
 * the finished file. generateObservable reads how many bytes a temp file already holds and
 * requests the rest with a Range header through URLCall. FileResultFunc writes the body at that
 * offset, renames the temp file to the target and unzips it. Progress goes to the ProgressHandler
 * on the main scheduler, split between download and unzip. cancel ends the stream through
 * mCancelSubject and disconnects.
 */
package com.evvavo.http.request;

import android.text.TextUtils;

import com.rendalor.plugin.droidassist.LogTransform;
import com.evvavo.http.callback.ProgressHandler;
import com.evvavo.http.exception.ResourceForbiddenException;
import com.evvavo.http.exception.StorageFullException;
import com.evvavo.http.exception.UnZipException;
import com.evvavo.http.net.URLCall;
import com.evvavo.http.net.URLResponse;
import com.evvavo.http.net.URLResponseBody;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.BufferedRandomAccessFile;
import com.evvavo.http.utils.HttpUtil;
import com.evvavo.http.utils.RxUtil;
import com.evvavo.http.utils.ZipTool;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ProtocolException;
import java.net.SocketException;

import okhttp3.Request;

public class DownloadRequest {
    private static final String TAG = DownloadRequest.class.getName();
    /**
     * Set at construction and reset inside FileResultFunc, so each log line times one phase.
     */
    private long mStartTime;//计算时间
    private String mUrl;
    private String mFileName;
    private ZipTool.ZipDirectory mZipDirectory;
    /**
     * Emitting any value here ends the download stream through takeUntil.
     */
    private PublishSubject<File> mCancelSubject;
    private URLCall mCall;
    private ProgressHandler mProgressHandler;

    public DownloadRequest(String url) {
        mStartTime = System.currentTimeMillis();
        mUrl = url;
        mCancelSubject = PublishSubject.create();
    }

    public DownloadRequest fileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public DownloadRequest zipDirectory(ZipTool.ZipDirectory zipDirectory) {
        mZipDirectory = zipDirectory;
        return this;
    }

    public DownloadRequest progressHandler(ProgressHandler progressHandler) {
        mProgressHandler = progressHandler;
        return this;
    }

    public Observable<File> generateObservable(File directoryFile) {
        String fileName = generateFileName();
        // The temp name is HttpUtil.md5 of the target name, so a later download of the same name
        // finds the same partial file and resumes it.
        File tempFile = generateFile(directoryFile, HttpUtil.md5(fileName));
        File targetFile = generateFile(directoryFile, fileName);
        // A null directory, or one that is a file or cannot be created, makes generateFile return
        // null. Only tempFile is checked because targetFile uses the same directory.
        if (tempFile == null) {
            return Observable.error(new IOException("can not generate target file directory = " + directoryFile + " fileName = " + mFileName));
        }
        long length = 0;
        try{
            // Mode rwd creates a missing file, so a first download starts at length 0.
            length = accessFileLength(tempFile);
        }catch (Exception e){
            e.printStackTrace();
            return Observable.error(e);
        }
        // A temp file of 4096 bytes gives "bytes=4096-", asking the server for everything from
        // that offset.
        Request request = new Request.Builder().url(mUrl).header("RANGE", "bytes=" + length + "-").get().build();
        mCall = new URLCall(request);
        // The connection is opened only when the Observable is subscribed, on the subscribing
        // thread, since no scheduler is set here.
        return Observable.just(mUrl).map(new Function<String, URLResponseBody>() {
            @Override
            public URLResponseBody apply(String s) throws Exception {
                URLResponse response = mCall.execute();
                return response.body();
            }
        }).map(new FileResultFunc(tempFile, length, targetFile)).compose(upstream -> upstream.takeUntil(mCancelSubject));
    }

    public void cancel() {
        // Before generateObservable has created mCall there is nothing to cancel.
        if (mCall == null) {
            return;
        }
        mCancelSubject.onNext(new File(""));
        // Clearing the handler makes progress updates that were already posted return without
        // calling it.
        mProgressHandler = null;
        // Disconnecting runs on the ioDisk scheduler instead of the caller's thread.
        RxScheduler.ioDisk(() -> mCall.cancel());
    }

    private File generateFile(File directoryFile, String fileName) {
        File file = null;
        if (directoryFile != null && !directoryFile.isFile()) {
            if (!directoryFile.exists() && !directoryFile.mkdirs()) {
                return null;
            }
            file = new File(directoryFile, fileName);
        }
        return file;
    }

    private String generateFileName() {
        if (TextUtils.isEmpty(mFileName)) {
            int lastIndexStart = mUrl.lastIndexOf("/");
            mFileName = mUrl.substring(lastIndexStart);

        }
        return mFileName;
    }

    private int securityProgress(int progress) {
        // A computed 100 or more is reported as 99.
        return progress >= 100 ? 99 : progress;
    }

    private long accessFileLength(File tempFile) throws Exception {
        RandomAccessFile aFile = new RandomAccessFile(tempFile, "rwd");
        long length = aFile.length();
        aFile.close();
        return length;
    }

    private class FileResultFunc implements Function<URLResponseBody, File> {
        private long mLength;
        private File mTargetFile;
        private File mTempFile;
        private long mContentLength;
        private int mProgressMax;//此文件下载占总进度的比例范围
        /**
         * Time of the last posted update, used to throttle progress to one per 100 ms; starting at
         * 0 lets the first update through.
         */
        private long mProgressTime;

        private FileResultFunc(File tempFile, long length, File targetFile) {
            mTempFile = tempFile;
            mLength = length;
            mTargetFile = targetFile;
        }

        @Override
        public File apply(URLResponseBody body) throws Exception {
            // Asking for the code is where the connection actually sends the request.
            int code = body.code();
            LogTransform.d("com.evvavo.http.request.DownloadRequest$FileResultFunc.apply(com.evvavo.http.net.URLResponseBody)", TAG, "建立连接时间:" + (System.currentTimeMillis() - mStartTime) + "-->url:" + mUrl + "-->code:" + code);
            // Any code other than 200 or 206 deletes the partial file, so the next attempt starts
            // from zero.
            if (!body.success(code)) {
                RxUtil.deleteFile(mTempFile);
                throw new ResourceForbiddenException();
            }
            mStartTime = System.currentTimeMillis();
            // A full 200 response ignores the range, so the body is written from the start.
            if (code == 200) {
                mLength = 0;
            }
            // The total is the bytes already on disk plus the remaining content length; for
            // example 4096 + 10000 = 14096. An unknown length (-1) keeps the total at -1.
            long bodyLength = body.contentLength();
            mContentLength = bodyLength < 0 ? -1 : mLength + bodyLength;
            long externalStorageDirectoryAvailableBytes = RxUtil.getExternalStorageDirectoryAvailableBytes();
            // Requires more free space than five times the total, so 100 MB needs more than 500 MB
            // free. An unknown total (-1), or 0 reported free bytes, skips the check.
            if (externalStorageDirectoryAvailableBytes > 0 && externalStorageDirectoryAvailableBytes <= 5 * mContentLength) {
                throw new StorageFullException(mContentLength);
            }
            calculateProgressMax();
            LogTransform.d("com.evvavo.http.request.DownloadRequest$FileResultFunc.apply(com.evvavo.http.net.URLResponseBody)", TAG, "读取请求长度时间:" + (System.currentTimeMillis() - mStartTime));
            mStartTime = System.currentTimeMillis();
            updateProgress();
            BufferedRandomAccessFile rFile = new BufferedRandomAccessFile(mTempFile, "rwd");
            // Writing starts at the resume offset, appending after the bytes already on disk, or at
            // 0 for a full response.
            rFile.seek(mLength);
            BufferedInputStream inputStream = new BufferedInputStream(body.byteStream());
            // Reads in 1 MiB chunks; each chunk advances mLength, which the progress calculation
            // reads.
            byte[] data = new byte[1024 * 1024];
            int length = 0;
            try {
                while ((length = inputStream.read(data)) != -1) {
                    mLength = mLength + length;
                    rFile.write(data, 0, length);
                    updateProgress();
                }
            } catch (SocketException e) {
                e.printStackTrace();
                throw e;
            } catch (java.net.ProtocolException e) {
                e.printStackTrace();
                throw new java.net.ProtocolException("url:" + mUrl + "-->mContentLength:" + mContentLength + "-->length:" + length);
            }
            if (mContentLength < 0) {
                // With an unknown total, the bytes actually written become the total, so the final
                // progress report has a size.
                mContentLength = mLength;
            }
            updateProgress();
            RxUtil.closeQuietly(rFile);
            RxUtil.closeQuietly(inputStream);
            // Any existing target is deleted before the temp file takes its name.
            RxUtil.deleteFile(mTargetFile);
            if (!mTempFile.renameTo(mTargetFile)) {
                throw new IOException("mTempFile = " + mTempFile + " renameTo mTargetFile = " + mTargetFile + "fail");
            }
            LogTransform.d("com.evvavo.http.request.DownloadRequest$FileResultFunc.apply(com.evvavo.http.net.URLResponseBody)", TAG, "下载时间:" + (System.currentTimeMillis() - mStartTime));
            upZipFile();
            return mTargetFile;
        }

        private void calculateProgressMax() {
            // Without an unzip step the download gets the whole 0 to 100 range.
            if (mZipDirectory == null || mZipDirectory.unzipUnavailable()) {
                mProgressMax = 100;
                return;
            }
            // For example 50 MB falls in the second band, giving 90 to the download and 10 to
            // unzip; an unknown total (-1) lands in the first band.
            if (mContentLength <= 30 * 1024 * 1024L) {
                mProgressMax = 95;
            } else if (mContentLength <= 60 * 1024 * 1024L) {
                mProgressMax = 90;
            } else if (mContentLength <= 90 * 1024 * 1024L) {
                mProgressMax = 85;
            } else {
                mProgressMax = 80;
            }
        }

        private void upZipFile() throws UnZipException {
            if (mZipDirectory == null || mZipDirectory.unzipUnavailable()) {
                return;
            }
            try {
                // Passes the unzip share, 100 - mProgressMax, and the total size to ZipTool, which
                // reports through mUnZipProgressHandler.
                ZipTool.upZipFile(mTargetFile, mZipDirectory, mUnZipProgressHandler, 100 - mProgressMax, mContentLength);
            } catch (IOException e) {
                e.printStackTrace();
                throw new UnZipException(mUrl, e);
            }
        }

        /**
         * Adds unzip progress to the download share: with mProgressMax 90 and unzip progress 5 it
         * reports 95. It uses the same throttle and main-scheduler posting as updateProgress.
         */
        private final ProgressHandler mUnZipProgressHandler = (total, done, progress) -> {
            if (mProgressHandler == null) {
                return;
            }
            if ((System.currentTimeMillis() - mProgressTime) < 100) {
                return;
            }
            mProgressTime = System.currentTimeMillis();
            RxScheduler.main().scheduleDirect(() -> {
                // Checked again on the main thread because cancel may clear the handler after the
                // post.
                if (mProgressHandler == null) {
                    return;
                }
                mProgressHandler.updateProgress(mContentLength, mLength, securityProgress(mProgressMax + progress));
            });
        };

        private void updateProgress() {
            if (mProgressHandler == null) {
                return;
            }
            if ((System.currentTimeMillis() - mProgressTime) < 100) {
                return;
            }
            mProgressTime = System.currentTimeMillis();
            RxScheduler.main().scheduleDirect(() -> {
                // Scales downloaded bytes into 0..mProgressMax; for example 50 of 100 bytes with a
                // max of 90 gives 45. An unknown or zero content length reports 0.
                int progress = mContentLength > 0 ? (int) ((mLength * mProgressMax) / mContentLength) : 0;
                if (mProgressHandler == null) {
                    return;
                }
                mProgressHandler.updateProgress(mContentLength, mLength, securityProgress(progress));
            });
        }
    }
}

package com.evvavo.http.utils;

import android.os.Environment;
import android.os.StatFs;

import com.evvavo.http.callback.CallBack;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.ObservableTransformer;

import java.io.Closeable;
import java.io.File;

public class RxUtil {

    /**
     * Runs the request on io, where the callback merges (onMerage) and saves (onSave) the data,
     * and delivers on the main thread; the callback is told of the subscription first.
     */
    public static <T> ObservableTransformer<T, T> _io_main(final CallBack<T> callBack) {
        return upstream -> {
            if (callBack == null) {
                return upstream.subscribeOn(RxScheduler.io()).observeOn(RxScheduler.main());
            }
            return upstream.map(callBack::onMerage)
                    .doOnNext(callBack::onSave)
                    .subscribeOn(RxScheduler.io())
                    .observeOn(RxScheduler.main())
                    .doOnSubscribe(callBack::doOnSubscribe);
        };
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    // 0 when the external storage can't be read.
    public static long getExternalStorageDirectoryAvailableBytes() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}

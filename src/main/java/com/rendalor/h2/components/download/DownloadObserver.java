package com.rendalor.h2.components.download;

import com.rendalor.h2.model.DownloadWrapper;

/**
 * A {@link DownloadListener2} that takes failures as download events.
 */
public interface DownloadObserver extends DownloadListener2 {

    void onDownloadEvent(DownloadWrapper wrapper, int event, long length);

    @Override
    default void onError(DownloadWrapper wrapper, int errorCode, long length) {
        onDownloadEvent(wrapper, errorCode, length);
    }

    static String getErrorMessage(int errorCode) {
        return DownloadListener2.getErrorMessage(errorCode);
    }

    static String getEventMessage(int event) {
        return DownloadListener2.getErrorMessage(event);
    }
}

/*
 * IOException that keeps a detail message and the underlying cause of an unzip failure.
 */
package com.evvavo.http.exception;

import java.io.IOException;

public class UnZipException extends IOException {

    public UnZipException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}

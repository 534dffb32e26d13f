/*
 * IOException that records how much storage space is missing, readable through getSize.
 */
package com.evvavo.http.exception;

import java.io.IOException;

public class StorageFullException extends IOException {

    private long size; //缺失的存储空间

    public StorageFullException(long size){
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}

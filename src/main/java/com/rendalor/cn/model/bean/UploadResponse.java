package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * The server's answer to an upload or report: status 1 when it was taken.
 */
public class UploadResponse implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}

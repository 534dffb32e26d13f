package com.rendalor.h2.model;

import java.io.Serializable;

/**
 * The server's answer to an uploaded practice or user action: "success" or not, and the points
 * that the action earned.
 */
public class UploadData implements Serializable {
    private String status;
    private int points;

    public String getStatus() {
        return status;
    }

    public int getPoints() {
        return points;
    }
}

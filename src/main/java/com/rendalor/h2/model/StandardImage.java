package com.rendalor.h2.model;

import java.io.Serializable;

/**
 * An image as the server sends it: its address and its size in pixels (0 when not given).
 */
public class StandardImage implements Serializable {
    public String url;
    public int width;
    public int height;
}

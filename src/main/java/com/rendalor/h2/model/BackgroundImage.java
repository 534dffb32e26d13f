package com.rendalor.h2.model;

import java.io.Serializable;

/** A notebook topic's background picture ("background_image"): its address and size in pixels. */
public class BackgroundImage implements Serializable {
    public String url;
    public int width;
    public int height;
}

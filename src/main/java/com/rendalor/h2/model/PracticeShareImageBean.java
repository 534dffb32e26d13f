/*
 * Holds the cover choices for a practice share image; each choice has an id, an image value, a
 * color, a local path and a resource color.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

public class PracticeShareImageBean implements Serializable {
    public List<PracticeShareImage> share_cover;


    public class PracticeShareImage implements Serializable{
        public int id;
        public String images;
        public String color;
//        其中resColor 是images作为本地资源的Int,
        public String path;
        public int resColor;
    }
}

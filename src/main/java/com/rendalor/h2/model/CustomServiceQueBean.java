/*
 * Models one customer service question with its answer, category id and optional images that carry
 * a width and height.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

public class CustomServiceQueBean implements Serializable {
    public class ImageInfo implements Serializable {
        public String url;
        public int height;
        public int width;
    }
    public String question;
    public String answer;
    public String id;
    public String category_id;
    public List<ImageInfo> image_list;
    public boolean hasImage() {
        // True only when the image list exists and has at least one entry.
        return image_list != null && image_list.size() > 0;
    }
}

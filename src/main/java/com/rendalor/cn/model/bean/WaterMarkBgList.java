/*
 * Serializable list of watermark background entries, each with a color, image, title, update time,
 * sort order and a flag marking whether it is downloading.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class WaterMarkBgList implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or sent instances readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -4024695897091931841L;
    public List<WaterMarkBg> bg_images_list;
    /**
     * A non-static inner class, so each entry holds a reference to its enclosing list, and
     * serializing an entry also serializes that list.
     */
    public class WaterMarkBg implements Serializable {

        private static final long serialVersionUID = 6469625253548216485L;
        public String color;
        public String images;
        public String title;
        public String update_time;
        public int sort_order;
        //是否在下载中
        public boolean isDownload;

        public WaterMarkBg() {
            isDownload = false;
        }

    }

}

/*
 * Describes a badge image bundle: an archive URL with an md5 string, plus per-image entries with a
 * name, URL and flag.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

/**
 * 勋章图片信息Model
 */
@SuppressWarnings("squid:S1192")
public class BadgeImageInfo implements Serializable{

    public String md5_str;
    public String zip_url;
    public List<BadgeImage> list;

    public class  BadgeImage implements Serializable{

        public boolean flag;
        public String image_url;
        public String image_name;
    }

}

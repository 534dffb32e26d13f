/*
 * Title plus banner list for the VIP page; only the first banner is ever read.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.ArrayList;

public class VipBigBanner implements Serializable {
    public String app_title;
    public ArrayList<BigBanner> banner_list;

    /**
     * Data counts only when the first banner has a non-empty image.
     */
    public boolean hasData() {
        return banner_list != null && !banner_list.isEmpty() && !TextUtils.isEmpty(banner_list.get(0).image);
    }

    /**
     * Reads index 0 without checks, so callers must test hasData first.
     */
    public BigBanner getBanner() {
        return banner_list.get(0);
    }

    public class BigBanner implements Serializable {
        public String id;
        public String image;// 图片链接
        public Link content;// 链接内容
    }
}

/*
 * Wraps a single KolBottomBarBean, which Gson reads from the JSON key prompt_list. The bean is
 * exposed through a plain getter and setter, and the getter returns null when the key is missing.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KolBottomBarWarpBean implements Serializable {


    @SerializedName("prompt_list")
    private KolBottomBarBean kolBottomBarBean;

    public KolBottomBarBean getKolBottomBarBean() {
        return kolBottomBarBean;
    }

    public void setKolBottomBarBean(KolBottomBarBean kolBottomBarBean) {
        this.kolBottomBarBean = kolBottomBarBean;
    }
}

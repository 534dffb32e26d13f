/*
 * Serializable holder with a single url_qiniu string field.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class WebBrowserUploadPic implements Serializable {
    public String url_qiniu;
}

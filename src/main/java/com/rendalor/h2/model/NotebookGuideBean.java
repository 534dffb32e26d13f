/*
 * Serializable holder carrying an open flag, a link, a source number, a post id and a click
 * source.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.LinkModel;

import java.io.Serializable;

public class NotebookGuideBean implements Serializable {
    public boolean isOpen;
    public LinkModel mLinkModel;
    public int mSource;
    public String mPostId;
    public ClickSource mClickSource;

}

/*
 * Display tag with a title, an icon resource id and a background resource id.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class Tag implements Serializable {
    private String title;
    private int icon;
    /**
     * Stays -1 until setBackgroundResource is called.
     */
    private int backgroundResource =-1;

    public Tag(){}

    public Tag(String title) {
        this.title = title;
    }

    public Tag(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Returns the same value as getTitle.
     */
    public String getText() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public int getBackgroundResource(){
        return this.backgroundResource;
    }

    /**
     * Returns false for every tag of this class.
     */
    public boolean isSelected(){
        return false;
    }

}

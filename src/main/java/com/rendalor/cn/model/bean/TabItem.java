/*
 * Mutable holder for one item's title, count, icon, background id, text colour, display text and
 * an Android Intent. Values come in through either constructor and are read or replaced through
 * the matching getters and setters, with no checks on any of them.
 */
package com.rendalor.cn.model.bean;

import android.content.Intent;

public class TabItem {
    private int icon;
    private int count;
    private String title;
    private int backGroundId;
    private String showText;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Declared after its accessors but is an ordinary instance field, and both constructors assign
     * it.
     */
    private int textColor;
    private Intent intent;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBackGroundId() {
        return backGroundId;
    }

    public void setBackGroundId(int backGroundId) {
        this.backGroundId = backGroundId;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * The parameter order is title, count, backGroundId, icon, textColor, showText, intent.
     * backGroundId comes before icon and both are ints, so swapped positional arguments still
     * compile.
     */
    public TabItem(String title, int count, int backGroundId, int icon, int textColor, String showText, Intent intent) {
        this.icon = icon;
        this.count = count;
        this.title = title;
        this.backGroundId = backGroundId;
        this.showText = showText;
        this.intent = intent;
        this.textColor = textColor;
    }

    /**
     * Matches the full constructor without backGroundId, which therefore stays at the int default
     * 0 until setBackGroundId is called.
     */
    public TabItem(String title, int count, int icon, int textColor, String showText, Intent intent) {
        this.count = count;
        this.icon = icon;
        this.title = title;
        this.showText = showText;
        this.intent = intent;
        this.textColor = textColor;
    }
}

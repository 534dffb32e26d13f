/*
 * Carries one title string for a related-sub title item.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class RelatedSubTitleBean implements Serializable {
    public String title;
}

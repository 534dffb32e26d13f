/*
 * Serializable holder for two filter-tag lists, action tags and series tags, both using the
 * practice filter item type.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class ActionFilterBean implements Serializable {
    public List<PracticeFilterForm.PracticeFilter> action_tag;
    public List<PracticeFilterForm.PracticeFilter> series_tag;
}

/*
 * Bundles a mixed list of feed objects with a list of ChosenInsertBean categories so that both
 * travel as one value. The constructor stores both references as given, and the getters return
 * them unchanged, possibly null.
 */
package com.rendalor.h2.model;

import java.util.List;

public class ChosenAndCateBean {
    private List<Object> objects;
    private List<ChosenInsertBean.Category> categoryList;

    public List<Object> getObjects() {
        return objects;
    }

    public void setObjects(List<Object> objects) {
        this.objects = objects;
    }

    public List<ChosenInsertBean.Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<ChosenInsertBean.Category> categoryList) {
        this.categoryList = categoryList;
    }

    public ChosenAndCateBean(List<Object> objects, List<ChosenInsertBean.Category> categoryList) {
        this.objects = objects;
        this.categoryList = categoryList;
    }
}

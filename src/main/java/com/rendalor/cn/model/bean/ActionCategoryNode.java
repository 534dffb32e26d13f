/*
 * Serializable pair of a category title and its index, both set in the constructor and left as
 * public mutable fields.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ActionCategoryNode implements Serializable {

    public String mCategoryTitle;
    public int mCategoryIndex;

    public ActionCategoryNode(String categoryTitle,int categoryIndex){

        mCategoryTitle=categoryTitle;
        mCategoryIndex=categoryIndex;
    }
}

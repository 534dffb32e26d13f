/*
 * Callback that receives the id of the tag the user selects.
 */
package com.rendalor.cn.module.course.practice;

public interface TagSelectListener {
    void onTagSelected(String tagId);
}

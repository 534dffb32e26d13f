/*
 * Row callback for session lists; implementers must handle clicks, while toggles and id changes
 * default to doing nothing.
 */
package com.rendalor.cn.module.course.session;

public interface SessionItemListener {
    default void onItemToggled(int position, boolean checked) {

    }

    void onItemClick(Object session, int position);

    default void onItemIdChanged(long planIdChanged) {

    }
}

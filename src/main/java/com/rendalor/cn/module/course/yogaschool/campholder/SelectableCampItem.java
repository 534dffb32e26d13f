/*
 * Base for selectable camp list entries. It keeps a mutable position (-1 until set) and a selected
 * flag; subclasses react to selection and to countdown updates.
 */
package com.rendalor.cn.module.course.yogaschool.campholder;

public abstract class SelectableCampItem {
    public int position = -1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public abstract void onPositionSelected(int position);

    public boolean selected = false;

    public abstract void onItemUpdated(long countDown, boolean startDown, boolean showCountdown);

}

/*
 * Abstract base whose subclasses react to an integer action code.
 */
package com.rendalor.cn.module.course.yogaschool;

public abstract class YogaSchoolItemHandler {

    public abstract void onAction(int action);
}

/*
 * Empty onStart and onEnd bodies let subclasses override only what they use.
 */
package com.rendalor.h2.widget;

//有一些回调并不是所有方法都需要囊括的
public abstract class CallbackAdapter {

    public void onStart() {
    }

    public void onEnd() {
    }

}

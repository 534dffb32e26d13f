/*
 * Mutable holder for two independent PayTypeListener slots, first and second, each null until set;
 * the getters return whatever was last stored, with no notification or synchronization.
 */
package com.rendalor.h2.ui.vip;

public class PayTypeListenerHolder {
    public PayTypeListener getSecondListener() {
        return secondListener;
    }

    public void setSecondListener(PayTypeListener secondListener) {
        this.secondListener = secondListener;
    }

    private PayTypeListener secondListener=null;

    public PayTypeListener getFirstListener() {
        return firstListener;
    }

    public void setFirstListener(PayTypeListener firstListener) {
        this.firstListener = firstListener;
    }

    private PayTypeListener firstListener=null;
}

/*
 * Single no-argument callback interface; implementers supply onPayTypeChange to react when
 * notified.
 */
package com.rendalor.h2.ui.vip;

public interface PayTypeListener {
    public void onPayTypeChange();
}

/*
 * Single-method callback that receives one value of type T.
 */
package com.rendalor.h2.ui.player;

public interface PlayerConsumer<T> {
    void accept(T o);
}

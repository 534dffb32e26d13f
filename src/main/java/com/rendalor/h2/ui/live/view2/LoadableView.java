/*
 * Single-method contract for an object that can be told to load its content.
 */
package com.rendalor.h2.ui.live.view2;

public interface LoadableView {

    void load();
}

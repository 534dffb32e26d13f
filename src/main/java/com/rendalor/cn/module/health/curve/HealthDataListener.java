/*
 * Callbacks for loading-state changes and for selecting a page by month.
 */
package com.rendalor.cn.module.health.curve;

public interface HealthDataListener {
    void onLoadingChanged(boolean loading);
    void onPageSelected2(int month);
}

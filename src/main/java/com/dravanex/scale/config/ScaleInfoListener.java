package com.dravanex.scale.config;

import com.dravanex.scale.model.ScaleInfo;

/**
 * Hears what a scale reports about itself (unit, versions) when it changes.
 */
public interface ScaleInfoListener {

    void onScaleInfo(ScaleInfo scaleInfo);
}

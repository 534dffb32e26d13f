package com.dravanex.scale.config;

import com.dravanex.scale.model.ScaleInfo;

/**
 * What is known of the scale that the current user measures on.
 */
public class UserHolder {

    private ScaleInfo scaleInfo;

    public void setScaleInfo(ScaleInfo scaleInfo) {
        this.scaleInfo = scaleInfo;
    }
}

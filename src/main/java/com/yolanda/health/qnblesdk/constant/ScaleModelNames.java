/*
 * Holds a fixed list of supported scale model name strings as an interface constant.
 */
package com.yolanda.health.qnblesdk.constant;

import java.util.Arrays;
import java.util.List;

public interface ScaleModelNames {

    /**
     * Implicitly public static final; Arrays.asList returns a fixed-size list, so add or remove
     * throws UnsupportedOperationException.
     */
    List<String> supportedModels = Arrays.asList(
            "QN-Scale",
            "QN-Scale1",
            "QN-S3",
            "KitchenScale",
            "QS1");
}

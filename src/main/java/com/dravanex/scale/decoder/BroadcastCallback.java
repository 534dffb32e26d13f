package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;

/**
 * What a broadcast scale (a kitchen scale) shows on each advertisement.
 */
public interface BroadcastCallback extends BaseCallback {

    void onBroadcastData(boolean peel, boolean negative, boolean overload, double weight, int scaleVersion, boolean stable, ScanResult scanResult);
}

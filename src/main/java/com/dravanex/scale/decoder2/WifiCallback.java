/*
 * Host-side hooks the scale decoders call: measurement, status, readiness and reset notifications,
 * plus writeData, writeCommand and writeSetting for sending bytes, and isReady, which gates sync
 * polling.
 */
package com.dravanex.scale.decoder2;

import com.dravanex.scale.decoder.BaseCallback;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.UUID;

public interface WifiCallback extends BaseCallback {
    void onWeight(double weight);

    void onStatus(int status);

    void onWifiResult(String mac, String modelId);

    void onConnect(UUID uuid);

    void onMeasured(UUID uuid, ScaleMeasuredBean bean);

    void writeData(UUID uuid, byte[] data);

    void onReady(boolean heartRateMode);

    void writeCommand(UUID uuid, byte[] data);

    boolean isReady();

    void writeSetting(UUID uuid, byte[] data);

    void onReset();
}

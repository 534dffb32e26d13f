package com.dravanex.heightscale.decoder;

import com.dravanex.scale.decoder.BaseCallback;

import java.util.UUID;

/**
 * What the height scale's decoder needs from its connection besides the measurements: writing
 * frames to the scale, reading its battery, and telling the final weight, whether the scale
 * measures heart rate, and its battery level (-1: not a charging scale).
 */
public interface DecoderCallback extends BaseCallback {

    void writeData(UUID uuid, byte[] data);

    void readBattery(UUID uuid);

    void onWeightFinished(double weight);

    void onHeartRateEnabled(boolean enabled);

    void onBatteryLevel(int batteryLevel);
}

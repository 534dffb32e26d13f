package com.dravanex.scale.constant;

import java.util.UUID;

/**
 * The GATT services that the scales advertise and measure through, and the characteristic that
 * reports the battery level as one byte.
 */
public interface ScaleUuids {

    UUID SCALE_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    UUID ALT_SCALE_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");

    UUID OTHER_SCALE_SERVICE_UUID = UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb");

    UUID STATUS_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
}

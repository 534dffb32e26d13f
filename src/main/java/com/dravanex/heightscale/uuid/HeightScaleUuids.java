/*
 * UUIDs of the scale's GATT service and its notify and write characteristics, used by
 * HeightScaleBleManager.
 */
package com.dravanex.heightscale.uuid;

import java.util.UUID;

public interface HeightScaleUuids {
    UUID serviceUuid = UUID.fromString("0000abf0-0000-1000-8000-00805f9b34fb");

    UUID notifyCharacteristicUuid = UUID.fromString("0000abf1-0000-1000-8000-00805f9b34fb");

    UUID writeCharacteristicUuid = UUID.fromString("0000abf2-0000-1000-8000-00805f9b34fb");

}

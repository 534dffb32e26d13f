package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * Base of the decoders that read a scale's advertisements rather than a connection.
 */
public abstract class BroadcastBaseDecoder extends BaseScaleDecoder {

    public BroadcastBaseDecoder(BleScale scale, BleUser user, BroadcastCallback callback) {
        super(scale, user, callback);
    }

    public abstract void decodeBroadcast(byte[] bytes, ScanResult scanResult);
}

/*
 * Receives the pairing outcome of a one-to-one scale: paired with this phone, or occupied by
 * another.
 */
package com.dravanex.scale.decoder;

public interface PairingListener {

    void onPaired();

    void onOccupied();
}

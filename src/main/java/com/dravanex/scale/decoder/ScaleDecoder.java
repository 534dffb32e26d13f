package com.dravanex.scale.decoder;

/**
 * Told when the broadcast measurer starts and stops listening.
 */
public interface ScaleDecoder {

    void onStart();

    void onStop();
}

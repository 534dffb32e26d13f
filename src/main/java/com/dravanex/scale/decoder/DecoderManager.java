package com.dravanex.scale.decoder;

/**
 * The decoders of the scale connected now, for the Wi-Fi set-up that comes after connecting; null
 * when none.
 */
public class DecoderManager {

    private ScaleDecoderInterface wspDecoder;
    private WifiConfigDecoder wifiConfigDecoder;

    private DecoderManager() {
    }

    private static class InstanceHolder {
        private static final DecoderManager INSTANCE = new DecoderManager();
    }

    public static DecoderManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ScaleDecoderInterface getWspDecoder() {
        return wspDecoder;
    }

    public void setDecoder(ScaleDecoderInterface decoder) {
        this.wspDecoder = decoder;
    }

    public WifiConfigDecoder getWifiConfigDecoder() {
        return wifiConfigDecoder;
    }

    public void setWifiConfigDecoder(WifiConfigDecoder decoder) {
        this.wifiConfigDecoder = decoder;
    }
}

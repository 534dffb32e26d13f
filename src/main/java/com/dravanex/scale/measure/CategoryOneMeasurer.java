package com.dravanex.scale.measure;

import com.dravanex.scale.callback.CategoryOneListener;
import com.dravanex.scale.decoder.DecoderManager;
import com.dravanex.scale.decoder2.ScaleDecoder;
import com.dravanex.scale.decoder2.WifiDecoder;

/**
 * Measures a category-one scale, one that can also join a Wi-Fi network: its decoder takes the
 * network's name and password while connected.
 */
public class CategoryOneMeasurer extends ScaleMeasurer implements CategoryOneListener {

    public CategoryOneMeasurer(ScaleListener listener) {
        super(listener);
    }

    @Override
    protected ScaleDecoder createDecoder() {
        WifiDecoder wifiDecoder = new WifiDecoder(scale, user, this);
        DecoderManager.getInstance().setWifiConfigDecoder(wifiDecoder);
        return wifiDecoder;
    }
}

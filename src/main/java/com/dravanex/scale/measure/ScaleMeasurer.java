package com.dravanex.scale.measure;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.callback.BodyListener;
import com.dravanex.scale.decoder2.ScaleDecoder;
import com.dravanex.scale.decoder2.WifiCallback;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

/**
 * Measures a connected scale: what the scale sends goes to the decoder, and what the decoder finds
 * goes to the connection (ScaleListener), which writes to the scale and tells the app.
 */
public class ScaleMeasurer implements WifiCallback, BodyListener {

    protected final ScaleListener listener;
    protected BleScale scale;
    protected BleUser user;
    protected ScaleDecoder decoder;
    private double lastWeight;

    public ScaleMeasurer(ScaleListener listener) {
        this.listener = listener;
    }

    public void setScale(BleScale scale) {
        this.scale = scale;
    }

    /**
     * The decoder starts with the user, so the scale is set first.
     */
    public void setUser(BleUser user) {
        this.user = user;
        this.decoder = createDecoder();
    }

    protected ScaleDecoder createDecoder() {
        return new ScaleDecoder(scale, user, this);
    }

    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (decoder != null) {
            decoder.onData(characteristic.getUuid(), characteristic.getValue());
        }
    }

    /**
     * Shows the figures on the scale along with the last weight.
     */
    @Override
    public void sendBodyData(double bodyfat, double primaryIndicator, double bmi, double secondaryIndicator) {
        if (decoder != null) {
            decoder.sendTargetSetting(null, lastWeight, bodyfat > 0 ? 1 : 0, primaryIndicator, (int) secondaryIndicator);
        }
    }

    @Override
    public void onWeightChanged(double weight, double leftWeight) {
        listener.broadcastRealTimeWeight(weight);
    }

    @Override
    public void onWeight(double weight) {
        lastWeight = weight;
    }

    @Override
    public void onMeasured(UUID uuid, ScaleMeasuredBean bean) {
        // the scale measures the heart rate next and shows the body figures meanwhile
        lastWeight = bean.getData().getWeight();
        listener.updateBodyComposition(bean);
    }

    @Override
    public void onMeasureComplete(ScaleMeasuredBean bean) {
        lastWeight = bean.getData().getWeight();
        listener.updateBodyComposition(bean);
        listener.broadcastRealTimeData(bean);
    }

    @Override
    public void onStoredData(List<ScaleMeasuredBean> beans) {
        listener.broadcastStoreData(beans);
    }

    @Override
    public void onMeasureStateChange(int state) {
        listener.broadcastConnectionState(state);
    }

    @Override
    public void onStatus(int status) {
        listener.broadcastBatteryData(status);
    }

    @Override
    public void onWifiResult(String mac, String modelId) {
        BleLogger.logDebug("ScaleMeasurer", "scale " + mac + " model " + modelId);
    }

    @Override
    public void onConnect(UUID uuid) {
        listener.logBatteryState();
    }

    @Override
    public void writeData(UUID uuid, byte[] data) {
        listener.writeBytes(data);
    }

    @Override
    public void writeSetting(UUID uuid, byte[] data) {
        listener.writeBytes(data);
    }

    @Override
    public void writeCommand(UUID uuid, byte[] data) {
        listener.writeCommand(data);
    }

    @Override
    public void onReady(boolean heartRateMode) {
        listener.setReady();
    }

    @Override
    public boolean isReady() {
        return listener.isReady();
    }

    @Override
    public void onReset() {
        BleLogger.logAndWrite("ScaleMeasurer", "the scale was reset");
    }
}

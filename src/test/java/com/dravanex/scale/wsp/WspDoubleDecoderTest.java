package com.dravanex.scale.wsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.decoder.WspCallback;
import com.dravanex.scale.wsp.decoder.WspDoubleDecoderImpl;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A wsp (Bluetooth weight scale) scale: its characteristics become the figures the scale worked out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WspDoubleDecoderTest {

    private final List<String> events = new ArrayList<>();
    private final List<ScaleMeasuredBean> results = new ArrayList<>();
    private UserRegisterResult registered;

    @Test
    public void weightAndBodyCompositionBecomeOneMeasurement() {
        WspDoubleDecoderImpl decoder = new WspDoubleDecoderImpl(new BleScale(), new BleUser(), callback);

        decoder.handleCharacteristic(value("00002a9b", 0xFF, 0xFF, 0xFF, 0x0F), 1);
        // final weight (flags bit 5) 1306 x 0.05 kg, 2024-03-14 09:30:00, user 1, BMI 21.3
        decoder.handleCharacteristic(value("00002a9d", 0x20, 0x1A, 0x05, 0xE8, 0x07, 3, 14, 9, 30, 0, 1, 0xD5, 0x00), 1);
        decoder.handleCharacteristic(value("00002a9c", 0, 0, 0xB9, 0x00, 0xE8, 0x07, 3, 14, 9, 30, 0, 0,
                0xDC, 0x05, 0xC2, 0x01, 0xE8, 0x03, 0x28, 0x04), 1);
        decoder.handleCharacteristic(value("00002a9c", 0x26, 0x02, 0xF4, 0x01, 0xE0, 0x01, 0x34, 0x00, 8,
                0x98, 0x00, 0xAD, 0x00, 28, 70, 0x75, 0x03, 5, 0xD5), 1);

        assertEquals("[features, ready, state 5, stable 65.3, state 9]", events.toString());
        BleScaleData data = results.get(0).getData();
        assertEquals(1, results.get(0).getScaleProtocolType());
        assertEquals(65.3, data.getWeight(), 1e-9);
        assertEquals(18.5, data.getBodyfat(), 1e-9);
        assertEquals(1500, data.getBmr());
        assertEquals(55.0, data.getWater(), 1e-9);
        assertEquals(500, data.getResistance50());
        assertEquals(8, data.getVisfat());
        assertEquals(88.5, data.getScore(), 1e-9);
        assertEquals(70, data.getHeartRate());
    }

    @Test
    public void aRegisteredUserGetsItsSlotAndIsSynced() {
        BleUser user = new BleUser();
        user.setUserId("u1");
        new WspDoubleDecoderImpl(new BleScale(), user, callback).handleWspData(new byte[] {0x20, 0x01, 0x01, 0x03}, -1);

        assertTrue(registered.isSuccess());
        assertEquals(3, registered.getUserIndex());
        assertEquals(3, user.getUserIndex());
        assertTrue(user.isNeedSyncUserInfo());
        assertEquals("[sync]", events.toString());
    }

    private static BluetoothGattCharacteristic value(String shortUuid, int... bytes) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                UUID.fromString(shortUuid + "-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        characteristic.setValue(value);
        return characteristic;
    }

    private final WspCallback callback = new WspCallback() {
        @Override
        public void onWeightChanged(double weight, double leftWeight) {
            events.add("weight " + weight);
        }

        @Override
        public void onMeasureComplete(ScaleMeasuredBean bean) {
            results.add(bean);
        }

        @Override
        public void onStoredData(List<ScaleMeasuredBean> beans) {
            events.add("stored " + beans.size());
        }

        @Override
        public void onMeasureStateChange(int state) {
            events.add("state " + state);
        }

        @Override
        public void onUserVisit(UserVisitResult result) {
        }

        @Override
        public void onUserRegister(UserRegisterResult result) {
            registered = result;
        }

        @Override
        public void onStableWeight(double weightKg) {
            events.add("stable " + weightKg);
        }

        @Override
        public void onUserDelete(UserDeleteResult result) {
        }

        @Override
        public void onUserDefinedDelete(UserDefinedDeleteResult result) {
        }

        @Override
        public void onError(int errorCode) {
            events.add("error " + errorCode);
        }

        @Override
        public void onWifiConnectStatus(boolean isConnected) {
        }

        @Override
        public void sendCommand(byte[] data) {
        }

        @Override
        public void onFeatureReceived() {
            events.add("features");
        }

        @Override
        public void onScaleReady() {
            events.add("ready");
        }

        @Override
        public void syncUserInfo() {
            events.add("sync");
        }
    };
}

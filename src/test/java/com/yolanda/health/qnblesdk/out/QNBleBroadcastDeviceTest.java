package com.yolanda.health.qnblesdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.bluetooth.BluetoothAdapter;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.yolanda.health.qnblesdk.config.ConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A broadcast scale's advertised unit is what the SDK weighs in next. */
@RunWith(RobolectricTestRunner.class)
public class QNBleBroadcastDeviceTest {

    @Test
    public void theAdvertisedUnitGoesIntoTheSharedConfig() {
        BleSdkClient.getInstance(RuntimeEnvironment.getApplication());
        ScaleConfig shared = ConfigHolder.getInstance().getConfig();
        // "QN-S3" advert, company 0xFFFF: 61.50 kg, 500 ohm, steady with unit code 3 (jin),
        // unit change supported.
        byte[] advert = {
                0x02, 0x01, 0x06, 0x06, 0x09, 'Q', 'N', '-', 'S', '3',
                0x14, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                0x01, 0x18, 0x06, 0x01, (byte) 0xF4, 0x07, (byte) 0x81, 0x01,
                0, 0, 0, 0, 0, 0x00, 0x01, 0, 0};
        ScanResult scan = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:7C:8D:6A:3B:21"),
                ScanRecord.parseFromBytes(advert), -60);

        new QNBleBroadcastDevice().init(RuntimeEnvironment.getApplication(), scan);

        assertSame(shared, ConfigHolder.getInstance().getConfig());
        assertEquals(2, shared.getUnit());
    }
}

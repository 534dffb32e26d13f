package com.dravanex.scale.decoder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.util.ScaleBleUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A broadcast scale: its advertisements are recognised and become weights and finished measurements. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastDecoderTest {

    private final List<Double> weights = new ArrayList<>();
    private final List<ScaleMeasuredBean> results = new ArrayList<>();

    @Test
    public void advertisementsBecomeWeightsAndOneResultPerMeasurement() {
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C1:02:03:04:05:06"),
                ScanRecord.parseFromBytes(advert(0, 0, 0x00)), -60);
        assertEquals("QN-S3", result.getDeviceName());
        assertEquals(121, ScaleBleUtils.getScaleType(result));
        assertEquals("0B0A", ScaleBleUtils.getInternalModel(result));

        BleScale scale = new BleScale();
        scale.setMac(result.getMac());
        scale.setModelId("0B0A");
        scale.setScaleCategory(121);
        BroadcastDecoderImpl decoder = new BroadcastDecoderImpl(RuntimeEnvironment.getApplication(), scale, new BleUser(), callback);
        decoder.decode(null, advert(6530, 0, 0x00));
        decoder.decode(null, advert(6530, 500, 0x01));
        decoder.decode(null, advert(6530, 500, 0x01));

        assertEquals(1, weights.size());
        assertEquals(65.3, weights.get(0), 1e-9);
        assertEquals(1, results.size());
        assertEquals(65.3, results.get(0).getData().getWeight(), 1e-9);
        assertEquals(500, results.get(0).getData().getResistance50());
    }

    /** A "QN-S3" advertisement of measurement 7: weight in 10 g, resistance, flags (bit 0 steady). */
    private static byte[] advert(int weight, int resistance, int flags) {
        return new byte[] {0x02, 0x01, 0x06, 0x06, 0x09, 'Q', 'N', '-', 'S', '3', 0x14, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                7, (byte) (weight >> 8), (byte) weight, (byte) (resistance >> 8), (byte) resistance, (byte) flags,
                (byte) 0x85, 0x10, 0, 0, 0, 0, 0, 0x0A, 0x0B, 0, 0};
    }

    private final BaseCallback callback = new BaseCallback() {
        @Override
        public void onWeightChanged(double weight, double leftWeight) {
            weights.add(weight);
        }

        @Override
        public void onMeasureComplete(ScaleMeasuredBean bean) {
            results.add(bean);
        }

        @Override
        public void onStoredData(List<ScaleMeasuredBean> beans) {
        }

        @Override
        public void onMeasureStateChange(int state) {
        }
    };
}

package com.dravanex.scale.measure;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A connected scale: the frames it notifies become the weight and body figures the app receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleMeasurerTest {

    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private final List<Double> weights = new ArrayList<>();
    private final List<ScaleMeasuredBean> results = new ArrayList<>();

    @Test
    public void theScalesFramesBecomeAWeightAndBodyFigures() {
        Context context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.hasExtra("com.dravanex.scale.constant.EXTRA_WEIGHT")) {
                    weights.add(intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0));
                } else {
                    results.add((ScaleMeasuredBean) intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA"));
                }
            }
        }, filter);
        ScaleMeasurer measurer = new ScaleMeasurer(Robolectric.setupService(ScaleBleService.class));
        BleScale scale = new BleScale();
        scale.setMac("C1:02:03:04:05:06");
        scale.setScaleCategory(100);
        measurer.setScale(scale);
        measurer.setUser(user(175, 1, 30));

        // settings: device type 5, weights in 10 g
        measurer.handleCharacteristic(frame(0x12, 0x05, 0, 0, 0, 0, 0, 0x20, 0x01, 0x10, 0, 0));
        // 65.30 kg while it settles, then the result with 500 and 480 ohm
        measurer.handleCharacteristic(frame(0x10, 0x05, 0x19, 0x82, 0x00, 0, 0, 0, 0));
        measurer.handleCharacteristic(frame(0x10, 0x05, 0x19, 0x82, 0x01, 0x01, 0xF4, 0x01, 0xE0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(65.3, weights.get(0), 1e-9);
        BleScaleData data = results.get(0).getData();
        assertEquals(65.3, data.getWeight(), 1e-9);
        assertEquals(500, data.getResistance50());
        assertEquals(21.3, data.getBmi(), 1e-9);
        // fat-free mass -10.68 + 0.65 * 175² / 500 + 0.26 * 65.3 + 0.02 * 500 = 56.11 kg
        assertEquals(14.1, data.getBodyfat(), 1e-9);
        assertEquals(56.1, data.getLbm(), 1e-9);
        assertEquals(1582, data.getBmr());
    }

    @Test
    public void storedRecordsArriveWhenTheLastOneIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                List<ScaleMeasuredBean> beans = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                results.addAll(beans);
            }
        }, new IntentFilter("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA"));
        ScaleMeasurer measurer = new ScaleMeasurer(Robolectric.setupService(ScaleBleService.class));
        BleScale scale = new BleScale();
        scale.setMac("C1:02:03:04:05:06");
        scale.setScaleCategory(100);
        measurer.setScale(scale);
        measurer.setUser(user(175, 1, 30));
        measurer.handleCharacteristic(frame(0x12, 0x05, 0, 0, 0, 0, 0, 0x20, 0x01, 0x10, 0, 0));
        // an hour ago, in seconds since 2000
        long at = System.currentTimeMillis() / 1000 - 946656000L - 3600;
        int t0 = (int) at & 0xff, t1 = (int) (at >> 8) & 0xff, t2 = (int) (at >> 16) & 0xff, t3 = (int) (at >> 24) & 0xff;

        // record 1 of 2 weighs 65.30 kg; record 2 of 2 is empty
        measurer.handleCharacteristic(frame(0x23, 0x05, 1, 2, t0, t1, t2, t3, 0x19, 0x82, 0x01, 0xF4, 0x01, 0xE0));
        measurer.handleCharacteristic(frame(0x23, 0x05, 2, 2, t0, t1, t2, t3, 0, 0, 0, 0, 0, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(65.3, results.get(0).getData().getWeight(), 1e-9);
    }

    static BleUser user(int height, int gender, int age) {
        BleUser user = new BleUser();
        user.setHeight(height);
        user.setGender(gender);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -age);
        birthday.add(Calendar.DAY_OF_YEAR, -1);
        user.setBirthday(birthday.getTime());
        return user;
    }

    /** A frame as the scale sends it: command, length, the given bytes, checksum. */
    private static BluetoothGattCharacteristic frame(int cmd, int... body) {
        byte[] value = new byte[body.length + 3];
        value[0] = (byte) cmd;
        value[1] = (byte) value.length;
        int sum = cmd + value.length;
        for (int i = 0; i < body.length; i++) {
            value[2 + i] = (byte) body[i];
            sum += body[i];
        }
        value[value.length - 1] = (byte) sum;
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(value);
        return characteristic;
    }
}

package com.yolanda.health.qnblesdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scale SDK's licence stays in force: without a valid init nothing is scanned or built. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleSdkClientTest {

    @Test
    public void withoutInitTheSdkRefusesToScanAndToBuildUsers() {
        List<Integer> codes = new ArrayList<>();
        BleSdkClient client = BleSdkClient.getInstance(RuntimeEnvironment.getApplication());

        client.startBleDeviceDiscovery((code, msg) -> codes.add(code));
        assertNull(client.buildUser("u1", 170, "male", new Date(0), (code, msg) -> codes.add(code)));

        assertEquals("[1002, 1002]", codes.toString());
    }
}

package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.user.tool.LocationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The delivery-address form of the VIP checkout sends the address and closes once it is saved. */
@RunWith(RobolectricTestRunner.class)
public class SetAddressActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiUrls.o2oBaseUrl = server.url("").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static SetAddressActivity open(String phone) {
        // As the VIP checkout does before it opens the form.
        new LocationUtil(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("name", "Lin").putExtra("phone", phone)
                .putExtra("city", "Shanghai Shanghai Xuhui").putExtra("address", "1 Park Road")
                .putExtra("provinceId", "2").putExtra("cityId", "201").putExtra("areaId", "20102");
        return Robolectric.buildActivity(SetAddressActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheAddressAndCloses() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"error_code\":0,\"result\":{}}"));
        SetAddressActivity form = open("13800138000");
        // The city row holds the chosen city, so a finger reaches it to change it.
        assertNotNull(AppHost.find("city_layout"));
        ((EditText) form.findViewById(R.id.address)).setText("2 Park Road");
        form.findViewById(R.id.ok).performClick();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/620/user/user/setReceivingInformation", request.getRequestUrl().encodedPath());
        String sent = URLDecoder.decode(request.getRequestUrl() + "&" + request.getBody().readUtf8(), "UTF-8");
        for (String field : new String[]{"full_name=Lin", "mobile=13800138000", "area_id=20102", "address=2 Park Road"}) {
            assertTrue(sent, sent.contains(field));
        }
        for (int i = 0; i < 50 && !form.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(form.isFinishing());
    }

    @Test
    public void aPhoneNumberOfOtherThanElevenDigitsIsNotSent() throws Exception {
        SetAddressActivity form = open("1380013");
        form.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.getRequestCount());
        assertFalse(form.isFinishing());
    }
}

package com.rendalor.h2.ui.pay.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.model.PayInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paying for a plan with Alipay as the pay-type dialog offers it (12): the order names the plan, the stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayVirtualFragmentAlipayTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void payingForAPlanByAlipayReachesItsStandInAndEndsUnpaid() throws Exception {
        backend = new Backend(Collections.singletonMap("pay/createPrePayment",
                Backend.ok("{\"order_id\":\"o1\",\"pay_info\":\"order=o1\"}")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayVirtualFragment fragment = PayVirtualFragment.Companion.getOrCreate(activity.getSupportFragmentManager());
        List<PayFail> fails = new ArrayList<>();
        fragment.getPayStateLiveData().observeForever(fails::add);
        SVipSettingData plan = new SVipSettingData();
        plan.product_id = "p1";
        PayInfo payInfo = plan.payInfo();

        fragment.pay(payInfo, 12);
        for (int i = 0; i < 100 && fails.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(payInfo.productList, payInfo.productList.contains("\"product_id\":\"p1\""));
        assertTrue(backend.request("pay/createPrePayment") != null);
        assertEquals(1, fails.size());
        assertEquals(2, fails.get(0).getPayFailStep());
        assertTrue(fails.get(0).getPayCancel());
    }
}

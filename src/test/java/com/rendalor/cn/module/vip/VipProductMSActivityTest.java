package com.rendalor.cn.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.SetAddressActivity;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The VIP checkout: with no address on file its row asks for one; an order paid with Alipay, whose stand-in answers unpaid, ends cancelled, with no success page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VipProductMSActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void anAlipayOrderStaysUnpaid() throws Exception {
        backend = new Backend(Collections.singletonMap("pay/createPrePayment",
                Backend.ok("{\"out_trade_no\":\"A100\",\"pay_info\":\"biz=vip&sign=s\"}")));
        Activity checkout = AppHost.start(VipProductMSActivity.class.getName(),
                new Intent().putExtra("id", "7").putExtra("name", "Year card").putExtra("price", "199"));
        shadowOf(checkout).getNextStartedActivity();
        // With no address on file, the address row asks for one.
        AppHost.find("info_write").performClick();
        assertEquals(SetAddressActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());

        checkout.findViewById(R.id.pay_zfb).performClick();
        for (int i = 0; i < 200 && !ShadowToast.showedToast("支付订单已取消"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertTrue(ShadowToast.showedToast("支付订单已取消"));
        assertNotNull(backend.request("pay/createPrePayment"));
        assertNull(backend.request("pay/status"));
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }
}

package com.rendalor.cn.module.order;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** My orders, opened on the VIP orders alone: the backend's orders are listed with their numbers and prices, above the customer-service link. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyOrderActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theVipOrdersAreListed() throws Exception {
        backend = new Backend(Collections.singletonMap("pay/classifiedOrderList",
                Backend.ok("{\"list\":[{\"order_id\":\"A100\",\"total\":\"199.00\"}]}")));

        AppHost.start(MyOrderActivity.class.getName(), new Intent().putExtra("tab", 1).putExtra("type", 0));
        List<String> texts = Backend.textsOnceShown("Order number: A100");

        assertTrue(texts.toString(), texts.contains("Order number: A100"));
        assertTrue(texts.contains("Paid: ¥199.00"));
        // the customer-service link below the list reads and can be tapped
        assertTrue(texts.toString(), texts.contains(AppHost.application().getString(R.string.contact_customer)));
        View service = AppHost.find("tv_contact_customer_service");
        assertTrue(service.getWidth() > 0 && service.getHeight() > 0);
    }
}

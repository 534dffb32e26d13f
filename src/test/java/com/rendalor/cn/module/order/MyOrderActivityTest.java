package com.rendalor.cn.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/** My orders, opened on the VIP orders alone: the backend's orders are listed with their numbers, prices and products, above the customer-service link. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyOrderActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        backend.shutdown();
    }

    @Test
    public void theVipOrdersAreListed() throws Exception {
        backend = new Backend(Collections.singletonMap("pay/classifiedOrderList",
                Backend.ok("{\"list\":[{\"order_id\":\"A100\",\"total\":\"199.00\","
                        + "\"product_list\":[{\"product_name\":\"Gold VIP\"},{\"product_name\":\"Yoga mat\"}]}]}")));

        AppHost.start(MyOrderActivity.class.getName(), new Intent().putExtra("tab", 1).putExtra("type", 0));
        List<String> texts = Backend.textsOnceShown("Order number: A100");

        assertTrue(texts.toString(), texts.contains("Order number: A100"));
        assertTrue(texts.contains("Paid: ¥199.00"));
        // each of the order's products is named, the later ones in their own rows
        assertTrue(texts.toString(), texts.contains("Gold VIP") && texts.contains("Yoga mat"));
        // the customer-service link below the list reads and can be tapped
        assertTrue(texts.toString(), texts.contains(AppHost.application().getString(R.string.contact_customer)));
        View service = AppHost.find("tv_contact_customer_service");
        assertTrue(service.getWidth() > 0 && service.getHeight() > 0);
        // The page opened on one tab is titled with it in the title bar.
        TextView title = (TextView) AppHost.find("tv_title");
        assertTrue(title.getGlobalVisibleRect(new Rect()));
        assertEquals("会员", title.getText().toString());
    }

    @Test
    public void aFailedFirstLoadStopsItsSpinnerAndItsRetryAsksForTheFirstPage() throws Exception {
        // A signed-in user's challenge orders fail once, then come.
        AtomicInteger asked = new AtomicInteger();
        backend = new Backend(path -> path.contains("pay/classifiedOrderList") && asked.getAndIncrement() > 0
                ? Backend.ok("{\"list\":[{\"order_id\":\"C300\",\"product_list\":[{\"product_name\":\"21-day challenge\"}]}]}") : Backend.FAILURE);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        AppHost.start(MyOrderActivity.class.getName(), new Intent().putExtra("tab", 6).putExtra("type", 0));
        String retry = AppHost.application().getString(R.string.click_refresh);
        Backend.textsOnceShown(retry);

        assertFalse(((SmartRefreshLayout) AppHost.find("refresh_layout")).isRefreshing());
        Finger.tap(AppHost.find("tv_empty_network_extra"));
        List<String> texts = Backend.textsOnceShown("21-day challenge");
        assertTrue(texts.toString(), texts.contains("21-day challenge"));
        String page = null;
        for (okhttp3.HttpUrl url : backend.requests) {
            page = url.encodedPath().contains("pay/classifiedOrderList") ? url.queryParameter("page") : page;
        }
        assertEquals("1", page);
    }

    @Test
    public void anOrdersDetailShowsItsRowsOneBelowTheOther() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("pay/classifiedOrderList", Backend.ok("{\"list\":[{\"order_id\":\"K200\",\"total\":\"208.00\"}]}"));
        answers.put("pay/classifiedOrderInfo", Backend.ok("{\"order_id\":\"K200\",\"price\":\"208.00\",\"total\":\"188.00\","
                + "\"discount_list\":[{\"discount_desc\":\"Coupon\",\"discount_value\":\"20.00\"}],\"create_time\":1765670400}"));
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        Activity orders = AppHost.start(MyOrderActivity.class.getName(), new Intent().putExtra("tab", 2).putExtra("type", 0));
        Backend.textsOnceShown("Order number: K200");

        ScreenWait.viewWithText("Order number: K200").performClick();
        AppHost.follow(orders);
        Backend.textsOnceShown("Coupon");
        // Product price, the coupon, what was paid and the order number lie one under the other.
        int lastBottom = 0;
        for (String text : new String[]{"Price", "Coupon", "¥188.00", "K200"}) {
            View row = ScreenWait.viewWithText(text);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            assertTrue(text + " at " + at[1] + " under " + lastBottom, row.getHeight() > 0 && at[1] >= lastBottom);
            lastBottom = at[1] + row.getHeight();
        }
    }

    @Test
    public void anEmptyFirstPageEndsTheRefresh() throws Exception {
        backend = new Backend(Collections.singletonMap("pay/classifiedOrderList", Backend.ok("{\"list\":[]}")));

        AppHost.start(MyOrderActivity.class.getName(), new Intent().putExtra("tab", 1).putExtra("type", 0));
        List<String> texts = Backend.textsOnceShown("No orders yet");
        assertTrue(texts.toString(), texts.contains("No orders yet"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The spinner goes back, so the user can pull again.
        SmartRefreshLayout refresh = (SmartRefreshLayout) AppHost.find("refresh_layout");
        assertEquals(RefreshState.None, refresh.getState());
    }
}

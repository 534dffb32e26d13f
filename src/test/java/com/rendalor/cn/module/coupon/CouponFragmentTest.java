package com.rendalor.cn.module.coupon;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.ui.ScreenWait;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** My coupons, opened on the VIP ones: the backend's coupons are listed on the screen with the days they are valid. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CouponFragmentTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' labels measured as drawn
    public void theUsersCouponsAreListed() throws Exception {
        // One coupon valid for one whole day, the other from one time to another (times in seconds, on this clock's zone).
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        backend = new Backend(Collections.singletonMap("mall/voucher/list", Backend.ok("{"
                + "\"valid_list\":[{\"id\":5,\"total\":\"30\",\"voucher_name\":\"Summer voucher\",\"voucher_decription\":\"Off a VIP card\",\"product_type\":2,"
                + "\"use_start_time\":" + minute.parse("2026-12-20 00:00").getTime() / 1000 + ",\"use_end_time\":" + minute.parse("2026-12-20 23:59").getTime() / 1000 + "},"
                + "{\"id\":6,\"total\":\"20\",\"voucher_name\":\"Autumn voucher\",\"voucher_decription\":\"Off a plan\",\"product_type\":2,"
                + "\"use_start_time\":" + minute.parse("2026-12-01 08:00").getTime() / 1000 + ",\"use_end_time\":" + minute.parse("2026-12-31 23:59").getTime() / 1000 + "}]}")));

        AppHost.start(MyCouponActivity.class.getName(), new Intent().putExtra("coupon_child_position", 1));
        List<String> texts = Backend.textsOnceShown("Summer voucher");

        assertTrue(texts.toString(), texts.contains("Summer voucher"));
        // The kinds of coupon, tabs above the list, each read whole.
        TabStrips.assertLabelsWholeAndApart((com.rendalor.cn.widget.PagerSlidingTabStrip) AppHost.find("tab_strip"));
        // The second coupon lies whole on the screen, with its use button's word.
        Rect second = new Rect();
        View autumn = ScreenWait.viewWithText("Autumn voucher");
        assertTrue(texts.toString(), autumn != null && autumn.getGlobalVisibleRect(second) && second.height() == autumn.getHeight());
        assertTrue(texts.toString(), texts.contains("Use"));
        // Each row says when its coupon can be used.
        assertTrue(texts.toString(), texts.contains("Valid on 2026-12-20 all day"));
        assertTrue(texts.toString(), texts.contains("2026-12-01 08:00 to") && texts.contains("2026-12-31 23:59"));
    }
}

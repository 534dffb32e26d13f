package com.rendalor.h2.ui.pay.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The headless pay fragment: one a page, and WeChat's answer turned into the page's pay state. */
@RunWith(RobolectricTestRunner.class)
public class PayVirtualFragmentTest {

    @Test
    public void aPageHasOnePayFragmentWhicheverNameItIsAskedBy() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        PayVirtualFragment fragment = PayVirtualFragment.Companion.getOrCreate(activity.getSupportFragmentManager());

        assertSame(fragment, PayVirtualFragment.Companion.attach(activity.getSupportFragmentManager()));
        assertSame(fragment, PayVirtualFragment.Companion.getInstance(activity.getSupportFragmentManager()));
    }

    @Test
    public void weChatsCancelAndFailureReachThePageAsPaymentFailures() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayVirtualFragment fragment = PayVirtualFragment.Companion.getOrCreate(activity.getSupportFragmentManager());
        List<PayFail> fails = new ArrayList<>();
        fragment.getPayStateLiveData().observeForever(fails::add);

        sendWeChatResult(activity, -2);
        sendWeChatResult(activity, -1);

        assertEquals(2, fails.size());
        assertEquals(2, fails.get(0).getPayFailStep());
        assertTrue(fails.get(0).getPayCancel());
        assertEquals(2, fails.get(1).getPayFailStep());
        assertFalse(fails.get(1).getPayCancel());
    }

    private static void sendWeChatResult(FragmentActivity activity, int code) {
        Intent intent = new Intent("com.rendalor.h2.ui.pay.virtual.ACTION_WECHAT_PAY_RESULT")
                .putExtra("WECHAT_PAY_CODE", code);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

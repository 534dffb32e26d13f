package com.rendalor.cn.databinding;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.rendalor.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityVerificationTripartiteBindingTest {

    /** The account-binding screen inflates its layout through its binding, as the activity does. */
    @Test
    public void inflatesTheScreenWithEachBoundViewAndItsIncludedLines() {
        ActivityVerificationTripartiteBinding binding =
                ActivityVerificationTripartiteBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));

        assertSame(binding.titleText, binding.getRootLayout().findViewById(R.id.tv_title));
        assertSame(binding.wechatLayout, binding.getRoot().findViewById(R.id.ll_wechat));
        assertSame(binding.wechatLineBinding.getRoot(), binding.getRoot().findViewById(R.id.view_line_wechat));
        assertNotSame(binding.qqLineBinding.getRoot(), binding.wechatLineBinding.getRoot());
    }
}

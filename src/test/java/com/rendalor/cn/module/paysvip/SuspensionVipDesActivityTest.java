package com.rendalor.cn.module.paysvip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** The VIP pause page: its button asks first, then pauses the VIP on the server and closes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SuspensionVipDesActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        backend.shutdown();
    }

    @Test
    public void pausesTheVipOnceConfirmed() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("user/setSVIPPauseStatus", Backend.ok("{\"is_pause\":true,\"remainder_days\":30}"));
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.getVipPause().remainder_times = 2;
        UserUtil.getInstance().setUser(user);

        Activity page = AppHost.start(SuspensionVipDesActivity.class.getName(),
                SuspensionVipDesActivity.newIntent(AppHost.application()));
        assertTrue(AppHost.visibleTexts().contains("Pause VIP"));
        page.findViewById(R.id.tv_pause_vip).performClick();
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());

        dialog.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        HttpUrl request = backend.request("user/setSVIPPauseStatus");
        assertNotNull(request);
        assertTrue(page.isFinishing());
    }
}

package com.rendalor.h2.ui.live;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.util.UserUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A live's buy sheet, from its detail page: an auto-pay card offers the pay channels that its third parties name. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveSkuFragmentTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        AppHost.signOut();
        backend.shutdown();
    }

    @Test
    public void anAutoPayCardWithWeChatAmongItsThirdPartiesOffersWeChat() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("session/detail", Backend.ok("{\"live_session_main_id\":\"51\",\"session_id\":\"61\",\"title\":\"Sunrise Flow\","
                + "\"live_status\":0,\"sub_status\":0,\"live_dur\":\"30 min\",\"session_main_type\":1,\"teacher\":{\"name\":\"Anna\"}}"));
        answers.put("pay/pay/getPaymentByAndroid", Backend.ok("{}"));
        answers.put("User/User/getUserProperties", Backend.ok("{}"));
        // Types 1 (Xiaomi) and 3 (WeChat), as LiveCardDetail names them.
        answers.put("product/productList", Backend.ok("{\"list\":[{\"id\":\"7\",\"price\":\"19.9\",\"product_name\":\"Live card\","
                + "\"purchase_type\":2,\"third_part\":[{\"type\":1},{\"type\":3}]}]}"));
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        AppHost.start(LiveDetailActivity.class.getName(), new Intent().putExtra("session_id", "61"));
        Backend.textsOnceShown("Sunrise Flow");

        AppHost.find("tv_status").performClick();
        Backend.textsOnceShown("Live card");
        // by id: the buy button has no word yet, so no size for a finger
        AppHost.findShown("tv_btn").get(0).performClick();
        List<String> texts = Backend.textsOnceShown("Pay WeChat");
        assertTrue(texts.toString(), texts.contains("Pay WeChat") && !texts.contains("Alipay"));
    }
}

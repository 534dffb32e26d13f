package com.rendalor.cn.module.paysvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The VIP centre, as the router opens it: the server's plans with their prices, and a purchase that ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipCenterNewActivityTest {

    private static final String UNPAID = "您所使用的app和支付方式不匹配,无法正常支付";

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        backend.shutdown();
    }

    @Test
    public void showsThePlansAndAPurchaseStaysUnpaid() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The plans as the README's stand-in gives them (a year of 198, chosen first, and a month of 25).
        answers.put("pay/pay/svipProductList", storedProductList());
        answers.put("user/center/membermodule", Backend.ok("{\"module_count\":1,\"list\":[{\"module_id\":1,\"module_type\":1,\"app_title\":\"Plans\"}]}"));
        answers.put("pay/order/checkSkuQuickPay", Backend.ok("{\"quickPay\":true,\"allow\":true}"));
        answers.put("pay/createPrePayment", Backend.ok("{\"out_trade_no\":\"V100\"}"));
        Activity center = openSignedIn(answers);
        List<String> texts = Backend.textsOnceShown("VIP year");

        // Each plan shows its price, and the buy bar the chosen plan's total, not the no-product state.
        assertEquals(texts.toString(), texts.indexOf("VIP year") + 1, texts.indexOf("198"));
        assertEquals(texts.toString(), texts.indexOf("VIP month") + 1, texts.indexOf("25"));
        android.graphics.Rect plan = new android.graphics.Rect();
        assertTrue(com.rendalor.h2.ui.ScreenWait.viewWithText("VIP month").getGlobalVisibleRect(plan));
        assertTrue(plan.toString(), plan.bottom <= center.findViewById(R.id.cl_bottom).getTop());
        assertTrue(center.findViewById(R.id.tv_bottom).isShown());
        assertFalse(center.findViewById(R.id.tv_bottom_center).isShown());
        assertEquals("198", ((TextView) center.findViewById(R.id.tv_bottom)).getText().toString());
        Finger.tap(com.rendalor.h2.ui.ScreenWait.viewWithText("VIP month"));
        assertEquals("25", ((TextView) center.findViewById(R.id.tv_bottom)).getText().toString());

        shadowOf(center).getNextStartedActivity();
        center.findViewById(R.id.cl_bottom).performClick();
        for (int i = 0; i < 200 && !ShadowToast.showedToast(UNPAID); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertTrue(ShadowToast.showedToast(UNPAID));
        assertNotNull(backend.request("pay/createPrePayment"));
        assertNull(backend.request("pay/status"));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertNull(next == null ? null : next.getComponent().getClassName(), next);
    }

    @Test
    public void aDiscountPackageWithNoDescriptionShowsBesideTheOthers() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("pay/pay/svipProductList", storedProductList());
        // Two discount packages, the second with no describing lines.
        answers.put("user/center/membermodule", Backend.ok("{\"module_count\":1,\"list\":[{\"module_id\":3,\"module_type\":3,"
                + "\"app_title\":\"Packages\",\"detail_list\":[{\"id\":\"41\",\"name\":\"Mat pack\",\"package_des\":\"A mat\\nA strap\",\"price\":\"99\"},"
                + "{\"id\":\"42\",\"name\":\"Class pack\",\"price\":\"49\"}]}]}"));
        openSignedIn(answers);
        List<String> texts = Backend.textsOnceShown("Class pack");

        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Packages", "Mat pack", "A mat", "A strap", "Class pack")));
    }

    @Test
    public void theBuyBarIsOneGroundUnderReadableWords() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // A plan whose old price the bar strikes out, and one whose describing words stand in its place.
        answers.put("pay/pay/svipProductList", Backend.ok("{\"product_list\":{\"style_id\":1,\"svip\":["
                + "{\"product_id\":\"31\",\"name\":\"VIP year\",\"purchase_type\":1,\"tag\":1,\"origin_price\":90,"
                + "\"total_info\":{\"total_list\":[{\"code\":\"TOTAL\",\"value\":68}]}},"
                + "{\"product_id\":\"32\",\"name\":\"VIP month\",\"purchase_type\":1,\"tag\":0,\"sku_describe\":\"Pay monthly\","
                + "\"total_info\":{\"total_list\":[{\"code\":\"TOTAL\",\"value\":25}]}}]}}"));
        answers.put("user/center/membermodule", Backend.ok("{\"module_count\":1,\"list\":[{\"module_id\":1,\"module_type\":1,\"app_title\":\"Plans\"}]}"));
        Activity center = openSignedIn(answers);
        Backend.textsOnceShown("VIP month");
        for (String[] plan : new String[][] {{"VIP month", "Pay monthly"}, {"VIP year", "¥90"}}) {
            Finger.tap(ScreenWait.viewWithText(plan[0]));
            assertEquals(plan[1], ((TextView) center.findViewById(R.id.tv_bottom_describe)).getText().toString());
            assertOneGroundUnderReadableWords(center.findViewById(R.id.cl_bottom));
        }
    }

    @Test
    public void theBuyBarWithNoPlanIsOneGroundUnderReadableWords() throws Exception {
        // No plan to offer (the plans' request fails): the bar's one call to action, as the page first shows it.
        Activity center = openSignedIn(new HashMap<>());
        Backend.textsOnceShown("Tap to refresh");
        assertTrue(center.findViewById(R.id.tv_bottom_center).isShown());
        assertOneGroundUnderReadableWords(center.findViewById(R.id.cl_bottom));
    }

    private static void assertOneGroundUnderReadableWords(View bar) {
        ViewGroup words = (ViewGroup) ((ViewGroup) bar).getChildAt(0);
        // The bar's ground fills it corner to corner, one opaque colour.
        Bitmap ground = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.getBackground().setBounds(0, 0, bar.getWidth(), bar.getHeight());
        bar.getBackground().draw(new Canvas(ground));
        int[] pixels = new int[ground.getWidth() * ground.getHeight()];
        ground.getPixels(pixels, 0, ground.getWidth(), 0, 0, ground.getWidth(), ground.getHeight());
        for (int pixel : pixels) {
            assertEquals(0xFF000000 | pixels[0], pixel);
        }
        // Each word on it reads on that ground, the bar pressed or not.
        for (boolean pressed : new boolean[] {false, true}) {
            bar.setPressed(pressed);
            for (int i = 0; i < words.getChildCount(); i++) {
                TextView word = (TextView) words.getChildAt(i);
                assertTrue(word.getText() + " " + Finger.contrast(word),
                        !word.isShown() || word.getText().length() == 0 || Finger.readable(word));
            }
        }
        bar.setPressed(false);
    }

    /** The VIP centre of a signed-in user with the given answers, its store as first installed. */
    private Activity openSignedIn(Map<String, String> answers) throws Exception {
        // As first installed: the app's store keeps what earlier tests of the run cached (the members' pages among it).
        AppHost.application();
        com.rendalor.h2.components.datastore.DataStore.getInstance().getMmkv().clearAll();
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);

        return AppHost.start(VipCenterNewActivity.class.getName(),
                VipCenterNewActivity.createIntent(AppHost.application()));
    }

    /** The stand-in server's VIP plans (stubs/server-data). */
    private static String storedProductList() throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server-data/620/pay/pay/svipProductList.json")), java.nio.charset.StandardCharsets.UTF_8);
    }
}

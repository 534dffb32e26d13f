package com.rendalor.cn.module.paysvip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** Choosing among the VIP plans, the value tab's packages and pay type, and the pay type on the purchase page: the rows a user taps take the tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VipPlanAndPayTypeTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        backend.shutdown();
    }

    @Test
    public void tappingAnotherPlanChoosesIt() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("pay/pay/svipProductList", Backend.ok("{\"product_list\":{\"style_id\":1,\"svip\":["
                + "{\"product_id\":\"31\",\"name\":\"Year card\",\"purchase_type\":1,\"tag\":1,\"subscribe_text\":\"Renews every year\"},"
                + "{\"product_id\":\"32\",\"name\":\"Month card\",\"purchase_type\":1,\"tag\":0,\"subscribe_text\":\"Renews every month\"}]}}"));
        answers.put("user/center/membermodule", Backend.ok("{\"module_count\":1,\"list\":[{\"module_id\":1,\"module_type\":1,\"app_title\":\"Choose your plan\"}]}"));
        // As first installed: the app's store keeps what earlier tests of the run cached (the members' pages among it).
        AppHost.application();
        com.rendalor.h2.components.datastore.DataStore.getInstance().getMmkv().clearAll();
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);

        Activity center = AppHost.start(VipCenterNewActivity.class.getName(), VipCenterNewActivity.createIntent(AppHost.application()));
        List<String> texts = Backend.textsOnceShown("Month card");
        assertTrue(texts.toString(), texts.contains("Renews every year") && !texts.contains("Renews every month"));

        RecyclerView plans = center.findViewById(R.id.product_recycler_view);
        View month = plans.getChildAt(1).findViewById(R.id.cl_main);
        assertTrue(month.getHeight() > 0 && month.findViewById(R.id.tv_name).isShown());
        month.performClick();
        texts = Backend.textsOnceShown("Renews every month");
        assertTrue(texts.toString(), texts.contains("Renews every month"));

        // The plans' title lies above the bottom bar, and the pay type rows, worded, change the pay type.
        Rect shown = new Rect();
        assertTrue(ScreenWait.viewWithText("Choose your plan").getGlobalVisibleRect(shown)
                && shown.bottom <= center.findViewById(R.id.cl_bottom).getTop());
        android.widget.TextView alipay = center.findViewById(R.id.tv_alipay);
        assertTrue(alipay.getText().length() > 0 && alipay.getWidth() > 0 && alipay.getHeight() > 0);
        alipay.performClick();
        assertTrue(((android.widget.CheckBox) center.findViewById(R.id.cb_alipay)).isChecked());
        assertTrue(!((android.widget.CheckBox) center.findViewById(R.id.cb_wechat)).isChecked());
    }

    @Test
    public void theValueTabsGridOpensAndATapOnAlipaysBoxPaysByAlipay() throws Exception {
        Map<String, String> answers = new HashMap<>();
        String products = "{\"product_list\":{\"style_id\":1,\"svip\":["
                + "{\"product_id\":\"31\",\"name\":\"Year card\",\"purchase_type\":1,\"tag\":1}]},"
                + "\"recommend_package\":{\"style_id\":3,\"app_title\":\"Value packs\",\"list\":["
                + "{\"id\":\"p1\",\"name\":\"Mat pack\",\"price\":99,\"tag\":1},{\"id\":\"p2\",\"name\":\"Strap pack\",\"price\":59},"
                + "{\"id\":\"p3\",\"name\":\"Block pack\",\"price\":39}]}}";
        answers.put("pay/pay/svipProductList", Backend.ok(products));
        answers.put("user/center/membermodule", Backend.ok("{\"module_count\":1,\"list\":[{\"module_id\":1,\"module_type\":1,\"app_title\":\"Choose your plan\"}]}"));
        AppHost.application();
        com.rendalor.h2.components.datastore.DataStore.getInstance().getMmkv().clearAll();
        // The Members tab has cached the products (as MembersPresenter does), but not this page's modules.
        SVipProductBean cached = com.evvavo.http.utils.GsonUtil.parseJson(products, SVipProductBean.class);
        cached.resetProductListData();
        com.rendalor.cn.utils.CacheStore.getInstance().putValue("vip_sku_info", cached);
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);

        // An opening whose answer comes before the screen's first frame (its pages not laid out yet), after the
        // cache set the tabs up without modules: the value tab shows all the same.
        ActivityController<VipCenterNewActivity> opening = Robolectric.buildActivity(VipCenterNewActivity.class,
                VipCenterNewActivity.createIntent(AppHost.application())).create();
        for (int i = 0; i < 100 && ((ViewPager) opening.get().findViewById(R.id.viewPager)).getAdapter() == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        VipCenterNewActivity center = opening.start().postCreate(null).resume().visible().get();
        AppHost.idle();
        assertNotNull("the value tab", AppHost.find("iv_value_meal"));
        // Both tabs' words read on their tab images, the chosen one's and the other's, before and after a finger turns them.
        assertTrue(Finger.readable(AppHost.find("tv_vip_center")) && Finger.readable(AppHost.find("tv_value_meal")));
        Finger.tap(AppHost.find("iv_value_meal"));
        // the pager slides to the tab as the screen draws its frames
        Finger.drawFrames(center.getWindow().getDecorView(), 60, 16);
        assertTrue(Finger.readable(AppHost.find("tv_vip_center")) && Finger.readable(AppHost.find("tv_value_meal")));
        // The grid style's packages, under the packages' title, all on one row of the 320-wide screen.
        List<String> texts = Backend.textsOnceShown("Block pack");
        assertTrue(texts.toString(), texts.contains("Value packs") && texts.contains("Mat pack") && texts.contains("Block pack"));
        android.widget.TextView block = ScreenWait.viewWithText("Block pack").findViewById(R.id.tv_name);
        assertTrue(block.getLineCount() == 1 && block.getGlobalVisibleRect(new Rect()));

        // A finger on Alipay's box chooses Alipay, and the package is paid by it.
        android.widget.CheckBox alipay = (android.widget.CheckBox) AppHost.find("cb_alipay");
        Finger.tap(alipay);
        assertTrue(alipay.isChecked() && !((android.widget.CheckBox) AppHost.find("cb_wechat")).isChecked());
        assertTrue(center.getPayScene() == 12);
        // Payment help reads above the bottom bar at rest, and a finger on it opens the help page.
        View help = null;
        for (View shown : AppHost.findShown("tv_pay_que")) {
            help = shown.getGlobalVisibleRect(new Rect()) ? shown : help;
        }
        assertTrue(AppHost.wholly(help).bottom <= AppHost.wholly(center.findViewById(R.id.cl_bottom)).top && Finger.readable(help));
        Finger.tap(help);
        assertTrue(shadowOf(center).getNextStartedActivity() != null);
        AppHost.find("cl_bottom").performClick();
        for (int i = 0; i < 100 && backend.request("pay/createPrePayment") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(backend.request("pay/createPrePayment") != null && center.getPayScene() == 12);
    }

    @Test
    public void aFingerDragsTheValuePacksRowToTheSecondPackAndPicksIt() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("pay/pay/svipProductList", Backend.ok("{\"product_list\":{\"style_id\":1,\"svip\":["
                + "{\"product_id\":\"31\",\"name\":\"Year card\",\"purchase_type\":1,\"tag\":1}]},"
                + "\"recommend_package\":{\"style_id\":1,\"app_title\":\"Value packs\",\"list\":["
                + "{\"id\":\"p1\",\"name\":\"Mat pack\",\"price\":99,\"tag\":1},{\"id\":\"p2\",\"name\":\"Strap pack\",\"price\":59}]}}"));
        answers.put("user/center/membermodule", Backend.ok("{\"module_count\":1,\"list\":[{\"module_id\":1,\"module_type\":1,\"app_title\":\"Choose your plan\"}]}"));
        AppHost.application();
        com.rendalor.h2.components.datastore.DataStore.getInstance().getMmkv().clearAll();
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);

        VipCenterNewActivity center = (VipCenterNewActivity) AppHost.start(VipCenterNewActivity.class.getName(),
                VipCenterNewActivity.createIntent(AppHost.application()));
        Backend.textsOnceShown("Year card");
        Finger.tap(AppHost.find("iv_value_meal"));
        Finger.drawFrames(center.getWindow().getDecorView(), 60, 16);
        View mat = ScreenWait.viewWithText("Mat pack");
        assertTrue(ScreenWait.viewWithText("Strap pack") == null || !ScreenWait.viewWithText("Strap pack").getGlobalVisibleRect(new Rect()));

        // A finger drags the row leftwards: the second pack comes on screen, and a tap picks it.
        drag(mat, -250);
        View strap = ScreenWait.viewWithText("Strap pack");
        assertTrue(strap != null && strap.getGlobalVisibleRect(new Rect()));
        Finger.tap(strap);
        assertTrue(((android.widget.TextView) center.findViewById(R.id.tv_bottom)).getText().toString().equals("59"));
    }

    /** A finger's drag across the view by the given distance (negative: leftwards), a move each frame, through its window. */
    private static void drag(View view, int distance) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        int steps = 20;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i > steps ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    x + distance * Math.min(i, steps) / (float) steps, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            Finger.drawFrames(window, 1, 16);
        }
        Finger.drawFrames(window, 60, 16);
    }

    @Test
    public void thePayTypeRowOpensThePayTypesAndNoAddressIsAsked() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("pay/order/checkout", Backend.ok("{}"));
        // As first installed: the app's store keeps what earlier tests of the run cached (the members' pages among it).
        AppHost.application();
        com.rendalor.h2.components.datastore.DataStore.getInstance().getMmkv().clearAll();
        backend = new Backend(answers);
        SVipSettingData plan = new SVipSettingData();
        plan.product_id = "31";
        plan.name = "Year card";
        plan.price = "198";
        plan.payType = 12;

        Activity purchase = AppHost.start(VipProductPurchaseActivity.class.getName(),
                VipProductPurchaseActivity.createIntent(AppHost.application(), plan, 0, 0, -1));
        Backend.textsOnceShown("Year card(198元)");
        View payType = AppHost.find("cl_pay_type");
        assertTrue(payType != null && payType.getGlobalVisibleRect(new Rect()));
        // A plan that needs no address leaves the address fields hidden with their containers.
        assertNull(AppHost.find("et_name"));

        payType.performClick();
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof PayTypeDialog && dialog.isShowing());
        purchase.finish();
    }
}

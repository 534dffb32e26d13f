package com.rendalor.h2.ui.vip;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.model.EquityCardDetail;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A package's detail page: opened with only the package's id, it shows what the server gives for it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EquityCardDetailActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/pay/product/specialPackageInfo", "{\"product\":{\"id\":\"9\",\"name\":\"Teacher Pack\","
                        + "\"discount_text\":\"Two teachers for one\",\"price\":\"199\",\"original_price\":\"398\"}}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void detailShowsTheServersPackage() throws Exception {
        EquityCardDetail detail = new EquityCardDetail();
        detail.id = "9";
        AppHost.start(EquityCardDetailActivity.class.getName(), EquityCardDetailActivity.newIntent(AppHost.application(), detail));
        ScreenWait.forText("Teacher Pack");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Teacher Pack"));
        assertTrue(texts.toString(), texts.contains("Two teachers for one"));
        assertTrue(texts.toString(), texts.contains("Open now for 199"));
    }
}

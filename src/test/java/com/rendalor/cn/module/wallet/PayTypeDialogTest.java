package com.rendalor.cn.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The purchase pages' pay-type picker: each pay type is a row with its name that can be tapped, and the tapped one is handed on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayTypeDialogTest {

    @Test
    public void bothPayTypesShowAndTheTappedOneIsPicked() throws Exception {
        Activity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<PayTypeDialog.PayType> picked = new ArrayList<>();
        PayTypeDialog dialog = new PayTypeDialog(page, PayTypeDialog.PayType.createWeixinPay(), (d, type) -> picked.add(type));
        dialog.show();
        AppHost.idle();

        View alipayRow = dialog.findViewById(R.id.fl_pay_bottom);
        TextView alipayName = dialog.findViewById(R.id.tv_pay_bottom);
        assertTrue(alipayRow.isShown() && alipayRow.getHeight() > 0);
        assertEquals(page.getString(R.string.cn_pay_alipay_text), alipayName.getText().toString());
        assertSame(alipayRow, alipayName.getParent().getParent());
        assertTrue(dialog.findViewById(R.id.fl_pay_top).getHeight() > 0);
        assertTrue(dialog.findViewById(R.id.iv_cancel).getWidth() > 0);

        alipayRow.performClick();
        AppHost.idle();
        assertEquals(1, picked.size());
        assertEquals(PayTypeDialog.PayType.createAlipayPay().id, picked.get(0).id);
    }
}

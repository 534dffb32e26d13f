package com.rendalor.cn.module.partner.partnercreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Creating a partner team opens on its first step, whose button the page reads to know the step. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PartnerCreateDetailsStepsTest {

    @Test
    public void stepOneAsksForTheTeamNameBeforeStepTwo() throws Exception {
        Activity create = AppHost.start(PartnerCreateDetailsActivity.class.getName(), null);
        TextView next = (TextView) AppHost.find("tv_next_step");
        assertEquals(create.getString(R.string.next_step), next.getText().toString());
        assertNotNull(AppHost.find("ll_create_1"));
        assertNull(AppHost.find("ll_create_2"));

        next.performClick();
        AppHost.idle();
        assertEquals(create.getString(R.string.create_partner_txt37), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.find("ll_create_2"));
    }
}

package com.rendalor.cn.module.partner.partnernotice;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Partner notices: the applications to join the user's partner team, as the backend lists them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApplyToMeFragmentTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void listsTheApplicationsToTheTeam() throws Exception {
        backend = new Backend(Collections.singletonMap("Notice/Notice/getPartnerActivityApply", Backend.ok(
                "[{\"id\":\"1\",\"uid\":\"11\",\"username\":\"Mia Chen\",\"apply_status\":0,\"comment\":\"Let me in\"},"
                        + "{\"id\":\"2\",\"uid\":\"12\",\"username\":\"Leo Wang\",\"apply_status\":1,\"comment\":\"Hello\"}]")));
        AppHost.start(PartnerNoticeActivity.class.getName(), PartnerNoticeActivity.newIntent(AppHost.application()));

        List<String> texts = Backend.textsOnceShown("Mia Chen");
        assertTrue(texts.toString(), texts.contains("Mia Chen") && texts.contains("Leo Wang"));
    }
}

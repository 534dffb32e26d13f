package com.rendalor.cn.module.partner;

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

/** The partner home of a user with no team yet: the recruiting teams are listed with captain and places. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PartnerMainActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theRecruitingTeamsAreListed() throws Exception {
        backend = new Backend(Collections.singletonMap("Partner/index/index", Backend.ok("{"
                + "\"partner_main\":{\"partner_member_count\":\"12\"},\"partner_list\":[{"
                + "\"partner_team_info\":{\"team_name\":\"Dawn Team\",\"member_num\":3,\"member_max\":10,"
                + "\"partner_captain\":{\"nickname\":\"Ann\"}},"
                + "\"partner_activity_info\":{\"activity_source_info\":[{\"source_name\":\"Core plan\"}],"
                + "\"activity_start_time\":1700000000}}]}")));

        AppHost.start(PartnerMainActivity.class.getName(), null);
        List<String> texts = Backend.textsOnceShown("Dawn Team");

        assertTrue(texts.toString(), texts.contains("Dawn Team"));
        assertTrue(texts.contains("Ann"));
        assertTrue(texts.contains("3/10"));
        assertTrue(texts.contains("Core plan"));
    }
}

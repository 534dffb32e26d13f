package com.rendalor.cn.module.partner.partnerrank;

import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The partner rank: the energy tab lists the server's teams with their energy, the persist tab its own teams. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PartnerRankActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void bothTabsListTheServersTeams() throws Exception {
        backend = new Backend(path -> !path.contains("partner/theCharts/toplist") ? Backend.FAILURE
                : path.contains("list_type=1")
                ? Backend.ok("{\"content\":\"Top teams this week\",\"partner_team_list\":["
                        + "{\"team_name\":\"Dawn Team\",\"energy\":\"980\"},{\"team_name\":\"Dusk Team\",\"energy\":\"640\"}]}")
                : Backend.ok("{\"partner_team_list\":[{\"team_name\":\"Steady Team\",\"days\":\"21\"},"
                        + "{\"team_name\":\"Daily Team\",\"days\":\"14\"}]}"));

        AppHost.start(PartnerRankActivity.class.getName(), null);
        List<String> texts = Backend.textsOnceShown("Dusk Team");
        assertTrue(texts.toString(), texts.contains("Dawn Team") && texts.contains("Dusk Team"));
        assertTrue(texts.toString(), texts.contains("980"));
        assertTrue(texts.toString(), texts.contains("Top teams this week"));

        ((ViewPager) AppHost.find("vp_partner_rank")).setCurrentItem(1, false);
        texts = Backend.textsOnceShown("Daily Team");
        assertTrue(texts.toString(), texts.contains("Steady Team") && texts.contains("Daily Team"));
        assertTrue(texts.toString(), texts.contains("21"));
    }
}

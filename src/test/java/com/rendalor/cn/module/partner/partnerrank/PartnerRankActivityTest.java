package com.rendalor.cn.module.partner.partnerrank;

import static org.junit.Assert.assertTrue;


import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.ui.ScreenWait;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The partner rank: the energy tab lists the server's teams with their energy (drawn as on a device, so that the
 * rows are as high as there), the persist tab its own teams.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PartnerRankActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        YogaDatabase.getInstance().unifyUploadDao().savePartners(Collections.emptyList(), 1);
        backend.shutdown();
    }

    @Test
    public void bothTabsListTheServersTeams() throws Exception {
        backend = new Backend(path -> !path.contains("partner/theCharts/toplist") ? Backend.FAILURE
                : path.contains("list_type=1")
                ? Backend.ok("{\"content\":\"Top teams this week\",\"partner_team_list\":[{\"team_name\":\"Dawn Team\",\"energy\":\"980\"},"
                        + "{\"team_name\":\"Dusk Team\",\"energy\":\"640\"},{\"team_name\":\"Noon Team\",\"energy\":\"420\"}]}")
                : Backend.ok("{\"partner_team_list\":[{\"team_name\":\"Steady Team\",\"days\":\"21\"},"
                        + "{\"team_name\":\"Daily Team\",\"days\":\"14\"}]}"));

        // The user's own two teams, as the partner home stored them: their cards sit below the rank.
        List<Partner> mine = new Gson().fromJson("[{\"partner_team_info\":{\"team_name\":\"My Team\"}},"
                + "{\"partner_team_info\":{\"team_name\":\"Our Team\"}}]", new TypeToken<List<Partner>>() { }.getType());
        YogaDatabase.getInstance().unifyUploadDao().savePartners(mine, 1);

        AppHost.start(PartnerRankActivity.class.getName(), null);
        Backend.textsOnceShown("My Team");
        List<String> texts = Backend.textsOnceShown("Noon Team");
        assertTrue(texts.toString(), texts.contains("Dawn Team") && texts.contains("Dusk Team"));
        assertTrue(texts.toString(), texts.contains("980"));
        assertTrue(texts.toString(), texts.contains("Top teams this week"));
        assertTrue(texts.toString(), texts.contains("Energy ranking") && texts.contains("Streak ranking"));
        // The third team is whole on the 320x470 screen above the user's team cards.
        AppHost.wholly(ScreenWait.viewWithText("Noon Team"));

        ((ViewPager) AppHost.find("vp_partner_rank")).setCurrentItem(1, false);
        texts = Backend.textsOnceShown("Daily Team");
        assertTrue(texts.toString(), texts.contains("Steady Team") && texts.contains("Daily Team"));
        assertTrue(texts.toString(), texts.contains("21"));
    }
}

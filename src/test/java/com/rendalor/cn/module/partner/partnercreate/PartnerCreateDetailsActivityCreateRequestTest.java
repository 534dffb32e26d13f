package com.rendalor.cn.module.partner.partnercreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerCreatePresenter;
import com.evvavo.http.model.HttpParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The partner create step's last request: the team is created, and its success page names the picked start day, its words readable and its taps reachable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnerCreateDetailsActivityCreateRequestTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theCreateStepCreatesTheTeamAndOpensIt() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("Partner/index/createPartner", Backend.ok("{\"activity_id\":\"77\",\"team_id\":\"7\"}"));
        answers.put("partner/index/getInviteUserList", Backend.ok("[{\"uid\":\"21\",\"nickname\":\"Ivy\",\"logo\":{\"small\":\"\"},\"is_invited\":1},"
                + "{\"uid\":\"22\",\"nickname\":\"Max\",\"logo\":{\"small\":\"\"},\"is_invited\":0}]"));
        backend = new Backend(answers);
        PartnerCreateDetailsActivity activity = Robolectric.buildActivity(PartnerCreateDetailsActivity.class).setup().get();
        // The start day as the page's date picker writes it.
        ((TextView) activity.findViewById(R.id.tv_partner_time)).setText("2026-12-20");
        // the days as its days picker writes them, with their unit
        ((TextView) activity.findViewById(R.id.tv_partner_days)).setText("21天");
        // the name that the step's name dialog wrote in
        ((TextView) activity.findViewById(R.id.tv_team_name)).setText("Morning Team");
        // The parameters that the step's createPartner builds, handed to the step's presenter.
        HttpParams params = new HttpParams();
        params.put("is_create", "1");
        params.put("team_name", "Morning Team");
        params.put("partner_tag_array", "3,7");
        new PartnerCreatePresenter(activity, activity.getLifecycleTransformer(), activity.lifecycle()).loadPartnerInfo(params);

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
            started = shadowOf(activity).getNextStartedActivity();
        }

        HttpUrl request = backend.request("Partner/index/createPartner");
        assertNotNull(request);
        assertNotNull(started);
        assertEquals(PartnerCreateSuccessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", ((PartnerInfo) started.getParcelableExtra("partnerInfo")).team_id);

        // The success page: its title and "Enter partner task" read in white on the header's dark ground, and a
        // finger reaches "Change" and "Enter partner task", which opens the team's task.
        Activity success = AppHost.start(started.getComponent().getClassName(), started);
        assertTrue(success instanceof PartnerCreateSuccessActivity);
        String info = ((TextView) success.findViewById(R.id.tv_partner_info)).getText().toString();
        assertTrue(info, info.contains("12月20日") && info.contains("21天") && !info.contains("天 days"));
        TextView title = ((PartnerCreateSuccessActivity) success).getLeftTitleView();
        assertEquals("Morning Team", title.getText().toString());
        TextView enter = (TextView) AppHost.find("tv_right_title");
        assertEquals(success.getString(R.string.enter_partner_task), enter.getText().toString());
        for (TextView words : new TextView[]{title, enter}) {
            assertTrue(words.getText().toString(), Finger.readable(words));
        }
        // the friends to invite: "Invited" and "Invite" read on their buttons
        Backend.textsOnceShown("Max");
        List<View> invites = AppHost.findShown("tv_invite");
        assertEquals(2, invites.size());
        for (View invite : invites) {
            assertTrue(((TextView) invite).getText() + " " + Finger.contrast((TextView) invite), Finger.readable(invite));
        }
        TextView change = (TextView) AppHost.find("tv_change");
        assertEquals(success.getString(R.string.change), change.getText().toString());
        enter.performClick();
        assertEquals(PartnerTaskDetailsActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}

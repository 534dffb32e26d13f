package com.rendalor.cn.module.partner.partnermember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.LogoBean;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.h2.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The captain mentions a class-circle member: the others are listed by letter, and a tap hands the name back. */
@RunWith(RobolectricTestRunner.class)
public class SchoolAtMemberActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        backend.shutdown();
    }

    private static YogaSchoolTeamMember member(String uid, String nickname) {
        YogaSchoolTeamMember member = new YogaSchoolTeamMember();
        member.uid = uid;
        member.nickname = nickname;
        member.logo = new LogoBean();
        return member;
    }

    @Test
    public void theCaptainPicksAMemberByLetter() throws Exception {
        backend = new Backend(Collections.emptyMap());
        User user = new User();
        user.uid = "1001";
        UserUtil.getInstance().setUser(user);
        ArrayList<YogaSchoolTeamMember> members = new ArrayList<>();
        members.add(member("3", "Bob"));
        members.add(member("1001", "Me"));
        members.add(member("2", "Amy"));
        Intent intent = new Intent(AppHost.application(), SchoolAtMemberActivity.class);
        intent.putExtra("member", members);
        intent.putExtra("captain_uid", "1001");

        Activity activity = Robolectric.buildActivity(SchoolAtMemberActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The captain's @all row shows its word, so a finger reaches it.
        assertNotNull(AppHost.find("at_all_layout"));
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Amy", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("A", ((TextView) first.findViewById(R.id.tv_letter)).getText().toString());

        first.performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("Amy ", Shadows.shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}

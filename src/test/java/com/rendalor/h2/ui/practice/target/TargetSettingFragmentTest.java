package com.rendalor.h2.ui.practice.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The target sheet, opened from the Me tab's "My target" row: the server's goals on the sheet's own ground, its confirm and close. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TargetSettingFragmentTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/practice/getNoviceTags",
                        "{\"aim_collect\":{\"tags\":[{\"id\":\"3\",\"name\":\"Lose weight\"},{\"id\":\"4\",\"name\":\"Sleep better\"}]}}")
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        AppHost.signOut();
    }

    @Test
    public void theMeTabsTargetRowOpensTheGoalsOnTheSheetsOwnGround() throws Exception {
        FrameworkActivity main = (FrameworkActivity) AppHost.start(FrameworkActivity.class.getName(), new Intent());
        AppHost.find("rb_tab_personal").performClick();
        AppHost.idle();
        AppHost.find("cl_my_target").performClick();
        ScreenWait.forText("Sleep better");
        Fragment personal = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getChildFragmentManager().findFragmentByTag(TargetSettingFragment.class.getName()) != null) {
                personal = fragment;
            }
        }
        // The sheet draws its own white ground under its words, not the page below through its transparent window.
        View sheet = personal.getChildFragmentManager().findFragmentByTag(TargetSettingFragment.class.getName()).getView();
        assertEquals(Color.WHITE, ((ColorDrawable) sheet.getBackground()).getColor());
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Lose weight"));
        // A goal, the confirm with its word and the close lie on the screen.
        AppHost.find("item_layout").performClick();
        TextView confirm = (TextView) AppHost.find("btn_confirm");
        assertTrue(confirm.getText().toString(), confirm.getText().toString().contains("(1"));
        AppHost.find("iv_close").performClick();
        AppHost.idle();
        assertNull(personal.getChildFragmentManager().findFragmentByTag(TargetSettingFragment.class.getName()));
    }
}

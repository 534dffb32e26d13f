package com.rendalor.h2.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The privacy settings: the server's switches and notes, a switch that turns on once the server takes it, and the cache's clearing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PrivateSettingActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/setup/getUserPrivacySetup", "{"
                        + "\"communication\":{\"name\":\"Let friends find me\",\"on_off\":0},"
                        + "\"recommend\":{\"name\":\"Personal picks\",\"on_off\":1},"
                        + "\"privacy_desc_one\":\"We keep your data safe\",\"privacy_desc_two\":\"Picks follow your practice\"}")
                .answer("/620/user/changeInformSetup", "\"\"")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void serversSwitchesShowAndATappedOneTurnsOn() throws Exception {
        AppHost.start(PrivateSettingActivity.class.getName(), PrivateSettingActivity.getStartIntent(AppHost.application()));
        ScreenWait.forText("Let friends find me");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Personal picks"));
        assertTrue(texts.toString(), texts.contains("We keep your data safe"));
        View contacts = AppHost.find("tv_contacts");
        assertFalse(contacts.isSelected());

        // The four rows that a tap works on lie on the screen, the cache's size inside its row.
        for (String id : new String[]{"ll_contacts", "ll_recommend", "ll_user_setting_cache", "ll_app_permission"}) {
            assertNotNull(id, AppHost.find(id));
        }
        assertTrue(AppHost.find("text_user_setting_cache").getParent() == AppHost.find("ll_user_setting_cache"));

        AppHost.find("ll_contacts").performClick();
        for (int i = 0; i < 50 && !contacts.isSelected(); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }

        assertTrue(backend.paths.contains("/620/user/changeInformSetup"));
        assertTrue(contacts.isSelected());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearingTheCacheSaysSoThenThatItIsCleared() throws Exception {
        Activity privacy = AppHost.start(PrivateSettingActivity.class.getName(), PrivateSettingActivity.getStartIntent(AppHost.application()));
        AppHost.find("ll_user_setting_cache").performClick();
        AppHost.idle();
        assertSaysWhole(privacy.getString(R.string.clearing_cache));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSaysWhole(privacy.getString(R.string.clear_cache_done));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(AppHost.find("load_info_text"));
        assertEquals("0M", ((TextView) AppHost.find("text_user_setting_cache")).getText().toString());
    }

    /** The shown dialog's words, whole on the screen and inside their view. */
    private static void assertSaysWhole(String words) {
        TextView shown = (TextView) AppHost.find("load_info_text");
        assertEquals(words, shown.getText().toString());
        AppHost.wholly(shown);
        assertTrue(words, shown.getPaint().measureText(words) <= shown.getWidth() - shown.getTotalPaddingLeft() - shown.getTotalPaddingRight());
    }
}

package com.rendalor.h2.ui.dailyaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** Daily audio: the columns that the server gives, and the first column's audios. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DailyAudioDetailActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        String group = "{\"column_id\":\"5\",\"column_name\":\"Breathing Minutes\",\"audio_list\":["
                + "{\"id\":\"51\",\"title\":\"Calm Breath\",\"audio_url\":\"\"}]}";
        backend = new ScreenBackend()
                .answer("/api/course/audio/category", "{\"audio_group\":[" + group + "]}")
                .answer("/api/course/audio/detail", group)
                .start();
        // The columns that an earlier test of the run stored stay in the app's database: the page shows only these.
        com.rendalor.h2.database.YogaDatabase.getInstance().getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM DailyAudioGroup");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        AppHost.signOut();
    }

    @Test
    public void dailyAudioShowsTheColumnAndItsAudios() throws Exception {
        // A guest: a user that an earlier test of the run saved stays in the app's table.
        AppHost.signOut();
        Activity daily = AppHost.start(DailyAudioDetailActivity.class.getName(),
                DailyAudioDetailActivity.newIntent(AppHost.application()));
        ScreenWait.forText(daily.getString(R.string.free_subscribe));
        // Not subscribed: the subscribe button offers it; the first column opens with its audio.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(daily.getString(R.string.free_subscribe)));
        RecyclerView list = daily.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The column bar's word shows whole on one line, and the reminder's words under the button read.
        TextView column = (TextView) AppHost.find("tv_special_column");
        assertTrue(column.getLineCount() + " lines", column.getLineCount() == 1 && Finger.readable(column));
        AppHost.wholly(column);
        assertTrue(Finger.readable(AppHost.find("tv_subscribe")));
        // the audio's row lies on the screen, under the banner and the column bar
        ScreenWait.forText("Calm Breath");
        assertTrue(AppHost.visibleTexts().toString(), ScreenWait.viewWithText("Calm Breath").getGlobalVisibleRect(new Rect()));
        // the banner above the list is two fifths of the screen's width high
        int width = daily.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (width / 2.5f), daily.findViewById(R.id.bannerView).getLayoutParams().height);
    }

    @Test
    public void aTappedAudioPlaysInAMiniPlayerThatLeavesTheScreen() throws Exception {
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        Activity daily = AppHost.start(DailyAudioDetailActivity.class.getName(),
                DailyAudioDetailActivity.newIntent(AppHost.application()));
        ScreenWait.forText("Calm Breath");
        ScreenWait.viewWithText("Calm Breath").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewGroup content = daily.findViewById(android.R.id.content);
        View player = content.getChildAt(content.getChildCount() - 1);
        assertTrue(player instanceof DailyAudioView);
        // a bar at the foot of the screen: its title and close button show, the page above stays in sight
        assertTrue(player.getHeight() < content.getHeight() / 4);
        TextView title = player.findViewById(R.id.tv_title);
        assertEquals("Calm Breath", title.getText().toString());
        for (View shown : new View[]{title, player.findViewById(R.id.iv_cancel), player.findViewById(R.id.sdv_icon)}) {
            assertTrue(shown.isShown() && shown.getHeight() > 0 && shown.getGlobalVisibleRect(new Rect()));
        }
        // Played to its end, the audio brings the subscribe prompt, whose "Don't remind me again" reads whole on its panel.
        Finger.frames(3000);
        TextView never = (TextView) AppHost.find("tv_cancel");
        assertEquals(daily.getString(R.string.never_remind), never.getText().toString());
        assertTrue(never.getLineCount() + " lines in " + never.getHeight(), never.getLayout().getHeight()
                + never.getTotalPaddingTop() + never.getTotalPaddingBottom() <= never.getHeight());
        AppHost.wholly(never);
        assertTrue(Finger.readable(never));
    }
}

package com.rendalor.cn.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.h2.widget.Toolbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The practice search, from the Home tab's entry: its Live tab lists every live of the answer, and a live opens its detail page and its room. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchPracticeLiveTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        RxJavaPlugins.reset();
    }

    @Test
    public void theLiveTabListsBothLivesAndALiveOpensItsDetail() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("yogacircle/searchByPractice", Backend.ok("{\"list\":[{\"source_type\":8,\"source_name\":\"Live\",\"list\":["
                + live("51", "Sunrise Flow") + "," + live("52", "Evening Stretch") + "]}]}"));
        answers.put("session/mainIdDetail", Backend.ok("{\"live_session_main_id\":\"51\",\"session_id\":\"61\",\"title\":\"Sunrise Flow\","
                + "\"live_status\":1,\"sub_status\":1,\"live_dur\":\"30 min\",\"category_text\":\"Flow\"}"));
        answers.put("user/getLiveRoom", Backend.ok("{\"session_id\":\"61\",\"live_status\":1,\"title\":\"Sunrise Flow\","
                + "\"pull_url\":\"rtmp://127.0.0.1/live/61\"}"));
        answers.put("User/User/getUserProperties", Backend.ok("{}"));
        backend = new Backend(answers);
        // From the Home tab's search entry, which has its word and a size.
        Activity main = AppHost.start(FrameworkActivity.class.getName(), null);
        TextView entry = (TextView) AppHost.find("tv_search");
        assertTrue(entry.getText().length() > 0);
        entry.performClick();
        Activity search = AppHost.follow(main);
        assertEquals(SearchPracticeActivity.class, search.getClass());
        EditText input = (EditText) AppHost.find("et_input");
        input.setText("flow");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.textsOnceShown("Live");
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("psts_tab"));

        ScreenWait.viewWithText("Live").performClick();
        List<String> texts = Backend.textsOnceShown("Evening Stretch");
        assertTrue(texts.toString(), texts.contains("Sunrise Flow") && texts.contains("Evening Stretch"));
        AppHost.wholly(ScreenWait.viewWithText("Evening Stretch"));

        ScreenWait.viewWithText("Sunrise Flow").performClick();
        Activity detail = AppHost.follow(search);
        assertEquals(LiveDetailActivity.class, detail.getClass());
        Backend.textsOnceShown("Live now");
        // The toolbar lies at the top and the bottom bar, with its status, at the bottom.
        Rect screen = new Rect();
        detail.getWindow().getDecorView().getGlobalVisibleRect(screen);
        Rect toolbar = AppHost.wholly(detail.findViewById(R.id.toolbar));
        Rect bottom = AppHost.wholly(detail.findViewById(R.id.bottom_view));
        assertTrue(toolbar + " " + bottom + " " + screen, toolbar.bottom < screen.height() / 4 && bottom.bottom == screen.bottom);
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Live now"));
        // The start time reads on its tinted ground, as the live status colours it.
        assertTrue(Finger.readable(AppHost.find("tv_time")));
        // One back icon: the toolbar's own; the page's back button belongs to its loading cover, hidden now.
        assertTrue(((Toolbar) detail.findViewById(R.id.toolbar)).getNavigationIcon() != null && AppHost.find("iv_back") == null);

        // The live room: its controls show their icons and words; the stream fails here, and after 重试 only
        // the connecting state shows, not the error beside it.
        // The room's clock ticks on RxJava's computation thread and hides the controls at its fifth tick: it stands
        // still here, so no tick races the checks below on a loaded machine.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        ScreenWait.viewWithText("Live now").performClick();
        Activity room = AppHost.follow(detail);
        // checked once they show: the room hides its cast icon after five seconds of real time
        for (int i = 0; i < 100 && AppHost.findShown("iv_play_smart_screen").isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        for (String id : new String[]{"iv_back", "iv_share", "iv_play_smart_screen"}) {
            ImageView icon = (ImageView) AppHost.find(id);
            assertTrue(id, icon.getDrawable() != null && icon.isShown() && icon.getWidth() > 0);
        }
        Backend.textsOnceShown("重试");
        TextView details = room.findViewById(R.id.tv_detail);
        assertTrue(details.isShown() && details.getText().length() > 0 && details.getWidth() > 0);
        assertTrue(room.findViewById(R.id.tv_error).isShown() && !room.findViewById(R.id.tv_load).isShown());
        room.findViewById(R.id.tv_reload).performClick();
        assertTrue(!room.findViewById(R.id.tv_error).isShown() && room.findViewById(R.id.tv_load).isShown());
    }

    private static String live(String id, String name) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"live_session_main_id\":\"" + id + "\",\"category_text\":\"Flow\","
                + "\"live_dur\":\"30 min\",\"price\":9.9}";
    }
}

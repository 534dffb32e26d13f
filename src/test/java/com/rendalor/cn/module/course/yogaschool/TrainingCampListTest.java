package com.rendalor.cn.module.course.yogaschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.List;

/** The yoga school's camps, opened as the router opens the training-plan category: the camp courses that the server sends. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrainingCampListTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsTheCampCoursesThatTheServerSends() throws Exception {
        backend = new Backend(Collections.singletonMap("yogao2school/session/o2homepage", Backend.ok(
                "[{\"type\":4,\"order\":1,\"name\":\"Camps\",\"content\":[{\"name\":\"Spring Camp\",\"introduction\":\"Ten mornings\","
                        + "\"label_title\":\"With Anna\",\"more\":{\"link_title\":\"All camps\"},"
                        + "\"courses\":[{\"id\":71,\"session_type\":1,\"session_name\":\"Dawn Flow\",\"order\":1},"
                        + "{\"id\":72,\"session_type\":1,\"session_name\":\"Dusk Flow\",\"order\":2}]}]}]")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openCategoryPractice(host, "Training camps", 0, 2, 0, false);
        Activity camps = AppHost.follow(host);
        List<String> texts = Backend.textsOnceShown("Spring Camp");
        assertTrue(texts.toString(), texts.contains("Spring Camp") && texts.contains("Ten mornings"));
        // The module's title stands above its first card, whose name lies on the screen.
        Rect module = new Rect();
        Rect card = new Rect();
        assertTrue(ScreenWait.viewWithText("Camps").getGlobalVisibleRect(module));
        assertTrue(ScreenWait.viewWithText("Spring Camp").getGlobalVisibleRect(card));
        assertTrue(module + " " + card, module.bottom <= card.top);
        // The card's white words read on the dark band over its image.
        for (String words : new String[] {"Spring Camp", "With Anna", "Ten mornings", "All camps"}) {
            assertTrue(words, Finger.readable(ScreenWait.viewWithText(words)));
        }
        // Both small camps of the card lie side by side on the screen, each a row that a tap opens (its detail).
        for (String camp : new String[] {"Dawn Flow", "Dusk Flow"}) {
            assertTrue(camp, ScreenWait.viewWithText(camp).getGlobalVisibleRect(new Rect()));
        }
        View row = ScreenWait.viewWithText("Dusk Flow");
        assertEquals(R.id.cl_main, row.getId());
        assertTrue(row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
        row.performClick();
        AppHost.idle();
        Intent detail = shadowOf(camps).getNextStartedActivity();
        assertEquals(OnlineTrainingDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tags' words read as drawn
    public void theSchoolListShowsEachTagWholeBesideTheOneBefore() throws Exception {
        backend = new Backend(Collections.singletonMap("yogao2school/session/homepage", Backend.ok(
                "{\"tag_list\":[{\"id\":3,\"tag_name\":\"Beginner\"},{\"id\":4,\"tag_name\":\"Advanced\"}],\"session_list\":[]}")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openCategoryPractice(host, "School", 0, 5, 0, false);
        AppHost.follow(host);
        Backend.textsOnceShown("Advanced");
        // The first tag ("all", as the page names it) and the server's two lie in one row, each whole on the screen.
        Rect before = null;
        for (String tag : new String[]{"全部", "Beginner", "Advanced"}) {
            Rect at = AppHost.wholly(ScreenWait.viewWithText(tag));
            assertTrue(tag + " " + at + " after " + before, before == null || before.right <= at.left && before.top == at.top);
            before = at;
        }
        // The open tag ("all" at first) looks apart from the others, each word readable, pressed or not;
        // a finger's tap opens another, which takes that look.
        View all = ScreenWait.viewWithText("全部");
        View beginner = ScreenWait.viewWithText("Beginner");
        assertTrue(all.isSelected() && ground(all) != ground(beginner)
                && ((TextView) all).getCurrentTextColor() != ((TextView) beginner).getCurrentTextColor());
        assertTrue(Finger.readablePressedOrNot(all) && Finger.readablePressedOrNot(beginner));
        int open = ground(all);
        Finger.tap(beginner);
        for (int i = 0; i < 100 && !ScreenWait.viewWithText("Beginner").isSelected(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertEquals(open, ground(ScreenWait.viewWithText("Beginner")));
        assertTrue(ground(ScreenWait.viewWithText("全部")) != open);
    }

    @Test
    public void theSchoolListShowsItsTagsWhenTheServerSendsNoSessions() throws Exception {
        backend = new Backend(Collections.singletonMap("yogao2school/session/homepage", Backend.ok(
                "{\"tag_list\":[{\"id\":5,\"tag_name\":\"Gentle\"}]}")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openCategoryPractice(host, "School", 0, 5, 0, false);
        AppHost.follow(host);
        List<String> texts = Backend.textsOnceShown("Gentle");
        assertTrue(texts.toString(), texts.contains("全部") && texts.contains("Gentle"));
    }

    private static int ground(View tag) {
        return ((GradientDrawable) tag.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}

package com.rendalor.h2.ui.discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.subject.SubjectDetailActivity;
import com.rendalor.cn.module.subject.SubjectListActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The main frame's discover tab opens on the community's featured page, which lists the server's posts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CarefullyChosenFragmentTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/yogaparadise/index/modules", "{\"category_list\":[{\"title\":\"Beginners\",\"category_type\":1},"
                        + "{\"title\":\"Stretching\",\"category_type\":2},{\"title\":\"Meditation\",\"category_type\":3}],\"operation_position\":"
                        + "[{\"type\":\"topic\",\"title\":\"Hot topics\",\"sort\":1,\"list\":[{\"topic_id\":301},{\"topic_id\":302}]}]}")
                .answer("/620/yogacircle/getPostsListByType", "[{\"postId\":\"501\",\"title\":\"Sunrise on the mat\","
                        + "\"username\":\"Lin\",\"liked\":\"3\",\"user_level_info\":{\"user_level\":2}},"
                        + "{\"postId\":\"502\",\"title\":\"Evening calm\",\"username\":\"Mei\",\"user_level_info\":{\"user_level\":1}}]")
                .answer("/620/Yogaparadise/topic/list", "[{\"topic_id\":301,\"topic_title\":\"Sunrise flows\",\"topic_posts_count\":2},"
                        + "{\"topic_id\":302,\"topic_title\":\"Desk breaks\",\"topic_posts_count\":1}]")
                .answer("/620/Yogaparadise/topic/info", "{\"topic_info\":{\"topic_id\":301,\"topic_title\":\"Sunrise flows\",\"topic_posts_count\":2},"
                        + "\"topic_posts_digest\":[{\"postId\":\"40\",\"content\":\"Morning sun salutes\",\"username\":\"Lin\",\"user_level_info\":{\"user_level\":2}}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the category tabs' labels measured as drawn
    public void theFeaturedPageListsThePosts() throws Exception {
        AppHost.start(FrameworkActivity.class.getName(), new Intent().putExtra("position", 3));
        ScreenWait.forText("Sunrise on the mat");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Sunrise on the mat"));
        assertTrue(backend.paths.contains("/620/yogaparadise/index/modules"));
        // above them the server's categories, each tab's word readable on its ground
        ScreenWait.forText("Stretching");
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) ScreenWait.viewWithText("Stretching").getParent().getParent().getParent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // More's word read as drawn
    public void theTopicModuleShowsItsTitleAndMoreAboveWideCovers() throws Exception {
        Activity main = AppHost.start(FrameworkActivity.class.getName(), new Intent().putExtra("position", 3));
        ScreenWait.forText("Hot topics");
        View module = ScreenWait.viewWithText("Hot topics");
        while (module.getId() != R.id.cl_main) {
            module = (View) module.getParent();
        }
        // the title above the first cover, a wide one, and every cover whole in the module's list
        ViewGroup list = module.findViewById(R.id.recycler_view);
        View cover = list.getChildAt(0).findViewById(R.id.sdv_cover);
        Rect title = AppHost.wholly(ScreenWait.viewWithText("Hot topics"));
        Rect first = AppHost.wholly(cover);
        assertTrue(title + " " + first, title.bottom <= first.top && first.width() > 2 * first.height());
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
        // More, beside the title, shows its word and opens the topics, as the holder's click does
        View more = AppHost.find("tv_more");
        assertSame(module.findViewById(R.id.tv_more), more);
        assertTrue(Finger.readable(more));
        Finger.tap(more);
        Activity topics = AppHost.follow(main);
        assertEquals(SubjectListActivity.class, topics.getClass());
        // which lists the server's topics
        assertTrue(Backend.textsOnceShown("Desk breaks").toString(), AppHost.visibleTexts().contains("Desk breaks"));
        // each with its count of posts, worded for one and for more, readable
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(Arrays.asList("2 posts", "1 post")));
        for (View count : AppHost.findShown("tv_subject_count")) {
            assertTrue(Finger.readable(count));
        }
        // a topic's row opens its page: its header, its tabs and its posts under them
        Finger.tap(AppHost.find("tv_subject_title"));
        Activity topic = AppHost.follow(topics);
        assertEquals(SubjectDetailActivity.class, topic.getClass());
        ScreenWait.forText("Morning sun salutes");
        assertTrue(Finger.readable(ScreenWait.viewWithText("#Sunrise flows#")));
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("tabStrip"));
        assertEquals("Morning sun salutes", ((TextView) AppHost.find("tv_content")).getText().toString());
        assertTrue(Finger.readable(AppHost.find("tv_content")) && Finger.readablePressedOrNot(AppHost.find("tvJoinTopic")));
        // it opens at its top: a clear bar over the cover, the title hidden, back readable over the cover: none (white here),
        // the stand-in's green one or a dark one
        TitleBarActivity page = (TitleBarActivity) topic;
        int[] back = drawnBack(page);
        assertEquals(0, Color.alpha(((ColorDrawable) page.getTitleBarLayout().getBackground()).getColor()));
        assertFalse(Finger.readable(page.getMiddleTitleView()));
        assertTrue(ColorUtils.calculateContrast(back[0], back[1]) >= 3);
        View header = topic.findViewById(R.id.sdv);
        for (int ground : new int[]{0xFF4CA64C, 0xFF333333}) {
            header.setBackgroundColor(ground);
            int[] over = drawnBack(page);
            assertTrue(Integer.toHexString(over[1]), over[1] == ground && ColorUtils.calculateContrast(over[0], over[1]) >= 3);
        }
        header.setBackground(null);
        // a finger's drag up scrolls the cover out: the bar turns white, its title shows, back turns dark, readable
        View window = page.getWindow().getDecorView();
        float x = window.getWidth() / 4f, from = window.getHeight() * 0.75f, to = window.getHeight() * 0.3f;
        Finger.move(window, new float[][]{{0, x, from, MotionEvent.ACTION_DOWN}, {250, x, (from + to) / 2, MotionEvent.ACTION_MOVE},
                {500, x, to, MotionEvent.ACTION_MOVE}, {1000, x, to, MotionEvent.ACTION_MOVE}, {1000, x, to, MotionEvent.ACTION_UP}});
        Finger.drawFrames(window, 10, 20);
        // the finger, held still at the drag's end, opens no post: the topic page stays on top
        assertSame(topic, AppHost.follow(topic));
        int[] scrolled = drawnBack(page);
        assertEquals(Color.WHITE, ((ColorDrawable) page.getTitleBarLayout().getBackground()).getColor());
        assertTrue(Finger.readable(page.getMiddleTitleView()));
        assertTrue(scrolled[0] != back[0] && ColorUtils.calculateContrast(scrolled[0], scrolled[1]) >= 3);
        // dragged back down (a swipe up by a negative distance), the cover comes back: the bar clear again, back shown as at the top
        Finger.swipeUp(window, to - from);
        assertEquals(0, Color.alpha(((ColorDrawable) page.getTitleBarLayout().getBackground()).getColor()));
        assertArrayEquals(back, drawnBack(page));
        // a drag from the posts line, which takes no touch itself, moves the header too
        View posts = AppHost.find("tv_join");
        int[] at = new int[2];
        posts.getLocationInWindow(at);
        float px = at[0] + posts.getWidth() / 2f, py = at[1] + posts.getHeight() / 2f;
        Finger.move(window, new float[][]{{0, px, py, MotionEvent.ACTION_DOWN}, {500, px, py - 100, MotionEvent.ACTION_MOVE},
                {1000, px, py - 100, MotionEvent.ACTION_UP}});
        assertTrue(topic.findViewById(R.id.scrollableLayout).getScrollY() > 0);
        // a finger's tap on the post opens its page, which shows the post as the README's stand-in gives it, readable
        backend.answer("/620/yogacircle/getPostDetail", new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/server-data/620/yogacircle/getPostDetail.json")), StandardCharsets.UTF_8)).get("result").toString());
        Finger.tap(AppHost.find("tv_content"));
        assertEquals(TopicDetailsActivity.class, AppHost.follow(topic).getClass());
        ScreenWait.forText("Morning sun salutes with the group");
        assertTrue(Finger.readable(AppHost.find("yulequan_content")));
        // and its reply as a row: the name beside the avatar, the reply's words under the name
        ScreenWait.forText("See you there tomorrow");
        Rect avatar = new Rect(), name = new Rect(), words = new Rect();
        assertTrue(AppHost.find("reply_uicon").getGlobalVisibleRect(avatar) && AppHost.find("reply_u_name").getGlobalVisibleRect(name)
                && AppHost.find("reply_centent").getGlobalVisibleRect(words));
        assertTrue(name + " " + avatar + " " + words, name.left >= avatar.right && name.top < avatar.bottom
                && words.top >= name.bottom && words.left >= avatar.right);
    }

    /** The page's back icon as drawn: its colour that stands out most from the ground, and that ground, at its box's corner. */
    private static int[] drawnBack(TitleBarActivity page) {
        View icon = page.getBackIcon(), window = icon.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        int[] back = {0, drawn.getPixel(at[0] + 1, at[1] + 1)};
        for (int x = at[0]; x < at[0] + icon.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + icon.getHeight(); y++) {
                int pixel = drawn.getPixel(x, y);
                back[0] = ColorUtils.calculateContrast(pixel, back[1]) > ColorUtils.calculateContrast(back[0], back[1]) ? pixel : back[0];
            }
        }
        return back;
    }
}

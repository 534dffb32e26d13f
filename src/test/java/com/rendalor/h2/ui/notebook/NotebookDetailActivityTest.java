package com.rendalor.h2.ui.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The signed-in user's own notebook, as My posts opens it (drawn as on a device, so that the list lays out its rows):
 * the month with its recorded day marked, the note, and its settings page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotebookDetailActivityTest {

    private ScreenBackend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        YogaDatabase.getInstance().trainingListDao().deleteAll();
        backend.stop();
    }

    @Test
    public void showsTheNoteAndMarksTheRecordedDay() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        backend = new ScreenBackend()
                .answer("/api/user/notebook/info", "{\"nick_name\":\"Lin\",\"join_status\":1,\"total_record_day_num\":\"1\"}")
                .answer("/api/user/notebook/day/list", "{\"today\":\"" + today + "\",\"date_index\":{\""
                        + today.substring(0, 6) + "\":{\"list\":[\"" + today + "\"]}}}")
                .answer("/620/user/notebook/getUserNoteBookList", "{\"list\":[{\"content\":\"Felt light after the flow\",\"created\":"
                        + System.currentTimeMillis() / 1000 + "}]}")
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);

        NotebookDetailActivity notebook = (NotebookDetailActivity) AppHost.start(NotebookDetailActivity.class.getName(),
                NotebookDetailActivity.createIntent(AppHost.application()));
        ScreenWait.forText("Felt light after the flow");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Felt light after the flow"));
        assertEquals(1, markedDays(notebook.findViewById(R.id.recycler_view)));
        // The note's date stands on its own line under its month's header, not run on after the year and month.
        TextView date = (TextView) AppHost.findShown("tv_time").get(0);
        View month = ((View) date.getParent()).findViewById(R.id.tv_month);
        assertTrue(month.isShown() && AppHost.wholly(date).top >= AppHost.wholly(month).bottom);
        // Today's note bar holds its prompt, and back, setting and share show their images, all on the screen.
        assertTrue(notebook.findViewById(R.id.tv_editor).getParent() == notebook.findViewById(R.id.cl_editor));
        for (int id : new int[]{R.id.cl_editor, R.id.iv_back, R.id.iv_setting, R.id.iv_share}) {
            Rect rect = new Rect();
            assertTrue(notebook.findViewById(id).getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0);
        }
        for (int id : new int[]{R.id.iv_back, R.id.iv_setting, R.id.iv_share}) {
            assertNotNull(((ImageView) notebook.findViewById(id)).getDrawable());
        }
        // Its setting opens the notebook's settings: under the title bar the privacy box beside its word, then the worded
        // about and feedback rows, each whole on the screen; a tap on the box asks the server to make the notebook public.
        AppHost.find("iv_setting").performClick();
        AppHost.idle();
        Activity settings = AppHost.follow(notebook);
        assertTrue(String.valueOf(settings), settings instanceof NotebookPermissionActivity);
        List<String> texts = AppHost.visibleTexts();
        for (int word : new int[]{R.string.set_public, R.string.notebook_about, R.string.notebook_feedback}) {
            assertTrue(texts.toString(), texts.contains(settings.getString(word)));
        }
        assertTrue(AppHost.wholly(AppHost.find("iv_btn")).top >= AppHost.wholly(AppHost.find("toolbar")).bottom);
        for (String id : new String[]{"tv_about", "tv_feedback"}) {
            TextView row = (TextView) AppHost.find(id);
            AppHost.wholly(row);
            assertTrue(id, row.getLayout().getLineWidth(0) <= row.getWidth() - row.getTotalPaddingLeft() - row.getTotalPaddingRight());
        }
        assertNotNull(((ImageView) AppHost.find("iv_btn")).getDrawable());
        AppHost.find("iv_btn").performClick();
        for (int i = 0; i < 50 && !backend.paths.contains("/620/user/practice/practiceFeel"); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertTrue(backend.paths.toString(), backend.paths.contains("/620/user/practice/practiceFeel"));

        notebook.findViewById(R.id.iv_back).performClick();
        AppHost.idle();
        assertTrue(notebook.isFinishing());
    }

    /** The calendar's day cells filled with the recorded colour. */
    private static int markedDays(View view) {
        int marked = 0;
        if (view.getId() == R.id.view && view.getBackground() instanceof GradientDrawable) {
            marked = ((GradientDrawable) view.getBackground()).getColor().getDefaultColor()
                    == view.getContext().getColor(R.color.yoga_base_color) ? 1 : 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            marked += markedDays(((ViewGroup) view).getChildAt(i));
        }
        return marked;
    }
}

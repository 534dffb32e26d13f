package com.rendalor.h2.ui.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.h2.basic.BasicAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

/**
 * The home tab's session rows: when a row above is taken out (a plan quit), a row's holder is bound again
 * at another position, and its closed swipe menu leaves the other rows' items where they are.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PracticeAdapterSessionRowsTest {

    private static Session session(int id, String title) {
        Session session = new Session();
        session.sessionId = id;
        session.title = title;
        return session;
    }

    @Test
    public void reboundRowsKeepTheOtherRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PracticeAdapter adapter = new PracticeAdapter(null, null, null);
        Session first = session(1, "Morning Stretch"), second = session(2, "Sun Salutation"), third = session(3, "Evening Calm");
        adapter.setItems(Arrays.asList(first, second, third), false);
        List<?> items = adapter.getItems();
        BasicAdapter.BasicViewHolder<Object> row = adapter.createItemViewHolder(new FrameLayout(activity), 110);
        adapter.bindItem(row, 1);

        // The first row is taken out; the holder of the second row now shows it at the top.
        items.remove(first);
        adapter.bindItem(row, 0);
        assertEquals(Arrays.asList(second, third), items);
    }
}

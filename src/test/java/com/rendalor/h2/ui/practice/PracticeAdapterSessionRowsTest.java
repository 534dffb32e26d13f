package com.rendalor.h2.ui.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.UserCalendarDateBean;
import com.rendalor.h2.model.UserCalendarForm;
import com.rendalor.h2.startup.FrescoStartTask;
import com.rendalor.h2.startup.HttpStartTask;
import com.rendalor.h2.ui.practice.holder.PlanSessionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * The home tab's session rows: when a row above is taken out (a plan quit), a row's holder is bound again
 * at another position, and its closed swipe menu leaves the other rows' items where they are.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PracticeAdapterSessionRowsTest {

    @Before
    public void startImagesAndHttp() {
        // The start tasks that the app runs before its rows show a Fresco view and ask for their data.
        AppHost.application();
        new HttpStartTask("yogaHttp").execute();
        new FrescoStartTask("fresco").execute();
    }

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

    /** The calendar row, hidden while its form has no days, shows again when a form with days comes in. */
    @Test
    public void theCalendarRowShowsAgainOnceItsFormHasDays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlanSessionListener calendarListener = (PlanSessionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PlanSessionListener.class}, (proxy, method, args) -> null);
        PracticeAdapter adapter = new PracticeAdapter(null, null, calendarListener);
        adapter.updateCalendarForm(new UserCalendarForm(new UserCalendarDateBean()));
        BasicAdapter.BasicViewHolder<Object> row = adapter.createItemViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.bindItem(row, 0);
        View calendar = row.itemView.findViewById(R.id.ll_user_calendar_root);
        assertEquals(View.GONE, calendar.getVisibility());

        adapter.updateCalendarForm(new UserCalendarForm(new Gson().fromJson(
                "{\"start_date\":\"20261214\",\"end_date\":\"20261220\"}", UserCalendarDateBean.class)));
        adapter.bindItem(row, 0);
        assertEquals(View.VISIBLE, calendar.getVisibility());
    }

    @Test
    public void aRowAttachedWhenItsItemIsTakenOutIsLeftAsItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PracticeAdapter adapter = new PracticeAdapter(null, null, null);
        adapter.setItems(Arrays.asList(session(1, "Morning Stretch"), session(2, "Sun Salutation")), false);
        BasicAdapter.BasicViewHolder<Object> row = adapter.createItemViewHolder(new FrameLayout(activity), 0);
        // Its item just taken out, the row has no position (NO_POSITION) as the list attaches it: the list is not
        // read there, and nothing throws.
        adapter.onViewAttachedToWindow(row);
    }
}

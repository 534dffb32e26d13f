package com.session.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.session.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** The practice tab keeps the sessions a member joined in the local session table, as MySessionAndPlanFragment does. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionManageNewTest {

    @Test
    public void aJoinedSessionIsStoredOnceAndDropsOutWhenLeft() {
        AppHost.application();
        SessionManageNew store = SessionManageNew.getInstence(null);
        Session session = new Session();
        session.sessionId = 987654;
        session.title = "Morning flow";
        session.session_status = 1;
        store.insertOrUpdateSession(session);
        session.title = "Morning flow, longer";
        store.insertOrUpdateSession(session);

        List<Session> joined = withId(store.getAllJoinedSession(), 987654);
        assertEquals(1, joined.size());
        assertEquals("Morning flow, longer", joined.get(0).title);

        // What the practice tab's saveSession writes when the member leaves it.
        store.addValue("SessionTables", "status", "2", "987654");
        assertTrue(withId(store.getAllJoinedSession(), 987654).isEmpty());
    }

    private static List<Session> withId(List<Session> sessions, int id) {
        List<Session> found = new ArrayList<>();
        for (Session s : sessions) {
            if (s.sessionId == id) {
                found.add(s);
            }
        }
        return found;
    }
}

package com.session.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.host.AppHost;
import com.session.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.lang.reflect.Field;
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

    @Test
    public void aVersion7StoreKeepsItsDetailsAndTakesJoinedSessionsAfterTheUpgrade() throws Exception {
        File file = AppHost.application().getDatabasePath("SessionManage_st.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE SessionTables (_id INTEGER PRIMARY KEY UNIQUE, sessionId INTEGER, logo text,"
                + " title text, categary text, fans INTEGER, level text, isVip INTEGER, tag INTEGER, isBuy INTEGER,"
                + " package text, downloads INTEGER, sessionLinks text, actionId INTEGER, sessionType INTEGER,"
                + " sessionitem text, target_version INTEGER, playtimeid text, goal INTEGER, tags text)");
        old.execSQL("CREATE TABLE SessionDetailTable (_id INTEGER PRIMARY KEY UNIQUE, sessionId INTEGER, logo text,"
                + " title text, categary text, fans INTEGER, sessionDesc text, collects text, downloads INTEGER,"
                + " isLike INTEGER, isCollect INTEGER, sessionLinks text, actionId text, sessionIntensitys text,"
                + " authorLogo text, authorDesc text, authorName text, package text, shareUrl text, sessionItem text)");
        old.execSQL("INSERT INTO SessionDetailTable (sessionId, title) VALUES (4242, 'Evening stretch')");
        old.setVersion(7);
        old.close();
        Field manage = SessionManageNew.class.getDeclaredField("manage");
        manage.setAccessible(true);
        manage.set(null, null);
        SessionManageNew store = SessionManageNew.getInstence(null);
        try {
            Session kept = store.getSessionDetail("4242");
            assertNotNull(kept);
            assertEquals("Evening stretch", kept.title);

            Session joined = new Session();
            joined.sessionId = 4243;
            joined.title = "Hip openers";
            joined.session_status = 1;
            store.insertOrUpdateSession(joined);
            assertEquals(1, withId(store.getAllJoinedSession(), 4243).size());
        } finally {
            store.close();
            manage.set(null, null);
        }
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

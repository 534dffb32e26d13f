package com.prinevia.mode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;

/** A program's calendar is stored aside and restored later, as the user switches programs. */
@RunWith(RobolectricTestRunner.class)
public class CaretakerProgramTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Programe.CalendarData calendar = new Programe.CalendarData();

    @Before
    public void closeTheLastTestsCalendar() {
        // The calendar's handle is static; each test has its own data folder.
        if (Programe.CalendarData.mDatabase != null) {
            Programe.CalendarData.mDatabase.close();
        }
    }

    private void addSession(String eventId) {
        ContentValues values = new ContentValues();
        values.put(Programe.CalendarData.EventScheduleTable.eventId, eventId);
        values.put(Programe.CalendarData.EventScheduleTable.eventType, "DailyExercises");
        values.put(Programe.CalendarData.EventScheduleTable.state, Programe.plug_state_future);
        calendar.getEventScheduleSqlite(context).insert(Programe.CalendarData.EventScheduleTable.TB_NAME, null, values);
    }

    @Test
    public void aRestoredProgramIsReadAtOnce() throws IOException {
        addSession("e1");
        CaretakerProgram caretaker = new CaretakerProgram(context);
        caretaker.addProgramStore("u1", "p1");
        calendar.setExercisesState(Programe.plug_state_complete, "e1", context);

        caretaker.restoreProgramFromStore("u1", "p1");

        assertEquals(String.valueOf(Programe.plug_state_future), calendar.getExercisesT("e1", context)[3]);
        assertEquals("", caretaker.getCurrentProgramId("u1"));
    }

    @Test
    public void storingAProgramCopiesTheDatabaseAndMakesItTheCurrentOne() throws IOException {
        addSession("e1");
        CaretakerProgram caretaker = new CaretakerProgram(context);

        caretaker.addProgramStore("u1", "p1");

        assertArrayEquals(Files.readAllBytes(context.getDatabasePath("program.db").toPath()),
                Files.readAllBytes(context.getFileStreamPath("u1p1").toPath()));
        assertEquals("p1", caretaker.getCurrentProgramId("u1"));
    }
}

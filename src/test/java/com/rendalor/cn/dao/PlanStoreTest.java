package com.rendalor.cn.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.YogaPlanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The plans kept on the phone: a joined plan's progress is saved without losing what the list showed. */
@RunWith(RobolectricTestRunner.class)
public class PlanStoreTest {

    private static YogaPlanData plan(int id, String title, int status, int order) {
        YogaPlanData plan = new YogaPlanData();
        plan.setProgramId(id);
        plan.setTitle(title);
        plan.setStatus(status);
        plan.setmOrderPosition(order);
        return plan;
    }

    @Test
    public void joiningAPlanSavesItsProgressAndListsItInOrder() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(YogaPlanDaoImpl.CREATETABLESQL);
        YogaPlanDaoImpl dao = new YogaPlanDaoImpl(db);
        dao.insertOrUpdate(plan(3, "Morning flow", 1, 2));
        dao.insertOrUpdate(plan(5, "Back care", 0, 1));
        YogaPlanData school = plan(9, "School plan", 1, 0);
        school.setmYogaShcoolPlanInt(1);
        dao.insertOrUpdate(school);

        YogaPlanData progress = plan(5, null, 1, 0);
        progress.setCrrentIndex(4);
        dao.updateStatus(5, progress);

        List<YogaPlanData> joined = dao.getAllJoined();
        assertEquals(2, joined.size());
        assertEquals("Back care", joined.get(0).getTitle());
        assertEquals(4, joined.get(0).getCrrentIndex());
        assertEquals("Morning flow", joined.get(1).getTitle());
        assertEquals(2, dao.getAll(",0,", 0).size());
        assertNull(dao.getById(7));
        db.close();
    }
}

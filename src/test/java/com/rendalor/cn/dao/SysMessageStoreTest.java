package com.rendalor.cn.dao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The system notices kept on the phone: stored once each, read back newest first. */
@RunWith(RobolectricTestRunner.class)
public class SysMessageStoreTest {

    private static SystemInfo.Info notice(String id, long time, String content) {
        SystemInfo.Info info = new SystemInfo().new Info();
        info.id = id;
        info.uid = "42";
        info.messagetime = time;
        info.content = content;
        info.linktype = 1;
        info.link = "https://example.test/" + id;
        return info;
    }

    @Test
    public void noticesComeBackNewestFirstOnceEach() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(SYSMessageDataBaseHelper.CREATETABLESQL);
        SYSMessageDataBaseHelper store = new SYSMessageDataBaseHelper(db);

        store.insertList(Arrays.asList(notice("1", 1000L, "old"), notice("2", 3000L, "new"),
                notice("1", 5000L, "same id again"), notice("3", 0L, "no time")));

        List<SystemInfo.Info> read = store.getAllMessage(null);
        List<String> contents = new ArrayList<>();
        for (SystemInfo.Info info : read) contents.add(info.content);
        assertEquals(Arrays.asList("new", "old"), contents);
        assertEquals("0", read.get(0).click);
        assertEquals("https://example.test/2", read.get(0).link);
        db.close();
    }
}

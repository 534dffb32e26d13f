package com.rendalor.cn.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.ExpressionBean.Emoticon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The emoticon packages kept on the phone: a new server list drops the packages it no longer names. */
@RunWith(RobolectricTestRunner.class)
public class PackageListStoreTest {

    @Test
    public void aShorterPackageListDropsTheMissingPackage() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(PackageListHelper.CREATE_TABLE_SQL);
        PackageListHelper store = new PackageListHelper(db);

        store.insertInfo("[{\"key_name\":\"cheer\",\"package_version\":\"1\",\"is_gif\":\"0\"},"
                + "{\"key_name\":\"cats\",\"package_version\":\"1\",\"is_gif\":\"1\"}]");
        store.insertInfo("[{\"key_name\":\"cats\",\"package_version\":\"2\",\"is_gif\":\"1\"}]");

        List<Emoticon> stored = store.getMessage(0);
        assertEquals(1, stored.size());
        assertEquals("cats", stored.get(0).key_name);
        assertEquals("2", stored.get(0).package_version);
        assertTrue(stored.get(0).upgrade);
        db.close();
    }
}

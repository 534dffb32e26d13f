package com.rendalor.cn.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.Challenge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The challenge list kept on the phone: a refreshed list updates its rows instead of adding more. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeStoreTest {

    private static Challenge challenge(int id, String title) {
        Challenge challenge = new Challenge();
        challenge.id = id;
        challenge.title = title;
        challenge.content = "21 days";
        return challenge;
    }

    @Test
    public void aRefreshedChallengeReplacesItsRow() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(ChallengeDaoImpl.CREATE_TABLE_SQL);
        ChallengeDaoImpl dao = new ChallengeDaoImpl(db);

        dao.insertChallengeList(Collections.singletonList(challenge(7, "Core")));
        dao.insertChallengeList(Collections.singletonList(challenge(7, "Core, week 2")));

        assertEquals(1, dao.getChallengeList().size());
        Challenge stored = dao.queryChallenge(challenge(7, ""));
        assertEquals(7, stored.id);
        assertEquals("Core, week 2", stored.title);
        assertNull(dao.queryChallenge(challenge(8, "")));
        db.close();
    }
}

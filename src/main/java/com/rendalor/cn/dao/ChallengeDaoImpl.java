/*
 * Stores Challenge beans in the SQLite table ChallengeTable through the database handle passed to
 * the constructor. Every public method first ends any transaction already open on the handle, then
 * begins its own, runs its query or writes, marks success, and in finally closes the cursor and
 * ends the transaction. Rows are matched by the id column, not by the _id primary key. The closed
 * state is stored as 1 or 0 and restored through close(). isClosed(Challenge) is answered by
 * queryChallenge, and the table must exist (see CREATE_TABLE_SQL) before any call.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.Challenge;

import java.util.ArrayList;
import java.util.List;

public class ChallengeDaoImpl implements ChallengeDao {
    /**
     * Shared by all methods; because each call ends an open transaction on it, calling this class
     * from inside a caller's transaction ends that transaction.
     */
    protected SQLiteDatabase db;
    public ChallengeDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }
    /**
     * Reads a column of the current row by name, so the cursor must already be moved onto a row.
     */
    private int getInt(String name, Cursor mCursor) {
        return mCursor.getInt(mCursor.getColumnIndex(name));
    }

    private String getString(String name, Cursor mCursor) {
        return mCursor.getString(mCursor.getColumnIndex(name));
    }
    /**
     * _id is an INTEGER PRIMARY KEY, so it grows with each insert and ORDER BY _id returns rows in
     * insert order. id has no unique constraint; the write methods keep one row per id by checking
     * for it before inserting.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ChallengeTable (" +
            " _id INTEGER PRIMARY KEY," +
            " id TEXT," +
            " banner TEXT," +
            " title TEXT," +
            " self_control_fund_status INTEGER," +
            " content TEXT," +
            " isClosed INTEGER" +
            " );";
    ///////////////////////////////////////////////////////////////查询列表///////////////////////////////////////////////
    @Override
    public List<Challenge> getChallengeList(){
        List<Challenge> challengesList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Ending a leftover transaction keeps the following beginTransaction from nesting
            // inside it.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "SELECT * FROM ChallengeTable ORDER BY _id ASC";
            cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();

            // Iterates count times, and the moveToNext guard stops early if the cursor has fewer
            // rows than reported.
            for (int i = 0; i < count; i++) {
                if (cursor.moveToNext()) {
                    Challenge bean = new Challenge();
                    bean.id = getInt("id", cursor);
                    bean.banner = getString("banner", cursor);
                    bean.title = getString("title", cursor);
                    bean.self_control_fund_status = getInt("self_control_fund_status", cursor);
                    bean.content = getString("content", cursor);
                    // Only a stored 1 calls close(); any other value leaves the bean as
                    // constructed.
                    if (getInt("isClosed", cursor) == 1) bean.close();
                    challengesList.add(bean);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e){
            // On an exception the list built so far is returned, possibly empty.
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }
        return challengesList;
    }
    //////////////////////////////////////////////////////////插入列表////////////////////////////////////////////////////
    @Override
    public boolean insertChallengeList(List<Challenge> challengesList) {
        boolean b = true;
        Cursor cursor = null;
        try{
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            // For each bean, looks up its id and then either updates the existing row or inserts a
            // new one.
            for(Challenge bean : challengesList){
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("id", bean.id);
                mContentValues.put("banner", bean.banner);
                mContentValues.put("title", bean.title);

                mContentValues.put("self_control_fund_status", bean.self_control_fund_status);
                mContentValues.put("content", bean.content);
                mContentValues.put("isClosed", bean.isClosed() ? 1 : 0);
                // Closes the previous bean's cursor before the variable is reused, so only one
                // lookup cursor is open at a time.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                String sql = "SELECT * FROM ChallengeTable WHERE id = ?";
                cursor = db.rawQuery(sql, new String[]{bean.id + ""});
                if (cursor != null && cursor.getCount()> 0) {
                    // keep the stored closed state for existing rows
                    if (cursor.moveToNext()) {
                        int isClosed = getInt("isClosed", cursor);
                        // Example: the stored row has isClosed 1 and the incoming bean is open, so
                        // the put above wrote 0; this overwrites it back to 1 before the update.
                        mContentValues.put("isClosed", isClosed);
                    }
                    // Updates every row whose id matches, not just the one read above.
                    db.update("ChallengeTable",mContentValues, "id=?", new String[]{bean.id + ""});
                } else {
                    db.insert("ChallengeTable", null, mContentValues);
                }
            }
            // Commits every bean's write together; an exception before this point rolls back the
            // whole batch when the transaction ends.
            db.setTransactionSuccessful();
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = true;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }
        return b;
    }
    /////////////////////////////////////////////////////清空列表/////////////////////////////////////////////////////////////
    @Override
    public boolean deleteChallengeList(){
        boolean isSuccess = true;

        try{

            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            // A null where clause removes every row in the table.
            db.delete("ChallengeTable",null, null);

            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
            isSuccess = true;
        } finally {
            db.endTransaction();
        }
        return isSuccess;

    }
    /////////////////////////////////////////////////查询单条///////////////////////////////////////////////////
    @Override
    public Challenge queryChallenge(Challenge bean){

        Cursor cursor = null;

        Challenge resultBean = null;
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "SELECT * FROM ChallengeTable WHERE id = ?";
            // The id is concatenated with an empty string because rawQuery binds arguments as
            // strings; only the first matching row is read.
            cursor = db.rawQuery(sql, new String[]{bean.id + ""});
            if(cursor.moveToNext()){
                resultBean = new Challenge();

                resultBean.id = getInt("id", cursor);
                resultBean.banner = getString("banner", cursor);
                resultBean.title = getString("title", cursor);

                resultBean.self_control_fund_status = getInt("self_control_fund_status", cursor);
                resultBean.content = getString("content", cursor);
                if (getInt("isClosed", cursor) == 1) resultBean.close();
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }
        // Null when no row has this id or the query threw.
        return resultBean;
    }
    @Override
    public boolean insertOrUpdateChallenge(Challenge bean) {
        boolean b = false;
        Cursor cursor = null;
        try{
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();

                ContentValues mContentValues = new ContentValues();
                mContentValues.put("id", bean.id);
                mContentValues.put("banner", bean.banner);
                mContentValues.put("title", bean.title);

                mContentValues.put("self_control_fund_status", bean.self_control_fund_status);
                mContentValues.put("content", bean.content);
                mContentValues.put("isClosed", bean.isClosed() ? 1 : 0);
                String sql = "SELECT * FROM ChallengeTable WHERE id = ?";
                cursor = db.rawQuery(sql, new String[]{bean.id + ""});
                // Unlike insertChallengeList, the update here writes the bean's own isClosed
                // value, so this method can change a stored closed state.
                if (cursor != null && cursor.getCount()> 0) {
                    db.update("ChallengeTable",mContentValues, "id=?", new String[]{bean.id + ""});
                } else {
                    db.insert("ChallengeTable", null, mContentValues);
                }
            db.setTransactionSuccessful();
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception before setTransactionSuccessful means the transaction ends without
            // commit, so the write is discarded and false is returned.
            b = false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }
        // Returns true when the write succeeded, false otherwise.
        return b;
    }
    ///////////////////////////////////////////////////是否已关闭//////////////////////////////////////////////////////////////////
    @Override
    public boolean isClosed(Challenge bean) {
        // A challenge with no stored row counts as not closed.
        Challenge resultBean = queryChallenge(bean);
        if (resultBean == null) {
            return false;
        } else {
            return resultBean.isClosed();
        }
    }
}

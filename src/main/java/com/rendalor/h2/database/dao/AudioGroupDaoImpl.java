/*
 * Stores DailyAudioForm.DailyAudioGroup rows in the DailyAudioGroup table through Room. The
 * constructor prepares one insertion adapter and three reusable SQL statements on the given
 * database. Each write method runs one of these inside its own transaction, and getGroups reads
 * rows through a cursor. Writes flatten a group into the seven table columns, passing the
 * audio_list field through DailyAudioConverter. getGroups rebuilds groups from the same columns,
 * ordered by sort_index.
 */
package com.rendalor.h2.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rendalor.h2.database.converter.DailyAudioConverter;
import com.rendalor.h2.model.DailyAudioForm;

import java.util.ArrayList;
import java.util.List;

public final class AudioGroupDaoImpl implements DailyAudioGroupDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<DailyAudioForm.DailyAudioGroup> insertAdapter;
    private final SharedSQLiteStatement updateStatement;
    private final SharedSQLiteStatement updateAudioListStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    public AudioGroupDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<DailyAudioForm.DailyAudioGroup>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with an existing one on a unique or
                // primary key replaces it instead of aborting the insert. The seven placeholders
                // are filled by bindGroup in the same column order.
                return "INSERT OR REPLACE INTO `DailyAudioGroup` (`column_id`,`column_name`,`total_audio`,`update_text`,`updated_audio`,`sort_index`,`audio_list`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DailyAudioForm.DailyAudioGroup group) {
                bindGroup(statement, group);
            }

            // Each nullable string field is bound as SQL NULL when it is null. The two int fields
            // are always bound as numbers. The 1-based indices must stay in step with the column
            // list in createQuery.
            public void bindGroup(SupportSQLiteStatement statement, DailyAudioForm.DailyAudioGroup group) {
                if (group.column_id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, group.column_id);
                }

                if (group.column_name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, group.column_name);
                }

                statement.bindLong(3, group.total_audio);
                if (group.update_text == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, group.update_text);
                }

                if (group.updated_audio == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, group.updated_audio);
                }

                statement.bindLong(6, (long)group.sort_index);
                // The list is stored as the string DailyAudioConverter.toJson returns, and
                // getGroups reverses this with parseDailyAudios, so the two conversions must stay
                // compatible.
                String audioGson = DailyAudioConverter.toJson(group.audio_list);
                if (audioGson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, audioGson);
                }

            }
        };
        // This statement leaves audio_list untouched. The id is bound last, at index 6, as the
        // WHERE parameter.
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE DailyAudioGroup SET column_name = ?,total_audio = ?,update_text = ?,updated_audio = ?,sort_index = ? WHERE column_id = ?";
            }
        };
        // This statement leaves sort_index untouched and writes audio_list from the string the
        // caller passes.
        this.updateAudioListStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE DailyAudioGroup SET column_name = ?,total_audio = ?,update_text = ?,updated_audio = ?,audio_list = ? WHERE column_id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DailyAudioGroup";
            }
        };
    }

    @Override
    public void insertGroup(DailyAudioForm.DailyAudioGroup group) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.insertAdapter.insert(group);
            // Without this mark, endTransaction rolls the insert back, which is what happens when
            // insert throws.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public int updateGroupSortIndex(String name, int totalAudio, String updatedText, String updatedAudio, int sortIndex, String id) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands back the shared compiled statement, or a fresh one while the shared one is
        // in use, so it must be released in the finally below.
        SupportSQLiteStatement statement = this.updateStatement.acquire();
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }

        statement.bindLong(2, (long)totalAudio);
        if (updatedText == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, updatedText);
        }

        if (updatedAudio == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, updatedAudio);
        }

        statement.bindLong(5, (long)sortIndex);
        // A null id binds NULL, and column_id = NULL matches no row in SQL, so the call then
        // returns 0. An id with no matching row also returns 0.
        if (id == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, id);
        }

        this.database.beginTransaction();

        int updatedRows;
        try {
            // executeUpdateDelete returns the number of rows changed, for example 1 when one group
            // has this id.
            updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStatement.release(statement);
        }

        return updatedRows;
    }

    @Override
    public int updateGroupAudios(String name, int totalAudio, String updatedText, String updatedAudio, String audioList, String id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateAudioListStatement.acquire();
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }

        statement.bindLong(2, (long)totalAudio);
        if (updatedText == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, updatedText);
        }

        if (updatedAudio == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, updatedAudio);
        }

        // audioList is bound as given, without going through DailyAudioConverter. For getGroups to
        // read it back, it must already be in the form toJson produces.
        if (audioList == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, audioList);
        }

        if (id == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, id);
        }

        this.database.beginTransaction();

        int updatedRows;
        try {
            updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateAudioListStatement.release(statement);
        }

        return updatedRows;
    }

    @Override
    public List<DailyAudioForm.DailyAudioGroup> getGroups() {
        // The query takes no arguments, hence the 0. It must be released back to Room in the
        // finally below.
        RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM DailyAudioGroup ORDER BY sort_index ASC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        List<DailyAudioForm.DailyAudioGroup> groups;
        try {
            // Column positions are looked up by name once, before the loop. A missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            int columnIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, "column_id");
            int nameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "column_name");
            int totalAudio = CursorUtil.getColumnIndexOrThrow(cursor, "total_audio");
            int updateText = CursorUtil.getColumnIndexOrThrow(cursor, "update_text");
            int updatedAudio = CursorUtil.getColumnIndexOrThrow(cursor, "updated_audio");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_index");
            int audioList = CursorUtil.getColumnIndexOrThrow(cursor, "audio_list");
            // The list is sized to the row count, so an empty table yields an empty list rather
            // than null.
            ArrayList<DailyAudioForm.DailyAudioGroup> result = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                DailyAudioForm.DailyAudioGroup group = new DailyAudioForm.DailyAudioGroup();
                group.column_id = cursor.getString(columnIdIdx);
                group.column_name = cursor.getString(nameIdx);
                group.total_audio = cursor.getInt(totalAudio);
                group.update_text = cursor.getString(updateText);
                group.updated_audio = cursor.getString(updatedAudio);
                group.sort_index = cursor.getInt(sortIndex);
                group.audio_list = DailyAudioConverter.parseDailyAudios(cursor.getString(audioList));
                result.add(group);
            }

            groups = result;
        } finally {
            // The cursor is closed and the query released even if reading a row or parsing
            // audio_list throws.
            cursor.close();
            statement.release();
        }

        return groups;
    }
}

package com.rendalor.cn.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.download.BasicDownload;

/**
 * The download database (BasicDownload's table) with the questions the screens ask of it: is a
 * session's or a plan's package being downloaded, which link does a task use, which session a
 * task belongs to.
 */
public class SqliteWrapper extends SycSqlite {

    public SqliteWrapper(SQLiteDatabase database) {
        super(database);
    }

    /** True while the task of this package is queued, being prepared or downloading. */
    public boolean getIsSessionDownloading(String pkg) {
        int state = getState(pkg);
        return state == BasicDownload.DOWNLOAD_STATTE_DOWNLOADING || state == BasicDownload.DOWNLOAD_STATE_PENDING
                || state == BasicDownload.DOWNLOAD_STATE_PREPARE;
    }

    public boolean getIsPlanDownloading(String pkg) {
        return getIsSessionDownloading(pkg);
    }

    public boolean isSessionDownloading(String pkg) {
        return getIsSessionDownloading(pkg);
    }

    public boolean isPlanDownloading(String pkg) {
        return getIsSessionDownloading(pkg);
    }

    /** The link that the task of this package downloads from now, or "" when it has none. */
    public String getCurrentDownloadLink(String pkg) {
        String link = readString(pkg, BasicDownload.DownloadColumns.COLUMN_CURRENT_DOWNLOAD_LINK);
        return link == null ? "" : link;
    }

    /** The id (a session's id) kept with the task of this package, or 0 when there is none. */
    public int requeryByPkg(String pkg) {
        String id = readString(pkg, BasicDownload.DownloadColumns.COLUMN_ID);
        try {
            return id == null ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int getState(String pkg) {
        String state = readString(pkg, BasicDownload.DownloadColumns.COLUMN_TASK_STATE);
        return state == null ? 0 : Integer.parseInt(state);
    }

    private String readString(String pkg, String column) {
        Cursor cursor = query(BasicDownload.DownloadColumns.TABLE_NAME, new String[]{column},
                BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

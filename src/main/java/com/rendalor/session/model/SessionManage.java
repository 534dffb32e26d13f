/*
 * Keeps a local SQLite copy of a session list fetched from a server, plus a list version number
 * saved in shared preferences. Callers get the singleton through getInstence. They can read the
 * server's version with getServerVode, save the XML list to app-private storage with downloadSist,
 * then load it into three tables with updateSLite; getAllPlugs and getPlugTitle read from those
 * tables. The context, helper and open database are static and shared by all callers, so
 * getInstence must run before any method that touches preferences, files or the package manager.
 */
package com.rendalor.session.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import com.download.tooles.ServerRootURLConfigure;
import com.rendalor.cn.dao.SycSqlite;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SessionManage extends SQLiteOpenHelper {
    static SessionManage manage;
    static SQLiteDatabase database;
    HttpURLConnection mHttpURLConnection;
    static Context mContext;

    /**
     * The static context is replaced on every call, even when the helper already exists. A stored
     * version of -1 is both the default when nothing is saved and the marker onUpgrade writes, so
     * in either case all three tables are emptied and -2 is stored so the wipe does not repeat on
     * later calls.
     */
    public static SessionManage getInstence(Context context) {
        mContext = context;
        if (manage == null) {
            manage = new SessionManage(context, "SessionManage.db", null, 4);
        }
        if (manage.getLocalVode() == -1) {
            manage.getDatabaseInstence().delete(SessionTable.TB_NAME, null, null);
            manage.getDatabaseInstence().delete(SessionCategoryTable.TB_NAME, null, null);
            manage.getDatabaseInstence().delete(NewSessionsTable.TB_NAME, null, null);
            manage.setLocalVode(-2);
        }
        return manage;
    }

    /**
     * The shared connection is reopened only when it is missing or closed, and a new SycSqlite
     * wraps it on each call. Synchronized so two threads cannot both open it; opening may run
     * onCreate or onUpgrade.
     */
    public synchronized SycSqlite getDatabaseInstence() {
        if (database == null || !database.isOpen())
            database = this.getWritableDatabase();
        return new SycSqlite(database);
    }

    private SessionManage(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    public static class SessionCategoryTable {
        public final static String TB_NAME = "SessionCategoryTable";
        public final static String categoryKey = "categoryKey";
        public final static String categoryContent = "categoryContent";
    }

    public static class NewSessionsTable {
        public final static String TB_NAME = "NewSessionsTable";
        public final static String pkg = "pkg";
    }

    public static class SessionTable {
        public final static String TB_NAME = "SessionTable";
        public final static String ID = "_id";
        public final static String session_url = "session_url";
        public final static String session_pakage = "session_pakage";
        public final static String session_period = "session_period";
        public final static String session_permission = "session_permission";
        public final static String session_tapy = "session_tapy";
        public final static String session_title = "session_title";
        public final static String session_info = "session_info";
        public final static String session_icon = "session_icon";
        public final static String keyword = "keyword";
        public final static String session_ic = "session_ic";
        public final static String session_visble = "session_visble";
        public final static String session_difficulty = "session_difficulty";
        public final static String session_vc = "session_vc";
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        creatAllTable(db);
    }

    /**
     * Each table's primary key is what replaceOrThrow in updateSLite matches on, so a row with the
     * same categoryKey, pkg or session_pakage is replaced rather than duplicated. IF NOT EXISTS
     * lets this run again from onUpgrade without failing on tables that still exist.
     */
    private void creatAllTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SessionCategoryTable.TB_NAME + " (" +
                "_id INTEGER," +
                SessionCategoryTable.categoryKey + " text PRIMARY KEY," +
                SessionCategoryTable.categoryContent + " text" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NewSessionsTable.TB_NAME + " (" +
                NewSessionsTable.pkg + " text PRIMARY KEY" +
                ")");
        // session_ic defaults to -1, the same value getPlugVc returns for a package that is not
        // installed.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SessionTable.TB_NAME + " (" +
                SessionTable.ID + " INTEGER," +
                SessionTable.session_url + " text," +
                SessionTable.session_pakage + " text PRIMARY KEY," +
                SessionTable.session_period + " text," +
                SessionTable.session_permission + " text," +
                SessionTable.session_tapy + " text," +
                SessionTable.session_title + " text," +
                SessionTable.session_info + " text," +
                SessionTable.session_icon + " text," +
                SessionTable.keyword + " text," +
                SessionTable.session_ic + " INTEGER NOT NULL DEFAULT -1," +//安装后的版本
                SessionTable.session_visble + " INTEGER NOT NULL DEFAULT 1," +
                SessionTable.session_difficulty + " FLOAT," +//难度系数
                SessionTable.session_vc + " INTEGER" +
                ")");
    }


    /**
     * Only SessionTable is emptied here; storing -1 makes the next getInstence call empty the
     * other two tables as well.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.delete(SessionTable.TB_NAME, null, null);
        setLocalVode(-1);
        creatAllTable(db);
    }


    /**
     * Reads the whole body, whether or not a Content-Length header is sent. It must
     * contain only a decimal number; surrounding whitespace is trimmed, and
     * anything else makes parseInt throw NumberFormatException.
     */
    public int getServerVode() throws IOException {
        URL url = new URL(ServerRootURLConfigure.getServerRootURLConfigure(mContext).getSessionRootURL() + "session_list/session_list_vc.txt");
        // Declared locally, shadowing the field, so stopDownloadSist has no effect on this
        // request.
        HttpURLConnection mHttpURLConnection = (HttpURLConnection) url.openConnection();
        InputStream inputStream = mHttpURLConnection.getInputStream();
        BufferedInputStream mBufferedInputStream = new BufferedInputStream(inputStream);
        ByteArrayOutputStream versionOut = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int count;
        while ((count = mBufferedInputStream.read(buffer)) != -1) {
            versionOut.write(buffer, 0, count);
        }
        byte[] versionDate = versionOut.toByteArray();
        mBufferedInputStream.close();
        inputStream.close();
        mHttpURLConnection.disconnect();
        // new String uses the platform default charset before trimming; for example a body of
        // "7\r\n" yields 7.
        int version = Integer.parseInt(new String(versionDate).trim());
        System.out.println("version=" + version);
        return version;
    }

    /**
     * -1 means no version has been saved yet; getInstence and onUpgrade also write -1 and -2 as
     * markers under this same key.
     */
    public int getLocalVode() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SistVode", mContext.MODE_PRIVATE);
        return sharedPreferences.getInt("vc1", -1);
    }

    /**
     * commit writes synchronously, so the next read in getInstence sees the new value.
     */
    public void setLocalVode(int vc1) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SistVode", mContext.MODE_PRIVATE);
        sharedPreferences.edit().putInt("vc1", vc1).commit();
    }

    public void downloadSist() throws IOException {
        URL url = new URL(ServerRootURLConfigure.getServerRootURLConfigure(mContext).getSessionRootURL() + "session_list/session_list.xml");
        // Kept in the field rather than a local so stopDownloadSist can disconnect it from another
        // thread while the copy loop runs. updateSLite reads the file written here, so this
        // download must finish first.
        mHttpURLConnection = (HttpURLConnection) url.openConnection();
        InputStream inputStream = mHttpURLConnection.getInputStream();
        BufferedInputStream mBufferedInputStream = new BufferedInputStream(inputStream);
        // getFilesDir plus this name is the same file openFileOutput writes, so any old copy is
        // removed before the new body is streamed in.
        File file = new File(mContext.getFilesDir(), "SessionList.xml");
        if (file.exists()) {
            file.delete();
        }
        OutputStream outStream = mContext.openFileOutput("SessionList.xml", mContext.MODE_PRIVATE);
        byte[] buffer = new byte[1024];
        int offset = 0;
        while ((offset = mBufferedInputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, offset);
            System.out.println("offset=" + offset);
        }
        outStream.flush();
        mBufferedInputStream.close();
        inputStream.close();
        outStream.close();
        mHttpURLConnection.disconnect();

    }

    /**
     * Acts only on a connection opened by downloadSist; before the first download the field is
     * null and nothing happens.
     */
    public void stopDownloadSist() {
        if (mHttpURLConnection != null)
            mHttpURLConnection.disconnect();
    }

    /**
     * NewSessionsTable is emptied first so it ends up holding exactly the NewItem entries of this
     * file. SessionTable and SessionCategoryTable rows are only replaced by key, so rows whose
     * keys are absent from the new file remain.
     */
    public void updateSLite() throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {
        getDatabaseInstence().delete(NewSessionsTable.TB_NAME, null, null);
        InputStream inStream = mContext.openFileInput("SessionList.xml");
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "utf-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("Session")) {
                        ContentValues values = new ContentValues();
                        // Attribute names are used directly as column names, so they must match
                        // the columns made in creatAllTable. For example a Session tag with
                        // session_pakage="p" and session_title="T" becomes the row keyed by p with
                        // that title.
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            values.put(parser.getAttributeName(i),
                                    parser.getAttributeValue(i));
                        }
                        // session_ic comes from the device, not the XML: the installed version
                        // code, or -1 when the package is missing or the attribute is absent,
                        // since getPlugVc turns any failure, including a null name, into -1.
                        try {
                            int ic = getPlugVc(values.getAsString(SessionTable.session_pakage));
                            values.put(SessionTable.session_ic, ic);
                            Log.d("SessionManage", "PlugVc>>" + ic);
                            System.out.println("ic=" + ic);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        long insertId = System.currentTimeMillis();
                        getDatabaseInstence().replaceOrThrow(SessionTable.TB_NAME, null, values);
                    } else if (parser.getName().equals("CategoryItem")) {
                        ContentValues values = new ContentValues();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            values.put(parser.getAttributeName(i),
                                    parser.getAttributeValue(i));
                        }
                        getDatabaseInstence().replaceOrThrow(SessionCategoryTable.TB_NAME, null,
                                values);
                    } else if (parser.getName().equals("NewItem")) {
                        // NewItem attributes fill NewSessionsTable, keyed by pkg.
                        ContentValues values = new ContentValues();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            values.put(parser.getAttributeName(i),
                                    parser.getAttributeValue(i));
                        }
                        getDatabaseInstence().replaceOrThrow(NewSessionsTable.TB_NAME, null, values);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("Session")) {
                    }
                    break;
            }
            eventType = parser.next();
        }
        inStream.close();
    }

    /**
     * The package context can be created only for an installed package; NameNotFoundException maps
     * to false.
     */
    public boolean plugIsInstall(String plugName) {
        boolean isInstall = false;
        try {
            mContext.createPackageContext(plugName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstall;
    }

    /**
     * Returns the installed versionCode; any exception, such as an unknown or null package name,
     * gives -1, matching the session_ic column default.
     */
    public int getPlugVc(String plugName) {
        Log.d("SessionManage", "plugName = " + plugName);
        int vc = -1;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(plugName, 0);
            Log.d("SessionManage", "getPlugVc = " + pi.versionCode);
            vc = pi.versionCode;
        } catch (Exception e) {
            vc = -1;
        }
        return vc;
    }

    public String[] getAllPlugs() {
        // Grouping by session_pakage, the primary key, yields one row per package. Ordering by
        // session_ic descending lists installed packages, which have a real version code, before
        // those stored as -1; for instance codes 12, -1, 3 come back as 12, 3, -1.
        Cursor cursor = getDatabaseInstence().query(SessionTable.TB_NAME, new String[]{SessionTable.session_pakage}, null, null, SessionTable.session_pakage, null, SessionTable.session_ic + " desc");
        // Sized from the cursor count, so an empty table gives an empty array and the loop never
        // reads.
        String[] plugs = new String[cursor.getCount()];
        cursor.moveToFirst();
        for (int i = 0; i < plugs.length; i++) {
            plugs[i] = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        return plugs;
    }

    public String getPlugTitle(String pkg) {
        String title = null;
        // session_pakage is the primary key, so at most one row matches; null is returned when
        // there is none.
        Cursor cursor = getDatabaseInstence().query(SessionTable.TB_NAME, new String[]{SessionTable.session_title}, SessionTable.session_pakage + "=?", new String[]{pkg}, SessionTable.session_pakage, null, null);
        if (cursor.moveToFirst()) {
            title = cursor.getString(0);
        }
        cursor.close();
        return title;
    }
}

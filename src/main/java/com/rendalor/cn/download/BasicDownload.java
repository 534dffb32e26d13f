/*
 * Downloads a file over HTTP or HTTPS into one directory on external storage, resuming from the
 * bytes already on disk, and keeps each task's state in a SQLite table keyed by task id.
 * download() needs mDownloadTaskId set and mDownloadState equal to DOWNLOAD_STATTE_DOWNLOADING. It
 * records the link, asks for the remaining byte range, appends chunks to the file and reports
 * progress to one static listener list. cancal() and remove() change mDownloadState so the loop
 * stops at its next check, then close the shared connection. Static helpers read and write rows
 * through one lazily created SQLiteOpenHelper, many of them under the BasicDownload class lock,
 * and DownloadColumns creates and upgrades the schema.
 */
package com.rendalor.cn.download;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.SqliteWrapper;
import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.h2.permission.PermissionChecker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.evvavo.http.host.SafeTrustManager;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.HttpsUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

//支持单线程断点续传
@NBSInstrumented
public abstract class BasicDownload {
    public abstract void downloading();
    protected String mDownloadTaskId;
    /**
     * Schema version given to DownloadColumns. Raising it makes SQLiteOpenHelper call onUpgrade
     * with the old number, so a new step has to go there and its columns into onCreate.
     */
    private static final int DOWNLOAD_VERSION=5;
    /**
     * Evaluated once when the class loads. Task files sit directly under this directory;
     * getTaskDetail expects them to be named task id plus version plus ".apk".
     */
    public final static String APK_ROOTP_PATH= Environment.getExternalStorageDirectory().getAbsolutePath()+"/.fitnessappCN2/APKS/";
    //////////////////////////////////apk download task state//////////////////////////////////////
    public static final int DOWNLOAD_STATTE_COMPLATAE=5;
    /**
     * Task states stored in the taskState column and sent to listeners. queryTask counts
     * cancelled, failed, pending, prepare and downloading as unfinished tasks.
     */
    public static final int DOWNLOAD_STATTE_CANCAL=6;
    public static final int DOWNLOAD_STATTE_FAILE=7;
    public static final int DOWNLOAD_STATE_PENDING =8;
    public static final int DOWNLOAD_STATE_PREPARE =9;
    public static final int DOWNLOAD_STATTE_DOWNLOADING =10;
    /**
     * 4 is also the default of the taskState column in onCreate, so a row inserted without a state
     * reads as removed.
     */
    public static final int DOWNLOAD_STATE_REMOVE =4;
    public static final int DOWNLOAD_STATE_INSTALL =11;



    /**
     * Failure causes that download() keeps in mFailedEx; they are negative, so they never equal a
     * task state.
     */
    public static final int STATE_NETWORK_ERROR=-1;
    public static final int STATE_SDCARD_LEFT=-2;
    public static final int STATE_SDCARD_DENIED=-3;
    //////////////////////////////////apk download task state//////////////////////////////////////

    //////////////////////////////////valiationData////////////////////////////////////////////////
    String mUrl;
    int mServerVc;
    String mClintPath;
    /**
     * Set only in the catch of download(). A socket timeout leaves the previous value in place.
     */
    int mFailedEx=0;//0:noCuuse;-1:networkError;-2noSpaceError;-3permissionError
    /**
     * Shared between download(), which opens it and disconnects it in finally, and disconnect(),
     * which closes it from another thread to break a blocked read.
     */
    HttpURLConnection mConnection;
    /**
     * Polled by download() before and after each chunk. updataTaskState(int, int...) writes it,
     * which is how cancal() and remove() stop the loop.
     */
    int mDownloadState=0;
    /**
     * Content-Length of the last response. For a 206 reply that is the bytes still to fetch, not
     * the whole file.
     */
    long mSessionSize=0;
    /**
     * Incremented on every failed download(), whatever the cause, so a caller can move on to its
     * next link.
     */
    int mDownloadUrlIndex=0;//current url index

    int mPriority;
    //////////////////////////////////valiationData////////////////////////////////////////////////

    //////////////////////////////////sqlUpgrade///////////////////////////////////////////////
    private static void upgrade_3(SQLiteDatabase db){

        // Adds two columns to databases older than version 3. db is declared SQLiteDatabase, so
        // for a non-null db the instanceof test holds and each statement runs through
        // NBSSQLiteInstrumentation.execSQL. If the first ALTER fails, for example because the
        // column exists, the error is printed and the second ALTER is skipped; an Error passes
        // through the Throwable clause unchanged.
        try {
            String alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add download_360_link_enable INTEGER NOT NULL DEFAULT 0";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }

            alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add current_download_link TEXT";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch(Throwable t){
            throw t;
        }



    }

    private static void upgrade_4(SQLiteDatabase db){

        // Version 4 adds one text column. A failing ALTER is printed and the upgrade goes on.
        try {
            String alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add download_plan_name_id TEXT";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void upgrade_5(SQLiteDatabase db){

        // Version 5 adds seven action columns in order. They share one try, so the first ALTER
        // that fails leaves every later column out of the table.
        try {
            String alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add action_type TEXT";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }

            alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add action_effect TEXT";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }

            alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add action_name TEXT";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }

            alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add action_times INTEGER";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }

            alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add teaching_way TEXT";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }

            alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add action_vip_info INTEGER";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }

            alter_download_table="alter table "+DownloadColumns.TABLE_NAME+" add action_vip_limit INTEGER";
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(alter_download_table);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,alter_download_table);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * SQLiteOpenHelper for the download table, and also the holder of its column names; every
     * query in this class uses the COLUMN_* strings.
     */
    @NBSInstrumented
    public static final class DownloadColumns extends SQLiteOpenHelper {
        /**
         * These names are public but not final. The final aliases below and DownloadTable copy
         * whatever values are held when each class is initialized.
         */
        public static String TABLE_NAME = "DownloadTable";
        public static String COLUMN_PKG = "pkg";
        public static String COLUMN_TASK_SIZE = "taskSize";//byte of apk
        public static String COLUMN_TASK_STATE = "taskState";
        public static String COLUMN_URL = "url";
        public static String COLUMN_VC = "vc";
        public static String COLUMN_SOURCE = "source";
        public static String COLUMN_PRIORITY = "priority";
        public static String COLUMN_CLASS = "class";
        public static String COLUMN_ID = "_id";
        public static String COLUMN_TASK_ICON = "taskicon";
        public static String COLUMN_STATE_EXTRA = "stateextr";
        public static String COLUMN_TASK_TITLE = "tasktitle";
        public static String COLUMN_DOWNLOAD_360_LINK_ENABLE = "download_360_link_enable";
        public static String COLUMN_CURRENT_DOWNLOAD_LINK = "current_download_link";
        public static String COLUMN_DOWNLOAD_PLAN_NAME_ID = "download_plan_name_id";
        public static String COLUMN_ACTION_TYPE = "action_type";
        public static String COLUMN_ACTION_EFFECT = "action_effect";
        public static String COLUMN_ACTION_NAME = "action_name";
        public static String COLUMN_ACTION_TIMES = "action_times";
        public static String COLUMN_TEACHING_WAY = "teaching_way";
        public static String COLUMN_ACTION_VIP_INFO = "action_vip_info";
        public static String COLUMN_ACTION_VIP_LIMIT = "action_vip_limit";
        /** The columns under the names that the schedule parser writes. */
        public static final String DOWNLOAD_LINK = COLUMN_CURRENT_DOWNLOAD_LINK;
        public static final String SESSION_ID = COLUMN_ID;
        public static final String PACKAGE_NAME = COLUMN_PKG;
        public static final String TYPE = COLUMN_CLASS;
        public static final String EXTRA = COLUMN_STATE_EXTRA;

        /**
         * getSqlite creates the instance used in this class, with "download.db" and
         * DOWNLOAD_VERSION.
         */
        public DownloadColumns(Context context, String name,
                               SQLiteDatabase.CursorFactory factory,
                               int version) {
            super(context, name, factory, version);
        }

        /**
         * Creates the whole version-5 layout at once, so a fresh database never runs onUpgrade.
         * pkg is the primary key, so each task id has exactly one row. taskState defaults to 4
         * (DOWNLOAD_STATE_REMOVE), and vc, taskSize and priority default to -1.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder create_table = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
                    .append(" (").append(COLUMN_PKG).append(" text PRIMARY KEY,")
                    .append(COLUMN_ID).append(" INTEGER,")
                    .append(COLUMN_VC).append(" INTEGER NOT NULL DEFAULT -1,")
                    .append(COLUMN_TASK_SIZE).append(" INTEGER NOT NULL DEFAULT -1,")
                    .append(COLUMN_TASK_STATE).append(" INTEGER NOT NULL DEFAULT 4,")
                    .append(COLUMN_PRIORITY).append(" INTEGER NOT NULL DEFAULT -1,").append(COLUMN_CLASS)
                    .append(" text,").append(COLUMN_URL).append(" text,")
                    .append(COLUMN_TASK_TITLE).append(" text,").append(COLUMN_TASK_ICON).append(" text,")
                    .append(COLUMN_STATE_EXTRA).append(" INTEGER,").append(COLUMN_SOURCE).append(" text,")
                    .append(COLUMN_DOWNLOAD_360_LINK_ENABLE).append(" INTEGER NOT NULL DEFAULT 0,")
                    .append(COLUMN_CURRENT_DOWNLOAD_LINK).append(" text,")
                    .append(COLUMN_DOWNLOAD_PLAN_NAME_ID).append(" text,")
                    .append(COLUMN_ACTION_TYPE).append(" text,")
                    .append(COLUMN_ACTION_EFFECT).append(" text,")
                    .append(COLUMN_ACTION_NAME).append(" text,")
                    .append(COLUMN_ACTION_TIMES).append(" INTEGER,")
                    .append(COLUMN_TEACHING_WAY).append(" text,")
                    .append(COLUMN_ACTION_VIP_INFO).append(" INTEGER,")
                    .append(COLUMN_ACTION_VIP_LIMIT).append(" INTEGER)");
            String create_table_sql = create_table.toString();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(create_table_sql);
            }else {
                NBSSQLiteInstrumentation.execSQL(db,create_table_sql);
            }

        }

        /**
         * Steps run in ascending order and add up. A database at version 2 gets upgrade_3,
         * upgrade_4 and upgrade_5; one at version 4 gets only upgrade_5. newVersion is not
         * consulted.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(oldVersion<3){
                upgrade_3(db);
            }
            if(oldVersion<4){
                upgrade_4(db);
            }
            if(oldVersion<5){
                upgrade_5(db);
            }

        }
    }
    //////////////////////////////////sqlUpgrade///////////////////////////////////////////////

    /** The download table's columns under the names that the session and plug-in screens use. */
    public static final class DownloadTable {
        /**
         * TASKID maps to pkg, the primary key that every row lookup in this class matches on.
         */
        public static final String TB_NAME = DownloadColumns.TABLE_NAME;
        public static final String TASKID = DownloadColumns.COLUMN_PKG;
        public static final String TASKSIZE = DownloadColumns.COLUMN_TASK_SIZE;
        public static final String TASKSTATE = DownloadColumns.COLUMN_TASK_STATE;
        public static final String TASKURL = DownloadColumns.COLUMN_URL;
        public static final String SERVER_VC = DownloadColumns.COLUMN_VC;
        public static final String FROM = DownloadColumns.COLUMN_SOURCE;
        public static final String PRIORITY = DownloadColumns.COLUMN_PRIORITY;
        public static final String CLASS = DownloadColumns.COLUMN_CLASS;
        public static final String ID = DownloadColumns.COLUMN_ID;
        public static final String TASKICON = DownloadColumns.COLUMN_TASK_ICON;
        public static final String STATEEXTR = DownloadColumns.COLUMN_STATE_EXTRA;
        public static final String TASKTITLE = DownloadColumns.COLUMN_TASK_TITLE;
    }



    /**
     * Static and overwritten by each constructor, so all instances and static helpers share the
     * last context passed in. It stays null until the first instance exists.
     */
    protected static Context mContext;
    public BasicDownload(Context conext){
        mContext=conext;
    }

    /**
     * Created lazily by getSqlite and kept for the life of the process; every instance shares it.
     */
    static DownloadColumns mDownloadTable;


    //0:success,1:failed,2:retry after a socket timeout
    int download(String tag,String url,String cliePath){
        //downloads sharing the same tag run one after another
        synchronized (tag) {
            // Returns 0 when the stream ends, 1 on failure and 2 after a socket timeout so the
            // caller can retry. The steps are: record the link, size the local file, request the
            // rest with a Range header, start again from zero if the server ignores the range,
            // check permission and free space, store the expected total, then append 80 KB chunks
            // from the local length onward. Every exception ends in the catch, which sets
            // mFailedEx and chooses the result.
            RandomAccessFile savefile=null;
            InputStream is=null;
            // The lock is the tag String object itself. Only callers passing the same instance
            // wait for each other; equal strings held in different objects do not.
            try {
                // Runs before any check, so the row records this link even when the attempt stops
                // at the next statement.
                updateCurrentDownloadLink(mContext,url,mDownloadTaskId);
                // Each state check throws a plain Exception whose message has no "sdcard". A
                // cancelled or removed task therefore ends with mFailedEx = STATE_NETWORK_ERROR
                // and result 1.
                if (mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING) {
                    throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
                }
                //获取客户端应有的数据长度
                long clientLeng=getClintFileSize(cliePath);

                if (mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING) {
                    throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
                }
                URL _url=new URL(url);
                // Kept in the field so that cancal() and remove() can disconnect it from another
                // thread.
                mConnection = (HttpURLConnection) NBSInstrumentation.openConnection(_url.openConnection());

                // HTTPS links get the socket factory that HttpsUtil builds around a
                // SafeTrustManager. Plain HTTP connections are used as opened.
                if(mConnection instanceof HttpsURLConnection){
                    HttpsUtil.SSLParams sslParams=HttpsUtil.getSSLSocketFactory(new SafeTrustManager());
                    ((HttpsURLConnection) mConnection).setSSLSocketFactory(sslParams.mSSLSocketFactory);
                }
                // On ProtocolException the connection is dropped and a fresh one gets the same
                // request settings. If that fails too, the exception leaves this block and the
                // outer catch handles it.
                try {
                    mConnection.setRequestMethod("GET");
                    // Asks only for the bytes after those already on disk. With 1,000 bytes saved
                    // the header is "bytes=1000-"; with clientLeng 0 it asks for the whole file.
                    mConnection.setRequestProperty("Range", "bytes=" + clientLeng + "-");
                    mConnection.setConnectTimeout(3000);
                    mConnection.setReadTimeout(5000);
                    mConnection.setRequestProperty("User-Agent", DensityUtil.getUserAgent());
                    mConnection.setRequestProperty("Referer", "http://www.fitness-app.example/");
                }catch(ProtocolException error){
                    mConnection.disconnect();
                    mConnection = (HttpURLConnection) NBSInstrumentation.openConnection(_url.openConnection());
                    mConnection.setRequestMethod("GET");
                    mConnection.setRequestProperty("Range", "bytes=" + clientLeng + "-");
                    mConnection.setConnectTimeout(3000);
                    mConnection.setReadTimeout(5000);
                    mConnection.setRequestProperty("User-Agent", DensityUtil.getUserAgent());
                    mConnection.setRequestProperty("Referer", "http://www.fitness-app.example/");
                }

                //获取服务端的数据长度
                long serverLeng=mConnection.getContentLength();

                // For a 206 reply this is the remaining length, for example 4,000 of a 5,000-byte
                // file, not the full size. It is -1 when the header is absent.
                mSessionSize =serverLeng;

                // 416 means the range starts at or past the end of the resource. The catch deletes
                // the local file and returns 1.
                if(mConnection.getResponseCode()==416){
                    throw new Exception("416");
                }

                // A server that ignores the range answers 200 with the whole file, written from byte 0.
                if(mConnection.getResponseCode()!=HttpURLConnection.HTTP_PARTIAL){
                    // Resetting here makes the seek and totalLeng below start at 0. getSavaFile
                    // recreates the file that was just deleted.
                    clientLeng=0;
                    deletClintFile(cliePath);
                }

                // Comes after the status checks, so a 200 reply without a length has already
                // deleted the local file before it fails here as a network error.
                if (serverLeng<=0) {
                    throw new Exception("serverLength<=0");
                }

                //开始获取服务器的数据
                if(!PermissionChecker.hasPermissions(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) throw new RuntimeException("no file read or write permission");
                // The message of the permission RuntimeException above has no "sdcard", so missing
                // storage permission ends as STATE_NETWORK_ERROR, not STATE_SDCARD_DENIED. Free
                // space is taken as the larger of external storage and data storage.
                long left=DensityUtil.getAvailableSize(Environment.getExternalStorageDirectory());
                long dataLevt=DensityUtil.getAvailableSize(Environment.getDataDirectory());

                if(left < dataLevt){
                    left=dataLevt;
                }

                // Needs more than five times the remaining length free: with 20 MB left to fetch,
                // 100 MB free fails. A reported free size of 0 or less skips the test. The message
                // contains both "sdcard" and "No space left on device", which the catch maps to
                // STATE_SDCARD_LEFT.
                if(left>0) {
                    if (left<=5*serverLeng) throw new Exception("sdcard No space left on device");
                }
                is=mConnection.getInputStream();
                // Sets mDownloadState again and notifies listeners with the downloading state now
                // that the stream is open.
                updataTaskState(DOWNLOAD_STATTE_DOWNLOADING);
                // Full size of the file, the remaining bytes plus those kept: 4,000 + 1,000 =
                // 5,000. It is stored in taskSize and used as the progress total. After a 200
                // reply clientLeng is 0, so this is just the body length.
                long totalLeng=serverLeng+clientLeng;
                ContentValues contentValues=new ContentValues();
                contentValues.put(DownloadColumns.COLUMN_TASK_SIZE,totalLeng);
                SqliteWrapper sqlwrapper = BasicDownload.getSqlite(mContext);
                if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                    sqlwrapper.update(BasicDownload.DownloadColumns.TABLE_NAME, contentValues, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{mDownloadTaskId});
                }else {
                    NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, contentValues, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{mDownloadTaskId});
                }
                // getSavaFile returns null on failure, which makes the seek throw and the task
                // fail through the catch with result 1.
                savefile=getSavaFile(cliePath);

                //对已有数据跳过
                savefile.seek(clientLeng);

                //将数据保存到本地文件
                if (mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING) {
                    throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
                }
                // The file is opened in "rwd" mode, so each write of up to 80 KB reaches storage
                // before the state check and the progress report.
                final int BUFF_LENG=80*1024;
                byte[] buff=new byte[BUFF_LENG];//80k
                int buffLeng=0;
                while((buffLeng=is.read(buff))!=-1){
                    //缓存读取的数据
                    clientLeng+=buffLeng;
                    // Listeners receive progress and total as int casts of the byte counts.
                    int mprogerss=(int)clientLeng;

                    savefile.write(buff,0,buffLeng);
                    // Checked after the write, so a chunk already read is saved before a cancel
                    // stops the loop, and the next resume starts after it.
                    if (mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING) {
                        throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
                    }

                    updateProgress(mDownloadTaskId,mprogerss,(int)totalLeng);

                }
                // Reached when read returns -1. Whether the byte count matches totalLeng is not
                // checked here.
                return 0;
            }catch (Exception e){
                e.printStackTrace();
                // Every failure moves to the next link index, including a timeout that returns 2.
                mDownloadUrlIndex++;
                // Only messages containing "sdcard" reach this branch, and that is how the space
                // check above reports. A message with "sdcard" but neither phrase returns 1 and
                // leaves mFailedEx as it was.
                if(e.getMessage()!=null&&e.getMessage().contains("sdcard")){
                    if (e.getMessage().contains("Permission denied")) {
                        mFailedEx =STATE_SDCARD_DENIED;
                    }else if (e.getMessage().contains("No space left on device")) {
                        mFailedEx =STATE_SDCARD_LEFT;
                    }
                    return 1;
                }

                // Deleting the stale file means the next attempt sends "bytes=0-".
                if(e.getMessage()!=null&&e.getMessage().equals("416")){
                    this.deletClintFile(cliePath);
                    return 1;
                }

                // Compares the local file length with the Content-Length header and disconnects
                // early when they match. The result is 1 either way, and mFailedEx is left
                // unchanged.
                if(e.getMessage()!=null&&e.getMessage().contains("FileNotFoundException")){
                    //是否下载完毕了
                    long clientFileSize=getClintFileSize(cliePath);
                    String serverFIleSize=mConnection.getHeaderField("Content-Length");
                    boolean isately=String.valueOf(clientFileSize).equals(serverFIleSize);
                    if (isately&&mConnection!=null) {
                        mConnection.disconnect();
                    }

                    return 1;
                }

                // A timeout returns 2 without touching mFailedEx; the caller decides whether to
                // retry.
                if(e instanceof SocketTimeoutException){
                    return 2;
                }

                // Every other failure, including a cancel caught by the state checks, is reported
                // as a network error.
                mFailedEx =STATE_NETWORK_ERROR;

                return 1;//if catch SocketTimeOut ,retry it;0:sucess,1:failed;2:restart;
            }finally{
                // Runs for every result, including return 0. It closes the stream, then the file,
                // then the connection; an exception from one close skips the ones after it.
                try {
                    if (is!=null) {
                        is.close();
                    }

                    if (savefile!=null) {
                        savefile.close();
                    }

                    if (mConnection!=null) {
                        mConnection.disconnect();
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
        }

    }
    ///////////db operation////////////////////////////////////////////////////////////////////
    ////////////////////////////////////callback/////////////////////////////////
    public static interface DownloadListener{
        /**
         * Called on the downloading thread while the list's monitor is held, so a slow listener
         * delays the download loop and other notifications. stateExtra is empty for states set
         * through the static updataTaskState(int, String, Context).
         */
        public void onStateChanged(String taskId,int state,int... stateExtra);
        //state callback
        public void onProgress(String taskId,int progress,int total);
        //progrsss callback
    }

    /** The listener of the session and music screens: progress and state under their older names. */
    public interface DownloadListner extends DownloadListener {
        /**
         * Implementers receive progress here; the default onProgress forwards its arguments
         * unchanged.
         */
        void download(String taskId, int now, int total);

        void stateChange(String taskId, int state, int... extr);

        @Override
        default void onProgress(String taskId, int progress, int total) {
            download(taskId, progress, total);
        }

        @Override
        default void onStateChanged(String taskId, int state, int... stateExtra) {
            stateChange(taskId, state, stateExtra);
        }
    }
    ////////////////////////////////////callback/////////////////////////////////

    ////////////////////////////////////sql operation/////////////////////////////////////////
    public static SqliteWrapper getSqlite(Context context){
        // Creates the helper once, without a lock, from Yoga.getContext(). The context argument is
        // not used, so callers can pass the static mContext even while it is null. Each call wraps
        // the same writable database in a new SqliteWrapper.
        if(mDownloadTable==null) {
            mDownloadTable = new DownloadColumns(
                    Yoga.getContext(), "download.db",
                    null, DOWNLOAD_VERSION);
        }
        SQLiteDatabase db = mDownloadTable.getWritableDatabase();
        return new SqliteWrapper(db);
    }

    /**
     * Walks the listeners from last to first while holding the vector's monitor. The monitor is
     * reentrant, so a listener that unregisters itself during its callback only shifts entries
     * already visited. A listener that throws ends the walk for the rest, and the error is
     * reported.
     */
    private void updateProgress(String pkg,int prog,int total){
        try {
            synchronized (mDownloadListnerVector) {
                if (mDownloadListnerVector != null && mDownloadListnerVector.size()>0) {
                    for (int i = mDownloadListnerVector.size() - 1; i >= 0; i--) {
                        mDownloadListnerVector.get(i).onProgress(pkg, prog, total);

                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }

    }




    /**
     * Maps the result of SessionStateController.checkFile: 1 becomes DOWNLOAD_STATE_INSTALL, 0 and
     * 2 pass through, and any other value becomes 0. pkg is not used.
     */
    public static int getDownloadState(int vc, String pkg, int fileset) {
        int result = SessionStateController.checkFile("" + vc,  fileset);
        if (result==1) {
            return  DOWNLOAD_STATE_INSTALL;
        } else {
            if (result==0) {
                return 0;
            } else {
                if (result==2) {
                    return 2;
                }
            }

        }

        return 0;
    }

    /**
     * Opens the task file in "rwd" mode, creating it if absent, and records its full path in
     * mClintPath. The directory must already exist; download() creates it earlier through
     * getClintFileSize. Returns null on any error.
     */
    protected RandomAccessFile getSavaFile(String cliePath){
        try {
            File file=new File(APK_ROOTP_PATH+cliePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            mClintPath=APK_ROOTP_PATH+cliePath;
            return new RandomAccessFile(file, "rwd");
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Length of the partial file, used as the resume offset. Without storage permission it returns
     * 0 at once. Otherwise it creates the directory and an empty file when missing, so the file
     * exists after the call. Any error also gives 0, which makes download() ask for the whole
     * file.
     */
    long getClintFileSize(String cliePath){
        if(!PermissionChecker.hasPermissions(Yoga.getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return 0;
        }
        RandomAccessFile f=null;
        long size=0;
        try {
            Log.d("download", cliePath);
            File rootFile=new File(APK_ROOTP_PATH);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }

            File file=new File(rootFile, cliePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            f = new RandomAccessFile(file, "rwd");
            size= f.length();

            f.close();
        } catch (Throwable e) {
            e.printStackTrace();

        }

        return size;

    }

    /**
     * Deletes the task file and logs the result; if the file still exists, one more delete is
     * tried. Errors are reported, not thrown, so callers carry on as if the file were gone.
     */
    void deletClintFile(String cliePath){
        try {
            File  file= new File(APK_ROOTP_PATH+cliePath);
            boolean deletState= file.delete();
            Log.d("download", "delete"+file.getName()+" "+deletState);
            if (file.exists()) {
                file.delete();
            }
        }catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }

    }

    /**
     * idString is quoted, so any regex characters in it match literally. "-?" also matches names
     * such as "abc-1.apk". Files without the ".apk" suffix, or with extra text in the name, are
     * kept.
     */
    void clearJunkfiles(String idString,int vc){
        try{
            File[] flist=new File(APK_ROOTP_PATH).listFiles();
            if(flist==null) return;
            for (File file : flist) {
                if(file!=null&&file.getName().matches(Pattern.quote(idString)+"-?\\d+\\.apk")){
                    // Deletes this task's other versions (idString, a version, ".apk"), not another
                    // task's files. For idString "abc" and vc 12, "abc11.apk" goes and "abc12.apk" stays.
                    if(!file.getName().equals(idString+vc+".apk")){
                        file.delete();
                    }

                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }

    }

    /**
     * Returns the ids of tasks that are downloading, pending, failed, in prepare or cancelled,
     * which leaves out complete, removed and installed tasks. The order is whatever SQLite
     * returns. On an error it returns the ids read so far, possibly none.
     */
    public static List<String> queryTask(){
        synchronized (BasicDownload.class){
            Cursor cursor=null;
            List<String> taskList=new ArrayList<String>();
            try{
                String whereClause = DownloadColumns.COLUMN_TASK_STATE + "=? " +
                        "or " + DownloadColumns.COLUMN_TASK_STATE + "=? " +
                        "or " + DownloadColumns.COLUMN_TASK_STATE + "=? " +
                        "or " + DownloadColumns.COLUMN_TASK_STATE + "=? " +
                        "or " + DownloadColumns.COLUMN_TASK_STATE + "=?";
                SqliteWrapper sqlwrapper = BasicDownload.getSqlite(mContext);
                if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                    cursor = sqlwrapper
                            .query(BasicDownload.DownloadColumns.TABLE_NAME, new String[]{BasicDownload.DownloadColumns.COLUMN_PKG},
                                    whereClause
                                    , new String[]{"" + DOWNLOAD_STATTE_DOWNLOADING
                                            , "" + DOWNLOAD_STATE_PENDING
                                            , "" + DOWNLOAD_STATTE_FAILE
                                            , "" + DOWNLOAD_STATE_PREPARE
                                            , "" + DOWNLOAD_STATTE_CANCAL}, null, null, null);

                }else{
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, new String[]{BasicDownload.DownloadColumns.COLUMN_PKG},
                            whereClause
                            , new String[]{"" + DOWNLOAD_STATTE_DOWNLOADING
                                    , "" + DOWNLOAD_STATE_PENDING
                                    , "" + DOWNLOAD_STATTE_FAILE
                                    , "" + DOWNLOAD_STATE_PREPARE
                                    , "" + DOWNLOAD_STATTE_CANCAL}, null, null, null);
                }

                while(cursor!=null&&cursor.moveToNext()){
                    taskList.add(cursor.getString(0));
                }

            }catch (Throwable throwable){
                throwable.printStackTrace();
                CrashReportUtils.reportException(throwable);
            }finally {
                if (cursor!=null&&cursor.isClosed()==false) {
                    cursor.close();
                }
            }
            return taskList;
        }

    }

    /**
     * Writes only the state column for pkg. Unlike the instance and Context forms, it neither
     * takes the class lock nor notifies listeners. An unknown pkg updates no row.
     */
    public static void updataTaskState(int downloadState,String pkg){
        try {

            ContentValues cnt = new ContentValues();
            cnt.put(BasicDownload.DownloadColumns.COLUMN_TASK_STATE, downloadState);
            SqliteWrapper sqlwrapper = BasicDownload.getSqlite(mContext);
            if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                sqlwrapper.update(BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg});
            }else{
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg});
            }
        }catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
    }

    /**
     * Instance form used during a download. It sets mDownloadState, which download() polls, and
     * writes the row for mDownloadTaskId under the class lock, then notifies listeners outside
     * that lock. For DOWNLOAD_STATTE_FAILE the first extra is stored in stateextr, so a failed
     * state needs at least one extra value.
     */
    void updataTaskState(int downloadState,int...stateExtra){
        try {
            synchronized (BasicDownload.class) {
                mDownloadState = downloadState;
                ContentValues cnt = new ContentValues();
                cnt.put(BasicDownload.DownloadColumns.COLUMN_TASK_STATE, downloadState);
                if (downloadState == BasicDownload.DOWNLOAD_STATTE_FAILE) {
                    cnt.put(BasicDownload.DownloadColumns.COLUMN_STATE_EXTRA, stateExtra[0]);
                }
                SqliteWrapper sqlwrapper = BasicDownload.getSqlite(mContext);
                if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                    sqlwrapper.update(BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{mDownloadTaskId});
                }else{
                    NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{mDownloadTaskId});
                }
            }

            synchronized (mDownloadListnerVector) {
                if (mDownloadListnerVector != null && mDownloadListnerVector.size()>0) {
                    for (int i = mDownloadListnerVector.size() - 1; i >= 0; i--) {
                        mDownloadListnerVector.get(i).onStateChanged(mDownloadTaskId, downloadState,stateExtra);
                    }
                }

            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
    }

    /**
     * Skips the write when context is null or the link or pkg is empty. Only an existing row is
     * changed, so the task row has to be inserted first.
     */
    protected static void updateCurrentDownloadLink(Context context,String currentDownloadLink,String pkg){
        try {
            synchronized (BasicDownload.class) {
                if(context!=null&&!TextUtils.isEmpty(currentDownloadLink)&&!TextUtils.isEmpty(pkg)){
                    ContentValues cnt = new ContentValues();
                    cnt.put(BasicDownload.DownloadColumns.COLUMN_CURRENT_DOWNLOAD_LINK, currentDownloadLink);
                    SqliteWrapper sqlwrapper = BasicDownload.getSqlite(context);
                    if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                        sqlwrapper.update(BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg});
                    }else{
                        NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg});
                    }
                }
            }

        }
        catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
    }

    /**
     * Returns "" when context is null, pkg is empty, no row matches or the query fails. A row
     * whose column is NULL yields null from getString.
     */
    public static String getCurrentDownloadLink(Context context,String pkg){
        synchronized (BasicDownload.class){
            Cursor cursor=null;
            String currentDownloadLink = "";
            try{
                if(context!=null&&!TextUtils.isEmpty(pkg)){
                    SqliteWrapper sqlwrapper = BasicDownload.getSqlite(context);
                    if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                        cursor = sqlwrapper
                                .query(BasicDownload.DownloadColumns.TABLE_NAME, new String[]{BasicDownload.DownloadColumns.COLUMN_CURRENT_DOWNLOAD_LINK},
                                        BasicDownload.DownloadColumns.COLUMN_PKG + "=?",
                                        new String[]{pkg}, null, null, null);

                    }else{
                        cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, new String[]{BasicDownload.DownloadColumns.COLUMN_CURRENT_DOWNLOAD_LINK},
                                BasicDownload.DownloadColumns.COLUMN_PKG + "=?",
                                new String[]{pkg}, null, null, null);
                    }

                    if(cursor!=null&&cursor.moveToNext()){
                        currentDownloadLink = cursor.getString(0);
                    }
                }

            }catch (Throwable throwable){
                throwable.printStackTrace();
                CrashReportUtils.reportException(throwable);
            }finally {
                if (cursor!=null&&cursor.isClosed()==false) {
                    cursor.close();
                }
            }
            return currentDownloadLink;
        }
    }

    /**
     * Same guards as updateCurrentDownloadLink except for the value, which is an int and is always
     * written.
     */
    public static void updateDownload360LinkEnable(Context context,int download360LinkEnable,String pkg){
        try {
            synchronized (BasicDownload.class) {
                if(context!=null&&!TextUtils.isEmpty(pkg)){
                    ContentValues cnt = new ContentValues();
                    cnt.put(BasicDownload.DownloadColumns.COLUMN_DOWNLOAD_360_LINK_ENABLE, download360LinkEnable);
                    SqliteWrapper sqlwrapper = BasicDownload.getSqlite(context);
                    if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                        sqlwrapper.update(BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg});
                    }else{
                        NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg});
                    }
                }
            }

        }
        catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
    }


    /**
     * Static form for callers without an instance. It writes the state, deletes the task file for
     * DOWNLOAD_STATE_REMOVE, then notifies listeners with no extras. It does not touch the
     * mDownloadState of a running instance.
     */
    protected static void updataTaskState(int downloadState,String pkg,Context context){
        try {

            ContentValues cnt = new ContentValues();
            cnt.put(BasicDownload.DownloadColumns.COLUMN_TASK_STATE, downloadState);
            SqliteWrapper sqlwrapper = BasicDownload.getSqlite(context);
            if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                sqlwrapper.update(BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg});
            }else{
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, cnt, BasicDownload.DownloadColumns.COLUMN_PKG + "=?", new String[]{pkg});
            }
            // The file path is built from the row's vc, as task id plus vc plus ".apk". With no
            // row, getTaskDetail returns null, and the delete is skipped through the caught
            // exception.
            if (downloadState==DOWNLOAD_STATE_REMOVE) {
                try {
                    DownLoadInfo detailx=getTaskDetail(pkg, context);
                    File f=new File(detailx.mFilePath);
                    f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            synchronized (mDownloadListnerVector) {
                if (mDownloadListnerVector != null && mDownloadListnerVector.size()>0) {
                    for (int i = mDownloadListnerVector.size() - 1; i >= 0; i--) {
                        mDownloadListnerVector.get(i).onStateChanged(pkg, downloadState);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }


    }

    ////////////////////////////////////sql operation/////////////////////////////////////////
    //////////////////////////////////interface////////////////////////////////////////////////
    public void cancal(){
        // The state is set first so the next check in download() throws; the disconnect then
        // breaks a read that is blocked on the network.
        updataTaskState(DOWNLOAD_STATTE_CANCAL);
        disconnect();
    }

    public void remove(){
        updataTaskState(DOWNLOAD_STATE_REMOVE);
        disconnect();
    }

    /**
     * Runs on the RxScheduler ioDisk worker, so the caller isn't blocked while the socket closes.
     * mConnection is read only when that task runs.
     */
    private void disconnect(){
        RxScheduler.ioDisk(() -> {
            try {
                if (mConnection != null) {
                    mConnection.disconnect();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * One static list for all tasks. Each listener gets the events of every task, told apart by
     * taskId.
     */
    static Vector<DownloadListener> mDownloadListnerVector=new Vector<DownloadListener>();
    /**
     * Ignores a listener that is already present, compared with equals, so registering twice still
     * gives one callback per event.
     */
    public static void registerDownloadListner(DownloadListener callback){
        try {
            synchronized (mDownloadListnerVector) {
                if (mDownloadListnerVector.indexOf(callback) == -1) {
                    mDownloadListnerVector.addElement(callback);
                }
            }

        }catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }

    }

    /**
     * Removes the first equal entry; a listener that isn't registered is ignored.
     */
    public static void unRegisterDownloadListner(DownloadListener callback){
        try {
            synchronized (mDownloadListnerVector) {
                mDownloadListnerVector.removeElement(callback);
            }
        }catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }


    }

    /**
     * Returns true when a row exists for pkg and false when none does. A failed query also gives
     * false.
     */
    public static boolean downLoadIsNull(String pkg, Context context){
        synchronized (BasicDownload.class){
            Cursor cursor=null;
            try{


                SqliteWrapper sqlwrapper = BasicDownload.getSqlite(context);
                if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                    cursor = sqlwrapper
                            .query(DownloadColumns.TABLE_NAME,
                                    new String[]{DownloadColumns.COLUMN_URL},
                                    DownloadColumns.COLUMN_PKG + "=?",
                                    new String[]{pkg}, null, null, null);

                }else{
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) (Object) sqlwrapper,DownloadColumns.TABLE_NAME,
                            new String[]{DownloadColumns.COLUMN_URL},
                            DownloadColumns.COLUMN_PKG + "=?",
                            new String[]{pkg}, null, null, null);
                }

                if((cursor.getCount()<=0)) {
                    return false;
                }

            }catch (Throwable e){
                e.printStackTrace();
                CrashReportUtils.reportException(e);
                return false;
            }finally {
                if (cursor!=null&&cursor.isClosed()==false) {
                    cursor.close();
                }
            }
            return true;
        }

    }

    /**
     * Builds a DownLoadInfo from the row for pkg. Returns null when context is null, no row exists
     * or the query fails.
     */
    public static DownLoadInfo getTaskDetail(String pkg,Context context){
        synchronized (BasicDownload.class){
            Cursor cursor=null;
            DownLoadInfo detail=null;
            if(context==null) return null;

            try{
                SqliteWrapper sqlwrapper = BasicDownload.getSqlite(context);
                if (!((Object) sqlwrapper instanceof SQLiteDatabase)) {
                    cursor = sqlwrapper.query(BasicDownload.DownloadColumns.TABLE_NAME, new String[]{BasicDownload.DownloadColumns.COLUMN_VC,
                                    BasicDownload.DownloadColumns.COLUMN_TASK_ICON,
                                    BasicDownload.DownloadColumns.COLUMN_TASK_STATE,
                                    BasicDownload.DownloadColumns.COLUMN_TASK_TITLE,
                                    BasicDownload.DownloadColumns.COLUMN_TASK_SIZE,
                                    BasicDownload.DownloadColumns.COLUMN_STATE_EXTRA},
                            BasicDownload.DownloadColumns.COLUMN_PKG + "=?",
                            new String[]{pkg}, null, null, null);

                }else{
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) (Object) sqlwrapper,BasicDownload.DownloadColumns.TABLE_NAME, new String[]{BasicDownload.DownloadColumns.COLUMN_VC,
                                    BasicDownload.DownloadColumns.COLUMN_TASK_ICON,
                                    BasicDownload.DownloadColumns.COLUMN_TASK_STATE,
                                    BasicDownload.DownloadColumns.COLUMN_TASK_TITLE,
                                    BasicDownload.DownloadColumns.COLUMN_TASK_SIZE,
                                    BasicDownload.DownloadColumns.COLUMN_STATE_EXTRA},
                            BasicDownload.DownloadColumns.COLUMN_PKG + "=?",
                            new String[]{pkg}, null, null, null);
                }

                if(cursor!=null&&cursor.moveToFirst()) {
                    detail=new DownLoadInfo();
                    // The file name is the task id plus the stored vc plus ".apk": pkg "abc" with
                    // vc 12 gives APK_ROOTP_PATH + "abc12.apk", and vc -1 gives "abc-1.apk".
                    detail.mFilePath=APK_ROOTP_PATH+pkg+cursor.getInt(0)+".apk";
                    // Bytes actually on disk, 0 when the file is missing. mTaskSize below is the
                    // expected total stored by download(), so comparing the two gives progress.
                    detail.mFileSize=(int)new File(detail.mFilePath).length();
                    detail.mIcon=cursor.getString(1);
                    detail.mState=cursor.getInt(2);
                    detail.mTitle=cursor.getString(3);
                    detail.mTaskSize=cursor.getInt(4);
                    detail.mPkg=pkg;
                    detail.mStateExtra=cursor.getInt(5);

                }else{
                    return null;
                }

            }catch (Throwable e){
                e.printStackTrace();
                CrashReportUtils.reportException(e);
                return null;
            }finally {
                if (cursor!=null&&cursor.isClosed()==false) {
                    cursor.close();
                }
            }
            return detail;
        }

    }

    /**
     * Snapshot of one task row plus the local file size. The fields are copied when getTaskDetail
     * runs.
     */
    public static class DownLoadInfo{
        public String mTitle;
        public String mPkg;
        public String mIcon;
        public int mState;
        public int mFileSize;
        public int mTaskSize;
        public int mStateExtra;
        public String mFilePath;
        /**
         * Text for logging; mFilePath is left out.
         */
        @Override
        public String toString(){
            return mTitle+"  "+mPkg+" "+mIcon+" "+mState+" "+mFileSize+" "+mTaskSize+" "+mStateExtra;
        }
    }
    //////////////////////////////////interface////////////////////////////////////////////////
}

/*
 * Downloads APK files over HTTP into a fixed folder on external storage, resuming from the bytes
 * already on disk, and tracks each task as a row of a SQLite table keyed by task id. A subclass
 * supplies downloading(), while download() does the transfer. The shared mDownloadState field, set
 * through updataTaskState, lets cancal(), remove() and pending() stop the read loop from another
 * thread. Each state change is written to the table and then pushed to the listeners in the static
 * vector. The static mContext and the database from getSqlite are shared by all instances and by
 * the static query helpers.
 */
package com.rendalor.net.tool;

import com.rendalor.cn.download.BgkTaskMange;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.util.Log;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.stat.Stat;
import com.fensario.net.utils.Logger;
import com.session.fragment.SessionStateController;
import com.rendalor.cn.dao.SycSqlite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

public abstract class BasicDownload {

	/**
	 * Every local file lives directly under this folder and is named from the task id plus a
	 * version number, with the extension .apk.
	 */
	public static final String APK_ROOTP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.rendalorCN2/APKS/";

	/**
	 * Task states 4 to 11 are stored in the TASKSTATE column and sent to listeners.
	 */
	public static final int DOWNLOAD_STATE_REMOVE = 4;

	public static final int DOWNLOAD_STATTE_COMPLATAE = 5;

	public static final int DOWNLOAD_STATTE_CANCAL = 6;

	public static final int DOWNLOAD_STATTE_FAILE = 7;

	public static final int DOWNLOAD_STATE_PENDING = 8;

	public static final int DOWNLOAD_STATE_PREPARE = 9;

	public static final int DOWNLOAD_STATTE_DOWNLOADING = 10;

	public static final int DOWNLOAD_STATE_INSTALL = 11;

	/**
	 * The negative values below are failure reasons, stored in STATEEXTR when a task fails and
	 * held in mFailedEx after a failed download().
	 */
	public static final int STATE_NETWORK_ERROR = -1;

	public static final int STATE_SDCARD_LEFT = -2;

	public static final int STATE_SDCARD_DENIED = -3;

	/**
	 * Static, so each new instance replaces it for every instance and for the static helpers that
	 * read it.
	 */
	protected static Context mContext;

	protected String mDownloadTaskId;

	/**
	 * Schema for the task table, one row per task id. TASKID is the primary key, so a second row
	 * for the same id cannot be inserted.
	 */
	public static final class DownloadTable extends SQLiteOpenHelper {

		public static String TB_NAME = "DownloadTable";

		public static String TASKID = "pkg";

		public static String TASKSIZE = "taskSize";

		public static String TASKSTATE = "taskState";

		public static String TASKURL = "url";

		public static String SERVER_VC = "vc";

		public static String FROM = "source";

		public static String PRIORITY = "priority";

		public static String CLASS = "class";

		public static String ID = BaseColumns._ID;

		public static String TASKICON = "taskicon";

		public static String STATEEXTR = "stateextr";

		public static String TASKTITLE = "tasktitle";

		public DownloadTable(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("CREATE TABLE IF NOT EXISTS ").append(TB_NAME).append(" (");
			buffer.append(TASKID + " text PRIMARY KEY,");
			buffer.append(ID + " INTEGER,");
			buffer.append(SERVER_VC + " INTEGER NOT NULL DEFAULT -1,");
			buffer.append(TASKSIZE + " INTEGER NOT NULL DEFAULT -1,");
			// A new row without an explicit state starts as DOWNLOAD_STATE_REMOVE (4).
			buffer.append(TASKSTATE + " INTEGER NOT NULL DEFAULT " + DOWNLOAD_STATE_REMOVE + ",");
			buffer.append(PRIORITY + " INTEGER NOT NULL DEFAULT -1,");
			buffer.append(CLASS + " text,");
			buffer.append(TASKURL + " text,");
			buffer.append(TASKTITLE + " text,");
			buffer.append(TASKICON + " text,");
			buffer.append(STATEEXTR + " INTEGER,");
			buffer.append(FROM + " text");
			buffer.append(")");
			db.execSQL(buffer.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change discards every saved task and recreates an empty table.
			db.execSQL("DROP TABLE " + TB_NAME);
			onCreate(db);
		}

	}

	static DownloadTable mDownloadTable;

	int mPriority;

	int mServerVc;

	String mUrl;

	String mClintPath;

	/**
	 * Set by download() when it fails, to one of the negative STATE_ constants; it is never reset
	 * here, so it keeps the last failure reason.
	 */
	int mFailedEx = 0;

	public static interface DownloadListner {

		public void download(String taskid, int now, int total);

		public void stateChange(String taskid, int state, int... extr);
	}

	/**
	 * Gets the size of the remote file without reading its body. HttpURLConnection reports -1 when
	 * the length is unknown. It also replaces mConnection, so calling it during a transfer changes
	 * the connection that cancal() and friends disconnect.
	 */
	long getDownloadTaskSize(String urlPath) throws IOException {
		Log.d("download", "服务器端的大小urlPath====" + urlPath);
		URL url = new URL(urlPath);
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setRequestMethod("GET");
		long fileSize = mConnection.getContentLength();
		mConnection.disconnect();
		return fileSize;
	}

	/**
	 * Opens the target file for writing, creating it if needed, and records its full path in
	 * mClintPath. Mode "rwd" writes content changes to storage on each write.
	 */
	protected RandomAccessFile getSavaFile(String fileName) throws IOException {
		File file = new File(APK_ROOTP_PATH + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		mClintPath = APK_ROOTP_PATH + fileName;
		return new RandomAccessFile(file, "rwd");
	}

	/**
	 * Returns how many bytes are already on disk for a file name under the APK folder, creating
	 * the folder and an empty file first. Any exception gives 0, so the caller then asks the
	 * server for the whole file.
	 */
	long getClintFileSize(String path) {
		long lenght = 0;
		try {
			Log.d("download", path);
			File fileRtoot = new File(APK_ROOTP_PATH);
			if (!fileRtoot.exists()) {
				fileRtoot.mkdirs();
			}
			File file = new File(fileRtoot, path);
			if (!file.exists()) {
				file.createNewFile();
			}
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
			lenght = randomAccessFile.length();
			randomAccessFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lenght;
	}

	void deletClintFile(String path) {
		try {
			File file = new File(APK_ROOTP_PATH + path);
			Log.d("download", "delete" + file.getName() + " " + file.delete());
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SycSqlite getSqlite(Context context) {
		// download.db is opened once, at the version of the runner's table (com.rendalor.cn.download).
		return com.rendalor.cn.download.BasicDownload.getSqlite(context);
	}

	/**
	 * Works out a display state for a package. If the package is installed, the result is 2 when
	 * targetversion is above 0, else DOWNLOAD_STATE_INSTALL. Otherwise
	 * SessionStateController.checkFile decides: 1 maps to DOWNLOAD_STATE_INSTALL, 2 stays 2, and
	 * any other value maps to 0.
	 */
	public static int getDownloadState(int sessionid, String packagename, int targetversion) {
		try {
			boolean isInstallAPk = Yoga.getInstance().createPackageContext(packagename, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY) != null;
			if (isInstallAPk) {
				if (targetversion > 0) {
					return 2;
				} else {
					return DOWNLOAD_STATE_INSTALL;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
		}
		int state = SessionStateController.checkFile(sessionid + "", targetversion);
		int result = 2;
		if (state == 1) {
			result = DOWNLOAD_STATE_INSTALL;
		} else if (state == 0) {
			result = 0;
		} else if (state != 2) {
			result = 0;
		}
		return result;
	}

	/**
	 * Deletes older local files for one task while keeping the current one. With taskid "a.b" and
	 * server_vc 12, "a.b12.apk" is kept and "a.b11.apk" and "a.b-1.apk" are deleted. Pattern.quote
	 * makes the dots in the id match only literal dots.
	 */
	void clearJunkfiles(String taskid, int server_vc) {
		File file = new File(APK_ROOTP_PATH);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f != null && f.getName().matches(Pattern.quote(taskid) + "-?\\d+\\.apk")) {
					if (!f.getName().equals(taskid + server_vc + ".apk")) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Shared by all tasks. Every iteration and change of it is done while holding its own lock.
	 */
	static Vector<DownloadListner> mDownloadListnerVector = new Vector<DownloadListner>();

	private void updateProgress(String taskid, int nownumber, int totlenumber) {
		synchronized (mDownloadListnerVector) {
			if (mDownloadListnerVector != null && mDownloadListnerVector.size() > 0) {
				// Walks from the last listener to the first.
				for (int i = mDownloadListnerVector.size() - 1; i >= 0; i--) {
					mDownloadListnerVector.get(i).download(taskid, nownumber, totlenumber);
				}
			}
		}

	}

	public BasicDownload(Context context) {
		mContext = context;
	}

	int mDownloadState = 0;

	HttpURLConnection mConnection;

	String[] links = null;

	int i = 0;

	/**
	 * Downloads url into the file named by path, resuming after the bytes already on disk, and
	 * returns true on success. mDownloadState must already be DOWNLOAD_STATTE_DOWNLOADING; it is
	 * checked again at each step and after every 1024-byte write. When another thread changes it,
	 * the transfer stops by throwing an exception.
	 */
	boolean download(String downloadTaskId, String url, String path) {
		synchronized (downloadTaskId) {
			mUrl = url;
			boolean download = true;
			InputStream is = null;
			RandomAccessFile randomAccessFile = null;
			try {
				if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {
					Log.d("download", "状态不对 mDownloadState");
					throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
				}
				long clintLength = getClintFileSize(path);
				Log.d("download", " clintFileLength = " + clintLength);
				if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {
					Log.d("download", "状态不对 mDownloadState");
					throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
				}
				Logger.d("download", " download Url ===================== " + url);
				URL urlstr = new URL(url);
				mConnection = (HttpURLConnection) urlstr.openConnection();
				try {
					mConnection.setRequestMethod("GET");
					// Requests only the missing tail; with 4000 bytes on disk the header is
					// "bytes=4000-".
					mConnection.setRequestProperty("Range", "bytes=" + clintLength + "-");
				} catch (ProtocolException e) {
					mConnection.disconnect();
					mConnection = (HttpURLConnection) urlstr.openConnection();
					mConnection.setRequestMethod("GET");
					mConnection.setRequestProperty("Range", "bytes=" + clintLength + "-");
				}
				// For a partial response this is the length of the remaining part, not of the
				// whole file.
				long serverLength = mConnection.getContentLength();
				Log.d("serverLength", "serverLength=" + serverLength + mConnection.getResponseMessage() + " code =" + mConnection.getResponseCode());
				if (serverLength < 0)
					throw new Exception("serverLength<0");
				if (mConnection.getResponseCode() == 416)
					throw new Exception("416");
				// Any answer other than 206 Partial Content is treated as the whole file, so the
				// local copy is deleted and writing starts again at offset 0.
				if (mConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					clintLength = 0;
					deletClintFile(path);
				}
				is = mConnection.getInputStream();
				// The int cast limits correct progress values to files under 2 GB.
				int nowLength = (int) clintLength;
				updataTaskState(DOWNLOAD_STATTE_DOWNLOADING);
				ContentValues values = new ContentValues();
				// Total size stored for the task: 4000 bytes on disk plus a 206 reply of 6000
				// bytes gives 10000. After a full 200 reply, clintLength is 0 and the total is
				// just serverLength.
				values.put(DownloadTable.TASKSIZE, clintLength + serverLength);
				getSqlite(mContext).update(DownloadTable.TB_NAME, values, DownloadTable.TASKID + "=?", new String[] { mDownloadTaskId });
				int len = 0;
				randomAccessFile = getSavaFile(path);
				// Writing continues right after the bytes already on disk, matching the requested
				// range.
				randomAccessFile.seek(clintLength);
				if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {
					Log.d("download", "状态不对 mDownloadState");
					throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
				}
				Log.d("download", "开始读取数据");
				byte[] buffer = new byte[1024];
				while ((len = is.read(buffer)) != -1) {
					nowLength += len;
					randomAccessFile.write(buffer, 0, len);
					if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {
						Log.d("download", "状态不对 mDownloadState");
						throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
					}
					updateProgress(mDownloadTaskId, nowLength, (int) (clintLength + serverLength));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Stat.downloadInfo(ex.toString());
				download = false;
				// The exception message picks the failure reason. Storage messages that mention
				// the sdcard become STATE_SDCARD_DENIED or STATE_SDCARD_LEFT. Any other message,
				// including the state-check exceptions thrown above, becomes STATE_NETWORK_ERROR.
				if (ex.getMessage() != null && ex.getMessage().contains("sdcard")) {
					if (ex.getMessage().contains("Permission denied")) {
						mFailedEx = STATE_SDCARD_DENIED;
					} else if (ex.getMessage().contains("No space left on device")) {
						mFailedEx = STATE_SDCARD_LEFT;
					}
				} else if (ex.getMessage() != null && ex.getMessage().equals("416")) {

					// A 416 reply (range not satisfiable) is reported as success.
					download = true;

				} else if (ex.getMessage() != null && ex.getMessage().contains("FileNotFoundException")) {
					// Counts as success when the local file length equals the Content-Length
					// header of the response.
					long length = getClintFileSize(path);

					String fileSize = mConnection.getHeaderField("Content-Length");
					if (String.valueOf(length).equals(fileSize)) {
						download = true;
						mConnection.disconnect();
					}

				} else {
					mFailedEx = STATE_NETWORK_ERROR;
				}
			} finally {
				// The stream, the file and the connection are closed on every path, including
				// success.
				try {
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (mConnection != null) {
						mConnection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return download;
		}
	}

	/**
	 * Updates only the stored state of the given task. It neither notifies listeners nor touches
	 * mDownloadState.
	 */
	public static void updataTaskState(int state, String taskid) {
		ContentValues values = new ContentValues();
		values.put(DownloadTable.TASKSTATE, state);
		getSqlite(mContext).update(DownloadTable.TB_NAME, values, DownloadTable.TASKID + "=?", new String[] { taskid });
	}

	/**
	 * Sets this task's in-memory state, which the loop in download() polls, and then stores and
	 * broadcasts it. For DOWNLOAD_STATTE_FAILE the caller must pass the failure reason as the
	 * first extra value, because stateExtr[0] is read without a check.
	 */
	void updataTaskState(int state, int... stateExtr) {
		synchronized (BasicDownload.class) {
			mDownloadState = state;
			ContentValues values = new ContentValues();
			values.put(DownloadTable.TASKSTATE, state);
			if (state == DOWNLOAD_STATTE_FAILE) {
				values.put(DownloadTable.STATEEXTR, stateExtr[0]);
			}
			getSqlite(mContext).update(DownloadTable.TB_NAME, values, DownloadTable.TASKID + "=?", new String[] { mDownloadTaskId });
		}
		synchronized (mDownloadListnerVector) {
			if (mDownloadListnerVector != null && mDownloadListnerVector.size() > 0) {
				for (int i = mDownloadListnerVector.size() - 1; i >= 0; i--) {
					mDownloadListnerVector.get(i).stateChange(mDownloadTaskId, state, stateExtr);
				}
			}
		}
		Log.d("updataTaskState", mDownloadTaskId + " mDownloadState =" + mDownloadState);
	}

	/**
	 * Moves every task that failed with STATE_NETWORK_ERROR back to DOWNLOAD_STATE_PREPARE.
	 * Listeners get a null task id because several rows may have changed.
	 */
	protected static void fixNetworkERROR(Context context) {

		synchronized (BasicDownload.class) {
			ContentValues values = new ContentValues();
			values.put(DownloadTable.TASKSTATE, DOWNLOAD_STATE_PREPARE);
			getSqlite(context).update(DownloadTable.TB_NAME, values, DownloadTable.TASKSTATE + "=? AND " + DownloadTable.STATEEXTR + "=?",
					new String[] { DOWNLOAD_STATTE_FAILE + "", STATE_NETWORK_ERROR + "" });
		}
		synchronized (mDownloadListnerVector) {
			if (mDownloadListnerVector != null && mDownloadListnerVector.size() > 0) {
				for (int i = mDownloadListnerVector.size() - 1; i >= 0; i--) {
					mDownloadListnerVector.get(i).stateChange(null, DOWNLOAD_STATE_PREPARE);
				}
			}
		}
	}

	/**
	 * Moves failed tasks whose reason is not STATE_NETWORK_ERROR back to DOWNLOAD_STATE_PREPARE,
	 * without notifying listeners.
	 */
	protected static void fixSdcardError(Context context) {
		synchronized (BasicDownload.class) {
			ContentValues values = new ContentValues();
			values.put(DownloadTable.TASKSTATE, DOWNLOAD_STATE_PREPARE);
			getSqlite(context).update(DownloadTable.TB_NAME, values,
					DownloadTable.TASKSTATE + "=? AND " + DownloadTable.STATEEXTR + "!=?", new String[] { DOWNLOAD_STATTE_FAILE + "", STATE_NETWORK_ERROR + "" });
		}
	}

	/**
	 * Stores a state for any task by id and notifies listeners. For DOWNLOAD_STATE_REMOVE it also
	 * deletes the local file. When no row exists, getTaskDetail returns null and the resulting
	 * exception is caught and printed.
	 */
	protected static void updataTaskState(int state, String taskid, Context context) {
		ContentValues values = new ContentValues();
		values.put(DownloadTable.TASKSTATE, state);
		getSqlite(context).update(DownloadTable.TB_NAME, values, DownloadTable.TASKID + "=?", new String[] { taskid });
		if (state == DOWNLOAD_STATE_REMOVE) {
			try {
				new File(BasicDownload.getTaskDetail(taskid, context).mFilePath).delete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		synchronized (mDownloadListnerVector) {
			if (mDownloadListnerVector != null && mDownloadListnerVector.size() > 0) {
				for (int i = mDownloadListnerVector.size() - 1; i >= 0; i--) {
					mDownloadListnerVector.get(i).stateChange(taskid, state);
				}
			}
		}
	}

	/**
	 * 取消执行，并不是取消下载，取消下载请调用remove()
	 */
	public void cancal() {
		// The state is set before the disconnect is queued, so the read loop sees the change even
		// if the disconnect runs later.
		updataTaskState(DOWNLOAD_STATTE_CANCAL);
		// The disconnect is wrapped in an AsyncCommend and handed to BgkTaskMange.cancalExecute.
		BgkTaskMange.getInstance().cancalExecute(new AsyncCommend() {

			@Override
			public void asyncCommend() {
				try {
					if (mConnection != null) {
						mConnection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 取消下载任务，但是任务本身会保存在数据库中
	 */
	public void remove() {
		// The same sequence as cancal(), but storing DOWNLOAD_STATE_REMOVE.
		updataTaskState(DOWNLOAD_STATE_REMOVE);
		BgkTaskMange.getInstance().cancalExecute(new AsyncCommend() {

			@Override
			public void asyncCommend() {
				try {
					if (mConnection != null) {
						mConnection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 使任务暂停
	 */
	public void pending() {
		// The same sequence with DOWNLOAD_STATE_PENDING; here an exception from disconnect() is
		// not caught.
		updataTaskState(DOWNLOAD_STATE_PENDING);
		BgkTaskMange.getInstance().cancalExecute(new AsyncCommend() {

			@Override
			public void asyncCommend() {
				if (mConnection != null) {
					mConnection.disconnect();
				}
			}
		});
	}

	abstract public void downloading();

	/**
	 * 注册监听器
	 * 
	 * @param downloadListner
	 */
	public static void registerDownloadListner(DownloadListner downloadListner) {
		synchronized (mDownloadListnerVector) {
			// A listener that is already registered is not added again.
			if (mDownloadListnerVector.indexOf(downloadListner) == -1) {
				mDownloadListnerVector.addElement(downloadListner);
			}
		}
	}

	/**
	 * 注销监听器
	 * 
	 * @param downloadListner
	 */
	public static void unRegisterDownloadListner(DownloadListner downloadListner) {
		synchronized (mDownloadListnerVector) {
			mDownloadListnerVector.removeElement(downloadListner);
		}
	}

	/**
	 * Asks the system to open the file as an APK package. FLAG_ACTIVITY_NEW_TASK is needed because
	 * mContext may not be an Activity.
	 */
	void openApkFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * Returns the ids of tasks that are downloading, pending, failed or prepared. Removed,
	 * completed, cancelled and installed tasks are left out.
	 */
	public static List<String> queryTask() {
		synchronized (BasicDownload.class) {
			StringBuilder where = new StringBuilder();
			where.append(DownloadTable.TASKSTATE + "=? or ");
			where.append(DownloadTable.TASKSTATE + "=? or ");
			where.append(DownloadTable.TASKSTATE + "=? or ");
			where.append(DownloadTable.TASKSTATE + "=?");
			Cursor cursor = getSqlite(mContext).query(DownloadTable.TB_NAME, new String[] { DownloadTable.TASKID }, where.toString(),
					new String[] { DOWNLOAD_STATTE_DOWNLOADING + "", DOWNLOAD_STATE_PENDING + "", DOWNLOAD_STATTE_FAILE + "", DOWNLOAD_STATE_PREPARE + "" }, null, null,
					null);
			List<String> list = new ArrayList<String>();
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
			return list;
		}
	}

	public static class DownLoadInfo {

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append(mTitle).append("  ").append(mTaskId).append(" ").append(mIcon).append(" ").append(mState).append(" ").append(mFileSize).append(" ")
					.append(mTaskSize).append(" ").append(mStateExtr);
			return builder.toString();
		}

		public String mTitle;

		public String mTaskId;

		public String mIcon;

		public int mState;

		public int mFileSize;

		public int mTaskSize;

		public int mStateExtr;

		public String mFilePath;
	}

	/**
	 * Builds a snapshot of one task from its row and its local file, or returns null when no row
	 * has this id. For id "com.x" with stored vc 3 the path is the APK folder plus "com.x3.apk".
	 * mFileSize is the bytes on disk, which is 0 if the file is missing.
	 */
	public static DownLoadInfo getTaskDetail(String pkg, Context context) {
		synchronized (BasicDownload.class) {
			DownLoadInfo info = null;
			Cursor cursor = getSqlite(context).query(
					DownloadTable.TB_NAME,
					new String[] { DownloadTable.SERVER_VC, DownloadTable.TASKICON, DownloadTable.TASKSTATE, DownloadTable.TASKTITLE, DownloadTable.TASKSIZE,
							DownloadTable.STATEEXTR }, DownloadTable.TASKID + "=?", new String[] { pkg }, null, null, null);
			if (cursor.moveToFirst()) {
				info = new DownLoadInfo();
				info.mFilePath = BasicDownload.APK_ROOTP_PATH + pkg + cursor.getInt(0) + ".apk";
				File file = new File(info.mFilePath);
				info.mFileSize = (int) file.length();
				info.mIcon = cursor.getString(1);
				info.mState = cursor.getInt(2);
				info.mTitle = cursor.getString(3);
				info.mTaskSize = cursor.getInt(4);
				info.mTaskId = pkg;
				info.mStateExtr = cursor.getInt(5);
				cursor.close();
			} else {
				cursor.close();
			}
			return info;
		}

	}

	/**
	 * Returns true only when no other task in DOWNLOAD_STATE_PREPARE has a strictly higher
	 * priority than this one. An equal priority does not block this task.
	 */
	public boolean checkmPriority() {
		synchronized (BasicDownload.class) {
			Cursor cursor = getSqlite(mContext).query(DownloadTable.TB_NAME, new String[] { DownloadTable.TASKSTATE }, DownloadTable.TASKID + "!=? and "
					+ DownloadTable.PRIORITY + ">? and " + DownloadTable.TASKSTATE + " =? ", new String[] { mDownloadTaskId, mPriority + "", DOWNLOAD_STATE_PREPARE + "" },
					null, null, null);
			int count = cursor.getCount();
			cursor.close();
			return count < 1;
		}
	}

	/**
	 * Returns true when a row with this task id exists, and false otherwise.
	 */
	public static boolean downLoadIsNull(String pkg, Context context) {
		synchronized (BasicDownload.class) {
			Cursor cursor = getSqlite(context).query(DownloadTable.TB_NAME, new String[] { DownloadTable.TASKURL }, DownloadTable.TASKID + "=?", new String[] { pkg },
					null, null, null);
			int count = cursor.getCount();
			cursor.close();
			return count > 0;
		}
	}

	/**
	 * Returns the stored state of the task, or -1 when no row has this id.
	 */
	public static int getTaskState(Context context, String pkg) {
		synchronized (BasicDownload.class) {
			int state = -1;
			Cursor cursor = getSqlite(context).query(DownloadTable.TB_NAME, new String[] { DownloadTable.TASKSTATE }, DownloadTable.TASKID + "=?", new String[] { pkg },
					null, null, null);
			if (cursor.moveToFirst())
				state = cursor.getInt(0);
			cursor.close();
			return state;
		}
	}
}

/*
 * Downloads APK files one task at a time on a single static worker thread, resuming each over HTTP
 * with a Range request into a file under a fixed directory. Subclasses implement downloading(),
 * which can call download() to stream bytes and post progress messages; a Handler built in the
 * constructor passes those messages to the statically registered listeners. startDownload records
 * the task state in a SQLite table, starts the worker if needed, suspends a lower-priority running
 * task and wakes an idle worker. The worker picks its next task through getNextExecuteTask, which
 * runs the query on the handler's thread and blocks until the result arrives.
 */
package com.download.tooles;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.rendalor.cn.dao.SycSqlite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public abstract class BasicDownload {

	/**
	 * Created lazily by getSqlite and shared by every instance and the worker thread.
	 */
	static DownloadTable mDownloadTable;
	public static final String APK_ROOTP_PATH = "/sdcard/.rendalorCN2/APKS/";
	/**
	 * Static, so each constructor call replaces it and the worker uses the context of the most
	 * recently built instance.
	 */
	protected static Context mContext;
	protected String mDownloadTaskId;
	HttpURLConnection mConnection;

	/**
	 * These values go into the TASKSTATE column and also serve as Message.what codes in the
	 * progress handler.
	 */
	public static final int DOWNLOAD_STATTE_DOWNLOADING = -2;
	public static final int DOWNLOAD_STATTE_FAILE = -1;
	public static final int DOWNLOAD_STATTE_COMPLATAE = 1;
	public static final int DOWNLOAD_STATTE_CANCAL=-3;
	public static final int DOWNLOAD_STATE_PREPARE = -4;
	public static final int DOWNLOAD_STATE_PENDING = -5;	//处于挂起状态
	private static final String mLockUI = "LockUI";
	/**
	 * Written on the handler's thread inside the mLockUI block and read by the worker after its
	 * wait ends.
	 */
	static BasicDownload mNextbasicDownload;
	/**
	 * 执行下载队列的线程
	 */
	private static Thread mDownloadRunnable;
	/**
	 * 服务器版本
	 */
	int mServerVc;
	/**
	 * The task the worker is running or has just picked; null while the worker waits on mlock.
	 */
	private static BasicDownload mExecuteTask;
	int mPriority;
	/**
	 * Set in download()'s catch block and read when the handler dispatches a FAILE message.
	 */
	int mFailedEx = 0;
	/**
	 * Starts at 0, which matches none of the state constants, so download() rejects a task until
	 * startDownload or the worker sets a state.
	 */
	int mDownloadState= 0;

	/**
	 * Opens a GET only to read Content-Length; HttpURLConnection reports -1 when the header is
	 * absent, which download() treats as failure.
	 */
	long getDownloadTaskSize(String urlPath) throws IOException {
		Log.d("download", "服务器端的大小urlPath====" + urlPath);
		URL url = new URL(urlPath);
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setRequestMethod("GET");
		long mServerLenght = mConnection.getContentLength();
		mConnection.disconnect();
		return mServerLenght;
	}

	/**
	 * Mode "rwd" writes file content to storage synchronously on each write; the full path is kept
	 * in mClintPath.
	 */
	protected RandomAccessFile getSavaFile(String localPathOrigin) throws IOException{
		File savaFile = new File(APK_ROOTP_PATH + localPathOrigin);
		if (!savaFile.exists()) {
			savaFile.createNewFile();
		}
		mClintPath = APK_ROOTP_PATH + localPathOrigin;
		return new RandomAccessFile(savaFile, "rwd");
	}

	String mClintPath;

	/**
	 * Creates the directory and an empty file when missing, so a new task reports length 0.
	 */
	long getClintFileSize(String savePath) throws IOException {
		Log.d("download",savePath);
		File sdcardFile = new File(APK_ROOTP_PATH);
		if (!sdcardFile.exists()) {
			sdcardFile.mkdirs();
		}

		File clintSaveFile = new File(sdcardFile, savePath);
		if (!clintSaveFile.exists()) {
			clintSaveFile.createNewFile();
		}
		RandomAccessFile randomAccessFile = new RandomAccessFile(clintSaveFile, "rwd");
		long lenght = randomAccessFile.length();
		randomAccessFile.close();
		return lenght;
	}

	void deletClintFile(String localPathOrigin) {
		File sdcardFile = new File(APK_ROOTP_PATH + localPathOrigin);
		Log.d("download", "delete" + sdcardFile.getName() + " " + sdcardFile.delete());
	}

	void openApkFile(File apkFile) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * 获取数据库操作工具
	 */
	static SycSqlite getSqlite(Context context) {
		if (mDownloadTable == null) {
			mDownloadTable = new DownloadTable(context, "download.db", null, 1);
		}
		SQLiteDatabase sqLiteDatabase = mDownloadTable.getWritableDatabase();
		return new SycSqlite(sqLiteDatabase);
	}

	/**
	 * Deletes every file whose name contains taskId except the current version; for taskId "a" and
	 * version 3 it keeps "a3.apk" and deletes "a2.apk".
	 */
	void clearJunkfiles(String taskId, int server_vc) {
		File file = new File(APK_ROOTP_PATH);
		File[] files = file.listFiles();
		if (files != null) {
			for (File cell : files) {
				if (cell != null) {
					if (cell.getName().contains(taskId)) {
						if (!cell.getName().equals(taskId + "" + server_vc + ".apk")) {
							cell.delete();
						}
					}
				}
			}
		}
	}

	public interface DownloadListner {
		int FAILED_EXTR_SDCARD = -1;
		int FAILED_EXTR_NET = -2;
		/**
		 * 设置下载进度
		 * 
		 * @param current
		 *            当前进度值
		 * @param total
		 *            总值
		 */
		void download(String taskId, int current, int total);

		void failed(String taskId, int ex);

		void complate(String taskId, String path);

		void prepare(String taskId, int current, int total);
		
		void cancal(String taskId);
		
		void pending(String taskId);
	}

	/**
	 * Handler() binds to the calling thread's Looper, so instances must be built on a thread that
	 * has one.
	 */
	public BasicDownload(Context content) {
		mContext = content;
		mProgressHandler = getUpdataUIHandler();
	}

	/**
	 * 把下载状态消息分发给各个监听者
	 */
	protected Handler mProgressHandler;
	
	/**
	 * Returns false on any exception, including the read failing after cancal() or pending()
	 * disconnect mConnection from another thread.
	 */
	boolean download(String taskId, String url, String clintPath) {
		this.mUrl = url;
		Log.d("url", "url=" + mUrl);
		Log.d("download", "执行下载download=" + taskId + " = " + url + " = "
				+ clintPath);
		boolean prepareSuccess = true;
		RandomAccessFile clientFileSize = null;
		InputStream input = null;
		
		try {

			// The state is checked before each network step so that a cancel or pending set from
			// another thread stops the task before more work is done.
			if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {
				Log.d("download", "状态不对 mDownloadState");
				throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
			}
			long serverLenght = getDownloadTaskSize(url);
			Log.d("download", " serverLength = " + serverLenght);
			if (serverLenght <= 0) {
				throw new Exception("serverLength<=0");
			}
			
			long clintlength = getClintFileSize(clintPath);
			Log.d("download", " clintFileLength = " + clintlength);
			// A local file at least as long as the server copy is treated as finished or stale, so
			// it is deleted and fetched from byte 0.
			if (clintlength >= serverLenght) {
				clintlength = 0;
				deletClintFile(clintPath);
			}
			
			if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {
				Log.d("download", "状态不对 mDownloadState");
				throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
			}
			URL urlstr = new URL(url);
			mConnection = (HttpURLConnection) urlstr.openConnection();
			mConnection.setRequestMethod("GET");
			// With 4000 bytes on disk and 10000 on the server this sends "bytes=4000-10000", and
			// the file is positioned at 4000 to append.
			mConnection.setRequestProperty("Range", "bytes=" + clintlength + "-" + serverLenght);
			clientFileSize = getSavaFile(clintPath);
			clientFileSize.seek(clintlength);

			input = mConnection.getInputStream();
			// When the server ignores the range and does not answer 206, the file is emptied and
			// the full body is written from the start.
			if (mConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				clintlength = 0;
				clientFileSize.setLength(0);
				clientFileSize.seek(0);
			}
			
			if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {
				Log.d("download", "状态不对 mDownloadState");
				throw new Exception("mDownloadState!=DOWNLOAD_STATTE_DOWNLOADING");
			}
			Log.d("download", "开始读取数据");
			byte[] buf = new byte[1024];
			int next = 0;
			Message msg;
			while ((next = input.read(buf)) != -1) {
				clientFileSize.write(buf, 0, next);
				msg = mProgressHandler.obtainMessage();
				clintlength += next;
				// Progress values are cast to int, so each message carries the bytes written so
				// far and the total for this chunk.
				msg.arg1 = (int) clintlength;
				msg.arg2 = (int) serverLenght;
				msg.what = DOWNLOAD_STATTE_DOWNLOADING;
				msg.obj = mDownloadTaskId;
				mProgressHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Messages naming the sdcard, a permission denial or a full device count as storage
			// failures; anything else is reported as a network failure.
			if (e.getMessage() != null && (e.getMessage().contains("sdcard")
					|| e.getMessage().contains("Permission denied") || e.getMessage().contains("No space left on device"))) {
				mFailedEx = DownloadListner. FAILED_EXTR_SDCARD;
			} else {
				mFailedEx = DownloadListner.FAILED_EXTR_NET;
			}
			prepareSuccess = false;
		}finally{
			try {
				if (input != null) {
					input.close();
				}
				if (clientFileSize != null) {
					clientFileSize.close();
				}
				if (mConnection != null) {
					mConnection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		return prepareSuccess;
	}

	/**
	 * Updates only the row whose id matches mDownloadTaskId; no row is inserted if none exists.
	 */
	void updataTaskState(int state) {
		ContentValues updataState = new ContentValues();
		updataState.put(DownloadTable.TASKSTATE, state);
		getSqlite(mContext).update(DownloadTable.TB_NAME, updataState, DownloadTable.TASKID + "=?",
				new String[] { mDownloadTaskId });
	}


	
	/**
	 * 在 handler 所在线程查询下一个待下载任务，并阻塞等待查询结果
	 */
	public static BasicDownload getNextExecuteTask(final Context context,final Handler handler) throws InterruptedException {
		// An array so the posted runnable can set the flag; the wait loop below also covers a
		// runnable that finishes before wait() is reached.
		final boolean[] queryDone = { false };
		// The caller blocks until the runnable runs, so this must not be called on the handler's
		// own thread, whose looper would then never run it.
		handler.postDelayed(new Runnable() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				synchronized (mLockUI) {
					// Picks rows in prepare or pending state, highest priority first; only the
					// first row is used.
					Cursor nextDowanload = getSqlite(context).query(DownloadTable.TB_NAME,
							new String[] { DownloadTable.TASKID, DownloadTable.TASKURL, DownloadTable.PRIORITY,
									DownloadTable.SERVER_VC, DownloadTable.TASKSTATE,DownloadTable.CLASS  },
									DownloadTable.TASKSTATE + "=? or " + DownloadTable.TASKSTATE + "=? ", new String[] {
											DOWNLOAD_STATE_PREPARE + "", DOWNLOAD_STATE_PENDING + ""  }, null,
											null,
											DownloadTable.PRIORITY
									+ " desc");
					if (nextDowanload.moveToFirst()) {
						try {
							Log.d("class",nextDowanload.getString(5));
							// The class column must name a BasicDownload subclass with a (Context)
							// constructor; any reflection failure leaves the result null, so the
							// worker goes idle.
							Class<?> downloadClass = Class.forName(nextDowanload.getString(5));
							@SuppressWarnings("rawtypes")
							Constructor downloadClassConstructor=downloadClass.getDeclaredConstructor(Context.class);
							mNextbasicDownload=(BasicDownload)downloadClassConstructor.newInstance(context);
							Log.d("download","反射实例化成功");
							mNextbasicDownload.mDownloadTaskId = nextDowanload.getString(0);
							mNextbasicDownload.mUrl = nextDowanload.getString(1);
							mNextbasicDownload.mPriority = nextDowanload.getInt(2);
							mNextbasicDownload.mServerVc = nextDowanload.getInt(3);
							Log.d("download",mNextbasicDownload.mDownloadTaskId+" state= "+nextDowanload.getString(4));
						} catch (Exception e) {
							Log.d("download","反射调用异常=="+e.getMessage());
							e.printStackTrace();
							mNextbasicDownload=null;
						}

					} else {
						mNextbasicDownload=null;
					}
					nextDowanload.close();
					queryDone[0] = true;
					mLockUI.notify();
				}

			}
		}, 10);
		Log.d("download","等待处理"+mNextbasicDownload);
		synchronized (mLockUI) {
			while (!queryDone[0]) {
				mLockUI.wait();
			}
		}
		Log.d("download","等待处理结束"+mNextbasicDownload);
		return mNextbasicDownload;
	}

	String mUrl;

	public abstract void downloading();

	public final void startDownload() {
		if (mDownloadState != DOWNLOAD_STATTE_DOWNLOADING) {	//如果不是下载状态
			mDownloadState = DOWNLOAD_STATE_PREPARE;
		}
		updataTaskState(mDownloadState);
		// The worker is created only when there is none yet or the stored thread is a daemon, so
		// repeated calls share one thread.
		if (mDownloadRunnable == null || mDownloadRunnable.isDaemon()) {
			mDownloadRunnable = new Thread() {
				public void run() {
					while (true) {
						if (mExecuteTask != null) {	  //执行之前的任务
							Log.d("download", mExecuteTask.mDownloadTaskId + "执行下载");
							mExecuteTask.mDownloadState = DOWNLOAD_STATTE_DOWNLOADING;
							mExecuteTask.updataTaskState(mExecuteTask.mDownloadState);
							// A partial wake lock keeps the CPU running for the whole of
							// downloading() and is released afterwards.
							PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
							int iPowerManagerFlag = PowerManager.PARTIAL_WAKE_LOCK;
							iPowerManagerFlag = iPowerManagerFlag | PowerManager.ON_AFTER_RELEASE;
							PowerManager.WakeLock wl = pm.newWakeLock(iPowerManagerFlag, "SoundRecorder");
							wl.acquire();	//唤醒cpu
							mExecuteTask.downloading();		//开始执行网络请求
							if (wl.isHeld()) {
								wl.release();
							}
							Log.d("download", mExecuteTask.mDownloadTaskId + "执行下载结束");
						}
						try {
							Log.d("download", "获取下一次下载任务");
							mExecuteTask = getNextExecuteTask(mContext,mProgressHandler);
							Log.d("download", "获取下一次下载任务成功");
						} catch (Exception e) {
						}
						Log.d("download", "下次进行的现在任务" + mExecuteTask);
						// With no task left, isLock is set and the worker waits on mlock until
						// startDownload notifies it.
						if (mExecuteTask == null) {
							Log.d("download", "等待下载任务，线程上锁");
							synchronized (mlock) {
								try {
									isLock = true;
									mlock.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						} else {
							Log.d("download", mExecuteTask.mDownloadTaskId + "将要下载");
						}
					}
				}
			};
			mDownloadRunnable.start();
			Log.d("download", "启动下载线程");
		}
		if (mExecuteTask != null) {
			Log.d("download", mExecuteTask.mDownloadTaskId + "优先级= " + mExecuteTask.mPriority + isLock + mDownloadRunnable);
		}

		// A new task with strictly higher priority than the running one marks that one pending,
		// which disconnects it; its row stays selectable, so it resumes later from its local file
		// length.
		if (mExecuteTask != null && this.mPriority > mExecuteTask.mPriority) {	// 如果传过来的任务属性高，把之前挂起
			mExecuteTask.pending();
			Log.d("download", mExecuteTask.mDownloadTaskId + "优先级= " + mExecuteTask.mPriority + "挂起");
		}else{
			Log.d("download", mDownloadTaskId + "优先级= " + mPriority + "优先级不 ");
		}

		// notify is sent only when the worker has declared itself waiting through isLock.
		synchronized (mlock) {
			if (isLock) {
				isLock = false;
				mlock.notify();
				Log.d("download", "线程解锁 下载被唤醒");
			}
		}
		
	}
	
	/**
	 * If the running task is a different instance with the same id, it is cancelled too; otherwise
	 * this instance's own connection is dropped, which makes download() fail.
	 */
	public void cancal(){
		mDownloadState=DOWNLOAD_STATTE_CANCAL;
		updataTaskState(DOWNLOAD_STATTE_CANCAL);
		if (mExecuteTask != null&&mExecuteTask!=this&&(mExecuteTask.mDownloadTaskId.equals(this.mDownloadTaskId))) {
			mExecuteTask.cancal();
			Log.d("cancal", mExecuteTask.mDownloadTaskId+ "尝试取消");
		}else{//当前这个任务正好是正在执行下载的任务
			Log.d("cancal", this.mDownloadTaskId+ "取消");
			if(mConnection!=null) {
				mConnection.disconnect();
				mPriority=-1;
			}
		}
	}
	
	/**
	 * Mirrors cancal(), but the row is left in pending state so getNextExecuteTask can choose it
	 * again.
	 */
	private void pending() {
		mDownloadState = DOWNLOAD_STATE_PENDING;
		updataTaskState(mDownloadState);
		if (mExecuteTask != null&&mExecuteTask!=this&&(mExecuteTask.mDownloadTaskId.equals(this.mDownloadTaskId))) {	//判断现在正在执行的下载是这个挂起的吗
			mExecuteTask.pending();
		}else{
			if(mConnection!=null) {
				mConnection.disconnect();
			}
		}
	}

	Handler getUpdataUIHandler() {
		
		return new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Listeners are walked from the end, so one that unregisters itself during a
				// callback does not cause another to be skipped.
				for (int index = mDownloadListnerVector.size() - 1; index > -1; index--) {
					DownloadListner dl = mDownloadListnerVector.elementAt(index);
					if (dl != null) {
						switch (msg.what) {
						case DOWNLOAD_STATTE_DOWNLOADING:
							dl.download((String) msg.obj, msg.arg1, msg.arg2);
							break;
						case DOWNLOAD_STATTE_FAILE:
							dl.failed((String) msg.obj, mFailedEx);
							break;
						case DOWNLOAD_STATTE_COMPLATAE:
							// The completed path is rebuilt as root + task id + the version in
							// arg1 + ".apk", matching the name clearJunkfiles keeps.
							dl.complate((String) msg.obj, APK_ROOTP_PATH + (String) msg.obj + msg.arg1 + ".apk");
							break;
						case DOWNLOAD_STATE_PREPARE:
							dl.prepare((String) msg.obj, msg.arg1, msg.arg2);
							break;
						case DOWNLOAD_STATTE_CANCAL:
							dl.cancal((String)msg.obj);
							break;
						case DOWNLOAD_STATE_PENDING:
							dl.pending((String)msg.obj);
							break;
						}
					}
				}
			}

		};
	}

	/**
	 * Static, so every instance's handler notifies the same listeners.
	 */
	static Vector<DownloadListner> mDownloadListnerVector = new Vector<DownloadListner>();

	public static void registerDownloadListner(DownloadListner mDownloadListner) {
		// indexOf compares with equals, so the same listener is added once.
		if (mDownloadListnerVector.indexOf(mDownloadListner) == -1) {
			mDownloadListnerVector.addElement(mDownloadListner);
		}
	}

	public static void unRegisterDownloadListner(DownloadListner mDownloadListner) {
		mDownloadListnerVector.removeElement(mDownloadListner);
	}

	/**
	 * Returns Integer.MIN_VALUE when the task has no row.
	 */
	public static int getTaskState(Context context, String taskId) {
		int state = Integer.MIN_VALUE;
		Cursor stateCurSor = getSqlite(context).query(DownloadTable.TB_NAME, new String[] { DownloadTable.TASKSTATE },
				DownloadTable.TASKID + "=?", new String[] { taskId }, null, null, null);
		if (stateCurSor.moveToFirst()) {
			state = stateCurSor.getInt(0);
		}
		stateCurSor.close();
		return state;

	}

	static private String mlock = "mlock";
	/**
	 * Starts true, so the first startDownload sends a notify even before the worker has begun
	 * waiting.
	 */
	private static boolean isLock = true;

	/**
	 * 下载任务表
	 */
	static protected final class DownloadTable extends SQLiteOpenHelper {
		public static String TB_NAME = "DownloadTable";
		public static String TASKID = "pkg";
		public static String TASKSIZE = "taskSize";
		public static String TASKSTATE = "taskState";
		public static String TASKURL = "url";
		public static String SERVER_VC = "vc";
		public static String FROM = "source";
		public static String PRIORITY = "priority";
		public static String CLASS="class";

		public DownloadTable(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The task id is the primary key, so the table holds one row per task.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + " (" + TASKID + " text PRIMARY KEY," + SERVER_VC
					+ " INTEGER NOT NULL DEFAULT -1," + TASKSIZE + " INTEGER NOT NULL DEFAULT -1," + TASKSTATE
					+ " INTEGER NOT NULL DEFAULT -1," + PRIORITY + " INTEGER NOT NULL DEFAULT 1,"+CLASS+" text,"+TASKURL + " text," + FROM + " text)");
		}

		/**
		 * Empty because the table is only ever opened at version 1.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

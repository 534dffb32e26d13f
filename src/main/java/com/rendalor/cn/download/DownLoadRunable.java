/*
 * Worker loop for stored downloads. run() repeatedly takes the highest-priority row in state 9 or
 * 8 from the download table, marks it 10, builds a task object for it and runs its downloading()
 * under a partial wake lock. It stops when no row is found. The row is claimed while holding
 * BasicDownload.class, the same lock DownloadManager holds while it checks the running list. The
 * static mRunningTask map, shared by all instances, maps task ids to the objects being downloaded
 * so callers can pause or remove a live one.
 */
package com.rendalor.cn.download;

import android.content.Context;
import android.database.Cursor;
import android.os.PowerManager;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DownLoadRunable implements Runnable {
	/**
	 * Shared by every instance; run() checks it only between tasks.
	 */
	static  boolean mIsAlive = true;
	BasicDownload mCurrentTask;
	Context mContext;
	static HashMap<String,BasicDownload> mRunningTask = new HashMap<String,BasicDownload>();
	public DownLoadRunable(Context context) {
		mContext = context;
	}
	/**
	 * Adds the new task before removing the previous one by id. If both have the same id, the
	 * entry ends up removed. Passing null only drops the previous task.
	 */
	protected void setCurrentTask(BasicDownload task)
	{
		synchronized (DownLoadRunable.class) {
			if(task != null)
			{
				mRunningTask.put(task.mDownloadTaskId, task);
			}
			
			if(mCurrentTask != null)
			{
				mRunningTask.remove(mCurrentTask.mDownloadTaskId);
			}
			
			mCurrentTask = task;	
		}
	
	}
	/**
	 * Returns the shared map itself; the lock covers only fetching the reference, not later reads.
	 */
	public static  HashMap<String,BasicDownload> getAllRunningList()
	{
		synchronized (DownLoadRunable.class) {
			return mRunningTask;
		}
	}
	
	
	
	protected BasicDownload getCurrentTask()
	{

		synchronized (DownLoadRunable.class) {
		
			return mCurrentTask;
		}
	
	}
	
	/**
	 * Selects rows in state 9 or 8 by descending priority, takes the first and sets it to 10 so
	 * the same query does not return it again. The class is fixed by
	 * ConstServer.DOWNLOAD_CLASS_FLAG; the row's class column is read but not used here.
	 */
	protected BasicDownload getNextExcuteTask()
	{
		// Start time for the duration logged before returning.
		long pro = System.currentTimeMillis();
		synchronized (BasicDownload.class) {// 保证同一时刻只能有一个完成端口对表进行操作
			BasicDownload mNextbasicDownload = null;
			Cursor cursor = BasicDownload.getSqlite(mContext).query(BasicDownload.DownloadTable.TB_NAME, new String[] {
					BasicDownload.DownloadTable.TASKID, BasicDownload.DownloadTable.TASKURL, BasicDownload.DownloadTable.PRIORITY, BasicDownload.DownloadTable.SERVER_VC, BasicDownload.DownloadTable.TASKSTATE,
					BasicDownload.DownloadTable.CLASS }, BasicDownload.DownloadTable.TASKSTATE + "=? or " + BasicDownload.DownloadTable.TASKSTATE + "=? ",
					new String[] { "9", "8" }, null, null, BasicDownload.DownloadTable.PRIORITY 
					+ " desc");
			if (cursor.moveToFirst()) {
				try {
					
					Class<?> classType = Class.forName(ConstServer.DOWNLOAD_CLASS_FLAG);
					
					Constructor<?> cons = classType.getDeclaredConstructor(new Class[] { Context.class });
					mNextbasicDownload = (BasicDownload) cons.newInstance(new Object[] { mContext });
					Logger.d("getNextExcuteTask", "反射实例化成功");
					mNextbasicDownload.mDownloadTaskId = cursor.getString(0);
					mNextbasicDownload.mUrl = cursor.getString(1);
					mNextbasicDownload.mPriority = cursor.getInt(2);
					mNextbasicDownload.mServerVc = cursor.getInt(3);
					mNextbasicDownload.updataTaskState(10);
					Logger.d("getNextExcuteTask", mNextbasicDownload.mDownloadTaskId + " state= " + cursor.getString(4));

				} catch (Exception e) {
					e.printStackTrace();
					Logger.d("getNextExcuteTask", "反射调用异常==" + e.getMessage());
				}
			} else {
				mNextbasicDownload = null;
			 
				  // With no row left, calls the static updataTaskState with -1 and an empty id.
				  BasicDownload.updataTaskState(-1, "",mContext);
			}

			cursor.close();
			Logger.d("getNextExcuteTask"," 耗时="+(System.currentTimeMillis()-pro));
			return mNextbasicDownload;
		}
	
	}
	@Override
	public void run() {
	
		while (mIsAlive) {
						
			
						// With null, this also removes the last task from mRunningTask before the
						// loop exits.
						setCurrentTask(getNextExcuteTask()); // 获取下一个任务
							
						BasicDownload task = getCurrentTask();
						if (task == null) { // 没有任务，结束循环
							Logger.d("download", "没有下载任务了 请自挂东南枝");
							break;
						}
						
						Logger.d("download", mCurrentTask.mDownloadTaskId + "执行下载");
						PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
						// A partial wake lock keeps the CPU running for the whole downloading()
						// call, which blocks this thread.
						int flags = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
						PowerManager.WakeLock wl = pm.newWakeLock(flags, "SoundRecorder"); // 下载期间保持CPU唤醒
						wl.acquire();
						try {
						mCurrentTask.downloading();
						} finally {
						// The lock is released whether downloading() returns normally or
						// throws.
						if (wl.isHeld()) 
						{
							wl.release();
						}
						}
						Logger.d("download", mCurrentTask.mDownloadTaskId + "执行下载结束");
						Logger.d("download", "获取下一次下载任务");
			}
		
	}
}

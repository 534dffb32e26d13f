/*
 * Runs PostTask work on one background thread and cancel actions on a second, with both loops
 * sharing the park-and-wake logic of ExecutePostTasks. For each task, gbkDo runs on the worker and
 * gbkPostUI is then posted to the Handler's thread. Queued post tasks always run before downloads,
 * and downloads are taken newest first. Queuing a post task while a download runs puts that
 * download back in its list and cancels it through the command thread, so the post task runs next.
 * The task vectors are shared between callers and both threads, and mCurrentTask is guarded by
 * BgkTaskMange.class.
 */
package com.rendalor.cn.download;

import android.os.Handler;
import android.util.Log;

import java.util.Vector;

public class BgkTaskMange {
	/**
	 * Bound to the Looper of the thread that first calls getInstance, so gbkPrevUI and gbkPostUI
	 * run on that thread.
	 */
	private Handler mHandler = new Handler();
	private static BgkTaskMange mBgkTaskMange = null;
	boolean mAlive = true;

	/**
	 * Post tasks, served first in, first out.
	 */
	Vector<PostTask> mBufferPostTasks = new Vector<PostTask>();
	/**
	 * Download tasks, served last in, first out, and only when no post task waits.
	 */
	Vector<DownLoadTask> mBufferLoadTasks = new Vector<DownLoadTask>();
	/**
	 * Cancel actions that the command thread runs in queue order.
	 */
	Vector<AsyncCommend> mBufferAsyncCommends = new Vector<AsyncCommend>();
	/**
	 * Task the worker is running or last ran; it is not cleared afterwards, and executePostTask
	 * reads it to find a running download.
	 */
	PostTask mCurrentTask;
	/**
	 * Both loops start at once and park themselves until something is queued.
	 */
	private BgkTaskMange() {
		mExecutePostTasks = new ExecutePostTasks();

		mExecuteCommandTask = new ExecuteCommandTask();

		new Thread(mExecutePostTasks).start();
		new Thread(mExecuteCommandTask).start();
		
	}

	public static BgkTaskMange getInstance() {
		if (mBgkTaskMange == null) {
			mBgkTaskMange = new BgkTaskMange();
		}
		return mBgkTaskMange;
	}

	/**
	 * gbkDo blocks the calling worker thread; gbkPostUI is only queued on the Handler, so the
	 * worker moves on without waiting for the UI step.
	 */
	private void runningPost(final PostTask postTask) {
		
		// 网络请求线程
		postTask.gbkDo();
		//ui线程
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				postTask.gbkPostUI();
			}
		});

	}

	/**
	 * run() keeps calling gbkRun while it reports work and waits on mLock once it reports none;
	 * execute() wakes it. Subclasses replace only gbkRun.
	 */
	class ExecutePostTasks implements Runnable {
		boolean mIsLock = false;
		boolean mIsWoken = false;
		/**
		 * ExecuteCommandTask assigns a different string, so the two loops wait on separate
		 * monitors.
		 */
		String mLock = "ExecutePostTasks";

		/**
		 * notify is sent only when the loop has marked itself as waiting; a wake-up with nobody
		 * waiting is kept in mIsWoken, so a task queued while the loop is about to wait still runs.
		 */
		public void execute() {
		
				synchronized (mLock) {
						mIsWoken = true;
						if(mIsLock)
						{
							mLock.notify();
							mIsLock = false;
						}
					
				}
		
		}


		public void run() {
			while (mAlive) {
						// gbkRun returns false only when both queues are empty, and only then does
						// the thread park, unless execute() was called since it last parked.
						if (!gbkRun()) {
									synchronized(mLock)
									{
										try {
													if (!mIsWoken) {
													mIsLock = true;
													mLock.wait();
													}
													mIsWoken = false;
												} 
										catch (InterruptedException e) {
												e.printStackTrace();
												}
									}
										
								}	
			}
		}
			/**
			 * Handles at most one entry per call, and returns true whenever it did something,
			 * including dropping a null entry, so the loop polls again before parking.
			 */
			protected boolean gbkRun() {
					
				boolean isRun = true;
			
				// 如果有post 任务先执行
					if (mBufferPostTasks.size() > 0) {
						
								// The head stays in the list until it finishes, so the indexOf
								// check in executePostTask ignores the same task if it is queued
								// again while it runs.
								final PostTask postTask = mBufferPostTasks.firstElement();
								if (postTask != null) {
									synchronized(BgkTaskMange.class)
									{
										mCurrentTask = postTask;
									}
						
									runningPost(postTask);
									mBufferPostTasks.removeElement(postTask);
								} else {
									mBufferPostTasks.removeElementAt(0);
								}

					} else if (mBufferLoadTasks.size() > 0) {

								// lastElement picks the newest entry, while removeElement below
								// drops the first equal entry when the same task is listed twice.
								DownLoadTask downLoadTask = mBufferLoadTasks.lastElement();
								if (downLoadTask != null) {
									
									synchronized(BgkTaskMange.class)
									{
										mCurrentTask = downLoadTask;
									}
									
									runningPost(downLoadTask);
									mBufferLoadTasks.removeElement(downLoadTask);
								} else {
									mBufferLoadTasks.removeElementAt(0);
								}

							}
					else {
							
							isRun = false;
						}

				return isRun;
			}	
				
	}

	/**
	 * Null is ignored. A task already queued is not added again, and its gbkPrevUI is posted only
	 * when it is added.
	 */
	public void executePostTask(final PostTask postTask) {
		synchronized(BgkTaskMange.class)
		{ 
			if (postTask != null) {
			
				if (mBufferPostTasks.indexOf(postTask) == -1) {// 没有添加到任务列表
					// Posted to the Handler thread, so it may run before or after the worker
					// starts this task's gbkDo.
					mHandler.post(new Runnable() {
						PostTask mPostTask = postTask;
						@Override
						public void run() {
							mPostTask.gbkPrevUI();
						}
					});
					Log.d("post", "添加到网络任务");
					mBufferPostTasks.addElement(postTask);
				}
			
				// Example: download D is running with the download list [D]; a post task P makes
				// that list [D, D] and queues D's asyncCommend. When D returns, its first entry is
				// removed, leaving [D] to run again after P.
				if(mCurrentTask != null && mCurrentTask instanceof DownLoadTask)
				{
					DownLoadTask downLoadTask = (DownLoadTask)mCurrentTask;
					// The running download is still listed until it returns, and its entry is then
					// removed, so it is added again unless it is listed twice already.
					if (mBufferLoadTasks.indexOf(downLoadTask) == mBufferLoadTasks.lastIndexOf(downLoadTask)) {
						mBufferLoadTasks.addElement(downLoadTask);
					}
			
					Log.d("post", "取消下载任务，执行post 任务");
					cancalExecute(downLoadTask);
				}
			
				// Called even when the task was already queued; an extra wake-up only costs one
				// empty gbkRun pass.
				mExecutePostTasks.execute();
		}

	  }	
		
	}
	
	/**
	 * Unlike executePostTask, this takes no lock, accepts duplicates and nulls, and posts no
	 * gbkPrevUI.
	 */
	public void executeDownloadTask(final DownLoadTask DownLoadTask) {
	
			mBufferLoadTasks.addElement(DownLoadTask);
			mExecutePostTasks.execute();
	}

	ExecutePostTasks mExecutePostTasks;
	/**
	 * Cancellation runs on the command thread, so a download blocked on the worker thread can be
	 * interrupted from outside it.
	 */
	public void cancalExecute(AsyncCommend commend) {
	
		mBufferAsyncCommends.addElement(commend);
		mExecuteCommandTask.execute();
		
	}

	ExecuteCommandTask mExecuteCommandTask;

	/**
	 * Reuses the parent's wait/notify loop with its own lock and runs one queued action per pass.
	 */
	class ExecuteCommandTask extends ExecutePostTasks {

		public ExecuteCommandTask() {
			mLock = "ExecuteCommandTask";
		}

		protected boolean gbkRun() {
			
			boolean isRun = false;
		
				Log.d("post", "post开始停止调度");
				if (mBufferAsyncCommends.size() > 0) {
						final AsyncCommend asyncCommend = mBufferAsyncCommends.firstElement();
						if (asyncCommend != null) {
							Log.d("post", asyncCommend.getClass().getSimpleName() + "post= 开始停止");
							asyncCommend.asyncCommend();
							
							mBufferAsyncCommends.removeElement(asyncCommend);
							
							Log.d("post", "post= 停止成功");
					} else {
						mBufferAsyncCommends.removeElementAt(0);
						Log.d("post", "需要停止的任务为空");
					}
					// Also true after dropping a null entry, so the queue is checked again before
					// the thread parks.
					isRun = true;
				} else {
							Log.d("post", "没有需要停止的任务");
				}
		return isRun;
		}
	}
}

/*
 * Runs background tasks one at a time, highest priority first, on a single worker thread started
 * by the first instance. execute stores priority and params, adds the task to a shared sorted
 * Vector, and may mark the current task paused if the new head outranks it. The worker polls the
 * head about once a second, runs doInBackground or onResumeBackground, then removes finished tasks
 * and posts onPostExecute. The first instance must be built on a thread with a Looper. Its Handler
 * receives every onPost* callback and the progress updates.
 */
package com.tools;

import android.os.Handler;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public abstract class AsynSingleTaskEx<Params, Progress, Result> {

	public static final int MIN_PRIORITY = 0;
	static boolean isLive = true;
	/**
	 * Higher values run first; set on each execute call.
	 */
	public int mPriority;

	Result mResult;
	/**
	 * Task the worker last took from the head; read and written by both the worker and callers of
	 * execute.
	 */
	static AsynSingleTaskEx mAsynSingleTaskEx;

	/**
	 * Queued, running and paused tasks, head first; a task leaves only after it finishes.
	 */
	static Vector mBuffer;

	static Handler mPostHandler;

	Params[] mParams;
	Progress[] mProgresses;

	/**
	 * Moves wait → runing → end; a preempted task goes runing → pause and back to runing when it
	 * is head again.
	 */
	TaskState mState = TaskState.wait;

	/**
	 * Returns the priority of the current (last taken) task, or 0 before any task has run, not the
	 * highest in the buffer.
	 */
	public static int getMaxPriority() {
		return (null == mAsynSingleTaskEx) ? 0 : mAsynSingleTaskEx.mPriority;
	}

	public static int getMinPriority() {
		return MIN_PRIORITY;
	}

	public static int getBufferSize() {
		return 0;
	}

	/**
	 * Only the instance that finds mPostHandler null creates the handler, buffer and worker; later
	 * instances share them. Exceptions from runing are swallowed and the loop restarts.
	 */
	public AsynSingleTaskEx() {
		if (null == mPostHandler) {
			mPostHandler = new Handler();
			mBuffer = new Vector();

			new Thread() {
				public void run() {
					while (isLive) {
						try {
							runing();
						} catch (Exception e) {
						}
					}
				};
			}.start();
		}
	}

	/**
	 * Moves higher-mPriority tasks toward the head while holding the Vector's own lock, which
	 * blocks other Vector calls during the sort, then logs the resulting order.
	 */
	private void sort() {
		synchronized (mBuffer) {
			Collections.sort(mBuffer, new Comparator() {
				@Override
				public int compare(Object a, Object b) {
					int ox = 0;
					AsynSingleTaskEx first = (AsynSingleTaskEx) a;
					AsynSingleTaskEx next = (AsynSingleTaskEx) b;
					if (first.mPriority > next.mPriority) {
						ox = -1;
					}
					return ox;
				}
			});
			for (int i = 0; i < mBuffer.size(); i++) {
				Log.i("mPriority", "mPriority = " + ((AsynSingleTaskEx) mBuffer.get(i)).mPriority);
			}
		}
	}

	private void runing() throws InterruptedException {
		while (isLive) {
			if (mBuffer.size() > 0) {
				mAsynSingleTaskEx = (AsynSingleTaskEx) mBuffer.firstElement();
				Log.i("mAsynSingleTaskEx", "mAsynSingleTaskEx = " + mAsynSingleTaskEx.mState);
				// A fresh task gets doInBackground, and a paused one gets onResumeBackground plus
				// onPostResume; mResult keeps the value from the first doInBackground either way.
				if (mAsynSingleTaskEx.mState == TaskState.wait) {
					mAsynSingleTaskEx.mState = TaskState.runing;
					mAsynSingleTaskEx.mResult = mAsynSingleTaskEx.doInBackground(mAsynSingleTaskEx.mParams);
				} else if (mAsynSingleTaskEx.mState == TaskState.pause) {
					mAsynSingleTaskEx.mState = TaskState.runing;
					mAsynSingleTaskEx.onResumeBackground(mAsynSingleTaskEx.mParams);
					mPostHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != mAsynSingleTaskEx) {
								mAsynSingleTaskEx.onPostResume(mAsynSingleTaskEx.mProgresses);
							}
						}
					});
				}

				// Pausing doesn't interrupt doInBackground: if execute set pause meanwhile, the
				// task stays queued and resumes later when it reaches the head.
				if (mAsynSingleTaskEx.mState == TaskState.runing) {
					// Captured so the posted callback uses this task and result even after the
					// worker moves on.
					final AsynSingleTaskEx finishedTask = mAsynSingleTaskEx;
					final Object finishedResult = mAsynSingleTaskEx.mResult;
					mPostHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (finishedTask) {
								Log.i("mResult", "mAsynSingleTaskEx = " + finishedTask.mState);

								finishedTask.onPostExecute(finishedResult);
							}
						}
					});

					mBuffer.removeElement(mAsynSingleTaskEx);
					mAsynSingleTaskEx.mState = TaskState.end;
				}

			}
			// Each pass waits a second, so a new task can wait up to about a second before
			// starting.
			Thread.sleep(1000);
		}
	}

	/**
	 * Calling again on a queued task updates its priority and params but doesn't re-sort, re-post
	 * onPostPreExecute or re-check preemption.
	 */
	final public void execute(int priority, Params... params) {
		mPriority = priority;
		mParams = params;
		if (mBuffer.indexOf(this) <= -1) {
			mBuffer.addElement(this);
			sort();
			mPostHandler.post(new Runnable() {
				public void run() {
					onPostPreExecute();
				}
			});	
			// Example: current task running at priority 2, new task at 5 becomes head, 5 > 2, so
			// the current task is marked paused and onPause runs on this thread.
			if (null != mAsynSingleTaskEx) {
				synchronized (mAsynSingleTaskEx) {
					AsynSingleTaskEx mFristAsynSingleTaskEx = (AsynSingleTaskEx) mBuffer.firstElement();

					if (mAsynSingleTaskEx.mState != TaskState.end
							&& mFristAsynSingleTaskEx.mPriority > mAsynSingleTaskEx.mPriority) {
						mAsynSingleTaskEx.mState = TaskState.pause;
						mAsynSingleTaskEx.onPause(mAsynSingleTaskEx.mProgresses);
						mPostHandler.post(new Runnable() {
							@Override
							public void run() {
								mAsynSingleTaskEx.onPostPause(mAsynSingleTaskEx.mProgresses);
							}
						});
					} 

				}
			}
			
		}
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostPause(Progress... values) {
	}

	protected abstract void onPause(Progress... values);

	public abstract void onResumeBackground(Params... params);

	protected void onPostResume(Progress... values) {
	}

	protected void onPostCancelled(Result result) {
	}

	protected void onPostPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	public void onPostProgressUpdate(Progress... values) {
	}



	/**
	 * Callable from doInBackground; values reach onPostProgressUpdate on the handler's thread.
	 */
	final public void updateProgress(final Progress... values) {
		mPostHandler.post(new Runnable() {
			@Override
			public void run() {
				onPostProgressUpdate(values);
			}
		});

	}

	enum TaskState {
		wait, runing, pause, end;
	}

}

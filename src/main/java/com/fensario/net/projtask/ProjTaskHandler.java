package com.fensario.net.projtask;

import com.fensario.net.ordinal.ProjDBTask;
import com.fensario.net.ordinal.ProjIOTask;
import com.fensario.net.ordinal.ProjNetTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks in the background: network tasks on four threads, the higher priority first and an
 * equal task waiting in the queue only once; IO tasks (unzipping) one after another, database tasks
 * one after another, and short tasks on two threads.
 */
public class ProjTaskHandler {
	private static final ProjTaskHandler INSTANCE = new ProjTaskHandler();

	private final ThreadPoolExecutor mNetPool = pool(4, new PriorityBlockingQueue<Runnable>(11, (a, b) ->
			a instanceof ProjNetTask && b instanceof ProjNetTask ? ((ProjNetTask) a).compareTo((ProjNetTask) b) : 0));
	private final ThreadPoolExecutor mIOPool = pool(1, new LinkedBlockingQueue<Runnable>());
	private final ThreadPoolExecutor mDBPool = pool(1, new LinkedBlockingQueue<Runnable>());
	private final ThreadPoolExecutor mShortPool = pool(2, new LinkedBlockingQueue<Runnable>());

	private static ThreadPoolExecutor pool(int threads, java.util.concurrent.BlockingQueue<Runnable> queue) {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, queue);
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	public static ProjTaskHandler getInstance() {
		return INSTANCE;
	}

	private ThreadPoolExecutor poolOf(ProjTask task) {
		if (task instanceof ProjNetTask) {
			return mNetPool;
		} else if (task instanceof ProjIOTask) {
			return mIOPool;
		} else if (task instanceof ProjDBTask) {
			return mDBPool;
		}
		return mShortPool;
	}

	public void addTask(ProjTask task) {
		if (task == null) {
			return;
		}
		ThreadPoolExecutor pool = poolOf(task);
		synchronized (pool) {
			if (pool == mNetPool && pool.getQueue().contains(task)) {
				return;
			}
			pool.execute(task);
		}
	}

	/**
	 * Takes a task that has not started yet off its queue; a running task runs to its end.
	 */
	public void removeTask(ProjTask task) {
		if (task != null) {
			poolOf(task).remove(task);
		}
	}
}

package com.rendalor.cn.download;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The network worker runs a task that comes in just as it finds its queue empty, before it waits, and a download
 * cancelled for a post task runs again after it.
 */
@RunWith(RobolectricTestRunner.class)
public class BgkTaskMangeTest {

    @Test
    public void runsATaskQueuedAsTheWorkerGoesToWait() throws Exception {
        BgkTaskMange manager = BgkTaskMange.getInstance();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch go = new CountDownLatch(1);
        final CountDownLatch secondDone = new CountDownLatch(1);
        final Thread[] worker = new Thread[1];
        manager.executePostTask(new Task() {
            public void gbkDo() {
                worker[0] = Thread.currentThread();
                started.countDown();
                try {
                    go.await();
                } catch (InterruptedException e) {
                }
            }
        });
        assertTrue(started.await(5, SECONDS));
        synchronized (manager.mExecutePostTasks.mLock) {
            go.countDown();
            // The worker has run the first task, found the queue empty and stands before its wait.
            while (worker[0].getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            manager.executePostTask(new Task() {
                public void gbkDo() {
                    secondDone.countDown();
                }
            });
        }
        assertTrue(secondDone.await(5, SECONDS));
    }

    @Test
    public void resumesADownloadCancelledForAPostTask() throws Exception {
        BgkTaskMange manager = BgkTaskMange.getInstance();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch cancelled = new CountDownLatch(1);
        final CountDownLatch twice = new CountDownLatch(2);
        manager.executeDownloadTask(new DownLoadTask("http://127.0.0.1/icon") {
            public void gbkDo() {
                started.countDown();
                twice.countDown();
                try {
                    cancelled.await(5, SECONDS);
                } catch (InterruptedException e) {
                }
            }

            public void asyncCommend() {
                cancelled.countDown();
            }

            public void gbkPrevUI() {
            }

            public void gbkPostUI() {
            }
        });
        assertTrue(started.await(5, SECONDS));
        // The download runs; a post task comes in, cancels it, and runs first.
        manager.executePostTask(new Task() {
            public void gbkDo() {
            }
        });
        assertTrue(twice.await(5, SECONDS));
    }

    private abstract static class Task implements PostTask {
        public void gbkPrevUI() {
        }

        public void gbkPostUI() {
        }

        public void asyncCommend() {
        }
    }
}

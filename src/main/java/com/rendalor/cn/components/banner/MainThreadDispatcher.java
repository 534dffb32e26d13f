/*
 * Posts Runnables to the Looper of the thread that constructs it and lets callers cancel them by
 * identity. Each post wraps the Runnable in a TaskNode, links it right after a sentinel head under
 * one shared lock, and hands the Handler that node's WeakRunnable wrapper. When the wrapper runs,
 * it unlinks its node first and then runs the task. remove finds the Runnable in the list, unlinks
 * its node and drops the wrapper from the Handler queue. The Handler uses the no-argument
 * constructor, so the constructing thread must have a Looper.
 */
package com.rendalor.cn.components.banner;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 在创建此对象的线程的Looper上执行runnable的调度器
 * 此类内部实现采用弱引用防止内存泄露
 */
public class MainThreadDispatcher {

    /**
     * One lock is shared by the head and every node, so all list edits happen one at a time. It is
     * reentrant, which lets unlinkRunnable call unlink while already holding it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * 双向链表数据结构,用来存储Runnable并在执行完成或者完成前被{@link #remove(Runnable)}移除
     */
    final TaskNode head = new TaskNode(lock, null);

    public final boolean post(Runnable runnable) {

        return handler.post(wrapTask(runnable));
    }

    public final boolean postDelayed(Runnable runnable,long delay){

        return handler.postDelayed(wrapTask(runnable), delay);
    }

    /**
     * Matching is by reference and stops at the first hit. New nodes go right after head, so the
     * match is the most recently posted copy, and a Runnable posted twice needs two remove calls.
     */
    public final void remove(Runnable runnable){
        WeakRunnable weakRunnable = head.unlinkRunnable(runnable);
        if (weakRunnable != null) {
            handler.removeCallbacks(weakRunnable);
        }
    }
    private WeakRunnable wrapTask(Runnable runnable) {
        Objects.requireNonNull(runnable, "Runnable can't be null");
        // While linked, the node holds the Runnable strongly, so the Runnable stays reachable
        // until it runs or is removed, even though the wrapper keeps only weak references.
        TaskNode taskNode = new TaskNode(lock, runnable);
        head.insertAfterHead(taskNode);
        return taskNode.wrapper;
    }

    static class TaskNode {
        TaskNode prev;
        TaskNode next;
        final Runnable runnable;
        final WeakRunnable wrapper;
        Lock lock;

        public TaskNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.wrapper = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Clearing prev and next makes a second call change nothing in the list. The wrapper is
         * returned so remove can cancel it on the Handler.
         */
        public WeakRunnable unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }

            return wrapper;

        }

        public void insertAfterHead(TaskNode node) {
            lock.lock();
            try {
                // 1.node的next指向此节点的下一个
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                // 2.此节点指向node, node是此节点的下一个
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * The walk starts at the node after head. It returns null when the Runnable is not
         * pending, and remove then does nothing.
         */
        public WeakRunnable unlinkRunnable(Runnable runnable) {
            lock.lock();
            try {
                TaskNode node = next;
                while (node != null) {
                    if (node.runnable == runnable) {
                        return node.unlink();
                    }
                    node = node.next;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }

    }

    private final Handler.Callback callback;

    private final WeakCallbackHandler handler;

    public MainThreadDispatcher() {
        callback = null;
        handler = new WeakCallbackHandler();
    }

    private static class WeakCallbackHandler extends Handler {

        private final WeakReference<Handler.Callback> callbackRef = null;

        /**
         * callbackRef is always null, so handleMessage returns at once. Posted Runnables are
         * unaffected, because Handler runs a message's Runnable directly instead of calling
         * handleMessage.
         */
        @Override
        public void handleMessage(Message msg) {
            if (callbackRef == null) {
                return;
            }

            Handler.Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }

            callback.handleMessage(msg);
        }
    }


    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {

            // Unlinking before running means a remove call made from inside the task no longer
            // finds this node. A reference that has been cleared just skips its step.
            Runnable task = runnableRef.get();
            TaskNode node = nodeRef.get();
            if (node != null) {
                node.unlink();
            }
            if (task != null) {
                task.run();
            }
        }
    }

}

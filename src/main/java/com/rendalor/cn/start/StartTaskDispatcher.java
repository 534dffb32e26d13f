package com.rendalor.cn.start;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动任务调度：addTask 收集任务，prepare 定下执行顺序，start 依次执行并记录耗时
 */
public class StartTaskDispatcher {
    private static final String TAG = "StartTaskDispatcher";

    private final List<StartTask> tasks = new ArrayList<>();
    private List<StartTask> ordered;

    public static StartTaskDispatcher create(Context context) {
        return new StartTaskDispatcher();
    }

    public StartTaskDispatcher addTask(StartTask task) {
        tasks.add(task);
        return this;
    }

    public void prepare() {
        ordered = new ArrayList<>(tasks);
    }

    public void start() {
        for (StartTask task : ordered) {
            long begin = SystemClock.elapsedRealtime();
            try {
                task.execute();
            } catch (Throwable e) {
                Log.e(TAG, task.getTaskName() + " failed", e);
            }
            Log.d(TAG, task.getTaskName() + " " + (SystemClock.elapsedRealtime() - begin) + "ms");
        }
    }
}

package com.rendalor.cn.start;

/**
 * 启动任务：由 StartTaskDispatcher 按加入顺序执行
 */
public abstract class StartTask {
    private final String taskName;

    public StartTask(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    public abstract void execute();
}

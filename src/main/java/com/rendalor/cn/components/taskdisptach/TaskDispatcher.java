package com.rendalor.cn.components.taskdisptach;

import com.fensario.net.projtask.ProjTask;
import com.fensario.net.projtask.ProjTaskHandler;

/** Hands background work to ProjTaskHandler, which runs it on the pool of its kind. */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(ProjTask task) {
        ProjTaskHandler.getInstance().addTask(task);
    }
}

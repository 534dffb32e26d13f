/*
 * Queues SessionTimer tasks and starts them one at a time by priority through one shared instance.
 * Five companion slots record which slot indexes are busy. A task whose index is in 0..4 waits
 * while its slot holds anything but -1. Each pass sorts the queue by priorityOrder and starts at
 * most one eligible task. scheduleOperate runs such a pass 200 ms later on the main thread, while
 * the other methods finish, retarget or drop tasks by their sessionId type.
 */
package com.rendalor.h2.ui.course.session

import com.rendalor.plugin.droidassist.LogTransform
import com.evvavo.http.utils.GsonUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import java.util.Collections
import java.util.concurrent.TimeUnit

class TaskManager private constructor() {
    companion object {
        private var instance: TaskManager? = null

        // Task types, highest priority first
        private val priorityOrder = arrayListOf(
            1, 2, 3, 4, 5, 6, 7, 8, 9, 15, 10, 19, 18, 17, 20, 11, 12, 13, 14
        )

        private var currentTaskType = -1

        /**
         * Slot i holds the type running in it, or -1 when free.
         */
        private var runningList = arrayListOf(-1, -1, -1, -1, -1)

        fun getInstance(): TaskManager {
            return instance ?: TaskManager().also { instance = it }
        }

        fun getRunningType(index: Int): Int {
            // Out-of-range indexes read as free and are ignored on write.
            return if (index in 0..4) runningList[index] else -1
        }

        fun setRunningType(type: Int, index: Int) {
            if (index in 0..4) runningList[index] = type
        }
    }

    val taskList = ArrayList<SessionTimer>()

    fun scheduleOperate() {
        Observable.timer(200, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                operateIfNotEmpty()
            }
    }

    fun operateIfNotEmpty(type: Int = -1) {
        if (taskList.isEmpty())
            return
        runTasks(type)
    }

    private fun runTasks(type: Int) {
        sortTasks(priorityOrder, taskList)
        for (task in taskList) {
            // A type filter limits the pass to tasks whose sessionId equals it.
            if (type != -1 && type != task.sessionId)
                continue
            val index = task.index
            // Indexes outside 0..4 are never blocked by a slot.
            val containType = index in 0..4
            if (containType && (runningList[index] != -1))
                continue
            // The first idle task (status 0) that runEnable allows and tryRun accepts is started,
            // and the break limits each pass to one start.
            if (task.status == 0 && task.runEnable.invoke() && task.tryRun()) {
                LogTransform.d(
                    "com.rendalor.h2.ui.course.session.TaskManager.operate(int)", "TaskManager",
                    "run: type:${task.sessionId} id:${task.count}"
                )
                break
            }
        }
        LogTransform.d(
            "com.rendalor.h2.ui.course.session.TaskManager.operate(int)", "TaskManager",
            "mRunningList: ${GsonUtil.toJson(runningList)}"
        )
        LogTransform.d(
            "com.rendalor.h2.ui.course.session.TaskManager.operate(int)", "TaskManager",
            "mTaskList: ${GsonUtil.toJson(taskList)}"
        )
    }

    fun sortTasks(orderRegulation: List<Int>, targetList: MutableList<SessionTimer>) {
        Collections.sort(
            targetList,
        ) { o1, o2 ->
            val index1 = orderRegulation.indexOf(o1.sessionId).let { if (it != -1) orderRegulation.size - it else it }
            val index2 = orderRegulation.indexOf(o2.sessionId).let { if (it != -1) orderRegulation.size - it else it }
            index2 - index1
        }
    }

    fun cancelTasks(type: Int, id: Int = -1) {
        // A snapshot is iterated, so changes to taskList while tasks finish do not disturb the
        // loop.
        for (task in ArrayList(taskList)) {
            if (id != -1) {
                if (task.sessionId == type && task.count == id)
                    task.finish()
                continue
            }
            if (task.sessionId == type)
                task.finish()
        }
    }

    fun updateTaskStatus(type: Int, id: Int = -1, value: Int) {
        for (task in ArrayList(taskList)) {
            if (id != -1) {
                if (task.sessionId == type && task.count == id)
                    task.finish()
                continue
            }
            // Moves every task of the type to slot value.
            if (task.sessionId == type) {
                task.index = value
            }
        }
    }

    fun removeTasksOfType(type: Int) {
        val iterator = getInstance().taskList.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            if (task.sessionId == type) {
                // Drops tasks without calling finish, unlike cancelTasks.
                iterator.remove()
            }
        }
    }

    fun clearAll() {
        taskList.clear()
        // A fresh list frees all five slots.
        runningList = arrayListOf(-1, -1, -1, -1, -1)
    }

    fun setTaskValue(type: Int, value: Int) {
        // The default id of -1 takes the retargeting path of updateTaskStatus.
        updateTaskStatus(type, value = value)
    }

    fun operate(type: Int) {
        // Finishes every task of the type and starts nothing.
        cancelTasks(type)
    }

    fun operateAll() {
        // With no type filter, the top eligible task of any type may start.
        operateIfNotEmpty()
    }
}

/*
 * Derives each reward task's received, finished and progress state for the current user. Received
 * means the task's status is 1. Finished is true once received; otherwise it comes from per-user
 * counters and flags in DataStore prefs whose keys end with the uid. getTaskProgress renders the
 * same checks as a "done_total" string.
 */
@file:JvmName("ReceiveStatusEntityKt")

package com.rendalor.h2.model

import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.util.UserUtil

// 获取任务是否领取
fun ReceiveStatusEntity.getTaskReceiveState(type: Int): Boolean {
    for (task in tasks) {
        if (task.id == type) {
            return task.status == 1
        }
    }
    return false
}
// 获取任务是否完成
fun ReceiveStatusEntity.getTaskFinishState(type: Int): Boolean {
    if (this.getTaskReceiveState(type)) {
        return true
    }
    return getTaskFinish(type)
}
/**
 * Type 1 after the practice guide needs the body measurement flag; before it, any completed
 * practice or a played session counts. Types 2 and 3 need at least 2 challenge joins and 1 plan
 * join; other types give false.
 */
fun getTaskFinish(type: Int): Boolean {
    when (type) {
        1 -> {
            val isGuide = DataStore.instance.prefs.getBoolean("complete_practice_guide${UserUtil.getUid()}", false)
            if (isGuide){
                val isBodyFinish=DataStore.instance.prefs.getBoolean("complete_measurement_body${UserUtil.getUid()}", false)
                return isBodyFinish
            }else {
                val completePracticeTime = DataStore.instance.prefs.getInt("complete_practice_time${UserUtil.getUid()}", 0)
                // isSession is true when no session was played, including when there is no current
                // user, so the task is finished unless that holds and the practice count is zero
                // or less.
                val isSession = UserUtil.getCurrentUser()?.is_played_session != true
                return !(isSession && completePracticeTime <= 0)
            }
        }
        2 -> {
            val joinChallengeTime = DataStore.instance.prefs.getInt("join_challenge_time${UserUtil.getUid()}", 0)
            return joinChallengeTime >= 2
        }
        3 -> {
            val joinPlanTime = DataStore.instance.prefs.getInt("join_plan_time${UserUtil.getUid()}", 0)
            return joinPlanTime >= 1
        }
    }
    return false
}

fun getTaskProgress(type: Int): String {
    when (type) {
        1 -> {
            val isGuide = DataStore.instance.prefs.getBoolean("complete_practice_guide${UserUtil.getUid()}", false)
            val isBodyFinish=DataStore.instance.prefs.getBoolean("complete_measurement_body${UserUtil.getUid()}", false)
            if (isGuide){
                return if(isBodyFinish) "1_1" else "0_1"
            }else {
                val completePracticeTime = DataStore.instance.prefs.getInt("complete_practice_time${UserUtil.getUid()}", 0)
                val isSession = UserUtil.getCurrentUser()?.is_played_session != true
                return if (!(isSession && completePracticeTime <= 0)) "1_1" else "0_1"
            }
        }
        2 -> {
            val joinChallengeTime = DataStore.instance.prefs.getInt("join_challenge_time${UserUtil.getUid()}", 0)
            // A count below 2 shows as "count_2", e.g. 1 join gives "1_2"; 2 or more shows as
            // "2_2".
            return if (!(joinChallengeTime < 2)) "2_2" else "$joinChallengeTime" + "_2"
        }
        3 -> {
            val joinPlanTime = DataStore.instance.prefs.getInt("join_plan_time${UserUtil.getUid()}", 0)
            return if (!(joinPlanTime < 1)) "1_1" else "$joinPlanTime" + "_1"
        }
        else -> {}
    }
    return ""
}

/**
 * Returns one less than the first unfinished type among 1 to 3, e.g. 0 when type 1 is unfinished;
 * if all three are finished, one less than the first unreceived type.
 */
fun ReceiveStatusEntity.getMinUnFinishType(): Int {
    var i = 1
    while (i <= 3) {
        if (!getTaskFinishState(i)) {
            return i - 1
        }
        i++
    }
   return getMinUnReceiveType()-1
}

fun ReceiveStatusEntity.getMinUnReceiveType(): Int {
    for (task in tasks) {
        // Type 4 is skipped; with no other unreceived task this returns 1.
        if (task.status == 2&&task.id!=4) {
            return task.id
        }
    }
   return 1
}
/**
 * True only when no task has status 2; an empty list gives true.
 */
fun ReceiveStatusEntity.getAllTaskReceiveState(): Boolean {
    for (task in tasks) {
        if (task.status ==2) {
            return  false
        }
    }
   return  true
}

/*
 * Holds reward task statuses read from JSON, plus local UI fields; setTaskStateSuccess marks tasks
 * as received in place.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

data class ReceiveStatusEntity(
    @SerializedName("tasks")
    val tasks: List<Task> = emptyList(),
    @SerializedName("is_show")
    val isShow: Boolean = false,
    var id: Int = 0,
    var blockDetailsContent: String = "",
    /**
     * 点击的是否是流程指南
     */
    var isPracticeGuide: Boolean = false,

    ) {
    /**
     * Status 1 counts as received and the default 2 as unreceived in the extension functions.
     */
    data class Task(
        @SerializedName("task_id")
        val id: Int = 1,
        @SerializedName("status")
        var status: Int = 2
    )

    fun setTaskStateSuccess(id:Int) {
        tasks.forEach {
            if (id == it.id) {
                it.status = 1
            }
        }
    }

}

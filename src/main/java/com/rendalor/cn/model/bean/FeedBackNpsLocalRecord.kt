/*
 * Decides when to show the NPS feedback prompt, using one record stored in DataStore under this
 * class's name. checkLocalRecord loads the record, rebuilds it if it is missing or invalid, and
 * saves every change. While the prompt has not been shown, each call counts one more start-up.
 * needShow compares that count with a random target between 10 and 30.
 */
package com.rendalor.cn.model.bean

import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.components.datastore.DataStore

/**
 * description：记录Nps展示相关信息
 */
data class FeedBackNpsLocalRecord(
    var versionCode: Int = 0,
    var hasShow: Boolean = false,
    var lastShowTime: Long = 0L,
    var startUpCount: Int = 0,
    var targetShowCount: Int = 0
) {

    fun needShow(): Boolean {
        // For example, with a target of 12, this turns true on the 12th counted start-up and stays
        // true until hasShow is set.
        return !hasShow && startUpCount >= targetShowCount
    }

    fun isEmpty(): Boolean {
        // A record with no version, or with a target outside the range that reset and initialize
        // draw from, counts as invalid and is rebuilt.
        return versionCode == 0 || targetShowCount !in 10..30
    }

    fun reset() {
        versionCode = CommonUtil.getVersionCode()
        startUpCount = 1
        hasShow = false
        targetShowCount = (10..30).random()
    }

    companion object {
        //核对本地数据是否有效
        @JvmStatic
        fun checkLocalRecord(): FeedBackNpsLocalRecord {
            val dataStore = DataStore.instance
            val tag = FeedBackNpsLocalRecord::class.java.name
            var record: FeedBackNpsLocalRecord? = dataStore.get(tag, FeedBackNpsLocalRecord::class.java)
            if (record == null || record.isEmpty()) {
                record = initialize()
                dataStore.put(tag, record)
            } else {
                // Integer division gives whole days since the last show, so 35 days and some hours
                // fails the check and 36 days passes.
                if ((record.versionCode < CommonUtil.getVersionCode())
                    && record.hasShow
                    && ((System.currentTimeMillis() - record.lastShowTime) / 24 / 60 / 60 / 1000 > 35)
                ) {
                    record.reset()
                    dataStore.put(tag, record)
                } else if (!record.hasShow) {
                    record.versionCode = CommonUtil.getVersionCode()
                    ++record.startUpCount
                    dataStore.put(tag, record)
                }
            }
            return record
        }

        @JvmStatic
        fun initialize(): FeedBackNpsLocalRecord {
            val record = FeedBackNpsLocalRecord()
            record.versionCode = CommonUtil.getVersionCode()
            record.startUpCount = 1
            record.targetShowCount = (10..30).random()
            return record
        }
    }
}

/*
 * Records where a practice playback stopped so it can be resumed once. Entries live in DataStore
 * under a key made of the class name, the current user's uid, the type string and the resource id.
 * saveToDataStore stamps the exit time before writing. Both getters read that key, delete the
 * entry at once and return it only if it passes their checks, so a saved position is handed back
 * at most one time.
 */
package com.rendalor.h2.model

import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.util.UserUtil

data class ExitPositionLastPracticeBean(
        val type: String,

        var exitPosition: Long = 0,

        var exitSessionActIndex: Int = 0

        //退出时间戳
        ,var exitTimeMills: Long = 0L){

    companion object {

        @JvmStatic
        fun newInstance(type: String): ExitPositionLastPracticeBean {
            return ExitPositionLastPracticeBean(type)
        }

        @JvmStatic
        fun getValidCacheBean(type: String, resourceId: Int): ExitPositionLastPracticeBean? {
            // For example, type TYPE_SESSION with resourceId 12 gives class name + uid +
            // "TYPE_SESSION12"; saveToDataStore must build the identical string.
            val key = ExitPositionLastPracticeBean::class.java.name + UserUtil.getUid() + type + resourceId
            val cacheBean: ExitPositionLastPracticeBean? = DataStore.getInstance().get(key, ExitPositionLastPracticeBean::class.java)
            if (cacheBean != null) {
                //读取后移除，即只使用依次已退出位置的数据信息
                DataStore.getInstance().remove(key)

                // The entry is already removed here, so a stale or invalid bean is discarded
                // rather than kept for a later read.
                if (cacheBean.valid()) {
                    return cacheBean
                }
            }

            return null
        }

        @JvmStatic
        fun saveToDataStore(type: String, resourceId: Int, cacheBean: ExitPositionLastPracticeBean) {
            cacheBean.run {
                // Stamps the caller's own object, and timeLimit measures from this value.
                exitTimeMills = System.currentTimeMillis()
                DataStore.getInstance().put(
                        ExitPositionLastPracticeBean::class.java.name + UserUtil.getUid() + type + resourceId.toString(),
                        cacheBean)
            }
        }

        fun getAvailableCacheBean(type: String, resourceId: Int): ExitPositionLastPracticeBean? {
            val key = ExitPositionLastPracticeBean::class.java.name + UserUtil.getUid() + type + resourceId
            val cacheBean: ExitPositionLastPracticeBean? = DataStore.getInstance().get(key, ExitPositionLastPracticeBean::class.java)
            if (cacheBean != null) {
                //读取后移除，即只使用依次已退出位置的数据信息
                DataStore.getInstance().remove(key)

                if (cacheBean.timeLimit()) {
                    return cacheBean
                }
            }

            return null
        }
    }

    //训练计划uid或者Session子训练uid，Session类型时始终为0
    var exitSessionActProcess: Long = 0L
        get() = if (type == TYPE_SESSION) 0L else field

    /**
     * These body properties, like exitSessionActProcess, are outside the constructor, so
     * data-class equals, hashCode, copy and toString ignore them.
     */
    var windowIndex: Int = 0
    var positionMs: Long = 0L

    private fun timeLimit(): Boolean {
        // True within 3,600,000 ms of exitTimeMills; a never-saved bean keeps 0 and fails.
        return System.currentTimeMillis() - exitTimeMills <= 1000 * 60 * 60
    }

    private fun valid(): Boolean {
        return timeLimit() && sessionSpecial()
    }

    private fun sessionSpecial(): Boolean {
        // Non-session types always pass; a session bean needs a non-zero exitSessionActIndex.
        return type != TYPE_SESSION || exitSessionActIndex != 0
    }
}

const val TYPE_MEDITATION = "TYPE_MEDITATION"
const val TYPE_KOL_STREAM_MEDIA = "TYPE_KOL_STREAM_MEDIA"
const val TYPE_KOL_LOCAL_PLAY = "TYPE_KOL_LOCAL_PLAY"
const val TYPE_ELECTIVE_COURSE = "TYPE_ELECTIVE_COURSE"
const val TYPE_SESSION = "TYPE_SESSION"
const val TYPE_TRAINING = "TYPE_TRAINING"

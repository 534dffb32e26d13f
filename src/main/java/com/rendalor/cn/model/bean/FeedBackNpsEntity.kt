/*
 * Holds five NPS tag lists keyed "1" to "5" in JSON. preAssemblyData runs every list through
 * assemblyData so that each one ends with a local "其他" entry built with 0 and false. It is meant
 * to run once after parsing, because a second call appends another entry to short lists.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

data class FeedBackNpsEntity(
    @SerializedName("1")
    var impossibleEntity: ArrayList<NpsTagDetailEntity> = ArrayList(),
    @SerializedName("2")
    var unlikelyEntity: ArrayList<NpsTagDetailEntity> = ArrayList(),
    @SerializedName("3")
    var unCertaintyEntity: ArrayList<NpsTagDetailEntity> = ArrayList(),
    @SerializedName("4")
    var possibleEntity: ArrayList<NpsTagDetailEntity> = ArrayList(),
    @SerializedName("5")
    var mostLikelyEntity: ArrayList<NpsTagDetailEntity> = ArrayList(),
) {

    /**
     * 对返回的数据进行预加工，如果少于6个，需要本地添加一个其他标签，如果大于等于6，则只取5个标签，本地增加其他标签
     */
    fun preAssemblyData() {
        impossibleEntity = assemblyData(impossibleEntity)
        unlikelyEntity = assemblyData(unlikelyEntity)
        unCertaintyEntity = assemblyData(unCertaintyEntity)
        possibleEntity = assemblyData(possibleEntity)
        mostLikelyEntity = assemblyData(mostLikelyEntity)
    }

    /**
     * Example: 3 tags become 4 in the same list, 8 tags become a new list of the first 5 plus the
     * extra entry, and a null list yields only that entry.
     */
    private fun assemblyData(list: ArrayList<NpsTagDetailEntity>?): ArrayList<NpsTagDetailEntity> {
        if (list != null && list.size < 6) {
            list.add(NpsTagDetailEntity(0, "其他", false))
            return list
        }
        val result = ArrayList<NpsTagDetailEntity>()
        if (list != null && list.size >= 6) {
            result.addAll(list.take(5))
        }
        result.add(NpsTagDetailEntity(0, "其他", false))
        return result
    }
}

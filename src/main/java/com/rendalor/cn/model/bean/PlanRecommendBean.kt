/*
 * Models a plan-matching result that Gson can fill and Java serialization can carry: a sort list,
 * main program plans with their ids, and two recommendation groups, o2 and kol, each holding a
 * title and a list of detail items. The has* checks treat a null list like an empty one, and
 * hasRecommendPractice needs a non-empty sort plus at least one non-empty source.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 匹配计划结果
 */
class PlanRecommendBean : Serializable {

    /**
     * 排序
     */
    var sort: List<String>? = null

    /**
     * 主PROGRAM_PLAN、
     */
    var program: List<YogaPlanData>? = null

    /**
     * 主PROGRAM
     */
    var yogaPlanIds: IntArray = intArrayOf()

    /**
     * O2
     */
    var o2: RecommendPractice? = null

    /**
     * KOL
     */
    var kol: RecommendPractice? = null

    /**
     * O2、KOL头部
     */
    class RecommendPracticeHead : Serializable

    /**
     * O2、KOL详情
     */
    class RecommendPracticeDetail : Serializable {
        /**
         * 页码
         */
        var index: Int = 0

        /**
         * 类型：2o2 1kol
         */
        var type: Int = 0

        /**
         * 封面
         */
        @SerializedName(value = "cover", alternate = ["image"])
        var cover: String? = null
        var title: String? = null

        var practice_times: Int = 0

        var session_count: Int = 0
        var first: Boolean = false
        var program_id: Int = 0
        var test_version_id: String = "-1"

        @SerializedName("vip_cut_message")
        var vipCutMessage: String = ""

        /**
         * Type 2 marks an O2 item; 1 and any other value are treated as not O2.
         */
        fun isO2(): Boolean {
            return type == 2
        }
    }

    /**
     * O2、KOL分类
     */
    class RecommendPractice : Serializable {
        var title: String? = null
        var description: String? = null
        var height: Int = 0
        var type: Int = 0
        var list: List<RecommendPracticeDetail>? = null
    }

    /**
     * 是否有推荐的课程
     */
    fun hasRecommendPractice(): Boolean {
        // Example: sort ["kol"] with an empty program list and a non-empty kol list returns true;
        // an empty sort returns false whatever the lists hold.
        return hasSort() && (hasPlan() || hasKol() || hasO2())
    }

    /**
     * 是否有排序
     */
    fun hasSort(): Boolean {
        if (sort == null) {
            return false
        }
        return sort!!.isNotEmpty()
    }

    /**
     * 是否有推荐计划
     */
    fun hasPlan(): Boolean {
        if (program == null) {
            return false
        }
        return program!!.isNotEmpty()
    }

    /**
     * 是否有推荐O2
     */
    fun hasO2(): Boolean {
        // The safe call lets a null o2 and a null list both return false before the !!
        // dereference.
        if (o2?.list == null) {
            return false
        }
        return o2!!.list!!.isNotEmpty()
    }

    /**
     * 是否有推荐KOL
     */
    fun hasKol(): Boolean {
        if (kol?.list == null) {
            return false
        }
        return kol!!.list!!.isNotEmpty()
    }
}

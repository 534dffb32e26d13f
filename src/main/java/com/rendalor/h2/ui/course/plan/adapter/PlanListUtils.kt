/*
 * Turns recommendation and topic data into flat lists of mixed row objects, with marker beans
 * opening and closing each group. It also reports share analytics and merges the local schedule
 * into a fetched plan in place.
 */
package com.rendalor.h2.ui.course.plan.adapter

import com.rendalor.cn.YogaApp
import com.rendalor.cn.components.onekeyshare.ShareHelper
import com.rendalor.cn.model.bean.PlanRecommendBean
import com.rendalor.cn.model.bean.PlanRelatedExercises
import com.rendalor.cn.model.bean.PlanRelatedTitleBean
import com.rendalor.cn.model.bean.RelatedSubBottomBean
import com.rendalor.cn.model.bean.RelatedSubTitleBean
import com.rendalor.cn.model.bean.Topic
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PlanRelatedBottomBean
import com.rendalor.h2.ui.course.adapter.LoadMoreFlag
import com.rendalor.h2.ui.course.plan.getPlan
import com.rendalor.h2.util.UserUtil

fun buildRecommendItems(
    programId: Int,
    recommend: PlanRecommendBean
): MutableList<Any> {
    val items = mutableListOf<Any>()

    // A user who is not logged in, or a bean with nothing to recommend, yields an empty list with
    // no title or bottom markers.
    if (!UserUtil.isLogin() || !recommend.hasRecommendPractice()) {
        return items
    }

    items.add(PlanRelatedTitleBean())

    // Sections follow the server's sort order, and names whose section check fails are skipped;
    // sort must be non-null here or !! throws.
    recommend.sort!!.forEach { sortType ->
        when {
            "program" == sortType && recommend.hasPlan() -> {
                items.add(PlanRelatedExercises.RelateExercisesTitle().apply { mProgramId = programId })
                items.addAll(recommend.program!!)
            }

            "o2" == sortType && recommend.hasO2() -> {
                items.add(RelatedSubTitleBean().apply { title = recommend.o2?.title })
                // Only the first item of the sub-list is marked, and the section type is copied
                // onto every item; for example, three o2 items get first = true, false, false.
                recommend.o2?.list!!.indices.forEach { i ->
                    recommend.o2?.list?.get(i)?.first = (i == 0)
                    recommend.o2?.list?.get(i)?.type = recommend.o2!!.type
                }

                items.addAll(recommend.o2?.list!!)
                items.add(RelatedSubBottomBean().apply { type = recommend.o2!!.type })
            }

            "kol" == sortType && recommend.hasKol() -> {
                items.add(RelatedSubTitleBean().apply { title = recommend.kol?.title })
                recommend.kol?.list!!.indices.forEach { i ->
                    recommend.kol?.list?.get(i)?.first = (i == 0)
                    recommend.kol?.list?.get(i)?.type = recommend.kol!!.type
                }
                items.addAll(recommend.kol?.list!!)
                items.add(RelatedSubBottomBean().apply { type = recommend.kol!!.type })
            }
        }
    }

    // The bottom marker is added even when no sort entry produced a section.
    items.add(PlanRelatedBottomBean())
    return items
}

fun shareProgram(
    plan: Plan,
    share: Int,
    platformName: String,
    resultCode: Int,
) {
    ShareHelper.getPlatformCodeByName(YogaApp.getContext(), platformName)
    // A share value of 0 reports the share action; any other value reports its outcome with
    // resultCode.
    if(share == 0){
        AnalyticsUtil.trackShare(plan.getPageName(),plan.programId.toString(),platformName)
    }else{
        AnalyticsUtil.trackShareResult(plan.getPageName(),plan.programId.toString(),platformName,resultCode)
    }
}

fun mergeRemotePlan(
    programId: Int,
    remote: Plan,
) {
    val local = getPlan(programId)
    // 不同用户，忽略合并
    if (local.programSchedule.user_id != remote.programSchedule.user_id) return
    // 远程更新时间不早于本地，保留远程
    if (remote.programSchedule.uploadTime >= local.programSchedule.uploadTime) return

    // Reached only for the same user when the local uploadTime is strictly newer, for example
    // local 200 and remote 100; equal times keep the remote data.
    remote.programSchedule = local.programSchedule
    remote.sessions = local.sessions
}

fun buildTopicItems(topicList: List<Topic>): MutableList<Any> {
    val items = mutableListOf<Any>()
    if (topicList.isEmpty()) return items

    // A non-empty result always starts with LoadMoreFlag(false); five topics give flag(false), the
    // first three topics, then flag(true).
    items.add(LoadMoreFlag(false))

    // 最多 3 条，超出时追加 LoadMoreFlag(true)
    if (topicList.size > 3) {
        items.addAll(topicList.subList(0, 3))
        items.add(LoadMoreFlag(true))
    } else {
        items.addAll(topicList)
    }

    return items
}

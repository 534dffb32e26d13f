/*
 * Keeps, per user, which body sites were chosen for intelligent progressive practice, as four
 * boolean flags stored in DataStore under a key that appends the user id. selectSite loads the
 * stored bean or a fresh all-false one, sets one flag from a site code and writes it back, and it
 * only ever sets flags to true. getMergedSiteContent reads the same key to build display text,
 * while the instance methods work on an already loaded bean. All three text and priority routines
 * check the flags in the same order: lumbar, leg, upper limb, body.
 */
package com.rendalor.cn.model

import android.content.Context
import com.rendalor.cn.R
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil

/**
 * 本地缓存的智能进阶练部位数据模型
 */
class LocalIntelligencePracticeSiteBean(
    var body: Boolean = false,//身体
    var lumbar: Boolean = false,//腰部
    var upperLimb: Boolean = false,//上肢
    var leg: Boolean = false,//腿部
) {

    companion object {
        /**
         * Site codes accepted by selectSite; getPrioritySite returns these same values as
         * literals, so changing one means changing the other.
         */
        private const val SITE_BODY = 1//全身
        private const val SITE_LUMBAR = 2//腰部
        private const val SITE_UPPER_LIMB = 3//上肢
        private const val SITE_LEG = 4//腿部


        /**
         * 选择部位
         */
        @JvmStatic
        fun selectSite(site: Int) {
            // The key is the shared prefix plus the current uid, so each user keeps separate
            // selections, and getMergedSiteContent must build the identical key to read them.
            var localIntelligencePracticeSiteBean = DataStore.getInstance().get(
                PersistenceUtils.intelligenceSchedulePracticeSite + UserUtil.getUid(),
                LocalIntelligencePracticeSiteBean::class.java
            )

            // When nothing is stored yet for this user, the selection starts from an all-false
            // bean.
            if (localIntelligencePracticeSiteBean == null) {
                localIntelligencePracticeSiteBean = LocalIntelligencePracticeSiteBean()
            }

            // A code outside 1 to 4 matches no branch, so the bean is saved unchanged; a flag that
            // is already true stays true.
            when(site){
                SITE_BODY -> {localIntelligencePracticeSiteBean.body = true }
                SITE_LUMBAR -> {localIntelligencePracticeSiteBean.lumbar = true }
                SITE_UPPER_LIMB -> {localIntelligencePracticeSiteBean.upperLimb = true }
                SITE_LEG -> {localIntelligencePracticeSiteBean.leg = true }
            }

            DataStore.getInstance().put(
                PersistenceUtils.intelligenceSchedulePracticeSite + UserUtil.getUid(),
                localIntelligencePracticeSiteBean
            )
        }


        /**根据缓存的部位获取合并部位后的文案
         * 腰部 | 腿部 | 上肢 | 身体
         */
        @JvmStatic
        fun getMergedSiteContent(context: Context): String {
            var localIntelligencePracticeSiteBean = DataStore.getInstance().get(
                PersistenceUtils.intelligenceSchedulePracticeSite + UserUtil.getUid(),
                LocalIntelligencePracticeSiteBean::class.java
            )
            if (localIntelligencePracticeSiteBean == null) {
                localIntelligencePracticeSiteBean = LocalIntelligencePracticeSiteBean()
            }
            val contentSb = StringBuilder()
            with(localIntelligencePracticeSiteBean){
                if (lumbar){
                    contentSb.append(context.getString(R.string.lumbar))
                }

                if (leg){
                    // A separator is added only after an earlier site, so with leg and body set
                    // the result is the leg string, " | ", then the body string; with no flags set
                    // it is empty.
                    if (contentSb.isNotEmpty()){
                        contentSb.append(" | ")
                    }
                    contentSb.append(context.getString(R.string.leg))
                }

                if (upperLimb){
                    if (contentSb.isNotEmpty()){
                        contentSb.append(" | ")
                    }
                    contentSb.append(context.getString(R.string.upper_limb))
                }

                if (body){
                    if (contentSb.isNotEmpty()){
                        contentSb.append(" | ")
                    }
                    contentSb.append(context.getString(R.string.body))
                }

            }
            return contentSb.toString()
        }
    }

    /**获取当前选中部位中优先级最高的部位*/
    fun getPrioritySite(): Int {
        // 腰部 > 腿部 > 上肢 > 身体，均未选中返回 -1
        return when {
            // The branch order sets the priority: with lumbar and leg both true the result is 2,
            // not 4.
            lumbar -> 2
            leg -> 4
            upperLimb -> 3
            body -> 1
            else -> -1
        }
    }

    /**
     * 获取点击的资源位
     */
    fun getClickSourceUrl(context: Context): String {
        // Uses the same flag order as getMergedSiteContent, joined with bare commas; unlike the
        // companion methods, it reads this instance's flags rather than DataStore.
        val clickSb = StringBuilder()
        if (lumbar){
            clickSb.append(context.getString(R.string.lumbar))
        }

        if (leg){
            if (clickSb.isNotEmpty()){
                clickSb.append(",")
            }
            clickSb.append(context.getString(R.string.leg))
        }

        if (upperLimb){
            if (clickSb.isNotEmpty()){
                clickSb.append(",")
            }
            clickSb.append(context.getString(R.string.upper_limb))
        }

        if (body){
            if (clickSb.isNotEmpty()){
                clickSb.append(",")
            }
            clickSb.append(context.getString(R.string.body))
        }

        return clickSb.toString()
    }
}

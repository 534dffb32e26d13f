/*
 * Fills the included practice plan card from a YogaPlanData: the cover image or a default shape,
 * the title, a progress bar with "done/total" text, a practice-count line and at most one corner
 * tag. A null binding or null data makes bindPlan return without touching any view. Each optional
 * section is set to shown or hidden on every bind, so a reused card does not keep the previous
 * plan's state.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.IncludeMyPracticePlanBinding
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.module.course.session.SessionHelper
import java.util.Locale

class MyPracticePlanHolder(private val binding: IncludeMyPracticePlanBinding?, private val context: Context?) {
    fun bindPlan(data: YogaPlanData?) {
        if (binding == null || data == null) {
            return
        }
        with(binding) {
            // An empty or null logo_cover falls back to the local default shape instead of loading
            // a URI.
            if (TextUtils.isEmpty(data.logo_cover)) {
                FrescoImageLoader2.setResImage(sdvCover, R.drawable.shape_default)
            } else {
                FrescoImageLoader2.setImageUri(sdvCover, data.logo_cover)
            }
            tvTitle.text = data.title
            val maxProgress = data.session_count
            // Progress shows only for a positive session count on a plan not marked as coming from
            // a recommendation, and the positive check also keeps the division below away from
            // zero.
            if (maxProgress > 0 && !data.mIsFromRecommend) {
                // 显示进度
                val progress = data.sessionIndex
                llProgress.visibility = View.VISIBLE
                // This is an integer percentage: sessionIndex 3 of session_count 8 gives 300 / 8 =
                // 37, with the text "3/8".
                pbProgress.progress = progress * 100 / maxProgress
                tvProgress.text = String.format(Locale.CHINA, StringBuilder().append(progress)
                        .append("/").append(maxProgress).toString())
            } else {
                // 隐藏进度
                llProgress.visibility = View.GONE
            }
            if (data.getPractice_times() > 0) {
                tvCompleteCount.visibility = View.VISIBLE
                // Without a context the label becomes visible but keeps whatever text it had
                // before.
                context?.also {
                    tvCompleteCount.text = it.getString(R.string.practice_circle, data.getPractice_times().toString())
                }
            } else {
                tvCompleteCount.visibility = View.GONE
            }

            //是否显示各种标志
            val isShowXmIcon = data.isShowXmIcon
            val isAdvance = SessionHelper.isAdvancedLevel(data.getmMemberLevel())
            // isShowXmIcon takes priority over the advanced member level when both hold; the tag
            // hides only when neither holds.
            if (isShowXmIcon) {
                ivTag.visibility = View.VISIBLE
                ivTag.setImageResource(R.drawable.img_teaching_xm_right)
            } else if (isAdvance) {
                ivTag.visibility = View.VISIBLE
                ivTag.setImageResource(R.drawable.img_teaching_vip_right) //高级
            } else {
                ivTag.visibility = View.GONE
            }
        }
    }

}

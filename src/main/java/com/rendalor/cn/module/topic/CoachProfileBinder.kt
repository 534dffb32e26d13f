/*
 * Fills a coach profile block from a CoachInfo with the avatar, name, title and description. It
 * shows the profile arrow only when the description is cut off. It also makes the whole block log
 * a click event and open the coach profile page.
 */
package com.rendalor.cn.module.topic

import android.content.Context
import android.view.View
import android.widget.TextView
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.databinding.IncludeKolProgramDetailCoachProfileBinding
import com.rendalor.cn.model.bean.CoachInfo
import com.rendalor.cn.module.course.kol.CoachProfileActivity
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.widget.ViewClickHelper

class CoachProfileBinder(private val context: Context?, private val binding: IncludeKolProgramDetailCoachProfileBinding) {

    fun bindCoachInfo(coachInfo: CoachInfo?) {
        // A null info leaves the views as they were and sets no click listener.
        coachInfo ?: return
        FrescoImageLoader.setImageUri(binding.sdvAvatar, coachInfo.coach_logo)
        binding.tvName.text = coachInfo.coach_name
        binding.tvTitle.text = coachInfo.coach_authen
        binding.tvProfile.text = coachInfo.coach_desc
        // Posted so the check runs after the TextView lays out the new text, because before that
        // its layout is null and the arrow is left unchanged.
        binding.tvProfile.post {
            binding.tvProfile.refreshEllipsisVisibility(coachInfo)
        }
        val views = arrayOf(binding.root)
        ViewClickHelper.setClickListeners(ViewClickHelper.ClickConsumer<View> { openCoachProfile(info = coachInfo, view = it) }, *views)
    }

    private fun CoachProfileBinder.openCoachProfile(info: CoachInfo, view: View?) {
        AnalyticsUtil.trackClickGeneral("16", 184, 0, "", 0)
        // With a null context the intent is still built, but nothing is started.
        val intent = CoachProfileActivity.newIntent(context, info)
        context?.startActivity(intent)
    }

    private fun TextView.refreshEllipsisVisibility(info: CoachInfo) {
        val layout = this.layout ?: return
        // Only the last line is checked; for example, with lineCount 3 and 12 characters
        // ellipsized on line index 2, the arrow becomes VISIBLE unless profileExpanded is true.
        val ellipsizeCount = layout.getEllipsisCount(lineCount - 1)
        binding.ivProfileArrow.visibility = if (ellipsizeCount > 0 && !info.profileExpanded) View.VISIBLE else View.GONE
    }
}

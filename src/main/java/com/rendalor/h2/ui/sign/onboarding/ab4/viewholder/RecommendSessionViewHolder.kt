/*
 * Binds one recommended session card from an OptionsBean, setting the VIP badge, the title, a
 * duration line and a cover image with a placeholder. Models of any other type are ignored, and
 * nothing is bound while context2 is null.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemNewUserOnBoardingSessionBinding
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.h2.basic.BasicAdapter
import java.util.Locale

class RecommendSessionViewHolder(private val binding: ItemNewUserOnBoardingSessionBinding) : BasicAdapter.BasicViewHolder<Any>(binding) {

    override fun bind2(model: Any, position: Int) {
        val context = context2 ?: return
        if (model is NewUserOnBoardingBean.OptionsBean) {
            val optionsBean = model

            binding.ivVip.visibility = if (optionsBean.sourceIsVip) View.VISIBLE else View.GONE
            binding.tvTitle.text = optionsBean.sourceTitle

            // When sourceCalorie is above 0 the text shows duration and calorie; otherwise it
            // shows only duration, so a calorie of 0 gives the duration-only string. Locale.CHINA
            // fixes number formatting whatever the device locale is.
            binding.tvContent.text = if (optionsBean.sourceCalorie > 0) {
                String.format(
                    Locale.CHINA,
                    context.getString(R.string.session_duration_and_calorie),
                    optionsBean.sourceDuration,
                    optionsBean.sourceCalorie
                )
            } else {
                String.format(
                    Locale.CHINA,
                    context.getString(R.string.duration_minute),
                    optionsBean.sourceDuration
                )
            }
            val placeholderRes = UiStyleUtils.getSessionBackground(optionsBean.sourceId)
            // A resource id of 0 means there is no background, and the cover is then loaded with a
            // null placeholder.
            val backgroundDrawable: Drawable? = if (placeholderRes == 0) {
                null
            } else {
                resources2.getDrawable(UiStyleUtils.getSessionBackground(optionsBean.sourceId))
            }
            // The bounds are set to the drawable's intrinsic size before it is passed to the
            // loader as the placeholder.
            backgroundDrawable?.setBounds(0, 0, backgroundDrawable.intrinsicWidth, backgroundDrawable.intrinsicHeight)
            FrescoImageLoader2.setImageUriWithPlaceholder(binding.sdvCover, optionsBean.coverImage, backgroundDrawable)
        }
    }
}

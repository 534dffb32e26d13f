/*
 * Binds one session listed inside a plan. It sets the VIP tag and title, and a subtitle with the
 * duration plus calories when they are positive. The cover image is loaded resized, over a
 * background drawable picked by session id.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemNewUserOnBoardingSessionInPlanBinding
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.h2.basic.BasicAdapter
import java.util.Locale

class RecommendSessionInPlanViewHolder(private val binding: ItemNewUserOnBoardingSessionInPlanBinding) :
    BasicAdapter.BasicViewHolder<Any>(binding) {

    override fun bind2(model: Any, position: Int) {
        // Binding is skipped while there is no context, which the resource lookups below need.
        if (context2 == null) return

        if (model is NewUserOnBoardingBean.OptionsBean.SessionListBean) {
            val sessionListBean = model
            binding.ivTag.visibility =
                if (sessionListBean.sessionIsVip) View.VISIBLE else View.GONE
            binding.tvSessionTitle.text = sessionListBean.sessionTitle
            // A calorie value of 0 or less drops the calorie part; for example, 20 minutes with 0
            // calories uses the duration-only string.
            binding.tvSessionSubtitle.text =
                if (sessionListBean.sessionCalorie > 0) {
                    String.format(
                        Locale.CHINA,
                        context2!!.getString(R.string.session_duration_and_calorie),
                        sessionListBean.sessionDuration, sessionListBean.sessionCalorie
                    )
                } else {
                    String.format(
                        Locale.CHINA,
                        context2!!.getString(R.string.duration_minute),
                        sessionListBean.sessionDuration
                    )
                }

            val sessionBg = UiStyleUtils.getSessionBackground(sessionListBean.sessionId)
            var bgDrawable:Drawable? = null
            // A background id of 0 is treated as no background, which leaves bgDrawable null.
            if (sessionBg != 0) {
                bgDrawable = resources2!!.getDrawable(UiStyleUtils.getSessionBackground(sessionListBean.sessionId))
            }
            // Bounds are set to the drawable's own size before it goes to the image loader; when
            // the drawable is null this line does nothing.
            bgDrawable?.setBounds(0, 0, bgDrawable.intrinsicWidth, bgDrawable.intrinsicHeight)
            // The cover is requested at the width and height dimension values in pixels, as
            // getDimension returns them, with the background drawable passed alongside.
            FrescoImageLoader2.setImageUriResized(
                binding.sdvSessionCover, sessionListBean.sessionImage,
                context2!!.resources.getDimension(R.dimen.new_user_on_boarding_session_cover_width),
                context2!!.resources.getDimension(R.dimen.new_user_on_boarding_session_cover_height),
                bgDrawable
            )
        }
    }
}

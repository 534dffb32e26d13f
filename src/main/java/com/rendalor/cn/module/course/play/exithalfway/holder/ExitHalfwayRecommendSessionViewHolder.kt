/*
 * Binds one recommended-session card from any item that casts to Session. It picks an optional
 * background drawable by session id and loads the cover resized to the dp_140 by dp_80 dimensions
 * together with that drawable. It then chooses one badge and formats a duration-and-level
 * subtitle. A tap logs a click with the session id and the dialog title, then opens the session
 * detail page.
 */
package com.rendalor.cn.module.course.play.exithalfway.holder

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemExitHalfwayRecommendSessionBinding
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.Session
import java.util.Locale

class ExitHalfwayRecommendSessionViewHolder(
    private val binding: ItemExitHalfwayRecommendSessionBinding,
    private val dialogTitle: String,
) : BasicAdapter.BasicViewHolder<Any?>(binding) {

    override fun bind2(data: Any?, position: Int) {
        (data as? Session)?.let { session ->
            val shapeDrawable: Drawable? =
                if (UiStyleUtils.getSessionBackground(session.sessionId) == 0) null else
                    getResources2().getDrawable(
                        UiStyleUtils.getSessionBackground(
                            session.sessionId
                        )
                    )
            // Bounds are set to the intrinsic size because an Android Drawable without bounds
            // draws nothing, and the ?. skips this step when there is no background.
            shapeDrawable?.setBounds(
                0, 0, shapeDrawable.intrinsicWidth,
                shapeDrawable.intrinsicHeight
            )

            FrescoImageLoader2.setImageUriResized(
                binding.sdvSessionCover,
                session.logoCover,
                getContext2().resources.getDimension(R.dimen.dp_140),
                getContext2().resources.getDimension(R.dimen.dp_80),
                shapeDrawable
            )
            // The badge shows when either flag holds, and showXmIcon takes precedence, so a
            // session that is both gets ic_xm_new.
            binding.ivVip.isVisible = session.showXmIcon() || session.isVip
            if (session.showXmIcon()) {
                binding.ivVip.setImageResource(R.drawable.ic_xm_new)
            } else if (session.isVip) {
                binding.ivVip.setImageResource(R.drawable.ic_vip_new)
            }
            binding.tvSessionTitle.text = session.title
            // Fills the session_subtitle placeholders in order: the display duration, built with
            // an empty-string argument, and then the level.
            binding.tvSessionSubtitle.text = String.format(
                Locale.CHINA,
                getContext2().getString(R.string.session_subtitle),
                session.getDisplayDurationUnit(""),
                session.level
            )

            ViewClickHelper.setClickListener({ _ ->
                ClickAnalytics.create(492)
                    .setClickSourceId(session.sessionId)
                    .setClickSourceType(2)
                    .setPageInfo(dialogTitle)
                    .track()
                ActivityRouter.openSessionDetail(getContext2(), session.sessionId.toString(), 0,0,false)
            }, binding.root)

        }
    }


}

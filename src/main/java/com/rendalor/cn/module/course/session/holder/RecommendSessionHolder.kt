/*
 * Binds one recommendation card for a Session. It sets the title, the duration and level text, and
 * a cover with a placeholder drawable taken from the session id. It also sets the VIP,
 * limited-free and new tags, and a click that sends a click event, records a VIP source with the
 * current session id and opens the session detail screen. Any other item type only gets blank text
 * and the cover call with a null placeholder, and no click handler is set for it.
 */
package com.rendalor.cn.module.course.session.holder

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.databinding.ItemRecommendSessionBinding
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.Session
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil

class RecommendSessionHolder(
    private val viewBinding: ItemRecommendSessionBinding,
    val mSessionId: String
) :
    BasicAdapter.BasicViewHolder<Any>(viewBinding) {
    override fun bind2(any: Any, position: Int) {
        var name = ""
        var logo = ""
        var levelTag = ""
        // The placeholder drawable comes from UiStyleUtils for this session's id; non-Session
        // items get null.
        val background: Drawable? = if (any is Session) {
            getResources2().getDrawable(UiStyleUtils.getSessionBackground(any.sessionId))
        } else {
            null
        }
        if (any is Session) {
            name = any.title
            logo = any.logoCover
            levelTag = "${any.getDisplayDurationUnit("分钟")}  ${any.level}"
            viewBinding.ivVipTag.setImageResource(R.drawable.ic_vip_new)
            viewBinding.ivVipTag.visibility = if (any.isVip) View.VISIBLE else View.GONE
            // The limited-free badge replaces the VIP tag only when a current user exists and is
            // not VIP.
            if (any.freeLimitTag > 0) {
                if (UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser()
                        .userIsVip().not()
                ) {
                    viewBinding.ivSessionXm.visibility = View.VISIBLE
                    viewBinding.ivVipTag.visibility = View.GONE
                }
            } else {
                viewBinding.ivSessionXm.visibility = View.GONE
            }
            // Tag 2 puts the new marker at the end of the title. Any other value clears all
            // compound drawables, so a recycled row does not keep the marker.
            if (any.tag == 2) {
                viewBinding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ResourcesCompat.getDrawable(
                        getResources2(),
                        R.drawable.img_session_new_tag,
                        null
                    ), null
                )
            } else {
                viewBinding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            ViewClickHelper.setClickListener({
                // Unlike the plan card, this sends the click event before recording the VIP
                // source.
                ClickAnalytics.create(276)
                    .setClickSourceUrl("${any.sessionId}")
                    .setPageInfo(mSessionId).track()
                VipSourceUtil.getInstance()
                    .recordSource(30150, mSessionId)
                ActivityRouter.openSessionDetail(
                    itemView.context,
                    "${any.sessionId}",
                    0,
                    0,
                    false
                )
            }, itemView)
        }
        viewBinding.tvDescribe.text = levelTag
        viewBinding.tvTitle.text = name
        FrescoImageLoader.setImageUriWithPlaceholder(viewBinding.sdvCover, logo, background)
    }
}

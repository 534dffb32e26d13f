/*
 * Binds one session to a row of the manage list: cover with placeholder, badges, duration, level,
 * size and practice count, hiding each optional view when its value is empty or zero. Clicks
 * branch on the edit flag, read at click time rather than at bind time.
 */
package com.rendalor.h2.ui.course.manage.adapter

import android.text.TextUtils
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemManageSessionBinding
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.manage.ResultCallback
import com.rendalor.h2.ui.course.session.SessionDetailActivity
import com.rendalor.kotlin.extensions.format

class SessionManagerViewHolder(
    private val viewBinding: ItemManageSessionBinding,
    private val interactionListener: ResultCallback,
    private val onDeleteSwitch: () -> Boolean
) : BasicAdapter.BasicViewHolder<Session>(viewBinding) {

    override fun bind2(item: Session, position: Int) {
        // The checkbox is shown only while the adapter's edit flag is on, and the flag is re-read
        // on every bind.
        viewBinding.checkBox.isVisible = onDeleteSwitch()
        viewBinding.checkBox.isSelected = item.selected
        // The placeholder drawable is chosen from sessionId and shown while the cover loads.
        val holderRes = UiStyleUtils.getSessionBackground(item.sessionId)
        this.getResources2().getDrawable(holderRes).let {
            FrescoImageLoader2.setImageUriWithPlaceholder(viewBinding.cover, item.logoCover, it)
        }
        // The xm badge takes priority over vip, so a session that qualifies for both shows only
        // the xm icon.
        viewBinding.vipBadge.isVisible = if (item.showXmIcon()) {
            viewBinding.vipBadge.setImageResource(R.drawable.ic_xm_new)
            true
        } else if (item.isVip) {
            viewBinding.vipBadge.setImageResource(R.drawable.ic_vip_new)
            true
        } else {
            false
        }
        viewBinding.newBadge.isVisible = item.isNew
        viewBinding.title.text = item.title
        viewBinding.minuteText.text = item.getDisplayDurationUnit(
            this.getResources2().getString(R.string.cn_session_completed_time_text)
        )
        viewBinding.levelText.text = item.level
        viewBinding.levelText.isVisible = !TextUtils.isEmpty(item.level)
        // A fileLength of 0 hides the size view; any other value is formatted through the context
        // extension.
        viewBinding.sizeText.isVisible = if (item.fileLength == 0L) {
            false
        } else {
            viewBinding.sizeText.text = this.getContext2().format(item.fileLength)
            true
        }
        // Zero practices hides the count; otherwise practiceTimes fills the practice_circle format
        // string, so 3 puts 3 into that text.
        if (item.practiceTimes == 0) {
            viewBinding.completedCount.isVisible = false
        } else {
            viewBinding.completedCount.isVisible = true
            viewBinding.completedCount.text =
                String.format(
                    this.getResources2().getString(R.string.practice_circle),
                    item.practiceTimes
                )
        }
        ViewClickHelper.setClickListener({
            // In delete mode a click toggles selection, otherwise it opens the session detail
            if (onDeleteSwitch()) {
                // Selection is flipped on the model itself, so it survives rebinding, and the
                // checkbox is updated directly instead of waiting for a rebind.
                item.selected = !item.selected
                viewBinding.checkBox.isSelected = item.selected
                interactionListener.onResult(item)
            } else {
                startActivitySafely(
                    SessionDetailActivity.createIntent(
                        getContext2(),
                        item.sessionId
                    )
                )
            }
        }, this.itemView)
    }


}

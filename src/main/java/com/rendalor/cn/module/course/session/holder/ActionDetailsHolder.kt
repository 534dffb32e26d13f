/*
 * Fills one action row with the cover image, the formatted play time and a numbered title. The
 * explain icon shows only when the action has a detail. Tapping the row passes that detail and the
 * action id, as text, to the callback; if there is no detail, it shows a toast instead.
 */
package com.rendalor.cn.module.course.session.holder

import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.databinding.ItemSessionFloatActionBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.ActionDetail

class ActionDetailsHolder(
    private val mBinding: ItemSessionFloatActionBinding,
    val onItemClick: (actionDetail: ActionDetail, actionId: String) -> Unit,
) : BasicAdapter.BasicViewHolder<Action>(mBinding) {
    override fun bind2(
        actionEntity: Action,
        position: Int,
    ) {
        FrescoImageLoader.setImageUri(mBinding.coverImage, actionEntity.logo)
        mBinding.durationText.text = CommonUtil.formatDuration(actionEntity.playTime)
        // Pads the 1-based index to two digits below ten: position 0 gives "01  title" and
        // position 9 gives "10  title", with two spaces before the title.
        mBinding.titleText.text = (if (position < 9) "0" else "") + "${position + 1}  ${actionEntity.title}"
        mBinding.explainIcon.visibility = if (actionEntity.detail != null) View.VISIBLE else View.GONE
        mBinding.root.setOnClickListener {
            actionEntity.detail?.let {
                onItemClick.invoke(it, actionEntity.actionId.toString())
            } ?: ToastUtil.show(R.string.no_action_details)
        }
    }
}

/*
 * Draws one tag as two text views holding the same title. tvSelect is shown when the tag is
 * selected and tvNormal otherwise. Clicks and the post-bind step are forwarded to the callbacks
 * supplied by TagAdapter.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.rendalor.cn.databinding.ItemTrainingcampTagBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Tag

class TagViewHolder(private val mBinding: ItemTrainingcampTagBinding, private val mOnTagItemClick: (tag: Tag, position: Int) -> Unit, private val mOnTagViewAttachedToWindow: (tag: Tag, position: Int) -> Unit) : BasicAdapter.BasicViewHolder<Tag>(mBinding) {

    override fun bind2(tag: Tag, position: Int) {
        mBinding.tvSelect.text = tag.title
        mBinding.tvNormal.text = tag.title
        if (tag.selected) {
            mBinding.tvSelect.isVisible = true
            mBinding.tvNormal.isGone = true
        } else {
            mBinding.tvSelect.isGone = true
            mBinding.tvNormal.isVisible = true
        }
        ViewClickHelper.setClickAction({
            // Clicking the tag that is already selected does nothing, so the click callback fires
            // only when the selection would change.
            if (tag.selected) {
                return@setClickAction
            }
            mOnTagItemClick(tag, position)
        }, mBinding.tvSelect, mBinding.tvNormal)
    }

    override fun onPostBind(t: Tag, position: Int) {
        super.onPostBind(t, position)
        mOnTagViewAttachedToWindow(t, position)
    }
}

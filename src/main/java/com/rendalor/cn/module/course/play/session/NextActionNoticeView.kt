/*
 * A notice strip that shows the title and formatted play time of one act from the player's act
 * list. On each update the caller passes the whole list and an index. bindAct reads the entry at
 * that index, sets visibility from the hide and pause flags, and fills the two text fields.
 */
package com.rendalor.cn.module.course.play.session

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewNextActionNoticeBinding
import com.rendalor.cn.module.course.play.RendaLorPlayer
import com.rendalor.cn.utils.DurationFormatter

/**
 * Desc 下一个动作提醒控件
 */
class NextActionNoticeView : LinearLayout {
    private lateinit var binding: ViewNextActionNoticeBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.view_next_action_notice, this, true)
        binding = ViewNextActionNoticeBinding.bind(rootView)
    }

    /**
     * @param hideAll          是否隐藏所有
     * @param currentIndex     动作下标
     * @param isPlayPause      是否是暂停状态
     * @param actList          act列表
     */
    fun bindAct(
            hideAll: Boolean,
            currentIndex: Int,
            isPlayPause: Boolean,
            actList: List<RendaLorPlayer.Act>?
    ) {
        // A null list leaves the view untouched, and so does an index at or past the list size.
        actList ?: return
        if (currentIndex < actList.size) {
            // hideAll returns before the texts are written, so the previous act's title and time
            // stay in place until the next visible bind.
            if (hideAll) {
                binding.root.isVisible = false
                return
            }
            if (isPlayPause){
                binding.root.isVisible = false
            } else {
                binding.root.isVisible = true
            }
            binding.actionNameText.text = actList[currentIndex].title
            binding.actionTimeText.text = DurationFormatter.formatDuration(actList[currentIndex].getPlayTime())
            // The "next" label is hidden only for the first act, index 0, and shown for index 1
            // onward.
            binding.nextText.isVisible = currentIndex != 0
        }
    }
}

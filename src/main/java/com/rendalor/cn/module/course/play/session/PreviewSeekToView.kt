/*
 * Shows a preview card for one act during seeking. The card holds a title made of the act's
 * 1-based position, the total act count and the act title, plus the act's icon bitmap. showAct
 * fills the card and makes it visible; hidePreview removes it from layout.
 */
package com.rendalor.cn.module.course.play.session

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPreviewSeekToBinding
import com.rendalor.cn.module.course.play.RendaLorPlayer
import java.util.Locale

class PreviewSeekToView : ConstraintLayout {

    private lateinit var binding: ViewPreviewSeekToBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_preview_seek_to, this, true)
        binding = ViewPreviewSeekToBinding.bind(rootView)
    }

    fun showAct(actList: List<RendaLorPlayer.Act>, currentIndex: Int) {
        // An index at or past the list size does nothing and keeps the previous content and
        // visibility.
        if (actList.size > currentIndex) {
            val act = actList[currentIndex]
            // The arguments are currentIndex + 1 and the list size, so index 2 of 5 acts formats
            // as position 3 of 5.
            binding.titleText.text = String.format(
                Locale.CHINA,
                context.getString(R.string.preview_action_title),
                currentIndex + 1,
                actList.size,
                act.title
            )
            binding.coverImage.setImageBitmap(act.iconBitmap)
            visibility = View.VISIBLE
        }
    }

    fun hidePreview() {
        visibility = View.GONE
    }
}

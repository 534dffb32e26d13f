/*
 * Overlay that previews one action from a list while seeking. It fills a title with the 1-based
 * position, the list size and the action title. It loads the action's cover either from a local
 * file or from a URI, and it switches between visible and gone.
 */
package com.rendalor.h2.ui.course.play.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ViewPreviewSeekToBinding
import com.rendalor.h2.model.Action
import java.io.File
import java.util.Locale

class PreviewSeekToView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private lateinit var binding: ViewPreviewSeekToBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.view_preview_seek_to, this, true).also {
            binding = ViewPreviewSeekToBinding.bind(it)
        }
        // The view starts gone, and only showAction makes it visible.
        visibility = View.GONE
    }

    fun showAction(actList: List<Action>, index: Int) {
        // The index must be within actList, or this throws before anything on screen changes.
        val action = actList[index]
        // Example: index 2 in a list of 5 fills the format with 3, 5 and the title, and
        // Locale.CHINA fixes how the numbers are formatted.
        binding.titleText.text = String.format(
            Locale.CHINA, context.getString(R.string.preview_action_title),
            index + 1, actList.size, action.title
        )
        // isFile decides whether logo is read as a file path or handed over as a URI string.
        if (action.isFile) {
            FrescoImageLoader2.setFileImage(binding.coverImage, File(action.logo))
        } else {
            FrescoImageLoader2.setImageUri(binding.coverImage, action.logo)
        }
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}

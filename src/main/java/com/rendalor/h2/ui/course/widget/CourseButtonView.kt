/*
 * Renders a single course button that shows either a remotely loaded image or a text label. Its
 * layout is inflated into the view itself during construction. `bindRemindInfo` picks the image
 * when `guideButtonImg` is non-empty and otherwise shows `guide_button` as text. `showTextRes`
 * always switches to text. `getText` reads the label back.
 */
package com.rendalor.h2.ui.course.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ViewCourseButtonBinding
import com.rendalor.cn.model.bean.NewUserVipInfo

class CourseButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val buttonBinding: ViewCourseButtonBinding

    init {
        // With attachToRoot true, `inflate` returns this container, so the binding resolves
        // children that now live directly inside this view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_course_button, this, true)
        buttonBinding = ViewCourseButtonBinding.bind(view)
    }

    fun bindRemindInfo(remindInfo: NewUserVipInfo.RemindInfo) {
        // `isEmpty` is true for both null and "", so a missing URL falls through to the text
        // branch.
        if (!TextUtils.isEmpty(remindInfo.guideButtonImg)) {
            buttonBinding.imageView.visibility = VISIBLE
            buttonBinding.textView.visibility = GONE
            FrescoImageLoader2.setImageUri(buttonBinding.imageView, remindInfo.guideButtonImg)
        } else {
            buttonBinding.imageView.visibility = GONE
            buttonBinding.textView.visibility = VISIBLE
            val buttonText = remindInfo.guide_button
            buttonBinding.textView.setText(buttonText)
        }
    }

    fun showTextRes(textRes: Int) {
        buttonBinding.imageView.visibility = GONE
        buttonBinding.textView.visibility = VISIBLE
        buttonBinding.textView.setText(textRes)
    }

    fun getText(): CharSequence {
        // Reading back does not check visibility, so after an image bind this returns whatever
        // text an earlier bind left behind.
        return buttonBinding.textView.text ?: ""
    }
}

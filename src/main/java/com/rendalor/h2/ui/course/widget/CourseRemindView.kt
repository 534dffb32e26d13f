/*
 * Renders a course reminder as either a remote image or a text bubble with a triangle pointer,
 * inflated into the view at construction. `bindRemindInfo` chooses the image when `guideImg` is
 * non-empty. Otherwise it shows `guide_content` with the triangle. `setLeftMargin` shifts only the
 * text.
 */
package com.rendalor.h2.ui.course.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ViewCourseRemindBinding
import com.rendalor.cn.model.bean.NewUserVipInfo

class CourseRemindView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val remindBinding: ViewCourseRemindBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_course_remind, this, true)
        remindBinding = ViewCourseRemindBinding.bind(view)
    }

    fun setLeftMargin(leftMargin: Int) {
        // The cast relies on the text view sitting directly inside a ConstraintLayout. The params
        // object is mutated in place and not reassigned, so no layout request is made here.
        val lp = remindBinding.textView.layoutParams as LayoutParams
        lp.leftMargin = leftMargin
    }

    fun bindRemindInfo(remindInfo: NewUserVipInfo.RemindInfo) {
        if (!TextUtils.isEmpty(remindInfo.guideImg)) {
            remindBinding.image.visibility = VISIBLE
            remindBinding.textView.visibility = GONE
            // The triangle is tied to the text mode and is hidden together with the text.
            remindBinding.triangleImage.visibility = GONE
            FrescoImageLoader2.setImageUri(remindBinding.image, remindInfo.guideImg)
        } else {
            remindBinding.image.visibility = GONE
            remindBinding.textView.visibility = VISIBLE
            remindBinding.triangleImage.visibility = VISIBLE
            remindBinding.textView.text = remindInfo.guide_content
        }
    }
}

/*
 * Shows one course tile of an image-text module with its image and description. The whole tile is
 * clickable, and after binding, the course is handed to the view callback.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.View
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.databinding.ItemTrainingcampImageTextContentBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.TcImageTextCourse

class ImageTextCourseViewHolder(
  itemView: View,
  private val mOnCourseViewAttachedToWindow: (course: TcImageTextCourse, position: Int) -> Unit,
  private val mOnCourseItemClick: (course: TcImageTextCourse, position: Int) -> Unit
) : BasicAdapter.BasicViewHolder<TcImageTextCourse>(itemView) {
  val binding = ItemTrainingcampImageTextContentBinding.bind(itemView)

  override fun bind2(course: TcImageTextCourse, position: Int) {
    with(binding) {
      FrescoImageLoader.setImageUri(ivCourses, course.image)
      tvText.text = course.describe
      // On click the callback runs first, then the jump to course.linkInfo using the root view's
      // context. Rebinding on each bind keeps the captured course and position current.
      ViewClickHelper.bindClick(
          {
            mOnCourseItemClick(course, position)

            YogaJumpBean.jump(binding.root.context, course.linkInfo)
          },
          root
      )
    }
  }

  override fun onPostBind(t: TcImageTextCourse, position: Int) {
    super.onPostBind(t, position)
    mOnCourseViewAttachedToWindow(t, position)
  }
}

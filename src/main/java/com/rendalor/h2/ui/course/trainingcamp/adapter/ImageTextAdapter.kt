/*
 * Supplies the horizontal course list inside an image-text module. Every view type gets an
 * ImageTextCourseViewHolder inflated from item_trainingcamp_image_text_content. Both callbacks
 * pass through unchanged, so the owning holder receives each course's view and click events.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.TcImageTextCourse

/**
 * @Description : 训练营图文混合列表中单独课程适配器
 */
class ImageTextAdapter(
  private val mOnCourseViewAttachedToWindow: (course: TcImageTextCourse, position: Int) -> Unit,
  private val mOnCourseItemClick: (course: TcImageTextCourse, position: Int) -> Unit
) : BasicAdapter<TcImageTextCourse>() {
  /**
   * attachToRoot is false because RecyclerView adds the view to its parent itself.
   */
  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):
      BasicViewHolder<TcImageTextCourse> = ImageTextCourseViewHolder(
      LayoutInflater.from(viewGroup.context)
          .inflate(R.layout.item_trainingcamp_image_text_content, viewGroup, false),
      mOnCourseViewAttachedToWindow,
      mOnCourseItemClick
  )
}

/*
 * Renders an image-text module made of a header with module name, subtitle and a more link, a
 * horizontal tag row and a horizontal course row. bind2 stores the TcImageTextContent in
 * mCourseContent, which every callback reads, so no callback may run before the first bind.
 * Clicking a tag makes it the selected one, refreshes the tag row and swaps the course row to
 * getSelectedCourses(). Tag and course views and clicks, and the more link, are reported through
 * BlockAnalytics under the mapped sourceId.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemTrainingcampImageTextBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.Tag
import com.rendalor.h2.model.TcImageTextContent

/**
 * @Description : 训练营图文混合模块列表View Holder
 * @param sourceId 传 0 时统计来源为 10005，其他值为 10021
 */
class ImageTextViewHolder(
    view: View,
    sourceId: Int
) : BasicAdapter.BasicViewHolder<Any>(view) {

  private val binding = ItemTrainingcampImageTextBinding.bind(view)
  private val sourceId =
    if (sourceId == 0) 10005 else 10021
  private lateinit var mCourseContent: TcImageTextContent

  // 初始化时的 lambda 中用 this.sourceId 取统计来源，而非构造参数
  private val mOnTagItemClick = { tag: Tag, _: Int ->
    BlockAnalytics.create(this.sourceId, 142)
        .setBlockContentDetail(mCourseContent.moduleName)
        .setBlockContentFrame("0")
        .setClickSourceId(CommonUtil.parseIntSafe(tag.id))
        .setClickSourceUrl(tag.title)
        .trackClick()

    mCourseContent.tags.forEach {
      // Selection is by equality, so every tag equal to the clicked one becomes selected and all
      // others are cleared. notifyDataSetChanged follows because the flags change in place.
      it.selected = it == tag
    }
    tagAdapter.notifyDataSetChanged()
    // 更新选中的课程列表
    mCourseAdapter.setItems(mCourseContent.getSelectedCourses())
  }

  private val mOnTagViewAttachedToWindow = { _: Tag, _: Int ->
    BlockAnalytics.create(this.sourceId, 142)
        .setBlockContentDetail(mCourseContent.moduleName)
        .setBlockContentFrame("0")
        .trackView()
  }

  /**
   * Declared after the tag lambdas that use it. This works because those lambdas only run later,
   * on attach or click, when this field and mCourseAdapter are already set.
   */
  private val tagAdapter: TagAdapter = TagAdapter(mOnTagItemClick, mOnTagViewAttachedToWindow)

  /**
   * The course frame is content.position as a string, and a course click reports the title of the
   * currently selected tag as its source URL.
   */
  private val mCourseAdapter = ImageTextAdapter(
      mOnCourseViewAttachedToWindow = { content, _ ->
        BlockAnalytics.create(this.sourceId, 142)
            .setBlockContentDetail(mCourseContent.moduleName)
            .setBlockContentFrame((content.position).toString())
            .trackView()
      },

      mOnCourseItemClick = { content, _ ->
        BlockAnalytics.create(this.sourceId, 142)
            .setBlockContentDetail(mCourseContent.moduleName)
            .setBlockContentFrame((content.position).toString())
            .setClickSourceId(CommonUtil.parseIntSafe(content.id))
            .setClickSourceUrl(mCourseContent.getSelectedTag().title)
            .trackClick()
      }
  )

  init {
    binding.rvTag.layoutManager =
      LinearLayoutManager(binding.rvTag.context, LinearLayoutManager.HORIZONTAL, false)
    binding.rvTag.adapter = tagAdapter
    binding.rvCourses.layoutManager =
      LinearLayoutManager(binding.rvCourses.context, LinearLayoutManager.HORIZONTAL, false)
    binding.rvCourses.adapter = mCourseAdapter
  }

  override fun bind2(any: Any, position: Int) {
    mCourseContent = any as TcImageTextContent
    binding.includeModuleName.tvModuleName.text = mCourseContent.moduleName
    binding.includeModuleName.tvSubModuleName.text = mCourseContent.subModuleName
    // The more text uses more.linkTitle only when more exists and that title is non-empty. For
    // example, an empty linkTitle falls back to R.string.more.
    binding.includeModuleName.tvMore.text =
        if (mCourseContent.more != null && mCourseContent.more!!.linkTitle.isNotEmpty())
          mCourseContent.more!!.linkTitle
        else resources2.getString(R.string.more)

    binding.includeModuleName.tvSubModuleName.visibility =
        if (mCourseContent.subModuleName.isEmpty()) View.GONE else View.VISIBLE
    // 更多
    if (mCourseContent.more == null) {
      binding.includeModuleName.tvMore.visibility = View.GONE
    } else {
        // A view event for the more link is sent on every bind where more is non-null, so a
        // rebound holder reports it again.
        BlockAnalytics.create(sourceId, 142)
            .setBlockContentDetail(mCourseContent.moduleName)
            .setBlockContentFrame("\u67e5\u770b\u66f4\u591a")
            .trackView()

      binding.includeModuleName.tvMore.visibility = View.VISIBLE
    }
    // The whole header hides when moduleName is empty, whatever the subtitle and more settings
    // above are.
    binding.includeModuleName.root.visibility =
        if (mCourseContent.moduleName.isEmpty()) View.GONE else View.VISIBLE
    ViewClickHelper.bindClick(
        {
            BlockAnalytics.create(sourceId, 142)
                .setBlockContentDetail(mCourseContent.moduleName)
                .setBlockContentFrame("\u67e5\u770b\u66f4\u591a")
                .trackClick()

            YogaJumpBean.jump(binding.root.context, mCourseContent.more)
        },
        binding.includeModuleName.tvMore
    )

    // Both rows are rebuilt from the content's tag selection flags. A tag click changed those
    // flags in place, so the chosen tag stays selected when this item is bound again.
    tagAdapter.setItems(mCourseContent.tags)
    // 有tag的时候展示tags，否则隐藏
    binding.rvTag.visibility = if (mCourseContent.tags.isEmpty()) View.GONE else View.VISIBLE
    // 展示选中的tag对应的课程列表
    mCourseAdapter.setItems(mCourseContent.getSelectedCourses())
  }
}

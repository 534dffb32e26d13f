/*
 * Shows a module with a header, a horizontal tag row and a vertical course list, all driven by one
 * TCCourseContent. bind2 stores the content, fills the header and its optional more link, then
 * loads the tags and the selected tag's courses. A tag click flips the selected flags on the
 * stored tags, redraws the tag row and reloads the courses, so the selection lives in the model
 * object itself.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemTrainingcampTagCoursesBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.TCCourseContent
import com.rendalor.h2.model.Tag

class TagCoursesViewHolder(view: View, sourceId: Int) : BasicAdapter.BasicViewHolder<Any>(view) {

    private val binding = ItemTrainingcampTagCoursesBinding.bind(view)
    private val analyticsSourceId = if (sourceId == 0) 10005 else 10021
    /**
     * Set only in bind2. Every callback below reads it, so a tag or course event before the first
     * bind2 throws UninitializedPropertyAccessException.
     */
    private lateinit var mCourseContent: TCCourseContent
    /**
     * Marks exactly the clicked tag as selected by equality. For example, with tags A, B, C and B
     * clicked, only B ends up selected. A full redraw is needed because the previously selected
     * tag changes too.
     */
    private val onTagItemClick: (tag: Tag, position: Int) -> Unit = { tag, _ ->
        BlockAnalytics.create(analyticsSourceId, 141).setBlockContentDetail(mCourseContent.moduleName)
            .setBlockContentFrame("0")
            .setClickSourceId(CommonUtil.parseIntSafe(tag.id)).setClickSourceUrl(tag.title).trackClick()
        mCourseContent.tags.forEach { it.selected = it == tag }
        tagAdapter.notifyDataSetChanged()
        //切换后更新列表
        courseAdapter.setItems(mCourseContent.getSelectedCourses())
    }
    /**
     * Records a tag-row view event with frame "0" and no tag details, so every tag holder's
     * post-bind yields the same event.
     */
    private val onTagViewAttachedToWindow: (tag: Tag, position: Int) -> Unit = { _, _ ->
        BlockAnalytics.create(analyticsSourceId, 141).setBlockContentDetail(mCourseContent.moduleName)
            .setBlockContentFrame("0").trackView()
    }
    private val tagAdapter = TagAdapter(onTagItemClick, onTagViewAttachedToWindow)
    /**
     * The first lambda records a course view and the second a course click, both using the
     * course's own position as the frame; the click also sends the selected tag's title.
     */
    private val courseAdapter = CourseAdapter({ model, position ->
        BlockAnalytics.create(analyticsSourceId, 141).setBlockContentDetail(mCourseContent.moduleName)
            .setBlockContentFrame(model.position.toString()).trackView()
    }, { model, position ->
        BlockAnalytics.create(analyticsSourceId, 141).setBlockContentDetail(mCourseContent.moduleName)
            .setBlockContentFrame(model.position.toString())
            .setClickSourceId(model.id).setClickSourceUrl(mCourseContent.getSelectedTag().title)
            .trackClick()
    })

    init {
        binding.rvTag.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = tagAdapter
        }
        binding.rvCourses.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = courseAdapter
            // Nested scrolling is off so the course list does not scroll on its own inside the
            // enclosing list.
            isNestedScrollingEnabled = false
        }
    }

    override fun bind2(any: Any, position: Int) {
        this.mCourseContent = any as TCCourseContent
        binding.includeModuleName.tvModuleName.text = mCourseContent.moduleName
        binding.includeModuleName.tvSubModuleName.text = mCourseContent.subModuleName
        // Uses the more link's title when it is present and non-empty, otherwise the default more
        // string.
        binding.includeModuleName.tvMore.text = if (mCourseContent.more != null) {
            if (mCourseContent.more!!.linkTitle.isNotEmpty()) {
                mCourseContent.more!!.linkTitle
            } else {
                resources2.getString(R.string.more)
            }
        } else {
            resources2.getString(R.string.more)
        }
        binding.includeModuleName.tvSubModuleName.isVisible = mCourseContent.subModuleName.isNotEmpty()
        // A view event for the more link is recorded on every bind2 where more is non-null, not
        // only the first time.
        binding.includeModuleName.tvMore.isVisible = if (mCourseContent.more != null) {
            BlockAnalytics.create(analyticsSourceId, 141).setBlockContentDetail(mCourseContent.moduleName)
                .setBlockContentFrame("查看更多").trackView()
            true
        } else {
            false
        }
        binding.includeModuleName.root.isVisible = mCourseContent.moduleName.isNotEmpty()
        ViewClickHelper.setClickAction({
            BlockAnalytics.create(analyticsSourceId, 141).setBlockContentDetail(mCourseContent.moduleName)
                .setBlockContentFrame("查看更多").trackClick()
            YogaJumpBean.jump(binding.root.context, mCourseContent.more)
        }, binding.includeModuleName.tvMore)

        tagAdapter.setItems(mCourseContent.tags)
        binding.rvTag.isVisible = mCourseContent.tags.isNotEmpty()
        courseAdapter.setItems(mCourseContent.getSelectedCourses())
    }
}

/*
 * Fills a flow layout with one inflated tag item per string. Each item's text colour and
 * background come from values read once in the constructor from theme attributes, with built-in
 * defaults.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.rendalor.cn.R
import com.rendalor.cn.widget.FlowLayout

/**
 * 课程标签视图
 */
class CourseTagViews : FlowLayout {
    private val tagColor: Int
    private val tagBackgroundRes: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // The one-argument overload resolves the styleable against the context theme.
        val typedArray = context.obtainStyledAttributes(
            R.styleable.CourseTagView
        )
        // No AttributeSet is passed, so only theme values or these defaults apply.
        tagColor = typedArray.getColor(R.styleable.CourseTagView_ctv_color, resources.getColor(R.color.yoga_base_color))
        tagBackgroundRes = typedArray.getResourceId(R.styleable.CourseTagView_ctv_shape, R.drawable.shape_course_tag_bg)
        typedArray.recycle()
    }

    fun getColor(): Int {
        return tagColor
    }

    fun getBackgroundRes(): Int {
        return tagBackgroundRes
    }

    /**
     * A null list leaves the current tags in place; an empty list clears them; duplicates each get
     * their own view.
     */
    fun setTagList(tagList: List<String>?) {
        tagList?.let {
            removeAllViews()
            for (tag in it) {
                addTagView(tag)
            }
        }
    }

    /**
     * Inflated with no parent, so the item's root layout params are dropped and addView supplies
     * defaults; the text is also stored as the view's tag.
     */
    private fun addTagView(tag: String) {
        val llView =
            View.inflate(context, R.layout.item_course_tag, null) as LinearLayout
        val tvTag =
            llView.findViewById<TextView>(R.id.tv_tag)!!
        tvTag.text = tag
        tvTag.tag = tag
        tvTag.setTextColor(tagColor)
        tvTag.setBackgroundResource(tagBackgroundRes)
        addView(llView)
    }
}

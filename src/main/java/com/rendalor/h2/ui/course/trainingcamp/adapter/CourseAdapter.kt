/*
 * Supplies the rows of training camp courses. Every item inflates the same layout into a
 * CourseViewHolder, which receives the module name and the two callbacks given by the owner: one
 * for a view attached to the window and one for an item click. The module name is fixed per holder
 * at creation, like in CardAdapter.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.TrainingCamp

/*
* 训练营子项信息（课程）
* */
class CourseAdapter(
        private val mOnCourseViewAttachedToWindow:(course: TrainingCamp, position: Int) -> Unit,
        private val mOnCourseItemClick:(course: TrainingCamp, position: Int) -> Unit
        ) : BasicAdapter<Any>() {

    /**
     * Read only when a holder is created, so a later setModuleName does not reach holders that
     * already exist.
     */
    private var moduleName = ""


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createItemViewHolder(parent, viewType)

    fun setModuleName(mAdapterModuleName: String){
        this.moduleName = mAdapterModuleName
    }
    fun createItemViewHolder(viewGroup: ViewGroup,
                                      viewType: Int): BasicViewHolder<Any> {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(
                R.layout.item_trainingcamp_courses,
                viewGroup,
                false
            )
        // Both callbacks are handed to the holder unchanged; the adapter never calls them itself.
        return CourseViewHolder(itemView, moduleName, mOnCourseViewAttachedToWindow, mOnCourseItemClick)
    }
}

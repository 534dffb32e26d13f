/*
 * Feeds the training camp card pager. Every item uses the same layout and a CardCourseViewHolder.
 * The module name and source id are handed to each holder when it is created, so setModuleName
 * affects only holders created after the call.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.TcCardCourse

/*
* 训练营卡片适配器
* */
class CardAdapter(private val mSourceId: Int) : BasicAdapter<TcCardCourse>() {

    /**
     * Stays empty until setModuleName is called.
     */
    private var moduleName = ""

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createItemViewHolder(parent, viewType)


    fun setModuleName(mAdapterModuleName: String){
        this.moduleName = mAdapterModuleName
    }

    fun createItemViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): BasicViewHolder<TcCardCourse> {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(
                R.layout.item_trainingcamp_card_content,
                viewGroup,
                false
            )
        // The current moduleName is passed by value, so this holder keeps it even if the name
        // changes later.
        return CardCourseViewHolder(itemView, moduleName, mSourceId)
    }
}

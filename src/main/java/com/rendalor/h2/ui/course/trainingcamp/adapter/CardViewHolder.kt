/*
 * Binds one training camp module: a header with the module name, sub-name and more button, and a
 * ViewPager2 of cards shown as a centred carousel. The init block sets up the pager once. It pads
 * the inner RecyclerView so neighbouring cards show at the sides, adds scale and margin
 * transformers, and sets the height from the card width. bind2 fills the header, reports the more
 * button when shown, and gives the card adapter the module name before its items.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemTrainingcampCardBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.TcCardContent
import com.rendalor.h2.widget.ScaleInTransformer

/*
* 训练营卡片ViewHolder
* */
class CardViewHolder(view: View, sourceId: Int): BasicViewHolder<Any>(view){

    private val binding = ItemTrainingcampCardBinding.bind(view)
    /**
     * Created once per holder; only its module name and items change per bind.
     */
    private val cardAdapter = CardAdapter(sourceId)
    private val pageId:Int = if (sourceId == 0) 10005 else 10021

    init {
        val screenWidth = resources2.displayMetrics.widthPixels.toFloat()
        val isSw600 = resources2.getBoolean(R.bool.isSw600)
        val offset = resources2.getDimension(R.dimen.dp_8)
        // Card width depends on the isSw600 resource flag; these dimensions are in pixels.
        val courseWidth = resources2.getDimension(if(isSw600)R.dimen.dp_364 else R.dimen.dp_260)

        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(ScaleInTransformer(0.8f))
        compositePageTransformer.addTransformer(MarginPageTransformer(offset.toInt()))

        binding.coursesPager.run {
            // Keeps one page on each side laid out, so neighbouring cards are ready to show.
            offscreenPageLimit = 1
            (getChildAt(0) as RecyclerView).run {
                // Side padding centres one card. For example, a 1080 px screen with a 780 px card
                // gives 150 px on each side.
                val padding = (screenWidth - courseWidth) / 2
                setPadding(padding.toInt(), 0, padding.toInt(), 0)
                // Without this, neighbouring cards would be clipped instead of drawn into the
                // padding.
                clipToPadding = false
            }
            setPageTransformer(compositePageTransformer)
            adapter = cardAdapter
            // The height is the card width times 4/3; for example, 780 px gives 1040.
            layoutParams.height = (courseWidth*4/3).toInt()
        }
    }

    override fun bind2(any: Any, position: Int) {
        // Any item that is not a TcCardContent throws ClassCastException here.
        val content = any as TcCardContent
        binding.includeModuleName.run {
            tvModuleName.text = content.moduleName
            tvSubModuleName.text = content.subModuleName
            // Falls back to the default string when more is null or its linkTitle is empty.
            tvMore.text = if(content.more==null || content.more.linkTitle.isEmpty()) resources2.getString(
                R.string.more)
            else content.more.linkTitle
            tvSubModuleName.isGone = content.subModuleName.isEmpty()
            tvMore.run {
                // When more is present, a view event is tracked on every bind.
                if (content.more==null) isGone = true
                else {
                    BlockAnalytics.create(pageId, 142)
                        .setBlockContentDetail(content.moduleName)
                        .setBlockContentFrame("查看更多")
                        .trackView()
                    isVisible = true
                }
            }
            // An empty module name hides the whole header, including a more button that is set up.
            root.isVisible = content.moduleName.isNotEmpty()
        }

        // The listener is attached even when the button is gone; it can only be tapped when more
        // is non-null.
        ViewClickHelper.setOnClick(
            { v: View? -> onMoreClick(content, v) },
            binding.includeModuleName.tvMore
        )

        // The name must be set before setItems so that holders created during the new layout
        // receive it; holders already created keep their old name.
        cardAdapter.setModuleName(content.moduleName)
        cardAdapter.setItems(content.courses)
    }

    private fun onMoreClick(content: TcCardContent, v: View?) {
        BlockAnalytics.create(pageId, 142)
            .setBlockContentDetail(content.moduleName)
            .setBlockContentFrame("查看更多")
            .trackClick()
        YogaJumpBean.jump(binding.root.context, content.more)
    }
}

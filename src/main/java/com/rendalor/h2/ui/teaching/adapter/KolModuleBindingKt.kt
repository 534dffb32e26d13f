/*
 * Binds a module's header views and its horizontal category strip, and sends click analytics for
 * module and link taps. setupHorizontalList configures a RecyclerView once, while
 * bindCategorySection and bindModuleTitle fill views from a KolListEntity.Module on each bind. The
 * category adapter's selectedPosition is shared state: the click handler reads it, updates it,
 * then refreshes only the two affected rows.
 */
package com.rendalor.h2.ui.teaching.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.IncludeKolTitleBinding
import com.rendalor.cn.model.bean.Link
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.KolListEntity
import com.rendalor.h2.widget.HorizontalRecyclerView
import com.rendalor.kotlin.extensions.dp

/**
 * 绑定分类横向列表区域
 */
fun bindCategorySection(
    module: KolListEntity.Module,
    inKolTitle: IncludeKolTitleBinding,
    categoryAdapter: CategoryAdapter,
    clickListener: (Int) -> Unit
) {
    // A categoryIsDisplay of 2 hides the strip; any other value shows it and rebinds the items.
    if (module.categoryIsDisplay == 2) {
        inKolTitle.rvCategory.visibility = View.GONE
    } else {
        inKolTitle.rvCategory.visibility = View.VISIBLE
        categoryAdapter.setItemClickListener({ _, position: Int ->
            val lastChoosePosition: Int = categoryAdapter.selectedPosition
            // Tapping the already-selected category does nothing: no callback, no redraw, no
            // analytics event.
            if (lastChoosePosition == position) return@setItemClickListener
            // The selection is stored before the callback runs, then the old and new rows are both
            // notified so one loses and the other gains its highlight without redrawing the whole
            // list.
            categoryAdapter.selectedPosition = position
            clickListener.invoke(position)
            categoryAdapter.notifyItemChanged(lastChoosePosition)
            categoryAdapter.notifyItemChanged(categoryAdapter.selectedPosition)

            // 埋点
            val category: KolListEntity.Module.Category = module.categoryList[position]
            ClickAnalytics.create(500).setClickSourceUrl(category.categoryName)
                .setClickSourceBlock(module.appTitle).track()
        })
        // The click handler indexes module.categoryList by adapter position, so the adapter must
        // hold this same list.
        categoryAdapter.setItems(module.categoryList)
    }
}

/**
 * 配置分类横向列表的 RecyclerView（布局管理器、适配器、装饰器）
 */
fun setupHorizontalList(
    horizontalRecyclerView: HorizontalRecyclerView,
    innerAdapter: CategoryAdapter
) {
    horizontalRecyclerView.visibility = View.GONE
    horizontalRecyclerView.layoutManager = LinearLayoutManager(
        horizontalRecyclerView.context, RecyclerView.HORIZONTAL, false
    )
    horizontalRecyclerView.adapter = innerAdapter
    // 禁止RecyclerView刷新动画
    (horizontalRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    horizontalRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // spanCount is the index of the last item. With 3 items, position 0 gets left 16dp,
            // position 1 left 12dp, and position 2 left 12dp plus right 16dp. With one item the
            // first branch wins, so it gets only the 16dp left inset.
            val spanCount = state.itemCount - 1
            if (position == 0) {
                outRect.left = 16.dp
            } else if (position == spanCount) {
                outRect.left = 12.dp
                outRect.right = 16.dp
            } else {
                outRect.left = 12.dp
            }
        }
    })
}

/**
 * 绑定模块标题区域（ModuleTitle、tvMore、sdvTag）
 */
fun bindModuleTitle(inKolTitle: IncludeKolTitleBinding, module: KolListEntity.Module) {
    inKolTitle.tvTitle.text = module.appTitle
    inKolTitle.tvMore.text = module.moreText
    inKolTitle.tvMore.visibility =
        if (module.moreIsDisplay == 1) View.VISIBLE else View.GONE
    inKolTitle.sdvTag.visibility =
        if (module.moduleInfoImage.isNotEmpty()) View.VISIBLE else View.GONE
    // The image is requested even when moduleInfoImage is empty; the tag view is simply hidden
    // then.
    FrescoImageLoader2.setImageUri(inKolTitle.sdvTag, module.moduleInfoImage)
    // 设置查看更多按钮点击事件
    ViewClickHelper.setOnClickListener({
        ClickAnalytics.create(496)
            .setClickSourceUrl(module.moreText)
            .setClickSourceBlock(module.appTitle)
            .setClickSourceType(module.moreLink.link_type)
            .track()
        YogaJumpBean.jump(inKolTitle.tvTitle.context, module.moreLink)
    }, inKolTitle.tvMore)
}

// ==================== 辅助方法 ====================

/**
 * 链接点击埋点
 */
fun trackLinkClick(link: Link, appTitle: String) {
    var id = CommonUtil.parseIntSafe(link.link_content)
    // A parsed id of 0 is treated as no id, so the event omits setClickSourceId; any other value
    // is attached.
    if (id == 0) {
        ClickAnalytics.create(500)
            .setClickSourceUrl(link.link_content)
            .setClickSourceBlock(appTitle)
            .setClickSourceType(link.link_type)
            .track()
    } else {
        ClickAnalytics.create(500)
            .setClickSourceUrl(link.link_content)
            .setClickSourceBlock(appTitle)
            .setClickSourceType(link.link_type)
            .setClickSourceId(id)
            .track()
    }
}

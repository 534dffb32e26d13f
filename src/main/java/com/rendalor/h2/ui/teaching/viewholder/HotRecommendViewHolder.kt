/*
 * Binds a recommendation module into a title area with an optional horizontal category row and a
 * ViewPager2 carousel of the selected category's items, drawn as overlapping, scaled cards. bind2
 * binds the title and category row, then calls bindCategory, which attaches the shared content
 * adapter, swaps the page-change callback and installs the page transformer; only after that are
 * the items and the saved page set. The selected page is written back into the Category's
 * selectedIndex, so a rebind or a category switch returns to the same card. currentPosition is
 * shared by the page callback, the pre-Lollipop drawing order and the scroll-direction enforcer.
 * Each page is a ViewPagerItemHolder that shows either a placeholder card or an image with tags
 * that passes the item's link on when clicked.
 */
package com.rendalor.h2.ui.teaching.viewholder

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemHotRecommendBinding
import com.rendalor.cn.databinding.ItemKolHotRecommendBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.KolListEntity.Module
import com.rendalor.h2.model.KolListEntity.Module.Category
import com.rendalor.h2.ui.teaching.adapter.CategoryAdapter
import com.rendalor.h2.ui.teaching.adapter.bindCategorySection
import com.rendalor.h2.ui.teaching.adapter.bindModuleTitle
import com.rendalor.h2.ui.teaching.adapter.setupHorizontalList
import com.rendalor.h2.ui.teaching.adapter.trackLinkClick
import com.rendalor.kotlin.extensions.DynamicScrollDirectionEnforcer
import com.rendalor.kotlin.extensions.createScrollDirectionEnforcer
import com.rendalor.kotlin.extensions.dpToPx
import com.rendalor.kotlin.extensions.getChildRecyclerView
import kotlin.math.abs

/**
 * 热门推荐ViewHolder
 */
class HotRecommendViewHolder(
    val mBinding: ItemHotRecommendBinding,
    val mType: Int
) : BasicAdapter.BasicViewHolder<Module>(mBinding) {

    // 分类适配器，延迟初始化
    val mCategoryAdapter by lazy { CategoryAdapter(mType) }
    /**
     * One adapter instance serves every category; switching category replaces its items rather
     * than creating a new adapter.
     */
    val mContentAdapter: BasicAdapter<Category.ModuleDetail> = object : BasicAdapter<Category.ModuleDetail>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Category.ModuleDetail> {
            return ViewPagerItemHolder(
                ItemKolHotRecommendBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Index of the last page reported by onPageSelected, read by the drawing-order callback and by
     * the idle-state check that steps back from the last page.
     */
    private var currentPosition = 0
    private var initialized = false
    /**
     * The callback currently registered on the pager, kept so the next bindCategory can unregister
     * it.
     */
    private var mPageCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Property initializers and init blocks run in declaration order, so the category list is set
     * up here before scrollEnforcer is built from the pager's inner RecyclerView.
     */
    init {
        initialized = true
        // 使用扩展函数简化RecyclerView设置
        setupHorizontalList(mBinding.kolTitle.rvCategory, mCategoryAdapter)
    }

    // 滚动方向控制
    val scrollEnforcer: DynamicScrollDirectionEnforcer = mBinding.pager.getChildRecyclerView()
        .createScrollDirectionEnforcer()

    override fun bind2(module: Module, position: Int) {
        // The cast assumes the category row sits in a ConstraintLayout; the margins are edited on
        // this object and applied by reassigning it below.
        val params = mBinding.kolTitle.rvCategory.layoutParams as ConstraintLayout.LayoutParams
        // 绑定分类显示逻辑
        bindModuleTitle(mBinding.kolTitle, module)
        // A value of 2 hides the row and removes its bottom margin; any other value shows the row
        // with a 12 dp bottom margin.
        if (module.categoryIsDisplay == 2) {
            mBinding.kolTitle.rvCategory.visibility = View.GONE
            params.setMargins(0, 0, 0, 0)
        } else {
            // The lambda rebinds the pager to the newly selected category and jumps without
            // animation to that category's saved selectedIndex.
            bindCategorySection(module, mBinding.kolTitle, mCategoryAdapter) {
                // 切换分类时的处理
                bindCategory(module.categoryList[mCategoryAdapter.selectedPosition])

                mContentAdapter.setItems(module.categoryList[mCategoryAdapter.selectedPosition].moduleDetailList)
                mBinding.pager.setCurrentItem(module.categoryList[mCategoryAdapter.selectedPosition].selectedIndex, false)
            }

            params.setMargins(0, 0, 0, dpToPx(12))
        }
        // Reassigning layoutParams is what makes the margin change take effect.
        mBinding.kolTitle.rvCategory.layoutParams = params

        // This runs after the category section is bound. A hidden category row shows the first
        // category, since the adapter's selection may be left from an earlier module. It assumes
        // categoryList is not empty even when the category row is hidden.
        val index = if (module.categoryIsDisplay == 2) 0 else mCategoryAdapter.selectedPosition
        bindCategory(module.categoryList[index])

        mContentAdapter.setItems(module.categoryList[index].moduleDetailList)
        // Passing false jumps straight to the saved page so a recycled holder does not animate
        // through other cards.
        mBinding.pager.setCurrentItem(module.categoryList[index].selectedIndex, false)
    }

    /**
     * 绑定分类内容
     * @param data 包含分类内容列表的数据对象
     */
    private fun bindCategory(data: Category) {
        val recyclerView = mBinding.pager.getChildRecyclerView()
        // Below Lollipop there is no translationZ, so the current page is brought to the front by
        // drawing it last instead. On newer versions applyPageTransform sets translationZ.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setChildDrawingOrderCallback(object : RecyclerView.ChildDrawingOrderCallback {
                override fun onGetChildDrawingOrder(childCount: Int, cur: Int): Int {
                    return when {
                        // With page 0 current, children draw in reverse, e.g. childCount 4 maps
                        // cur 0 to 3, so the first child is drawn last.
                        currentPosition == 0 -> childCount - cur - 1
                        cur < currentPosition -> cur
                        // The current child takes the last drawing slot, placing it on top.
                        cur == currentPosition -> childCount - 1
                        cur == childCount - 1 -> currentPosition
                        else -> childCount - cur
                    }
                }
            })
        }
        // 初始化VIEW_PAGER适配器
        mBinding.pager.adapter = mContentAdapter
        // 预加载3页
        mBinding.pager.offscreenPageLimit = 3
        // 页面变换所需的偏移量
        val ITEM_OFF = dpToPx(20)
        val X_OFF = dpToPx(127)

        // Removing the old callback keeps a single callback registered, so an earlier category's
        // object no longer receives page changes after a switch or rebind.
        mPageCallback?.let { mBinding.pager.unregisterOnPageChangeCallback(it) }
        data.onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                // Storing the page on the Category is what bind2 and the switch lambda read back
                // through selectedIndex.
                data.selectedIndex = position
                // 选中倒数第二项时开启滚动方向限制
                scrollEnforcer.setInterceptLeft(currentPosition == (recyclerView.adapter?.itemCount ?: 0) - 2)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 滚动停在最后一项时，退回到倒数第二项
                    if (currentPosition == (recyclerView.adapter?.itemCount ?: 0) - 1) {
                        // With 5 items, settling on page 4 animates back to page 3;
                        // coerceAtLeast(0) keeps the target at 0 when there is only one item.
                        mBinding.pager.setCurrentItem(((recyclerView.adapter?.itemCount ?: 0) - 2).coerceAtLeast(0), true)
                    }
                }
            }
        }

        // 配置页面变换
        mBinding.pager.setPageTransformer { page, position ->
            applyPageTransform(X_OFF, ITEM_OFF, page, position)
        }

        // 注册页面切换回调
        mBinding.pager.registerOnPageChangeCallback(data.onPageChangeCallback!!)
        mPageCallback = data.onPageChangeCallback
    }

    /**
     * 应用页面变换
     * - 按位置水平偏移，使相邻页面重叠
     * - 距离中间越远，缩放越小
     * - 中间位置层级最高
     */
    private fun applyPageTransform(X_OFF: Int, ITEM_OFF: Int, page: View, position: Float) {
        val pageWidth = page.width
        val pageHeight = page.height

        // Pages shrink by this many pixels of height per page of distance from the centre.
        val offset = ITEM_OFF
        // 1. 位置偏移：距离越远，偏移量越大，形成重叠
        if (position < -1) { // 左侧更远位置
            // With pageWidth 300, position -2, and X_OFF and the 16 dp shift at 127 and 16 px,
            // translationX = 600 - 254 + 16 = 362. Pages in this branch keep whatever scale they
            // had before.
            page.translationX = -pageWidth * position + X_OFF * position + dpToPx(16)
        } else { // 左右相邻或中间位置
            page.translationX = -pageWidth * position + X_OFF * position + dpToPx(16)
            // 2. 缩放效果：中间最大，两侧递减
            val scaleFactor = (pageHeight - offset * abs(position)) / pageHeight
            // Scale is (pageHeight - ITEM_OFF*|position|)/pageHeight, computed in Float; for
            // height 400 and ITEM_OFF 20, position 0 gives 1.0 and position ±1 gives 0.95.
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
            // 3. 层级：中间层级最高，确保绘制在最上层
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both branches equal -|position|, so the centre page has Z 0 and neighbours sit
                // lower the farther they are from it.
                page.translationZ = if (position < 0) { // 左侧：层级低于中间
                    position
                } else { // 右侧：层级低于中间
                    -position
                }
            }
        }
    }

    class ViewPagerItemHolder(private val binding: ItemKolHotRecommendBinding) :
        BasicAdapter.BasicViewHolder<Module.Category.ModuleDetail>(binding) {
        override fun bind2(details: Module.Category.ModuleDetail, position: Int) {
            // 设置图片
            if (details.imageUrl == context2.getString(R.string.more)) {
                FrescoImageLoader2.setResImage(
                    binding.cover,
                    if (context2.resources.getBoolean(com.rendalor.cn.R.bool.isSw600)) {
                        com.rendalor.cn.R.drawable.ic_no_more_content_pad
                    } else {
                        com.rendalor.cn.R.drawable.ic_no_more_content
                    }
                )

                ViewClickHelper.setOnClickListeners(
                    ViewClickHelper.ClickConsumer<View> {
                        onMoreClick(it)
                    },
                    binding.cover
                )
                // Both tags are hidden explicitly because a recycled holder may still show them
                // from an earlier item.
                binding.tag.visibility = View.GONE
                binding.freeTag.visibility = View.GONE
            } else {
                FrescoImageLoader2.setImageUri(binding.cover, details.imageUrl)
                ViewClickHelper.setOnClickListeners(
                    ViewClickHelper.ClickConsumer<View> {
                        onItemClick(details, this@ViewPagerItemHolder, it)
                    },
                    binding.cover
                )

                FrescoImageLoader2.setImageUri(binding.tag, details.imageTagUrl)
                // The tag image is shown only for a non-empty imageTagUrl, otherwise hidden.
                if (details.imageTagUrl.isNotEmpty()) {
                    binding.tag.visibility = View.VISIBLE
                    FrescoImageLoader2.setImageUri(binding.tag, details.imageTagUrl)
                } else {
                    binding.tag.visibility = View.GONE
                }

                // The free tag shows only when isDisplayLimitFree is 1; any other value hides it.
                binding.freeTag.visibility = if (details.isDisplayLimitFree == 1) View.VISIBLE else View.GONE
            }
        }

        private fun onMoreClick(view: View) {
            // “更多”占位项不响应点击
        }

        private fun onItemClick(details: Module.Category.ModuleDetail, holder: ViewPagerItemHolder, view: View) {
            // The click is tracked with the link and module title before the link is passed to
            // YogaJumpBean.jump with the holder's context.
            trackLinkClick(details.link, details.moduleTitle)
            YogaJumpBean.jump(
                holder.context2,
                details.link
            )
        }
    }
}

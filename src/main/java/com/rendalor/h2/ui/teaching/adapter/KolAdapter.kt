/*
 * Turns a list of KolListEntity.Module items into a feed of differently built rows. Each row's
 * type comes from the module's moduleType, or from moduleTypeHotRecommend when moduleType is 1,
 * and onCreateViewHolder maps that number to one of six holders; every other value goes to
 * HotRecommendViewHolder. Each holder sets up its layout, nested RecyclerView, adapter and spacing
 * once in init, then bind2 fills them from the module. In the holders with a category row, a
 * selected category index picks which category's moduleDetailList the inner adapter shows. The
 * banner holder takes bannerSourceId when it is created, so setBannerSourceId has to be called
 * before any banner row exists.
 */
package com.rendalor.h2.ui.teaching.adapter

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.banner.BannerHelper
import com.rendalor.cn.components.banner.BannerListener
import com.rendalor.cn.components.banner.CircleCornerBannerFactory
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemBannerKolBinding
import com.rendalor.cn.databinding.ItemHorizontalRecyclerViewBinding
import com.rendalor.cn.databinding.ItemHotRecommendBinding
import com.rendalor.cn.databinding.ItemKolInnerRecyclerViewBinding
import com.rendalor.cn.databinding.ItemKolSchoolZoneBinding
import com.rendalor.cn.databinding.ItemKolTeacherBinding
import com.rendalor.cn.model.bean.Banner
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.CrashReportUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.KolListEntity
import com.rendalor.h2.ui.teaching.viewholder.HotRecommendViewHolder
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.kotlin.extensions.dpToPx

class KolAdapter : BasicAdapter<KolListEntity.Module>() {
    private var callback: (() -> Unit)? = null
    /**
     * Read only when a banner holder is built, so a later setBannerSourceId leaves existing banner
     * rows unchanged. A value of 0 selects the banner layout with no top margin and a 98dp
     * background.
     */
    private var bannerSourceId = 0
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module> {
        // The number comes from getItemViewType. For type-1 modules it is moduleTypeHotRecommend.
        // Any value not listed here, for example 7, builds a HotRecommendViewHolder, which
        // receives that number as well.
        return when (viewType) {
            0 -> BannerViewHolder(
                ItemBannerKolBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), bannerSourceId
            )

            2 -> KolTeacherHolder(
                ItemKolTeacherBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), 2
            )

            3 -> KolRecycleViewHolder(
                ItemKolInnerRecyclerViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), 3
            )

            4 -> KolHorizontalViewHolder(
                ItemHorizontalRecyclerViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            5 -> KolSchoolZoneHolder(
                ItemKolSchoolZoneBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), 5
            )

            6 -> KolSingleViewHolder(
                ItemKolInnerRecyclerViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), 6
            )

            else -> HotRecommendViewHolder(
                ItemHotRecommendBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), viewType
            )
        }
    }

    fun setBannerSourceId(bannerSourceId: Int) {
        this.bannerSourceId = bannerSourceId
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    fun setItemClickListener(callback: (() -> Unit)?) {
        this.callback = callback
    }

    /**
     * Example: moduleType 1 with moduleTypeHotRecommend 8 yields view type 8, which reaches the
     * else branch of onCreateViewHolder. moduleType 5 yields 5, a school zone row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].moduleType == 1) {
            items[position].moduleTypeHotRecommend
        } else {
            items[position].moduleType
        }
    }

    companion object

    /**
     * Nested rather than inner, so it cannot reach the adapter's fields and gets the source id
     * through its constructor instead.
     */
    class BannerViewHolder(val mBinding: ItemBannerKolBinding, private var sourceId: Int) :
        BasicViewHolder<KolListEntity.Module>(mBinding) {


        init {
            // On isSw600 layouts only the banner's ratio changes. The ConstraintSet is cloned from
            // the root's current constraints, edited and applied back, so every other constraint
            // stays as the layout defines it.
            if (resources2.getBoolean(R.bool.isSw600)) {
                val con = ConstraintSet()
                con.clone(mBinding.root)
                con.setDimensionRatio(mBinding.bannerView.id, "736:208")
                con.applyTo(mBinding.root)
            }
            mBinding.bannerView.setIndicatorPaddingBottom(16)
            mBinding.bannerView.setImageLoader(CircleCornerBannerFactory(0))
            // Source 0 sets the banner's top margin to 0 and fixes the background behind it at
            // 98dp. The left, right and bottom margins are kept by passing their current values
            // back.
            if (sourceId == 0) {
                val layoutParams = mBinding.bannerView.layoutParams as ConstraintLayout.LayoutParams
                val layoutParamsBg = mBinding.backgroundView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    0,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin,
                )
                layoutParamsBg.height = 98.dpToPx()
                // Assigning the params back makes both views request a new layout with the changed
                // margin and height.
                mBinding.bannerView.layoutParams = layoutParams
                mBinding.backgroundView.layoutParams = layoutParamsBg
            }
        }

        override fun bind2(item: KolListEntity.Module, position: Int) {
            mBinding.bannerView.setBannerList(item.bannerList, true)
            mBinding.bannerView.setOnBannerListener(object : BannerListener {
                override fun onBannerClicked(position: Int, result: MutableList<Banner>) {
                    // Each banner's mBannerId is filled from its string id before use, so
                    // getmBannerId below returns the parsed value.
                    result.forEach {
                        it.setmBannerId(CommonUtil.parseIntSafe(it.id))
                    }
                    // position indexes the list the banner view passes in, not item.bannerList.
                    // The null check covers a null element in that list.
                    val banner: Banner? = result[position]
                    if (banner != null) {
                        // The steps run in this order: the source record with the parsed banner
                        // id, then the click report, then opening the banner.
                        VipSourceUtil.getInstance().recordSource(
                            30155,
                            banner.getmBannerId().toString()
                        )
                        BannerHelper.reportBannerAnalytics(
                            position, banner,
                            "361", "click_operation_banner"
                        )
                        BannerHelper.openBanner(context2, banner, 54)
                    }
                }

                // Besides reporting the view, this recolours the background to the gradient of the
                // banner now shown.
                override fun onBannerExposed(position: Int, result: MutableList<Banner>) {
                    result.forEach {
                        it.setmBannerId(CommonUtil.parseIntSafe(it.id))
                    }
                    BannerHelper.reportBannerAnalytics(
                        position, result[position],
                        "361", "view_operation_banner"
                    )
                    val drawable = mBinding.backgroundView.background
                    // Only a GradientDrawable can take a colour pair; any other background is left
                    // untouched.
                    if (drawable is GradientDrawable) {
                        try {
                            // Colours are read from item.bannerList at the same position, with
                            // spaces removed. A missing banner or colour becomes an empty string,
                            // and parseColor throws on it. That exception, an index past the list
                            // end or a malformed colour is caught and reported, and the background
                            // keeps its previous gradient.
                            drawable.colors = intArrayOf(
                                Color.parseColor(
                                    item.bannerList?.get(position)?.beginColor?.replace(
                                        " ",
                                        ""
                                    ) ?: ""
                                ),
                                Color.parseColor(
                                    item.bannerList?.get(position)?.endColor?.replace(
                                        " ",
                                        ""
                                    ) ?: ""
                                ),
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CrashReportUtils.reportException(e)
                        }
                    }
                }

            })
        }

    }

    /**
     * 日历数据
     */
    inner class KolHorizontalViewHolder(private val mBinding: ItemHorizontalRecyclerViewBinding) :
        BasicViewHolder<KolListEntity.Module>(mBinding) {
        /**
         * Declared before init, which reads it. Kotlin runs property initialisers and init blocks
         * in declaration order, so the lazy delegate already exists when init uses it.
         */
        val mCalendarAdapter by lazy { CalendarAdapter() }

        init {
            mBinding.recyclerView.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = mCalendarAdapter
                // The first item gets 16dp on the left and the last item 16dp on the right; all
                // others get no inset. With 5 items totalCount is 4, so indices 1 to 3 get
                // nothing. A single item matches index 0 first and gets only the left inset.
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val index = parent.getChildAdapterPosition(view)
                        val totalCount = state.itemCount - 1
                        when (index) {
                            0 -> {
                                outRect.left = 16.dpToPx()
                            }

                            totalCount -> {
                                outRect.left = 0
                                outRect.right = 16.dpToPx()
                            }

                            else -> {
                                outRect.left = 0
                            }
                        }
                    }
                })
            }
        }

        override fun bind2(item: KolListEntity.Module, position: Int) {
            bindModuleTitle(mBinding.kolTitle, item)
            // Flattens every category's details into one list in category order. Only the first
            // detail of each category is changed: it takes that category's isSelected flag and its
            // categoryName as month. Later details are added as they are.
            val result = ArrayList<KolListEntity.Module.Category.ModuleDetail>().apply {
                item.categoryList.forEach { category ->
                    val itemList = mutableListOf<KolListEntity.Module.Category.ModuleDetail>()
                    category.moduleDetailList.forEachIndexed { index, moduleDetail ->
                        // 以集合中第一个为基准
                        if (index == 0) {
                            moduleDetail.isSelected = category.isSelected == 1
                            moduleDetail.month = category.categoryName
                        }
                        itemList.add(moduleDetail)
                    }
                    this.addAll(itemList)
                }
            }
            // 获取选中item的位置
            var selectedIndex = -1
            // Counts details in the same order as the flattened list. It stops, through a labelled
            // return that the inline forEach allows, at the first detail of the first category
            // whose isSelected is 1. Example: categories of 3, 2 and 4 details with the second
            // selected give 3, the first item of that category. A selected category with no
            // details is passed over. With no selected category the count ends on the last detail.
            run loop@{
                item.categoryList.forEach { category ->
                    category.moduleDetailList.forEach { moduleDetail ->
                        selectedIndex++
                        if (category.isSelected == 1) {
                            return@loop
                        }
                    }

                }
            }
            mCalendarAdapter.setItems(result)
            // A module with no details leaves selectedIndex at -1, and this raises it to 0 before
            // scrolling.
            mBinding.recyclerView.scrollToPosition(selectedIndex.coerceAtLeast(0))
        }

    }

    inner class KolSingleViewHolder(
        private val mBinding: ItemKolInnerRecyclerViewBinding,
        private val type: Int
    ) :
        BasicViewHolder<KolListEntity.Module>(mBinding) {

        val mSinglePicAdapter by lazy { SinglePicAdapter() }

        override fun bind2(item: KolListEntity.Module, position: Int) {
            // With no categories the method returns before binding the title or the list, so a
            // recycled holder keeps the content of its previous module.
            if (item.categoryList.isEmpty()) return
            // Only the first category's details are shown; any further categories are ignored.
            mSinglePicAdapter.setItems(item.categoryList[0].moduleDetailList)
            bindModuleTitle(mBinding.kolTitle, item)
        }

        /**
         * Comes after the lazy adapter property, so its delegate is initialised before
         * initRecyclerView reads it.
         */
        init {
            mBinding.recyclerView.run {
                initRecyclerView(this)
            }
        }

        private fun initRecyclerView(recyclerView: RecyclerView) {
            context2.run {
                // Returning false from canScrollVertically stops this list from scrolling
                // vertically, so it does not consume vertical drags.
                recyclerView.layoutManager = object : LinearLayoutManager(this) {
                    override fun canScrollVertically(): Boolean = false
                }
                // The cast below expects the DefaultItemAnimator that RecyclerView uses by
                // default, and it throws if another animator was set. Turning off change
                // animations stops updated items from cross-fading.
                recyclerView.adapter = mSinglePicAdapter
                (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            }
        }
    }

    /**
     * 分类切换的双排课程列表
     */
    inner class KolRecycleViewHolder(
        private val mBinding: ItemKolInnerRecyclerViewBinding,
        val type: Int
    ) :
        BasicViewHolder<KolListEntity.Module>(mBinding) {
        val mCategoryAdapter by lazy { CategoryAdapter(type) }
        val mDoubleRowAdapter by lazy { DoubleRowAdapter() }

        override fun bind2(item: KolListEntity.Module, position: Int) {
            bindModuleTitle(mBinding.kolTitle, item)
            // The lambda is passed to bindCategorySection. When it runs, it refills the grid from
            // the category at the adapter's current selectedPosition.
            bindCategorySection(item, mBinding.kolTitle, mCategoryAdapter) {
                mDoubleRowAdapter.setItems(item.categoryList[mCategoryAdapter.selectedPosition].moduleDetailList)
            }
            val categoryParam = mBinding.kolTitle.rvCategory.layoutParams as ConstraintLayout.LayoutParams
            // categoryIsDisplay 2 removes the 12dp gap below the category row; any other value
            // keeps the gap. The params are reassigned afterwards so the new margin is laid out.
            if (item.categoryIsDisplay == 2) {
                categoryParam.setMargins(0, 0, 0, 0)
            } else {
                categoryParam.setMargins(0, 0, 0, 12.dpToPx())
            }
            mBinding.kolTitle.rvCategory.layoutParams = categoryParam

            // The list is filled again after bindCategorySection so a recycled holder shows the
            // details of the category that is currently selected; a hidden category row shows the
            // first category, since the selection may be left from an earlier module.
            val index = if (item.categoryIsDisplay == 2) 0 else mCategoryAdapter.selectedPosition
            // Requires a non-empty categoryList and a selectedPosition below its size; otherwise
            // the index throws.
            mDoubleRowAdapter.setItems(item.categoryList[index].moduleDetailList)
        }

        init {
            mBinding.kolTitle.run { setupHorizontalList(rvCategory, mCategoryAdapter) }
            mBinding.recyclerView.run {
                initRecyclerView(this)
            }
        }

        private fun initRecyclerView(recyclerView: RecyclerView) {
            recyclerView.run {
                // Horizontal grid with 2 spans. Items fill the top row and then the bottom row of
                // a column before moving right, so even indices sit on top and odd indices below.
                layoutManager = object : GridLayoutManager(
                    context2, 2,
                    GridLayoutManager.HORIZONTAL, false
                ) {}
                adapter = mDoubleRowAdapter
                (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
                // Bottom-row (odd) items get 4dp above them. The first column, indices 0 and 1,
                // gets 16dp on the left and later columns get 8dp. Example: index 5 is the bottom
                // of the third column, so it gets 4dp on top and 8dp on the left.
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val index = parent.getChildAdapterPosition(view)
                        if (index % 2 == 0) {
                            outRect.top = 0
                        } else {
                            outRect.top = 4.dpToPx()
                        }
                        if (index > 1) {
                            outRect.left = 8.dpToPx()
                        } else {
                            outRect.left = 16.dpToPx()
                        }
                    }
                })
            }
        }
    }


    inner class KolTeacherHolder(
        private val mBinding: ItemKolTeacherBinding,
        val type: Int
    ) :
        BasicViewHolder<KolListEntity.Module>(mBinding) {
        val mCategoryAdapter by lazy { CategoryAdapter(type) }
        val mTeacherCourseAdapter by lazy { KolTeacherAdapter() }

        init {
            mBinding.kolTitle.run { setupHorizontalList(rvCategory, mCategoryAdapter) }
            // On isSw600 layouts only the avatar's ratio inside rootLayout is changed.
            if (resources2.getBoolean(R.bool.isSw600)) {
                val con = ConstraintSet()
                con.clone(mBinding.rootLayout)
                con.setDimensionRatio(mBinding.teacherAvatar.id, "736:161")
                con.applyTo(mBinding.rootLayout)
            }

            mBinding.teacherCourseList.run {
                layoutManager = LinearLayoutManager(context2, LinearLayoutManager.HORIZONTAL, false)
                adapter = mTeacherCourseAdapter

            }
            // The first course gets 16dp on the left, the last gets 8dp on the left and 16dp on
            // the right, and the rest get 8dp on the left. A single course matches index 0 and
            // gets only the 16dp left inset.
            mBinding.teacherCourseList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val index = parent.getChildAdapterPosition(view)
                    val totalCount = state.itemCount - 1
                    if (index == 0) {
                        outRect.left = 16.dpToPx()
                    } else if (index == totalCount) {
                        outRect.left = 8.dpToPx()
                        outRect.right = 16.dpToPx()
                    } else {
                        outRect.left = 8.dpToPx()
                    }
                }
            })
        }

        override fun bind2(item: KolListEntity.Module, position: Int) {
            // This holder gives the categories to its category adapter directly; the other
            // category holders here leave that to bindCategorySection.
            mCategoryAdapter.setItems(item.categoryList)
            val categoryParam = mBinding.kolTitle.rvCategory.layoutParams as ConstraintLayout.LayoutParams
            if (item.categoryIsDisplay == 2) {
                categoryParam.setMargins(0, 0, 0, 0)
            } else {
                categoryParam.setMargins(0, 0, 0, 12.dpToPx())
            }
            mBinding.kolTitle.rvCategory.layoutParams = categoryParam
            bindModuleTitle(mBinding.kolTitle, item)
            // The teacher area is first filled from the adapter's current selection. The lambda
            // below receives a position and rebinds with it.
            bindTeacherItem(item, mCategoryAdapter.selectedPosition)
            bindCategorySection(item, mBinding.kolTitle, mCategoryAdapter) {
                bindTeacherItem(item, it)
            }
        }

        /**
         * position must be a valid index into categoryList. The name, description, avatar, click
         * target and course list all come from that single category.
         */
        private fun bindTeacherItem(item: KolListEntity.Module, position: Int) {
            mBinding.teacherName.text = item.categoryList[position].teacherName
            mBinding.teacherDes.text = item.categoryList[position].description
            FrescoImageLoader2.setImageUri(
                mBinding.teacherAvatar,
                item.categoryList[position].teacherImage
            )
            // The listener captures item and position, so a click reports and opens the link of
            // the category that was bound at that moment.
            ViewClickHelper.setOnClickListener({
                trackLinkClick(item.categoryList[position].categoryLink, item.appTitle)
                YogaJumpBean.jump(context2, item.categoryList[position].categoryLink)
            }, mBinding.teacherAvatar)
            mTeacherCourseAdapter.setItems(item.categoryList[position].moduleDetailList)
        }

    }

    inner class KolSchoolZoneHolder(
        private val mBinding: ItemKolSchoolZoneBinding,
        val type: Int
    ) :
        BasicViewHolder<KolListEntity.Module>(mBinding) {
        val mCategoryAdapter by lazy { CategoryAdapter(type) }
        val mDoubleRowAdapter by lazy { DoubleRowAdapter(true) }

        init {
            mBinding.kolTitle.run { setupHorizontalList(rvCategory, mCategoryAdapter) }
            mBinding.schoolZoneList.run {
                // The span count is 1 on isSw600 layouts, giving a single row, and 2 elsewhere.
                layoutManager = object : GridLayoutManager(
                    context2, if (resources2.getBoolean(R.bool.isSw600)) {
                        1
                    } else {
                        2
                    },
                    GridLayoutManager.HORIZONTAL, false
                ) {}
                adapter = mDoubleRowAdapter
                (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val index = parent.getChildAdapterPosition(view)
                        // Spacing follows the span count chosen above. With one row there is only
                        // a left inset: 16dp for the first item and 8dp after it. With two rows
                        // the even/odd and first-column rules match KolRecycleViewHolder's grid.
                        if (resources2.getBoolean(R.bool.isSw600)) {
                            if (index > 0) {
                                outRect.left = 8.dpToPx()
                            } else {
                                outRect.left = 16.dpToPx()
                            }
                        } else {
                            if (index % 2 == 0) {
                                outRect.top = 0
                            } else {
                                outRect.top = 4.dpToPx()
                            }
                            if (index > 1) {
                                outRect.left = 8.dpToPx()
                            } else {
                                outRect.left = 16.dpToPx()
                            }
                        }
                    }
                })
            }
        }

        override fun bind2(item: KolListEntity.Module, position: Int) {
            bindModuleTitle(mBinding.kolTitle, item)
            val categoryParam = mBinding.kolTitle.rvCategory.layoutParams as ConstraintLayout.LayoutParams
            if (item.categoryIsDisplay == 2) {
                categoryParam.setMargins(0, 0, 0, 0)
            } else {
                categoryParam.setMargins(0, 0, 0, 12.dpToPx())
            }
            mBinding.kolTitle.rvCategory.layoutParams = categoryParam
            // The lambda passes the position it receives to bindSchoolZoneItem. The direct call
            // after it binds the current selectedPosition right away.
            bindCategorySection(item, mBinding.kolTitle, mCategoryAdapter) {
                bindSchoolZoneItem(mBinding, item, it, mDoubleRowAdapter)
            }
            bindSchoolZoneItem(mBinding, item, mCategoryAdapter.selectedPosition, mDoubleRowAdapter)
        }
    }

    /**
     * Defined on the adapter rather than the holder, so the binding and the adapter to fill are
     * passed in. KolSchoolZoneHolder can call it because it is an inner class and can see the
     * outer instance's private members.
     */
    private fun bindSchoolZoneItem(
        binding: ItemKolSchoolZoneBinding,
        item: KolListEntity.Module,
        position: Int,
        doubleRowAdapter: DoubleRowAdapter
    ) {
        // Guards the index. With 3 categories, a position of 3 or more returns, and so does any
        // position when the list is empty. The image, click and list from the previous bind then
        // stay as they were.
        if (item.categoryList.size <= position) {
            return
        }
        FrescoImageLoader2.setImageUri(
            binding.teacherImage,
            item.categoryList[position].backgroundImage
        )
        ViewClickHelper.setOnClickListener({
            // The view's own context is used here, because this method runs outside the holder.
            YogaJumpBean.jump(binding.teacherImage.context, item.categoryList[position].categoryLink)
        }, binding.teacherImage)
        doubleRowAdapter.setItems(item.categoryList[position].moduleDetailList)
    }
}

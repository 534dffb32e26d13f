/*
 * Binds module details to picture cards whose cover size and end margin depend on
 * mIsFromSchoolZone and on the isSw600 resource flag. School-zone cards get a fixed cover size and
 * a drawable overlay, sw600 cards split the screen width into two columns, and other cards use a
 * fixed size. All cards share the same click, tag and free-badge handling.
 */
package com.rendalor.h2.ui.teaching.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemPictureKolBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.KolListEntity
import com.rendalor.kotlin.extensions.dpToPx
import kotlin.math.roundToInt

class DoubleRowAdapter(
    val mIsFromSchoolZone: Boolean = false
) : BasicAdapter<KolListEntity.Module.Category.ModuleDetail>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module.Category.ModuleDetail> {
        return createPictureHolder(parent, viewType)
    }

    fun createPictureHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module.Category.ModuleDetail> {
        val binding = ItemPictureKolBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PictureViewHolder(binding)
    }

    inner class PictureViewHolder(private val mBinding: ItemPictureKolBinding) : BasicViewHolder<KolListEntity.Module.Category.ModuleDetail>(mBinding) {

        override fun bind2(detail: KolListEntity.Module.Category.ModuleDetail, position: Int) {
            FrescoImageLoader2.setImageUri(mBinding.coverImage,detail.imageUrl)
            // Inside this branch mIsFromSchoolZone is true, so both when checks fall through to
            // else and the cover is always 224 by 126dp.
            if (mIsFromSchoolZone) {
                val width = when {
                    resources2.getBoolean(R.bool.isSw600) && !mIsFromSchoolZone -> 364.dpToPx()
                    else -> 224.dpToPx()
                }
                val height = when {
                    resources2.getBoolean(R.bool.isSw600) && !mIsFromSchoolZone -> 124.dpToPx()
                    else -> 126.dpToPx()
                }
                val layoutParams = mBinding.coverImage.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = width
                layoutParams.height = height
                mBinding.coverImage.layoutParams = layoutParams

                val rvLayoutParams = mBinding.layout.layoutParams as RecyclerView.LayoutParams
                // Only the last card gets a 16dp end margin, e.g. with 5 items position 4 gets
                // 16dp; the others are set back to 0 because a recycled holder may still carry the
                // last card's margin.
                val endMargin = when (position) {
                    items.size - 1 -> 16.dpToPx()
                    else -> 0.dpToPx()
                }
                rvLayoutParams.setMargins(rvLayoutParams.leftMargin, rvLayoutParams.topMargin, endMargin, rvLayoutParams.bottomMargin)
                mBinding.layout.layoutParams = rvLayoutParams

            } else if (resources2.getBoolean(R.bool.isSw600)) {
                var width = CommonUtil.getScreenWidth() - 16.dpToPx() - 8.dpToPx() - 16.dpToPx()
                width = CommonUtil.divideIntsToFloat(width, 2, 0).roundToInt()
                val height =
                    CommonUtil.divideIntsToFloat(width * 124, 364, 0).roundToInt()
                val layoutParams = mBinding.coverImage.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = width
                layoutParams.height = height
                mBinding.coverImage.layoutParams = layoutParams
            } else {
                val width = 224.dpToPx()
                val height = 126.dpToPx()
                val layoutParams = mBinding.coverImage.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = width
                layoutParams.height = height
                mBinding.coverImage.layoutParams = layoutParams

                val rvLayoutParams = mBinding.layout.layoutParams as RecyclerView.LayoutParams
                val endMargin = when (position) {
                    items.size - 1 -> 16.dpToPx()
                    else -> 0.dpToPx()
                }
                rvLayoutParams.setMargins(rvLayoutParams.leftMargin, rvLayoutParams.topMargin, endMargin, rvLayoutParams.bottomMargin)
                mBinding.layout.layoutParams = rvLayoutParams
            }

            // Only school-zone cards get the shape_rectangle_oval_8_white drawable drawn over the
            // cover image.
            if (mIsFromSchoolZone) {
                val hierarchy = mBinding.coverImage.hierarchy
                val shapeDrawable = ContextCompat.getDrawable(context2,R.drawable.shape_rectangle_oval_8_white)!!
                hierarchy.setOverlayImage(shapeDrawable)
            }

            // Tracks the link with the module title and then opens it.
            ViewClickHelper.bindClick({
                trackLinkClick(detail.link,detail.moduleTitle)
                YogaJumpBean.jump(context2,detail.link)
            }, itemView)

            // An empty tag URL hides the tag image instead of loading it.
            if (detail.imageTagUrl.isNotEmpty()) {
                mBinding.tagImage.visibility = View.VISIBLE
                FrescoImageLoader2.setImageUri(mBinding.tagImage,detail.imageTagUrl)
            }else{
                mBinding.tagImage.visibility = View.GONE
            }

            // The free label appears only when isDisplayLimitFree is exactly 1.
            mBinding.freeTagText.visibility = if (detail.isDisplayLimitFree == 1) View.VISIBLE else View.GONE
        }
    }

}

/*
 * Binds one category cell, reading mType and the owning CategoryAdapter's selectedPosition. Type 2
 * cells show an avatar with a border on the selected row; every other type shows the category name
 * on a background whose fill and text colour mark the selected row.
 */
package com.rendalor.h2.ui.teaching.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemKolCategoryBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.KolListEntity
import com.rendalor.kotlin.extensions.getColorRes

class KolInnerHolderView(
    private val mBinding: ItemKolCategoryBinding,
    val mType: Int,
    val adapter: CategoryAdapter
) : BasicAdapter.BasicViewHolder<KolListEntity.Module.Category>(mBinding) {

    override fun bind2(entity: KolListEntity.Module.Category, position: Int) {
        // type 2 shows the teacher avatar instead of the category name
        if (mType == 2) {
            mBinding.categoryImage.visibility = View.VISIBLE
            mBinding.categoryText.visibility = View.GONE
            FrescoImageLoader2.setImageUri(mBinding.categoryImage,entity.teacherHeadImage)
            // Only the row whose position equals selectedPosition shows the border, so one avatar
            // at most is outlined.
            mBinding.border.visibility =
                if (adapter.selectedPosition == position) View.VISIBLE else View.GONE
        } else {
            mBinding.categoryImage.visibility = View.GONE
            mBinding.categoryText.visibility = View.VISIBLE
            mBinding.border.visibility = View.GONE
            mBinding.categoryText.text = entity.categoryName
            // Colours change only when the background is a GradientDrawable; with any other
            // background the text keeps whatever colour it had, including one left from a previous
            // bind.
            if (mBinding.categoryText.background is GradientDrawable) {
                if (adapter.selectedPosition == position) {
                    mBinding.categoryText.setTextColor(context2.getColorRes(R.color.cn_textview_theme_color))
                    (mBinding.categoryText.background as GradientDrawable).setColor(context2.getColorRes(R.color.color_FAE0BD))
                } else {
                    mBinding.categoryText.setTextColor(context2.getColorRes(R.color.cn_textview_normal_color))
                    (mBinding.categoryText.background as GradientDrawable).setColor(context2.getColorRes(R.color.cn_black_5_color))
                }
            }
        }
    }
}

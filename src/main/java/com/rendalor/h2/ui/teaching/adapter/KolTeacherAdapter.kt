/*
 * Binds teacher course cards: a cover image, a tag badge, a free badge and a click that tracks and
 * opens the detail's link. On sw600 layouts the cover is resized so two cards fit per row at a
 * 364:124 ratio; elsewhere the layout's own size stands.
 */
package com.rendalor.h2.ui.teaching.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemKolTeacherCourseBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.KolListEntity
import com.rendalor.kotlin.extensions.dpToPx
import kotlin.math.roundToInt

class KolTeacherAdapter : BasicAdapter<KolListEntity.Module.Category.ModuleDetail>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module.Category.ModuleDetail> {
        return createTeacherCourseHolder(parent, viewType)
    }

    fun createTeacherCourseHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module.Category.ModuleDetail> {
        return KolTeacherCourseHolder(
            ItemKolTeacherCourseBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    inner class KolTeacherCourseHolder(private val mBinding: ItemKolTeacherCourseBinding) :
        BasicViewHolder<KolListEntity.Module.Category.ModuleDetail>(mBinding) {

        override fun bind2(details: KolListEntity.Module.Category.ModuleDetail, position: Int) {
            // Half of the screen width after removing 16dp, 8dp and 16dp of spacing; with a 720px
            // screen at density 2, (720-80)/2 = 320px. It is computed on every bind but used only
            // in the sw600 branch.
            val width =
                (CommonUtil.divideIntsToFloat(
                    CommonUtil.getScreenWidth() - 16.dpToPx() - 8.dpToPx() - 16.dpToPx(),
                    2,
                    0
                )).roundToInt()
            if (resources2.getBoolean(R.bool.isSw600)) {
                // Keeps the 364:124 ratio, so a width of 320px gives 320*124/364 ≈ 109px.
                val height =
                    CommonUtil.divideIntsToFloat(width * 124, 364, 0).roundToInt()
                val layoutParams =
                    mBinding.teacherCourse.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = width
                layoutParams.height = height
                mBinding.teacherCourse.layoutParams = layoutParams
            }
            // The tag image is requested even when its URL is empty; the visibility check below
            // then hides it.
            FrescoImageLoader2.setImageUri(mBinding.teacherCourse, details.imageUrl)
            FrescoImageLoader2.setImageUri(mBinding.courseTag, details.imageTagUrl)
            mBinding.courseTag.visibility =
                if (details.imageTagUrl.isNotEmpty()) View.VISIBLE else View.GONE
            // Only isDisplayLimitFree equal to 1 shows the free badge.
            mBinding.freeTag.visibility =
                if (details.isDisplayLimitFree == 1) View.VISIBLE else View.GONE
            ViewClickHelper.bindClick({
                trackLinkClick(details.link, details.moduleTitle)
                YogaJumpBean.jump(context2, details.link)
            }, itemView)
        }
    }
}

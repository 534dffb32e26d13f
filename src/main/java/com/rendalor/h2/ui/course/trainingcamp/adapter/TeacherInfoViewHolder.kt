/*
 * Binds a teacher card: avatar, name, a label badge whose colors depend on labelType, and a click
 * on the whole card that jumps via the teacher's link info.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.graphics.drawable.GradientDrawable
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemTrainingcampTeacherInfoBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.TCTeacherInfo

class TeacherInfoViewHolder(private val mBinding: ItemTrainingcampTeacherInfoBinding) :
    BasicAdapter.BasicViewHolder<TCTeacherInfo>(mBinding) {

    override fun bind2(tcTeacherInfo: TCTeacherInfo, position: Int) {
        FrescoImageLoader2.setImageUri(mBinding.sdvAvatar, tcTeacherInfo.avatar)
        mBinding.tvName.text = tcTeacherInfo.name
        mBinding.tvIcon.text = tcTeacherInfo.label
        // The badge background must be a GradientDrawable, or this cast throws ClassCastException;
        // its fill color is then set in place.
        val drawable = mBinding.tvIcon.background as GradientDrawable
        // A labelType of 1 selects one background and text color pair; any other value, including
        // 0, selects the other.
        drawable.setColor(resources2.getColor(if (tcTeacherInfo.labelType == 1) R.color.yobi else R.color.color_8774EF))
        mBinding.tvIcon.setTextColor(resources2.getColor(if (tcTeacherInfo.labelType == 1) R.color.color_FF784720 else R.color.cn_white_base_color))
        ViewClickHelper.setClickAction({ YogaJumpBean.jump(context2, tcTeacherInfo.linkInfo) }, mBinding.root)
    }

}

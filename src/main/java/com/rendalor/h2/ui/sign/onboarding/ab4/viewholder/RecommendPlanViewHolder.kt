/*
 * Binds one recommended plan: the cover image, or the default shape when the cover URI is empty; a
 * VIP tag shown only for VIP sources; the title; and a subtitle formatted from the session count
 * and level.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4.viewholder

import android.text.TextUtils
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemNewUserOnBoardingPlanBinding
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.h2.basic.BasicAdapter
import java.util.Locale

class RecommendPlanViewHolder(private val binding: ItemNewUserOnBoardingPlanBinding) :
    BasicAdapter.BasicViewHolder<Any>(binding) {

    override fun bind2(model: Any?, position: Int) {
        if (model is NewUserOnBoardingBean.OptionsBean) {
            val mitem = model
            if (TextUtils.isEmpty(mitem.coverImage)) {
                FrescoImageLoader2.setResImage(binding.sdvPlanCover, R.drawable.shape_default)
            } else {
                FrescoImageLoader2.setImageUri(binding.sdvPlanCover, mitem.coverImage)
            }
            // Both visibility states are set explicitly, so a recycled holder never keeps a stale
            // tag.
            binding.ivTag.visibility =
                if (mitem.sourceIsVip) View.VISIBLE else View.GONE
            binding.tvPlanTitle.text = mitem.sourceTitle
            // The fixed Chinese locale makes number formatting independent of the device locale;
            // the string resource decides the wording and argument order.
            binding.tvPlanSubtitle.text =
                String.format(
                    Locale.CHINA, context2!!.getString(R.string.plan_subtitle),
                    mitem.programSessionCount, mitem.level
                )
        }
    }
}

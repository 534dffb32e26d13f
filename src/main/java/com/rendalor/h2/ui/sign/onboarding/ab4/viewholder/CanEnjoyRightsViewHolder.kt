/*
 * Shows the image for one rights row, taking the image URI from an OnBoardingItem's text field;
 * any other model leaves the view untouched.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4.viewholder

import android.text.TextUtils
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemNewUserOnBoardingCanEnjoyRightsBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.ui.sign.onboarding.ab4.OnBoardingAdapter.OnBoardingItem

class CanEnjoyRightsViewHolder(private val binding: ItemNewUserOnBoardingCanEnjoyRightsBinding) : BasicAdapter.BasicViewHolder<Any>(binding) {
    override fun bind2(model: Any?, position: Int) {
        // Binding is skipped while there is no context, so the image keeps whatever it showed
        // before.
        if (context2 == null) return
        if (model is OnBoardingItem) {
            // An empty text shows the default shape drawable, so a recycled holder does not keep
            // the previous row's image.
            if (TextUtils.isEmpty(model.text)) {
                FrescoImageLoader2.setResImage(binding.image,R.drawable.shape_default)
            }else{
                FrescoImageLoader2.setImageUri(binding.image, model.text);
            }
        }
    }
}

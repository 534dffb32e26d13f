/*
 * Shows one product as a selectable card: the name, the price with an optional currency symbol,
 * the price unit, a struck-through original price when the product allows it, and a cover image
 * loaded through Fresco. Changes to the view's selected state are passed on to an inner stroke
 * view, so the card's outline follows its selection.
 */
package com.rendalor.h2.ui.pay

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ViewPaymentSkuBinding
import com.rendalor.h2.model.ProductInfoBean

class PaymentSkuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToParent set to true adds the layout's views as children of this
     * ConstraintLayout right away.
     */
    private val binding: ViewPaymentSkuBinding = ViewPaymentSkuBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setProductInfo(productInfo: ProductInfoBean) {
        val product = productInfo.productInfo
        binding.nameText.text = product.name
        // An empty price hides the currency symbol, so no lone symbol is left on the card.
        binding.priceSymbolText.visibility = if (product.price.isEmpty()) GONE else VISIBLE
        binding.priceText.text = product.price
        binding.priceUnitText.text = product.priceDesc
        if (product.showOriginalPrice()) {
            binding.originalPriceText.visibility = VISIBLE
            binding.originalPriceText.text = String.format("￥%s", product.originalPrice)
            // Assigning the flags replaces any flags already on the paint, so anti-aliasing is set
            // again together with strike-through; an originalPrice of "99" shows as "￥99", struck
            // through.
            binding.originalPriceText.paint.flags =
                Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.originalPriceText.visibility = GONE
        }
        FrescoImageLoader2.setImageUri(binding.coverImage, productInfo.content.productImage);
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The stroke view's selected state follows this view's, so selection drawables on the
        // stroke view change with it.
        binding.strokeView.isSelected = selected
    }
}

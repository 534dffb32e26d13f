/*
 * Adapter for the live-shop goods list, with clicks sent to an OnGoodsClickListener. Binding fills
 * cover, 1-based rank, title, subtitle and price, then styles the button from the goods status. It
 * also wires two separate click paths. A row click jumps by goods type, and a button click may
 * instead request a purchase. Both paths show a toast for goods where isSale() is false and
 * otherwise report to the listener through onGoodsAction. Some goods types overwrite
 * link.link_content with the goods id on the bean itself before jumping, so the change persists
 * across later clicks.
 */
package com.rendalor.h2.ui.live.dialog

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemLiveShopBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.GoodsBean
import com.rendalor.kotlin.extensions.resolveColor

class InnerAdapter(private val listener: OnGoodsClickListener) : BasicAdapter<GoodsBean>() {


  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<GoodsBean> {

    val binding = ItemLiveShopBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    return ViewHolder(binding, listener)
  }


  /**
   * Nested rather than inner, so it gets the listener passed in explicitly and reads the context
   * through context2 from BasicViewHolder.
   */
  class ViewHolder(private val binding: ItemLiveShopBinding,
                   private val listener: OnGoodsClickListener) : BasicAdapter.BasicViewHolder<GoodsBean>(binding) {

    override fun bind2(t: GoodsBean, position: Int) {
      FrescoImageLoader2.setImageUri(binding.cover, t.goodsImg)
      // Position 0 shows as "1", so the tag is the rank in the current list order.
      binding.tag.text = (position + 1).toString()
      binding.title.text = t.title
      binding.desc.text = t.subTitle
      binding.price.text = t.getPrice()


      // The itemView child of the binding is hidden when isSale() is true and visible otherwise.
      binding.itemView.visibility = if (t.isSale()) View.GONE else View.VISIBLE


      //根据商品状态设置按钮样式
      val shapeDrawable = binding.button.background?.mutate()
      if (shapeDrawable is GradientDrawable) {
        // Statuses other than 1, 2 and 3 leave text and color untouched, so a recycled row keeps
        // whatever the previous item set.
        when (t.status) {
          1 -> {
            binding.button.text = context2.getText(R.string.panic_buying)
            shapeDrawable.setColor(context2.resolveColor(R.color.color_EA5757))
          }
          2 -> {
            binding.button.text = context2.getText(R.string.has_bean_removed)
            shapeDrawable.setColor(context2.resolveColor(R.color.cn_textview_remind_color))
          }
          3 -> {
            binding.button.text = context2.getText(R.string.already_robbed)
            shapeDrawable.setColor(context2.resolveColor(R.color.color_EA5757))
          }
          else -> {
          }
        }
      }

      //监听事件
      ViewClickHelper.setClickListener({
                                         //点击整个条目,失效商品吐司提示,否则按商品类型跳转
                                         if (!t.isSale()) {
                                           showUnavailableToast(t)
                                         } else {
                                           when (t.goodsType) {
                                             1, 3 -> {
                                               // For link types 13 and 128 the jump target is
                                               // replaced by the goods id; other link types jump
                                               // with the link content unchanged.
                                               if (t.link.link_type == 13 || t.link.link_type == 128) {
                                                 t.link.link_content = t.goodsId.toString()
                                               }
                                               YogaJumpBean.jump(context2, t.link)
                                               listener.onGoodsAction(t, false)
                                             }
                                             2 -> {
                                               t.link.link_content = t.goodsId.toString()
                                               YogaJumpBean.jump(context2, t.link)
                                               listener.onGoodsAction(t, false)
                                             }
                                             4, 5 -> {
                                               YogaJumpBean.jump(context2, t.link)
                                               listener.onGoodsAction(t, false)
                                             }
                                             else -> {
                                               // Unknown goods types do not navigate; the click is
                                               // only reported, with actionToBuy false.
                                               listener.onGoodsAction(t, false)
                                             }
                                           }
                                         }
                                       }, binding.root)

      ViewClickHelper.setClickListener({
                                         //点击按钮,可购买的商品通知购买,否则按商品类型跳转;失效商品吐司提示
                                         if (!t.isSale()) {
                                           showUnavailableToast(t)
                                         } else {
                                           // Only a goods type of 1 or 3 with buttonIsValid equal
                                           // to 1 sets this flag. That path calls onGoodsClick
                                           // instead of jumping, and the report below then carries
                                           // true.
                                           var buyPre = false
                                           when (t.goodsType) {
                                             1, 3 -> {
                                               if (t.buttonIsValid == 1) {
                                                 listener.onGoodsClick(t)
                                                 buyPre = true
                                               } else {
                                                 if (t.link.link_type == 13 || t.link.link_type == 128) {
                                                   t.link.link_content = t.goodsId.toString()
                                                 }
                                                 YogaJumpBean.jump(context2, t.link)
                                               }
                                             }
                                             2 -> {
                                               t.link.link_content = t.goodsId.toString()
                                               YogaJumpBean.jump(context2, t.link)
                                             }
                                             4, 5 -> {
                                               YogaJumpBean.jump(context2, t.link)
                                             }
                                             else -> {

                                             }
                                           }
                                           // Every sale button click reaches here, including
                                           // unknown goods types that did nothing else, so the
                                           // listener always sees one action per click.
                                           listener.onGoodsAction(t, buyPre)
                                         }

                                       }, binding.button)
    }

    /**
     * Only statuses 2 and 3 have a message; any other status gets no toast.
     */
    fun showUnavailableToast(goodsBean: GoodsBean) {
      if (goodsBean.status == 2) {
        ToastUtil.show(context2.getString(R.string.has_bean_removed_toast))
      } else if (goodsBean.status == 3) {
        ToastUtil.show(context2.getString(R.string.already_robbed_toast))
      }
    }
  }

  /**
   * onGoodsClick is the purchase request, while onGoodsAction fires on every click of goods where
   * isSale() is true, flagging whether that click was a purchase.
   */
  interface OnGoodsClickListener {
    fun onGoodsClick(goodsBean: GoodsBean)
    fun onGoodsAction(goodsBean: GoodsBean, actionToBuy: Boolean)
  }
}

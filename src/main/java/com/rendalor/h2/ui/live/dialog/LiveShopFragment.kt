/*
 * Full-screen dialog that lists the goods of a live session, built only through newInstance, which
 * packs the goods bean and session id into arguments. onCreate unpacks them, and onFirstVisible
 * attaches the InnerAdapter, so the adapter exists only from then on. Goods clicks reach the
 * parent fragment manager as fragment results. Purchase requests go under "LIVE_SHOP" and every
 * click under "LIVE_SHOP_JUMP". Both the source recorder and click analytics are fed first.
 */
package com.rendalor.h2.ui.live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.DialogLiveShopBinding
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicDialogFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.GoodsBean
import com.rendalor.h2.model.LiveShopBean
import com.rendalor.h2.ui.live.LivePlayActivity
import com.rendalor.h2.util.sensor.VipSourceUtil
import kotlin.jvm.JvmStatic

class LiveShopFragment internal constructor() : BasicDialogFragment(), InnerAdapter.OnGoodsClickListener {

  private var shopBean: LiveShopBean? = null
  private lateinit var binding: DialogLiveShopBinding
  private lateinit var adapter: InnerAdapter
  private var sessionId: String = ""
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenTranslateDialogStyle)
    // Both arguments must be present: a missing bean fails the cast and a missing session id fails
    // the !! check.
    shopBean = arguments?.getSerializable("LIVE_SHOP_BEAN") as LiveShopBean
    sessionId = arguments?.getString("LIVE_SESSION_ID")!!
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    dialog?.also {
      UiStyleUtils.setImmersiveMode(it.window)
    }
    binding = DialogLiveShopBinding.inflate(layoutInflater)
    return binding.root
  }

  override fun onFirstVisible() {
    super.onFirstVisible()

    //设置界面
    binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    adapter = InnerAdapter(this@LiveShopFragment)
    binding.recyclerView.adapter = adapter
    adapter.setItems(shopBean?.goodsList)

    //监听事件
    setupCloseListener()
  }

  /**
   * The click is acted on only when the clicked view's id is base; the dialog then dismisses even
   * if state was already saved.
   */
  fun setupCloseListener() {
    ViewClickHelper.setClickListener(ViewClickHelper.ClickConsumer<View> { view: View? ->
      if (view?.id == R.id.base) {
        dismissAllowingStateLoss()
      }
    }, binding.base)
  }

  override fun onGoodsClick(goodsBean: GoodsBean) {
    //通知父界面跳转购买
    parentFragmentManager.setFragmentResult("LIVE_SHOP", Bundle().apply { putSerializable("LIVE_SHOP_BEAN", goodsBean) })
  }


  /**
   * A purchase of goods type 1 records source info 30159, type 0 and the member-goods label. Any
   * other purchase type gets the live-card label. A non-purchase click instead uses the link's
   * content and type with info 30158.
   */
  override fun onGoodsAction(goodsBean: GoodsBean, actionToBuy: Boolean) {
    //设置订单来源
    val sourceUrl: String
    val sourceType: Int
    val sourceTypeInfo: Int
    if (actionToBuy) {
      if (goodsBean.goodsType == 1) {
        sourceUrl = "直播购物车_会员商品"
      } else {
        sourceUrl = "直播购物车_直播卡"
      }
      sourceType = 0
      sourceTypeInfo = 30159
    } else {
      sourceUrl = goodsBean.link.link_content
      sourceType = goodsBean.link.link_type
      sourceTypeInfo = 30158
    }
    VipSourceUtil.getInstance()
      .recordSource(sourceTypeInfo, sessionId)
    ClickAnalytics.create(502)
      .setClickSourceId(goodsBean.goodsId)
      .setClickSourceType(sourceType)
      .setClickSourceUrl(sourceUrl)
      .setPageInfo(sessionId)
      .setPageInfoExtra(if (activity is LivePlayActivity) "直播" else "回看")
      .track()
    // An empty bundle: the parent only learns that some goods action happened, not which.
    parentFragmentManager.setFragmentResult("LIVE_SHOP_JUMP", Bundle())
  }

  companion object {

    @JvmStatic
    fun newInstance(liveShopBean: LiveShopBean, liveId: String): LiveShopFragment {
      return LiveShopFragment().apply {
        arguments = Bundle().apply {
          putSerializable("LIVE_SHOP_BEAN", liveShopBean)
          putString("LIVE_SESSION_ID", liveId)
        }
      }
    }
  }
}

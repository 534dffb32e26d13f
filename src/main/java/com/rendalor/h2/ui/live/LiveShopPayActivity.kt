/*
 * Shows a checkout screen for the GoodsBean passed in its launch intent and takes the user through
 * payment. PayPresenter loads the product's pay data and calls back onPayInfoLoaded, which fills
 * in the price texts and picks which payment rows are shown. Tapping pay builds a pay type from
 * the checked box and the partner value, then hands it to PaymentPresenter. PaymentPresenter
 * reports back through onPrePay, onPaySuccess, onPayResult and onApiError. The final result opens
 * a result screen chosen by goods type and then finishes this activity.
 */
package com.rendalor.h2.ui.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ActivityLiveShopPayBinding
import com.rendalor.cn.model.bean.Address
import com.rendalor.cn.model.bean.PayResultBean
import com.rendalor.cn.model.bean.PaymentBean
import com.rendalor.cn.model.bean.PrePayInfo
import com.rendalor.cn.module.paysvip.PayResultActivity
import com.rendalor.cn.module.pay.PayCallback
import com.rendalor.cn.module.pay.PaymentPresenter
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.GoodsBean
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.h2.ui.live.presenter.PayPresenter
import com.rendalor.h2.ui.live.view2.PayView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.evvavo.http.exception.ApiException
import com.evvavo.http.exception.YogaApiException
import kotlin.jvm.JvmStatic

class LiveShopPayActivity : BasicActivity(), PayCallback, PayView {

    /**
     * Read lazily on first access under the same key that createIntent writes; the cast throws if
     * the extra is absent or is not a GoodsBean.
     */
    private val goodsBean: GoodsBean by lazy {
        intent.getSerializableExtra("GOODS_BEAN") as GoodsBean
    }
    private lateinit var binding: ActivityLiveShopPayBinding
    private lateinit var loadingView: LoadingHelper
    private lateinit var presenter: PayPresenter
    private lateinit var payPresenter: PaymentPresenter
    /**
     * Stays null until onPayInfoLoaded runs; startPay refuses to pay while it is null.
     */
    private var productInfo: ProductInfoBean? = null

    companion object{
        @JvmStatic
        fun createIntent(context: Context, goodsBean: GoodsBean): Intent {
            return Intent(context, LiveShopPayActivity::class.java).also {
                it.putExtra("GOODS_BEAN", goodsBean)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before initData and initListeners, since both touch its views.
        binding = ActivityLiveShopPayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initListeners()
    }

    /**
     * loadingView and presenter are assigned before requestPayData, because the load callbacks use
     * both of them.
     */
    fun initData() {
        loadingView = PayLoadingView(this)
        presenter = PayPresenter(this, goodsBean)
        payPresenter = PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle())
        FrescoImageLoader2.setImageUri(binding.sdvCover, goodsBean.goodsImg)
        loadingView.showLoading()
        presenter.requestPayData()
    }

    fun initListeners() {
        // The three views share one click consumer that dispatches on view id; tapping a row
        // checks its box rather than paying.
        val views = arrayOf<View>(binding.clAliPay, binding.clWxPay, binding.tvPay)
        ViewClickHelper.setClickAction(object : ViewClickHelper.ClickConsumer<View> {
            override fun accept(view: View) {
                when (view.id) {
                    R.id.cl_ali_pay -> binding.cbAli.isChecked = true
                    R.id.cl_wx_pay -> binding.cbWechat.isChecked = true
                    R.id.tv_pay -> startPay()
                }
            }
        }, *views)
        // This listener and the next keep WeChat and Alipay exclusive: checking one unchecks the
        // other. The uncheck fires the other listener with isChecked false, so they do not loop.
        binding.cbWechat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.cbAli.isChecked = false
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        binding.cbAli.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.cbWechat.isChecked = false
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    override fun onResume() {
        super.onResume()
        // Tells PaymentPresenter whether the screen is in the foreground; onPause clears it.
        payPresenter.setResumed(true)
    }

    override fun onPause() {
        super.onPause()
        payPresenter.setResumed(false)
    }

    /**
     * Loading helper bound to the content container; when the base check reports a logged-in user,
     * it shows loading again and re-requests the pay data.
     */
    private inner class PayLoadingView(activity: Activity) : LoadingHelper(activity, R.id.cl_content) {
        public override fun isUserLoggedIn(): Boolean {
            if (super.isUserLoggedIn()) {
                loadingView.showLoading()
                presenter.requestPayData()
            }
            return true
        }
    }

    /**
     * Starts from the standard WeChat type, then the first checked box picks the pay family. A
     * partner of 0 selects the standard creator, and any other value (including null when payInfo
     * is missing) selects the Alt creator. For example, Alipay checked with partner 2 gives
     * createAlipayAltPay. If no box is checked, the standard WeChat type is kept.
     */
    private fun startPay() {
        val address = Address()
        if (productInfo == null) {
            ToastUtil.show(getString(R.string.data_exception))
            return
        }
        var type = PayTypeDialog.PayType.createWeixinPay()
        if (binding.cbWechat.isChecked) {
            // Only the WeChat branch checks that the app is installed; if it is missing, a toast
            // is shown and nothing is sent.
            if (!CommonUtil.isWeChatInstalled(context)) {
                ToastUtil.show(R.string.err_install_wx)
                return
            }
            type = when(productInfo?.payInfo?.partner){
                0->{
                    PayTypeDialog.PayType.createWeixinPay()
                }
               else->{
                    PayTypeDialog.PayType.createWeixinAltPay()
                }
            }

        } else if (binding.cbAli.isChecked) {
            type = when(productInfo?.payInfo?.partner){
                0->{
                    PayTypeDialog.PayType.createAlipayPay()
                }
                else->{
                    PayTypeDialog.PayType.createAlipayAltPay()
                }
            }
        }else if (binding.cbXm.isChecked){
            type = when(productInfo?.payInfo?.partner){
                0->{
                    PayTypeDialog.PayType.createXiaomiPay()
                }
                else->{
                    PayTypeDialog.PayType.createXiaomiAltPay()
                }
            }
        }
        // Only the id of the chosen type reaches the presenter, along with the loaded payInfo.
        payPresenter.payWithInfoAddress(this, productInfo?.payInfo, address, type.id)
    }

    /**
     * Stores the bean, which unlocks startPay, and renders prices from bean.productInfo while the
     * title comes from goodsBean.
     */
    override fun onPayInfoLoaded(bean: ProductInfoBean, paymentBean: PaymentBean?) {
        loadingView.hideLoading()
        productInfo = bean
        binding.tvProductName.text = goodsBean.title
        // 销售价格
        val salePrice = String.format(getString(R.string.discount_value_1), " " + bean.productInfo.price)
        val ssb = SpannableStringBuilder(salePrice)
        val textSize = resources.getDimensionPixelSize(R.dimen.dp_13)
        // Only the first character of the formatted sale price gets the 13dp size.
        ssb.setSpan(AbsoluteSizeSpan(textSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvSalePrice.setText(ssb)
        // 原始价格
        binding.tvOriginalPrice.visibility = if (bean.productInfo.originalPrice.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvOriginalPrice.text = String.format(getString(R.string.discount_value_1), bean.productInfo.originalPrice)
        binding.tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // 支付信息
        val payInfo = String.format(getString(R.string.live_product_info), bean.productInfo.price)
        val payInfoSpannable = SpannableStringBuilder(payInfo)
        val color = resources.getColor(R.color.color_EA5757)
        // The colour starts at index 5 and the size at index 6. Both are fixed offsets into the
        // formatted live_product_info text, so they depend on that resource's prefix length.
        payInfoSpannable.setSpan(ForegroundColorSpan(color), 5, payInfoSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val payInfoSpannableSize = resources.getDimensionPixelSize(R.dimen.dp_18)
        payInfoSpannable.setSpan(AbsoluteSizeSpan(payInfoSpannableSize), 6, payInfoSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvPayInfo.text = payInfoSpannable

        val subPayInfo = String.format(getString(R.string.live_pay), bean.productInfo.price)
        val subPayInfoSpannable = SpannableStringBuilder(subPayInfo)
        val subColor = resources.getColor(R.color.yoga_base_color)
        // The end index comes from subPayInfoSpannable itself, so the span stays within
        // subPayInfo whatever the length of the live_product_info text.
        subPayInfoSpannable.setSpan(ForegroundColorSpan(subColor), 4, subPayInfoSpannable.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val subTextSize = resources.getDimensionPixelSize(R.dimen.dp_18)
        subPayInfoSpannable.setSpan(AbsoluteSizeSpan(subTextSize), 4, subPayInfoSpannable.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvPrice.text = subPayInfoSpannable
        // 立减信息
        binding.tvPriceDesc.text = String.format(getString(R.string.has_free), bean.productInfo.diffPrice)
        // The text is always set, but the row is hidden when diffPrice is empty.
        binding.tvPriceDesc.visibility = if (bean.productInfo.diffPrice.isEmpty()) View.GONE else View.VISIBLE

        // When xiaoMiAllow is true, only the Xiaomi row shows and it is pre-checked. Otherwise,
        // including a null paymentBean, WeChat is pre-checked (which unchecks Alipay through its
        // listener) and the Alipay row is hidden when isHideAliPay is set.
        if(paymentBean?.xiaoMiAllow==true){
            //如果小米支付开放了就只显示小米支付并且默认选中
            binding.clWxPay.visibility = View.GONE
            binding.clAliPay.visibility = View.GONE
            binding.clXmPay.visibility = View.VISIBLE
            binding.cbXm.isChecked = true
        }else{
            binding.clWxPay.visibility = View.VISIBLE
            binding.clAliPay.visibility = if (bean.isHideAliPay) View.GONE else View.VISIBLE
            binding.clXmPay.visibility = View.GONE
            binding.cbWechat.isChecked = true
        }
    }

    override fun onPayError(e: YogaApiException) {
        // A load failure swaps the content for the empty-network state, showing the exception
        // text.
        loadingView.showEmptyNetwork(e.toString())
    }

    override fun onPaySuccess(bean: PayResultBean?, info: PrePayInfo?) {
        // Builds a VIEW intent from the pay_info URI. If no activity can handle it, the exception
        // is caught and the Alipay install toast is shown.
        val alipayUrl = Uri.parse(info?.pay_info)
        val intent = Intent(Intent.ACTION_VIEW, alipayUrl)
        try {
            startActivityForResult(intent, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(R.string.err_install_alipay)
        }
    }

    override fun onPrePay(info: PrePayInfo?) {
        // Forwards the prepay info back to PaymentPresenter, which continues the payment.
        payPresenter.startPayment(this, info)
    }

    override fun onPayResult(bean: PayResultBean?, orderNumber: String?) {
        // goodsType 3 opens the product result screen with productInfo, and 1 opens
        // PayResultActivity with the order number. Both finish this screen; any other type leaves
        // the user here.
        when (goodsBean.goodsType) {
            3 -> {
                val intent = LiveSkuPayResultActivity.createProductIntent(context, productInfo, bean)
                startActivity(intent)
                finish()
            }
            1 ->{
                val intent = PayResultActivity.createIntent(context, bean, orderNumber)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onApiError(e: ApiException?) {
        // API errors during payment only show a toast, leaving the screen as it is.
        ToastUtil.show(e?.message)
    }
}

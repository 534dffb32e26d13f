package com.rendalor.h2.ui.pay.virtual

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.rendalor.cn.model.bean.PayResultBean
import com.rendalor.cn.model.bean.PrePayInfo
import com.rendalor.cn.module.paysvip.PayResultActivity
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.model.PayInfo
import com.rendalor.h2.model.ProductInfoBean
import com.evvavo.http.exception.ApiException
import kotlinx.coroutines.launch

/**
 * 虚拟支付：挂在页面上的无界面 Fragment。弹出支付方式（[PaymentTypeFragment]），下单后拉起对应的支付，
 * 再查询支付状态；失败交给 [payStateLiveData]，成功交给 [payResultLiveData]。
 */
class PayVirtualFragment : Fragment() {

    companion object {
        private val TAG = PayVirtualFragment::class.java.name

        /** 页面里已有的实例，没有时新建并立即挂上 */
        fun getOrCreate(fragmentManager: FragmentManager): PayVirtualFragment {
            val fragment = fragmentManager.findFragmentByTag(TAG) as PayVirtualFragment?
            if (fragment != null) {
                return fragment
            }
            return PayVirtualFragment().also {
                fragmentManager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
            }
        }

        fun attach(fragmentManager: FragmentManager) = getOrCreate(fragmentManager)

        fun getInstance(fragmentManager: FragmentManager) = getOrCreate(fragmentManager)
    }

    private val viewModel: PayVirtualViewModel by activityViewModels()

    /** 下单（1）、支付（2）、查询状态（3）失败 */
    val payStateLiveData: LiveData<PayFail>
        get() = viewModel.toast

    /** 支付成功：支付的商品和支付结果 */
    val payResultLiveData: LiveData<Pair<PayInfo, PayResultBean>>
        get() = viewModel.payResult

    /** 支付方式弹窗没有支付就关闭了 */
    val flagLiveData: LiveData<Boolean>
        get() = viewModel.loading

    private val wechatReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 0 成功，-2 用户取消，其余为失败
            when (intent.getIntExtra("WECHAT_PAY_CODE", -1)) {
                0 -> viewModel.queryPayStatus(true)
                -2 -> onPayFailed(ApiException(9999, "支付订单已取消"))
                else -> onPayFailed(ApiException(0, "订单支付失败，请重试"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            wechatReceiver, IntentFilter("com.rendalor.h2.ui.pay.virtual.ACTION_WECHAT_PAY_RESULT")
        )
        viewModel.loadingState.observe(this) { loading ->
            (activity as? BasicActivity)?.setLoading(loading)
        }
        viewModel.prePayResult.observe(this) { pair -> startPay(pair.second) }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(wechatReceiver)
    }

    /**
     * 弹出支付方式选择，选中后由 [PaymentTypeFragment] 下单
     */
    fun showPayTypes(
        payTypes: List<PayTypeDialog.PayType>,
        productInfo: ProductInfoBean.ProductInfo,
        payInfo: PayInfo
    ) {
        viewModel.payTypes = payTypes.toMutableList()
        viewModel.productInfo = productInfo
        viewModel.payInfo = payInfo
        PaymentTypeFragment.newInstance().show(parentFragmentManager, PaymentTypeFragment::class.java.name)
    }

    /**
     * 已选好支付方式（11、17 微信，12、144 支付宝）时直接下单
     */
    fun pay(payInfo: PayInfo, payType: Int) {
        viewModel.gotoPay(payInfo, payType, requireActivity())
    }

    /**
     * 支付结果页的 Intent：有 factory 时由调用方创建，否则打开通用结果页
     */
    @JvmOverloads
    fun createPayIntent(payInfo: PayInfo, result: PayResultBean, factory: (() -> Intent)? = null): Intent {
        return factory?.invoke() ?: PayResultActivity.createIntent(requireContext(), result, result.orderNumber)
    }

    private fun startPay(prePayInfo: PrePayInfo) {
        // 余额或优惠券已付清的订单不再拉起支付
        if (prePayInfo.order_complete) {
            viewModel.queryPayStatus(true)
            return
        }
        val activity = requireActivity()
        val contract = !prePayInfo.pre_entrustweb_id.isNullOrEmpty()
        when (prePayInfo.payType) {
            // 微信（11、17）的结果由 wechatReceiver 收到
            11, 17 -> if (contract) {
                VirtualPayManager.launchWechatContract(prePayInfo, activity)
            } else {
                VirtualPayManager.launchWechatPay(prePayInfo, activity)
            }
            12, 144 -> lifecycleScope.launch {
                try {
                    VirtualPayManager.payWithAlipay(prePayInfo, activity)
                    viewModel.queryPayStatus(true)
                } catch (e: ApiException) {
                    onPayFailed(e)
                }
            }
            else -> lifecycleScope.launch {
                try {
                    if (contract) {
                        VirtualPayManager.awaitContract(prePayInfo, activity)
                    } else {
                        VirtualPayManager.awaitPayment(prePayInfo, activity)
                    }
                    viewModel.queryPayStatus(true)
                } catch (e: ApiException) {
                    onPayFailed(e)
                }
            }
        }
    }

    private fun onPayFailed(e: ApiException) {
        val cancelled = e.error_code == 9999
        if (cancelled) {
            viewModel.cancelOrder()
        }
        viewModel.toast.value = PayFail(2, cancelled, e.message)
    }
}

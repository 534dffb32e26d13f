/*
 * Runs a payment flow for the scene id in the launching intent. In quick-play mode it goes
 * straight to the first product's pay types; otherwise it shows a SKU picker dialog. Either way,
 * the chosen product's pay types go to a shared PayVirtualFragment, which reports state, flags and
 * results back through LiveData that this activity observes. A returned result intent is launched
 * for result, and any return from it finishes with RESULT_OK. A local broadcast marks an H5
 * payment as pending, so a later return with request code 200 also finishes. Closing is requested
 * through viewModel.finishActivity, and finish() runs when finishLiveData emits.
 */
package com.rendalor.h2.ui.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.PurchaseModuleAnalytics
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.h2.ui.pay.virtual.PayVirtualFragment

/**
 * 支付调度Activity
 */
class PaymentDisposeActivity : BasicActivity() {

    /**
     * Registered in onCreate, before the activity is started, as the result API requires; the
     * callback ignores the result code.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>
    private val viewModel: PaymentViewModel by viewModels()
    /**
     * Created on first use, which happens in onCreate when its LiveData are observed.
     */
    private val payVirtualFragment by lazy { PayVirtualFragment.getOrCreate(supportFragmentManager) }
    /**
     * The same receiver instance must reach both registerReceiver and unregisterReceiver, so it is
     * held as a field.
     */
    private val h5PaymentReceiver by lazy { H5PaymentBroadcastReceiver() }
    /**
     * Zero animations hide the exit transition, matching start(), which hides the enter
     * transition.
     */
    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action must match the one sent by sendH5PaymentBroadcast, or payPending is never
        // set.
        val filter = IntentFilter("com.rendalor.h2.ui.pay.ACTION_H5_PAYMENT")
        LocalBroadcastManager.getInstance(this).registerReceiver(h5PaymentReceiver, filter)
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finishWithResult()
        }
        viewModel.loadingState.observe(this) { loading ->
            setLoading(loading)
        }
        // Exposure analytics are reported on each emission, after the quick-play or SKU path has
        // been chosen.
        viewModel.sceneAvailable.observe(this) { available ->
            val analytics = PurchaseModuleAnalytics.create(
                viewModel.payScene,
                PurchaseModuleAnalytics.defaultSource()
            )
            // isQuickPlay skips the SKU dialog and goes straight to the first product's pay
            // types; otherwise the user picks in PaymentSkuFragment.
            if (viewModel.isQuickPlay()) {
                // Assumes the product list is non-empty in the isQuickPlay case; an empty list
                // throws here.
                viewModel.paymentModel.productList[0].apply {
                    showProductInfo(this)
                    analytics.productId(payInfo.productId)
                }
            } else {
                showSkuDialog()
            }
            analytics.module(PurchaseModuleAnalytics.defaultModule())
                .productCount(viewModel.paymentModel.productList.size)
                .moduleUiType(viewModel.paymentModel.moduleUiType())
                .reportExposure()
        }
        // Products picked outside quick play arrive here and follow the same path as the
        // quick-play product.
        viewModel.productInfoLiveData.observe(this) { info ->
            Log.e("ActivityStack", "mProductInfo()--observe():$info")
            showProductInfo(info)
        }
        // The emitted value is ignored; only the quick-play flow closes on it.
        payVirtualFragment.flagLiveData.observe(this, {
            if (viewModel.isQuickPlay()) {
                viewModel.finishActivity()
            }
        })
        payVirtualFragment.payStateLiveData.observe(this) { state ->
            // step 2 may offer the retrieve dialog; steps 1 and 3 only show the failure message
            when (state.payFailStep) {
                // On failure steps 1 and 3, and on step 2 when retrieve is not offered, the
                // isQuickPlay flow closes since no picker is shown to fall back to.
                1, 3 -> {
                    ToastUtil.show(state.payFailMessage)
                    if (viewModel.isQuickPlay()) {
                        viewModel.finishActivity()
                    }
                }
                2 -> {
                    showRetrieveOrError(state.payCancel, state.payFailMessage)
                }
            }
        }
        // The pair's two values build the intent for the next payment screen; its return goes to
        // the launcher callback.
        payVirtualFragment.payResultLiveData.observe(this) { pair ->
            val intent = payVirtualFragment.createPayIntent(pair.first, pair.second)
            launcher.launch(intent)
        }
        viewModel.finishLiveData.observe(this) {
            Log.e("ActivityStack", "mFinishActivity()--observe():$it")
            finish()
        }
        // The key must match Launcher.start; a missing extra yields null, which is passed on as
        // is.
        val sceneId = intent.getStringExtra("scene_Id")
        viewModel.loadPayScene(sceneId)
    }

    /**
     * Reports a click for the product first, then hands its pay type list to the fragment.
     */
    private fun showProductInfo(info: ProductInfoBean) {
        PurchaseModuleAnalytics.create(
            viewModel.payScene, PurchaseModuleAnalytics.defaultSource()
        ).module(PurchaseModuleAnalytics.defaultModule())
            .productCount(viewModel.paymentModel.productList.size)
            .productId(info.payInfo.productId)
            .moduleUiType(viewModel.paymentModel.moduleUiType())
            .reportClick()
        val payList = info.createPayTypeList()
        payVirtualFragment.showPayTypes(payList, info.productInfo, info.payInfo)
    }

    private fun showSkuDialog() {
        val fragment = supportFragmentManager.findFragmentByTag(
            PaymentSkuFragment::class.java.name
        ) as PaymentSkuFragment? ?: PaymentSkuFragment.newInstance()
        fragment.show(supportFragmentManager, PaymentSkuFragment::class.java.name)
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        viewModel.finishActivity()
    }

    /**
     * Both conditions must hold for the retrieve dialog; for example, a cancel with retrieve
     * unavailable falls through to the toast.
     */
    private fun showRetrieveOrError(canRetrieve: Boolean, message: String?) {
        if (canRetrieve && viewModel.paymentModel.retrieve.available()) {
            // Reuses an already attached retrieve fragment by tag instead of creating a second
            // one.
            val fragment = supportFragmentManager.findFragmentByTag(
                PaymentRetrieveFragment::class.java.name
            ) as PaymentRetrieveFragment? ?: PaymentRetrieveFragment.newInstance()
            fragment.show(supportFragmentManager, PaymentRetrieveFragment::class.java.name)
        } else {
            ToastUtil.show(message)
            if (viewModel.isQuickPlay()) {
                viewModel.finishActivity()
            }
        }
    }

    /**
     * Set only by the broadcast receiver and cleared when consumed, so a return with code 200 and
     * no prior broadcast does nothing.
     */
    private var payPending = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This path is separate from launcher; request code 200 is the H5 payment page.
        when (requestCode) {
            // H5 payment page
            200 -> {
                if (payPending) {
                    payPending = false
                    finishWithResult()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in onCreate, so no broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(h5PaymentReceiver)
    }

    inner class H5PaymentBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            payPending = true
        }
    }

    companion object Launcher {

        /**
         * Only an Activity context can receive a result, so other contexts start the activity
         * plainly and requestCode goes unused.
         */
        fun start(context: Context, sceneId: String, requestCode: Int) {
            val intent = Intent(context, PaymentDisposeActivity::class.java).apply {
                putExtra("scene_Id", sceneId)
            }
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
                context.overridePendingTransition(0, 0)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Sent only within this process; it sets payPending on a live PaymentDisposeActivity.
         */
        fun sendH5PaymentBroadcast(context: Context) {
            val broadcast = Intent("com.rendalor.h2.ui.pay.ACTION_H5_PAYMENT")
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast)
        }
    }
}

/*
 * Verifies the signed-in user's mobile number with an SMS code before the account is closed. On
 * creation the screen inflates its views, requests a code, starts a 59-second resend countdown and
 * observes the view model's text result. A six-character entry enables the confirm button. The
 * first confirm sends the code to the server, and a successful check opens the closure dialog,
 * whose confirm asks the view model to close the account. A "成功" result shows a success dialog
 * that logs out and opens the home tab, while codeVerified decides whether a later confirm checks
 * the code again.
 */
package com.rendalor.cn.module.account

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.yogahttp.HttpCallBack
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.databinding.ActivityVerificationCodeBinding
import com.rendalor.cn.model.bean.User
import com.rendalor.cn.module.account.viewmodel.VerificationCodeViewModel
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.widget.verification.VerCodeLayout
import com.rendalor.kotlin.extensions.CountdownHelper
import com.rendalor.kotlin.extensions.colorCompat
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.ApiException
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.model.YogaResult
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

/**
 *@ClassName VerificationCodeActivity
 *@Description 手机号验证
 */
class VerificationCodeActivity : BasicActivity() {

    /**
     * Assigned in onCreate before initViews and onPreDownloadFinish run, since both read views
     * through it.
     */
    lateinit var binding: ActivityVerificationCodeBinding

    /**
     * Kept so onDestroy can cancel it; a new countdown is started only from onFinish, after the
     * previous one has ended.
     */
    private var countDownJob: Job? = null

    /**
     * Becomes true only after the server accepts the code; cleared when the input is cleared or a
     * new code is requested.
     */
    private var codeVerified = false

    /**
     * Read lazily, first in initViews, so the current user is fetched once per activity instance.
     */
    private val user: User by lazy { UserUtil.getCurrentUser() }

    private val viewModel: VerificationCodeViewModel by viewModels()

    /**
     * Holds the last six-character entry and stays empty until one is completed; shorter entries
     * do not overwrite it.
     */
    private var verificationCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        // Requests the first code as soon as the screen opens, together with the countdown started
        // in initViews.
        onPreDownloadFinish()

        // Each text the view model posts after confirm() is mapped to a dialog or a toast.
        viewModel.resultLiveData.observe(this) {
            handleVerifyResult(it)
        }

        PageviewAnalytics
            .create("397")
            .setPageInfo("手机号验证")
            .track()
    }

    private fun handleVerifyResult(info: String) {
        // Only the exact text "成功" counts as success; texts mentioning "网络连接" are shown as they
        // are, and any other text shows the generic failure string.
        if (info == "成功") {
            showCancelSuccessDialog()
        } else if (info.contains("网络连接")) {
            ToastUtil.show(info)
        } else {
            ToastUtil.show(R.string.close_account_failed)
        }

    }

    private fun initViews() {
        // The subtitle shows privacyMobile from the account returned by getAccount(1), not the raw
        // mobile sent in requests.
        val account = user.getAccount(1)
        binding.subtitleText.text = getString(R.string.send_text, account.privacyMobile)

        binding.verificationCodeInput.setOnCompleteListener(object : VerCodeLayout.OnCompleteListener {
            override fun onComplete(editable: Editable, str: String) {
                // For example, a completed five-character entry disables the button and keeps the
                // previous stored code.
                if (str.length == 6) {
                    verificationCode = str
                    updateConfirmButton(true)
                }else {
                    updateConfirmButton(false)
                }
            }

            // Clearing disables the button and forces the next confirm to check the code with the
            // server again.
            override fun onClear() {
                updateConfirmButton(false)
                codeVerified = false
            }
        })
        ViewClickHelper.setOnClick({
            onConfirmClick()
        }, binding.sureButton)
        ViewClickHelper.setOnClick({
            finish()
        }, binding.backButton)
        startCountDown()
    }

    /**
     * An empty code does nothing; an unchecked code goes to the server, and an already accepted
     * one reopens the closure dialog without a new check.
     */
    private fun onConfirmClick() {
        if (verificationCode.isNotEmpty()) {
            if (!codeVerified) {
                onVerifySuccess(verificationCode)
            } else {
                showCancelDialog()
            }
        }
    }

    /**
     * Each tick shows seconds + 1, so a tick reporting 0 shows 1, and sets an empty click handler
     * so the text cannot request a code mid-countdown.
     */
    private fun startCountDown() {
        countDownJob = CountdownHelper.start(
            totalTime = 59,
            scope = lifecycleScope,
            onTick = { seconds ->
                binding.remindText.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.cn_textview_remind_color
                    )
                )
                binding.remindText.text = getString(R.string.get_code_count_down, seconds + 1)
                ViewClickHelper.setOnClick({}, binding.remindText)
            },
            onFinish = {
                binding.remindText.text = getString(R.string.again_test_ver)
                binding.remindText.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.yoga_base_color
                    )
                )
                ViewClickHelper.setOnClick({
                    // Restarts the countdown, requests a fresh code and clears codeVerified, so
                    // the new code must pass a server check.
                    startCountDown()
                    onPreDownloadFinish()
                    codeVerified = false
                    ClickAnalytics.create(524)
                        .setClickSourceUrl("再次获取")
                        .setPageInfo("手机号验证")
                        .track()
                }, binding.remindText)
            }
        )
    }


    /**
     * The colour changes only when the background is a GradientDrawable, but clickability is
     * always updated.
     */
    private fun updateConfirmButton(isEnabled: Boolean) {
        val drawable = binding.sureButton.background
        if (drawable is GradientDrawable) {
            if (isEnabled) {
                drawable.setColor(context.colorCompat(R.color.color_7391FF))
            }else {
                drawable.setColor(context.colorCompat(R.color.yoga_base_40_color))
            }
        }
        binding.sureButton.isClickable =  isEnabled
    }



    /**
     * Sends area code 86 and type 8, the same type that checkVerCode later uses; the lifecycle
     * transformer ties the request to this activity.
     */
    private fun onPreDownloadFinish() {
        val params = HttpParams()
        params.put("areaCode", "86")
        params.put("username", user.mobile)
        params.put("type", 8)
        YogaHttp.post("user/getVerCode")
            .params(params)
            .generateObservable(YogaResult::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer<Any>()))
            .subscribe(GetCodeSubscriber())
    }

    /**
     * Declared as a nested class, not inner, so it holds no reference to the activity; a
     * successful reply still toasts the server's error_desc text.
     */
    private class GetCodeSubscriber : ApiObserver<YogaResult>() {
        public override fun onNext(yogaResult: YogaResult) {
            showResultMessage(yogaResult)
        }

        private fun showResultMessage(yogaResult: YogaResult) {
            ToastUtil.show(yogaResult.error_desc)
        }

        public override fun onError(e: YogaApiException) {
            super.onError(e)
            ToastUtil.show(e.message)
        }
    }


    /**
     * Sends the entered code for checking with type 8; loading is shown on subscribe and hidden on
     * both success and failure.
     */
    private fun onVerifySuccess(verificationCode: String) {
        YogaHttpCommonRequest.checkVerCode(
            getLifecycleTransformer<Any>(),
            user.mobile,
            verificationCode,
            8,
            object : HttpCallBack<String>() {
                override fun onSuccess(s: String) {
                    setLoading(false)
                    showCancelDialog()
                    // Set after the dialog opens, so a later confirm reopens the dialog instead of
                    // checking again.
                    codeVerified = true
                }

                override fun onFail(e: ApiException?) {
                    setLoading(false)
                    // Messages mentioning a network connection are shown verbatim; any other
                    // failure, including a null exception, shows code_failed.
                    if(e?.message?.contains("网络连接") == true) {
                        ToastUtil.show(e?.message)
                    } else {
                        ToastUtil.show(R.string.code_failed)
                    }

                }

                override fun doOnSubscribe(disposable: Disposable) {
                    setLoading(true)
                }
            }
        )
    }


    /**
     * Cancels the countdown so its callbacks stop updating views once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownJob?.cancel()
    }

    /**
     * 显示注销确认弹框
     */
    fun showCancelDialog() {
        // Two-button dialog of type 32: confirm starts closure through confirmCancel, cancel only
        // records the choice in keepAccount; page view 398 is tracked each time it opens.
        YogaScaleDialog.create(context)
            .setType(32)
            .setDoubleCancelText(getString(R.string.think_again))
            .setImageRes(R.drawable.ic_crying_yomi)
            .setDoubleSubmitText(getString(R.string.sure_close_account))
            .setConfirmListener { confirmCancel() }
            .setCancelListener { keepAccount() }
            .build()
            .show()

        PageviewAnalytics
            .create("398")
            .setPageInfo("手机号验证")
            .track()
    }

    /**
     * The outcome of viewModel.confirm() arrives through resultLiveData, which is observed in
     * onCreate.
     */
    private fun confirmCancel() {
        //      调用注销账号接口
        viewModel.confirm()
        ClickAnalytics
            .create(525)
            .setClickSourceUrl("确认注销")
            .setPageInfo("手机号验证")
            .track()
    }

    /**
     * Records the "再想一下" click only; closing the dialog is left to the dialog itself.
     */
    private fun keepAccount() {
        ClickAnalytics
            .create(525)
            .setClickSourceUrl("再想一下")
            .setPageInfo("手机号验证")
            .track()
    }

    /**
     * 显示注销账号成功弹框
     */
    private fun showCancelSuccessDialog() {
        // Both confirm and dismiss log out and open the home tab, so leaving the dialog by either
        // path ends the session.
        YogaScaleDialog.create(context)
            .setType(34)
            .setImageRes(R.drawable.ic_close_account_success)
            .setSubmitText(getString(R.string.conform))
            .setConfirmListener { onSuccessDialogConfirm() }
            .build()
            .apply {
                setOnDismissListener {
                    onSuccessDialogDismiss(it)
                }
            }
            .show()

        PageviewAnalytics
            .create("400")
            .setPageInfo("手机号验证")
            .track()
    }
     private fun onSuccessDialogConfirm()  {
         UserUtil.logout(1)
         ActivityRouter.openHomeTab(context)
     }
     private fun onSuccessDialogDismiss(it: DialogInterface)  {
         UserUtil.logout(1)
         ActivityRouter.openHomeTab(context)
     }

    /**
     * The intent carries no extras; the user is read from UserUtil when the screen opens.
     */
    companion object Launcher {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, VerificationCodeActivity::class.java)
            return intent;
        }
    }

}

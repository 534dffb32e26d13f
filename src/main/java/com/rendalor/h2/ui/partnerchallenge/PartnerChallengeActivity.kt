/*
 * Drives the partner challenge screen: the layout is inflated, view wiring is handed to
 * PartnerChallengeBinder, and LiveData from PartnerChallengeViewModel controls the loading view,
 * the rules and create sheets, the WeChat bind prompts and a WeChat mini program launch. Binding
 * runs as a chain: a bind dialog calls bindWechat, ShareSDK authorization reports to
 * shareListener, onComplete passes the WeChat ids to the ViewModel, and a conflict comes back
 * through bindResult. Challenge info is reloaded on every resume and on retry from the loading
 * view. Observers are registered before loadingView is assigned, which works because LiveData
 * delivers nothing until the activity is started.
 */
package com.rendalor.h2.ui.partnerchallenge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.components.onekeyshare.ShareHelper
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.databinding.ActivityPartnerChallengeBinding
import com.rendalor.cn.model.bean.CustomBean
import com.rendalor.cn.model.bean.SharePlatform
import com.rendalor.cn.model.bean.User
import com.rendalor.cn.user.NetworkManager
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.analytics.ShareAnalytics
import com.rendalor.h2.components.databinding.Resource
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.util.CustomUtil
import com.rendalor.h2.util.MobUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 伙伴挑战页
 * 提供创建挑战流程（含微信分享与绑定）以及规则弹窗。
 */
class PartnerChallengeActivity : BasicActivity() {

    /**
     * Scoped to this activity through viewModels(), so the binder, the observers and the auth
     * callback all share one instance.
     */
    private val viewModel: PartnerChallengeViewModel by viewModels()
    private lateinit var binding: ActivityPartnerChallengeBinding
    private lateinit var loadingView: LoadingHelper

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, PartnerChallengeActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1) 初始化视图与绑定
        binding = ActivityPartnerChallengeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 2) 绑定视图逻辑（抽离到 PartnerChallengeBinder）
        val binder = PartnerChallengeBinder(binding, viewModel)
        binder.bind(this)

        // 3) ViewModel 事件订阅（加载/结果/微信绑定等）
        observeViewModel()
        // Wraps the coordinator_layout view so loading, empty-network and retry states can replace
        // the page content.
        loadingView = PartnerChallengeLoadingView(this)
        loadingView.showToolbar()
        // 把滚动区域的高度动态设置成底部按钮之上的剩余高度
        binding.coordinatorLayout.viewTreeObserver.addOnGlobalLayoutListener {
            val coordinatorLayoutHeight = binding.coordinatorLayout.height // 获取整个父布局的高度
            val bottomButtonHeight = binding.createCompanionChallenge.height // 底部按钮的高度
            val currentScrollViewParams = binding.contentScroll.layoutParams
            currentScrollViewParams.height = coordinatorLayoutHeight - binding.appBarLayout.height - bottomButtonHeight
        }

        // 订阅微信好友分享结果
        viewModel.shareSubject
            .compose(getLifecycleTransformer<SharePlatform>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { sharePlatform ->
                ShareHelper.showShareResult(sharePlatform)
                // The subscription is tied to the activity lifecycle by the transformer, and each
                // share result is shown and then tracked as a friend share with its action.
                ShareAnalytics.create("364")
                    .withShareWay("weixin_fri")
                    .withResult(sharePlatform.action)
                    .trackShareResult()
            }
            .isDisposed
    }

    override fun onResume() {
        super.onResume()
        // 埋点用
        PageviewAnalytics.create("362").track()
        // Reloading here also refreshes the data after returning from WeChat or the customer
        // service page.
        viewModel.loadChallengeInfo()
    }

    /** 监听 ViewModel 的所有事件（加载、结果、绑定等）。 */
    private fun observeViewModel() {
        // A single flag drives the blocking loading dialog used by the bind and customer service
        // flows.
        viewModel.loadingState.observe(this) { setLoading(it) }

        // Once the card is visible, later reloads from onResume do not cover the existing content
        // with a loading or error state.
        viewModel.challengeResult.observe(this) { resource ->
            if (binding.cardLayout.visibility == View.VISIBLE) {
                // 卡片已显示时不处理加载状态
                return@observe
            }
            when (resource) {
                is Resource.Loading -> loadingView.showLoading()
                is Resource.Success -> loadingView.hideLoading()
                is Resource.Error -> loadingView.showEmptyNetwork(resource.errorMessage)
                null -> Unit
            }
        }

        // The emitted description is not used here; each emission opens the rules sheet.
        viewModel.challengeDescription.observe(this) { description ->
            PartnerChallengeRulesFragment.newInstance()
                .show(supportFragmentManager, PartnerChallengeRulesFragment::class.java.name)
        }

        // This path prompts binding with fromSharePage false, and the accountBound path below
        // passes true, which selects the other dialog message.
        viewModel.wechatBound.observe(this) { bound ->
            if (bound == true) {
                PartnerChallengeCreateFragment.newInstance().show(supportFragmentManager, PartnerChallengeCreateFragment::class.java.name)
            } else {
                showBindDialog(false)
            }
        }

        // A mini program launch is only attempted when WeChat is installed and the latest
        // challenge data carries miniAppLinkHome; otherwise nothing happens.
        viewModel.accountBound.observe(this) { bound ->
            if (bound == true) {
                if (!MobUtil.checkPlatformInstalledByName(Wechat.NAME)) {
                    return@observe
                }
                val path = viewModel.challengeResult.value?.data?.miniAppLinkHome ?: return@observe
                val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                val request = WXLaunchMiniProgram.Req()
                request.miniprogramType = YogaApp.getYoga().getMiniProgramType()
                // linkContent is used as the mini program user name and path as the page path
                // inside it.
                request.userName = path.linkContent
                request.path = path.path
                api.sendReq(request)
            } else {
                showBindDialog(true)
            }
        }

        // A non-null account means the WeChat account is already linked elsewhere, so the conflict
        // dialog is shown; null emissions are ignored.
        viewModel.bindResult.observe(this) { account ->
            showBindConflictDialog(account ?: return@observe)
        }
    }

    /**
     * 提示绑定微信的弹窗
     */
    private fun showBindDialog(fromSharePage: Boolean) {
        // Stored on the ViewModel before binding starts so the bind result can be handled for the
        // matching entry point.
        viewModel.fromSharePage = fromSharePage
        PageviewAnalytics.create("363").track()
        YogaCommonDialog.newBuilder(this)
            .setMessage(getString(if (fromSharePage) R.string.wechat_bind_goto_home_on_create_partner_upgrade else R.string.wechat_bind_on_create_partner_upgrade))
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.to_bind))
            .setCancelListener {
                ClickAnalytics.create(501).setClickSourceUrl(getString(R.string.cancel)).track()
            }
            .setSubmitListener {
                ClickAnalytics.create(501).setClickSourceUrl(getString(R.string.to_bind)).track()
                bindWechat()
            }.build().show()
    }

    // 微信授权回调（绑定微信时使用）
    private val shareListener = object : PlatformActionListener {
        // Reads the ids from the platform's local store, which authorization has just filled, and
        // hands them to the ViewModel; the loading dialog stays up until the ViewModel emits the
        // result.
        override fun onComplete(platform: Platform, action: Int, map: HashMap<String, Any>?) {
            val unionId = platform.db.unionId
            val uid = platform.db.userId
            val userName = platform.db.userName
            viewModel.bindWechat(uid, unionId, userName)
            setLoading(true)
        }

        // ShareSDK callbacks may arrive off the main thread, so the UI changes are posted with
        // runOnUiThread.
        override fun onError(platform: Platform, action: Int, throwable: Throwable?) {
            runOnUiThread {
                // 加载中 Dialog 关闭
                setLoading(false)
                ToastUtil.showRes(R.string.wechat_active_cancel)
            }
        }

        override fun onCancel(platform: Platform, action: Int) {
            runOnUiThread {
                // 加载中 Dialog 关闭
                setLoading(false)
                ToastUtil.show(platform.name + getString(R.string.auth_of_failed))
            }
        }
    }

    /** 发起微信授权绑定流程 */
    private fun bindWechat() {
        // Returns silently when the platform is missing or WeChat is not installed.
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        if (wechat == null || !MobUtil.checkPlatformInstalled(wechat)) {
            return
        }
        if (NetworkManager.getInstance().isConnected()) {
            // Clearing cookies and the stored account makes the user authorize again instead of
            // reusing a cached login.
            ShareSDK.removeCookieOnAuthorize(true)
            wechat.db.removeAccount()
            wechat.setPlatformActionListener(shareListener)
            // showUser with null requests the authorizing user's own profile, which ends in
            // shareListener.
            wechat.showUser(null)
            setLoading(true)
        } else {
            ToastUtil.showRes(R.string.err_net_toast)
        }
    }

    /**
     * 显示绑定冲突时的展示
     * 构造一段提示文本，其中昵称用单独的颜色标识
     */
    private fun showBindConflictDialog(account: User.Account) {
        // Builds one message of three runs: the "account had" prefix, the nickname in the base
        // color, and the bind text, followed by a blank line and the unbind-or-switch hint in the
        // remind color.
        var nickName = account.nickname
        val tip = resources.getString(R.string.the_account_had)
        val tip1 = String.format(tip, resources.getString(R.string.wechat_account))
        val againBindTip = resources.getString(R.string.bind)
        val replaceAccountTip = resources.getString(R.string.bind_must_unbind_or_change_account)
        val replaceAccountTip1 = String.format(replaceAccountTip, resources.getString(R.string.wechat_account))
        // Empty nicknames become "" so the span offsets below stay valid.
        if (TextUtils.isEmpty(nickName)) {
            nickName = ""
        } else if (nickName.length > 5) {
            // Names longer than five characters keep four plus an ellipsis, e.g. "abcdef" becomes
            // "abcd..." while a five-character name is kept whole.
            nickName = nickName.substring(0, 4) + "..."
        }
        // Offsets come from the three lengths, e.g. tip1 10, nickname 7 and bind 2 give spans
        // 0–10, 10–17, 17–19, and the hint from 19 to the end.
        val ssb = SpannableString(tip1 + nickName + againBindTip + "\n" + "\n" + replaceAccountTip1)
        ssb.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.cn_textview_theme_color)), 0, tip1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.yoga_base_color)),
            tip1.length, tip1.length + nickName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.cn_textview_theme_color)),
            tip1.length + nickName.length, tip1.length + nickName.length + againBindTip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Only the first paragraph is sized to dp_15, and the hint keeps the dialog's default
        // size.
        ssb.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_15)),
            0, tip1.length + nickName.length + againBindTip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.cn_textview_remind_color)), tip1.length + nickName.length + againBindTip.length, ssb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The submit button has no listener, so it only closes the dialog; cancel opens customer
        // service.
        YogaCommonDialog.newBuilder(this)
            .setMessageSpan(ssb)
            .setButtonMode(2)
            .setSubmitText(getString(R.string.guide_bt_text))
            .setCancelText(getString(R.string.contact_customer))
            .setCancelListener { showCustomShare() }
            .build().show()
    }

    private fun showCustomShare() {
        // The callback runs only when the helper cannot open the service directly; it then fetches
        // the service choice and opens it with the returned bean, and the loading dialog is closed
        // on both success and error.
        CustomUtil.getInstance().openCustomService(context, 8) { thr ->
            // 加载中 Dialog 展示
            setLoading(true)
            YogaHttpCommonRequest.getCustomServiceChoice(8, "",
                RxScheduler.applyGlobalSchedulers<CustomBean>(getLifecycleTransformer<CustomBean>()), object : ApiObserver<CustomBean>() {
                    override fun onNext(bean: CustomBean) {
                        // 加载中 Dialog 关闭
                        setLoading(false)
                        CustomUtil.getInstance().openCustomServiceWithBean(context, 8, bean)
                    }

                    override fun onError(e: YogaApiException) {
                        // 加载中 Dialog 关闭
                        setLoading(false)
                        ToastUtil.show(e.message)
                    }
                })
        }
    }

    /**
     * 加载视图，重试时重新请求挑战信息
     */
    inner class PartnerChallengeLoadingView(activity: Activity) : LoadingHelper(activity, R.id.coordinator_layout) {

        /**
         * A retry from the loading view triggers a reload only when the base login check passes.
         */
        override fun isUserLoggedIn(): Boolean {
            if (super.isUserLoggedIn()) {
                viewModel.loadChallengeInfo()
            }
            return true
        }
    }
}

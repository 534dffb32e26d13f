/*
 * Lets a user prove ownership of a linked QQ, Weibo, WeChat or other third-party account before
 * closing their account. onCreate reads the bind-status entity from the intent. It then hides the
 * rows for accounts that are not bound and wires their taps. A QQ, Weibo or WeChat tap starts a
 * ShareSDK authorization, with this activity as the listener. onComplete compares the returned id
 * with the bound ids held in bindStatus. A match opens a confirm dialog whose confirm calls
 * viewModel.confirm(), and the resultLiveData observer then shows the success or failure outcome.
 */
package com.rendalor.cn.module.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.databinding.ActivityVerificationTripartiteBinding
import com.rendalor.cn.model.bean.BindStatusEntity
import com.rendalor.cn.model.bean.User
import com.rendalor.cn.module.account.viewmodel.VerificationCodeViewModel
import com.rendalor.cn.user.NetworkManager
import com.rendalor.cn.utils.CustomSharePlatform
import com.rendalor.cn.utils.SharePlatform2
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.h2.AppContainer
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.util.MobUtil
import com.rendalor.h2.util.UserUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

class VerificationTripartiteActivity : BasicActivity(), PlatformActionListener {

    companion object {
        /**
         * The extra is added only for a non-null entity, under the entity class's simple name,
         * which is the same key onCreate reads; an intent built with null makes the activity
         * finish at once.
         */
        @JvmStatic
        fun newIntent(context: Context, entity: BindStatusEntity?): Intent {
            return Intent(context, VerificationTripartiteActivity::class.java).also {
                if (entity != null) {
                    it.putExtra(BindStatusEntity::class.java.simpleName, entity)
                }
            }
        }
    }

    /**
     * Assigned in onCreate before refreshBindViews runs, so every later access relies on onCreate
     * having completed.
     */
    lateinit var mViewBinding: ActivityVerificationTripartiteBinding

    /**
     * Resolved on first use in refreshBindViews, where its WeChat, QQ and Weibo accounts decide
     * which rows stay visible.
     */
    private val mUser: User by lazy {
        UserUtil.getCurrentUser()
    }
    /**
     * Set once in onCreate; while it is null, both id-match helpers return false and the other row
     * is hidden.
     */
    private var bindStatus: BindStatusEntity? = null

    private val viewModel: VerificationCodeViewModel by viewModels()

    /**
     * Resolved lazily from the same helper used for the other row's login; its runtime type picks
     * the label and icon for that row.
     */
    private val mOtherPlatform: Platform? by lazy {
        AppContainer.getInstance().getThirdLoginHelper().getPlatform()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityVerificationTripartiteBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        // Without the extra, the activity finishes and returns before the observer, analytics and
        // helper attach below are set up.
        bindStatus = (intent.getSerializableExtra(BindStatusEntity::class.java.simpleName)
            ?: run {
                finish()
                return
            }) as BindStatusEntity
        refreshBindViews()
        // The result is compared with one fixed string; any other value, including null, shows the
        // failure toast. Values arrive after viewModel.confirm() runs from the confirm dialog.
        viewModel.resultLiveData.observe(this) { result ->
            if (result == "成功") {
                showCloseSuccessDialog()
            } else {
                ToastUtil.showToast(R.string.close_account_failed)
            }
        }
        PageviewAnalytics
            .create("397")
            .setPageInfo("第三方账号验证")
            .track()

        // Registers this activity with the same helper that supplies mOtherPlatform and performs
        // the login for the other row.
        AppContainer.getInstance().getThirdLoginHelper().attach(this)
    }

    private fun refreshBindViews() {
        mViewBinding.apply {
            // account types: 5 = WeChat, 3 = QQ, 4 = Weibo
            val wechat = mUser.getAccount(5)
            val qq = mUser.getAccount(3)
            val blog = mUser.getAccount(4)
            // A row and its divider are hidden only when bind_status is false; otherwise they keep
            // their layout visibility.
            if (!wechat.bind_status) {
                wechatLayout.visibility = View.GONE
                wechatLineBinding.baseLine.visibility = View.GONE
            }
            if (!qq.bind_status) {
                qqLayout.visibility = View.GONE
                qqLineBinding.baseLine.visibility = View.GONE
            }
            if (!blog.bind_status) {
                blogLayout.visibility = View.GONE
                blogLineBinding.baseLine.visibility = View.GONE
            }
            if (!blog.bind_status) {
                blogLayout.visibility = View.GONE
                blogLineBinding.baseLine.visibility = View.GONE
            }
            // Copied into a local because a lazily delegated property cannot be smart-cast in the
            // when branches below.
            val platform = mOtherPlatform
            if (platform == null) {
                otherLayout.visibility = View.GONE
                otherLineBinding.baseLine.visibility = View.GONE
            } else {
                when (platform) {
                    is CustomSharePlatform -> {
                        // A bindStatus of 2 on the x11 entry hides the row, and any other value
                        // shows it with its label and icon; a null bindStatus hides it through the
                        // run branch.
                        bindStatus?.apply {
                            if (x11.bindStatus != 2) {
                                otherText.text = getString(R.string.xiao_mi)
                                otherIcon.setImageResource(R.drawable.ic_xiaomi_logo)
                            } else {
                                otherLayout.visibility = View.GONE
                                otherLineBinding.baseLine.visibility = View.GONE
                            }
                        } ?: run {
                            otherLayout.visibility = View.GONE
                            otherLineBinding.baseLine.visibility = View.GONE
                        }
                    }
                    is SharePlatform2 -> {
                        bindStatus?.apply {
                            // Same rule as the branch above, applied to the x8 entry for this
                            // platform type.
                            if (x8.bindStatus != 2) {
                                otherText.text = getString(R.string.hua_wei)
                                otherIcon.setImageResource(R.drawable.ic_huawei_logo)
                            } else {
                                otherLayout.visibility = View.GONE
                                otherLineBinding.baseLine.visibility = View.GONE
                            }
                        } ?: run {
                            otherLayout.visibility = View.GONE
                            otherLineBinding.baseLine.visibility = View.GONE
                        }
                    }
                    else -> {
                        otherLayout.visibility = View.GONE
                        otherLineBinding.baseLine.visibility = View.GONE
                    }
                }
            }
            // A single listener serves all five views and dispatches on view id. The three named
            // platforms go through authorizePlatform, while the other row shows loading and hands
            // off to the helper's login with an empty callback.
            ViewClickHelper.setOnClickListener({
                when (it.id) {
                    R.id.ll_qq -> {
                        authorizePlatform(ShareSDK.getPlatform(QQ.NAME))
                        ClickAnalytics
                            .create(524)
                            .setClickSourceUrl("QQ")
                            .setPageInfo("第三方账号验证")
                            .track()
                    }
                    R.id.ll_blog -> {
                        authorizePlatform(ShareSDK.getPlatform(SinaWeibo.NAME))
                        ClickAnalytics
                            .create(524)
                            .setClickSourceUrl("微博")
                            .setPageInfo("第三方账号验证")
                            .track()
                    }
                    R.id.ll_wechat -> {
                        authorizePlatform(ShareSDK.getPlatform(Wechat.NAME))
                        ClickAnalytics
                            .create(524)
                            .setClickSourceUrl("微信")
                            .setPageInfo("第三方账号验证")
                            .track()
                    }
                    R.id.ll_other -> {
                        setLoading(true)
                        AppContainer.getInstance().getThirdLoginHelper().login(this@VerificationTripartiteActivity, object :
                            AppContainer.LoginCallback {})
                    }
                    R.id.iv_back -> finish()
                }

            }, qqLayout,
                blogLayout,
                wechatLayout,
                otherLayout,
                backButton)
        }
    }

    /**
     * Does nothing for a null platform. It returns silently when MobUtil reports the platform as
     * not installed, and shows a toast when there is no network. Results come back through
     * onComplete, onError or onCancel.
     */
    private fun authorizePlatform(platform: Platform?) {
        platform?.apply {
            if (!MobUtil.checkPlatformInstalled(this)) {
                return
            }
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                ToastUtil.showToast(R.string.err_net_toast)
                return
            }
            // Clearing cookies and the stored account makes each attempt a fresh authorization, so
            // the returned user id is not a leftover from an earlier login.
            ShareSDK.removeCookieOnAuthorize(true)
            db.removeAccount()
            SSOSetting(false)
            setPlatformActionListener(this@VerificationTripartiteActivity)
            // Starts the authorization and user fetch; loading is switched on afterwards and
            // cleared in the listener callbacks.
            showUser(null)
            this@VerificationTripartiteActivity.setLoading(true)
        }
    }

    /**
     * The work is moved to the UI thread because it shows dialogs and changes the loading state.
     */
    override fun onComplete(platform: Platform?, action: Int, ret: HashMap<String, Any>?) {
        runOnUiThread {
            var openId: String? = null
            var unionId: String? = null
            var type = 0
            // The type values 3, 4 and 5 match the account ids used in refreshBindViews, and type
            // alone later picks union-id or open-id matching.
            when (platform) {
                is QQ -> {
                    // A null userId becomes an empty string, which can never match because the
                    // bound id must be non-empty.
                    openId = platform.db.userId ?: ""
                    type = 3
                }
                is SinaWeibo -> {
                    openId = "${platform.db.userId}@sina.com" ?: ""
                    type = 4
                }
                is Wechat -> {
                    openId = platform.db.userId ?: ""
                    unionId = platform.db.unionId ?: ""
                    type = 5
                }
                else -> return@runOnUiThread
            }
            // WeChat accounts are matched by union id, the others by open id
            val isMatch = if (type == 5) {
                hasUnionIdMatch(unionId)
            } else {
                hasOpenIdMatch(openId)
            }

            // The confirm dialog is shown only on a match and the failure dialog otherwise;
            // loading is cleared in both cases.
            if (isMatch) {
                onPreDownloadFinish()
            } else {
                showCloseFailedDialog()
            }
            this.setLoading(false)
        }
    }


    /**
     * Has a single confirm button with no listener, so confirming only closes the dialog and the
     * user can retry verification.
     */
    private fun showCloseFailedDialog() {
        YogaScaleDialog.create(context)
            .setType(33)
            .setImageRes(R.drawable.ic_code_failed)
            .setSubmitText(getString(R.string.conform))
            .build()
            .show()
        PageviewAnalytics
            .create("399")
            .setPageInfo("第三方账号验证")
            .track()
    }

    /**
     * Asks for a final confirmation. Confirm calls viewModel.confirm(), and its outcome reaches
     * the resultLiveData observer set in onCreate; cancel only records the click.
     */
    private fun onPreDownloadFinish() {
        YogaScaleDialog.create(context)
            .setType(32)
            .setDoubleCancelText(getString(R.string.think_again))
            .setImageRes(R.drawable.ic_crying_yomi)
            .setDoubleSubmitText(getString(R.string.sure_close_account))
            .setConfirmListener {
                viewModel.confirm()
                ClickAnalytics
                    .create(525)
                    .setClickSourceUrl("确认注销")
                    .setPageInfo("第三方账号验证")
                    .track()
            }
            .setCancelListener {
                ClickAnalytics
                    .create(525)
                    .setClickSourceUrl("再想一下")
                    .setPageInfo("第三方账号验证")
                    .track()
            }
            .build()
            .show()
        PageviewAnalytics
            .create("398")
            .setPageInfo("第三方账号验证")
            .track()

    }


    /**
     * Logs out and opens the home tab both when the user confirms and when the dialog is
     * dismissed, so the user cannot stay on this screen after closing.
     */
    private fun showCloseSuccessDialog() {
        YogaScaleDialog.create(context)
            .setType(34)
            .setImageRes(R.drawable.ic_close_account_success)
            .setSubmitText(getString(R.string.conform))
            .setConfirmListener {
                UserUtil.logout(1)
                ActivityRouter.openHomeTab(context)
            }
            .build()
            .apply {
                setOnDismissListener {
                    UserUtil.logout(1)
                    ActivityRouter.openHomeTab(context)
                }
            }
            .show()
        PageviewAnalytics
            .create("400")
            .setPageInfo("第三方账号验证")
            .track()
    }


    /**
     * True when any of the x3, x4, x5 or x9 entries holds this open id as bound; for example,
     * "abc" matches an entry with openId "abc" and bindStatus 1. A null bindStatus gives false.
     */
    private fun hasOpenIdMatch(openId: String?): Boolean {
        bindStatus?.apply {
            val match = isOpenIdBound(x3, openId)
                    || isOpenIdBound(x4, openId)
                    || isOpenIdBound(x5, openId)
                    || isOpenIdBound(x9, openId)
            return match
        }
        return false
    }

    /**
     * Same search as hasOpenIdMatch over the same four entries, but on union ids, which are used
     * only for WeChat.
     */
    private fun hasUnionIdMatch(unionId: String?): Boolean {
        bindStatus?.apply {
            val match = isUnionIdBound(x3, unionId)
                    || isUnionIdBound(x4, unionId)
                    || isUnionIdBound(x5, unionId)
                    || isUnionIdBound(x9, unionId)
            return match
        }
        return false
    }

    /**
     * All three conditions must hold: an empty stored id never matches, even an empty candidate,
     * and a status of 2 with a matching id still gives false.
     */
    private fun isOpenIdBound(bind: BindStatusEntity.BindStatus, openId: String?): Boolean {
        return bind.openId.isNotEmpty() && bind.openId == openId && bind.bindStatus == 1
    }

    /**
     * Applies the same three checks to the union id.
     */
    private fun isUnionIdBound(bind: BindStatusEntity.BindStatus, unionId: String?): Boolean {
        return bind.unionId.isNotEmpty() && bind.unionId == unionId && bind.bindStatus == 1
    }

    /**
     * Posted to the main thread through the RxAndroid scheduler, since it clears loading and shows
     * a toast.
     */
    override fun onError(platform: Platform?, action: Int, t: Throwable?) {
        AndroidSchedulers.mainThread().scheduleDirect {
            setLoading(false)
            ToastUtil.showText(getString(R.string.auth_of_failed))
        }
    }

    /**
     * Cancelling only clears the loading indicator; no message or dialog is shown, so the user can
     * tap a row again.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        // Like the other callbacks, this one is posted to the main thread.
        runOnUiThread {
            setLoading(false)
        }
    }

}

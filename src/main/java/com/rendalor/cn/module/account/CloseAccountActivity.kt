/*
 * Shows the account-closing screen and holds back the confirm button behind a countdown. onCreate
 * inflates the binding, wires the back and customer-service buttons and asks the view model for
 * the closing text. Each liveData result fills the page and starts the countdown. In parallel it
 * requests the bind status over HTTP and keeps it in a field. When the countdown finishes, the
 * confirm button is recoloured and made clickable. A click then either opens a guide dialog or
 * routes to a verification screen chosen from the current user's account binding.
 */
package com.rendalor.cn.module.account

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.databinding.ActivityCloseAccountBinding
import com.rendalor.cn.model.bean.BindStatusEntity
import com.rendalor.cn.model.bean.User
import com.rendalor.cn.module.account.viewmodel.CloseAccountViewModel
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.model.CloseAccountEntity
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.CustomUtil
import com.rendalor.kotlin.extensions.CountdownHelper
import com.rendalor.kotlin.extensions.color
import com.evvavo.http.YogaHttp
import com.evvavo.http.scheduler.RxScheduler

import kotlinx.coroutines.Job

class CloseAccountActivity : BasicActivity() {
    private val viewModel: CloseAccountViewModel by viewModels()
    private val mAdapter by lazy {
        CloseAccountAdapter()
    }
    private val mUser: User by lazy {
        UserUtil.getCurrentUser()
    }

    private lateinit var mBinding: ActivityCloseAccountBinding
    /**
     * Set by checkBindStatus's response and null until it arrives; onPreDownloadFinish passes
     * whatever value it holds at click time to VerificationTripartiteActivity.
     */
    private var bindStatus: BindStatusEntity? = null

    /**
     * Holds only the most recently started countdown, which is the one onDestroy cancels.
     */
    private var countdownJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupClickListeners and the liveData observer run, since
        // both read mBinding.
        mBinding = ActivityCloseAccountBinding.inflate(layoutInflater)
        setContentView(mBinding.root)


        setupClickListeners()
        // Loads the logoff text; the answer comes back through liveData below.
        viewModel.getUserInfoLogoffText()
        // Every emission rebinds the whole page and starts a new countdown, replacing
        // countdownJob.
        viewModel.liveData.observe(this) {
            startCountdown(it)
        }
        checkBindStatus()
    }

    private fun startCountdown(data: CloseAccountEntity) {
        bindEntity(data)
        // Each tick shows the count plus one, with a null count taken as 0, so it reads 1. Only
        // onFinish makes the confirm button usable, passing on the entity's isSubscribe.
        countdownJob = CountdownHelper.start(
            14,
            lifecycleScope,
            onTick = { count ->
                mBinding.tvCloseAccount.text = getString(
                    R.string.close_account_sure, (count ?: 0L) + 1
                )
            },
            onFinish = {
                mBinding.tvCloseAccount.text = getString(
                    R.string.close_account_sure_no_time
                )
                applyConfirmButton(data.isSubscribe)
            }
        )
    }


    private fun setupClickListeners() {
        ViewClickHelper.setOnClickListeners({
            when (it.id) {
                R.id.iv_back -> finish()
                R.id.iv_custom_service -> CustomUtil.getInstance()
                    .openCustomServiceFromActivity(this, 11, null)
            }
        }, mBinding.ivBack, mBinding.ivCustomService)
        // The confirm button stays unclickable and has no listener until applyConfirmButton runs
        // at the end of the countdown.
        mBinding.tvCloseAccount.isClickable = false
    }

    private fun bindEntity(data: CloseAccountEntity) {
        val spannableString =
            SpannableString(getString(R.string.close_account_title, data.nickName, "${data.goingDay}"))
        val colorSpan =
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.yoga_sub_color))
        val colorSpan1 =
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.yoga_sub_color))

        // Highlight the nickname and the day count inside the title
        spannableString.setSpan(colorSpan, 3, data.nickName.length + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The first span starts at fixed offset 3 and covers the nickname. This one starts at 17
        // plus the nickname length plus 2 and covers the day count's digits. For example, nickname
        // "Ann" and goingDay 30 give spans 3 to 6 and 22 to 24.
        spannableString.setSpan(
            colorSpan1,
            17 + (data.nickName.length + 2), 17 + (data.nickName.length + 2) + "${data.goingDay}".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        mBinding.tvDescribe.text = spannableString
        val onTextTip = getString(R.string.close_account_tint)
        val onTextTip2 = SpannableString(onTextTip)
        val colorSpan2 =
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.color_7391FF
                )
            )

        // Colours the last nine characters of the tip, so a 20-character tip is coloured from
        // index 11 to the end.
        onTextTip2.setSpan(colorSpan2, onTextTip.length - 9, onTextTip.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        mBinding.tvDescribe2.text = onTextTip2

        FrescoImageLoader2.setImageUri(mBinding.sdvAvatar, data.logo.middle)
        mBinding.tvLevel.text =
            getString(
                R.string.level_number,
                data.userLevelInfo.userLevel
            )
        mBinding.tvUserName.text = data.nickName
        // The layout manager and adapter are set again on every bind, and setItems hands the
        // adapter the entity's textList.
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = mAdapter
        mAdapter.setItems(data.textList)
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
    }

    /**
     * type comes from isSubscribe. A value of 1 opens the guide dialog, and any other value goes
     * on to verification. Click event 522 is tracked after either path.
     */
    private fun applyConfirmButton(type: Int) {
        val drawable = mBinding.tvCloseAccount.background
        // Only a GradientDrawable background is recoloured. Any other background keeps its colour,
        // while the button still becomes clickable.
        if (drawable is GradientDrawable) {
            drawable.setColor(color(context, R.color.color_7391FF))
        }
        mBinding.tvCloseAccount.isClickable = true

        ViewClickHelper.setOnClickListeners({
            if (type == 1) {
                showCloseDialog()
            } else {
                onPreDownloadFinish()
            }
            ClickAnalytics.create(522).track()
        }, mBinding.tvCloseAccount)

    }

    /**
     * Confirm opens the auto-subscribe web page and cancel only closes the dialog. Both track
     * event 523 with different source labels, and showing the dialog tracks a pageview.
     */
    private fun showCloseDialog() {
        YogaScaleDialog.create(context)
            .setType(31).setTitle(getString(R.string.guide_bt_text))
            .setImageRes(R.drawable.ic_how_to_close)
            .setContentList(listOf<CharSequence>(getString(R.string.how_to_shut_down)))
            .setConfirmListener {
                ActivityRouter.openWebBrowser(
                    context, ApiUrls.getWxAutoSubscribeUrl(), false,
                    getString(R.string.common_question), 0, 0, false
                )
                ClickAnalytics.create(523).setClickSourceUrl("如何关闭").track()
            }
            .setCancelListener {
                ClickAnalytics.create(523).setClickSourceUrl("知道了").track()
            }.build().show()
        PageviewAnalytics.create("396").track()
    }

    /**
     * 注销发送验证码
     */
    private fun onPreDownloadFinish() {
        // If account 1 is bound, the user goes to code verification. Otherwise the tripartite
        // screen opens with the stored bindStatus.
        startActivity(if (mUser.getAccount(1).bind_status) {
            VerificationCodeActivity.createIntent(this)
        } else {
            VerificationTripartiteActivity.newIntent(this, bindStatus)
        })
    }

    /**
     * The request runs asynchronously, and only onNext stores a result. Without a response,
     * bindStatus keeps its null starting value.
     */
    private fun checkBindStatus() {
        YogaHttp.get("user/user/checkBindByUid")
            .generateObservable(BindStatusEntity::class.java).compose(RxScheduler.applySchedulers())
            .subscribe(object : ApiObserver<BindStatusEntity>() {
                override fun onNext(entity: BindStatusEntity) {
                    bindStatus = entity
                }
            })
    }
    companion object{
        /**
         * Builds the plain Intent that opens this screen; it carries no extras.
         */
        @JvmStatic
        fun createIntent(context: Context) =Intent(context, CloseAccountActivity::class.java)

    }
}

/*
 * Shows a bottom sheet with a partner challenge's reward and task text, and lets the user share a
 * WeChat mini-program link for it. The text comes from the current value of the activity-scoped
 * view model's challengeResult, read once in onActivityCreated and never observed, so later
 * updates are not shown. The binding created in onCreateView is used there and by the click
 * listeners, so that lifecycle order is required. The share button tracks the share and then
 * passes WeChat mini-program parameters to ShareHelper.
 */
package com.rendalor.h2.ui.partnerchallenge

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.components.onekeyshare.ShareHelper
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.databinding.FragmentPartnerChallengeCreateBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.analytics.ShareAnalytics
import com.rendalor.kotlin.extensions.resString

import com.google.android.material.bottomsheet.BottomSheetBehavior

class PartnerChallengeCreateFragment : BasicBottomSheetFragment() {

    /**
     * Set in onCreateView. Reading it before then throws, because it is lateinit.
     */
    private lateinit var mBinding: FragmentPartnerChallengeCreateBinding

    /**
     * Activity-scoped, so this sheet sees the same instance as the activity and its other
     * fragments.
     */
    private val viewModel by activityViewModels<PartnerChallengeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentPartnerChallengeCreateBinding.inflate(inflater)
        this.mBinding = binding
        // Inflated without the container, and the view returned is rootLayout.
        return mBinding.rootLayout
    }

    override fun onResume() {
        super.onResume()
        // page id of the partner challenge screen
        PageviewAnalytics.create("364").track()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Lets the reward text scroll inside its own bounds.
        mBinding.tvPartnerRewardContent.movementMethod = ScrollingMovementMethod.getInstance()
        // If there is no result yet, both text views keep their layout defaults.
        viewModel.challengeResult.value?.data?.let {
            mBinding.tvPartnerRewardContent.text = it.challengeConfig.awardDesc
            // taskDesc is expected to wrap passDays in '#' marks. For example, passDays 21 and
            // "Practice #21# days" split into "Practice " and " days".
            val split = it.challengeConfig.taskDesc.split("#${it.challengeConfig.passDays}#")
            // If the marker is missing (size 1) or appears more than once (size 3 or more),
            // tvPartnerTask is left unchanged.
            if (split.size == 2) {
                val builder = SpannableStringBuilder()
                builder.append(split[0])
                // Offset where the number starts. In the example above it is 9, so the span covers
                // only "21".
                val startLength = builder.length
                builder.append("${it.challengeConfig.passDays}")
                // EXCLUSIVE_EXCLUSIVE keeps split[1], appended next, from taking on the colour.
                builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.yoga_sub_color)), startLength, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(split[1])
                mBinding.tvPartnerTask.text = builder
            }
        }
        ViewClickHelper.addClickListener({
            dismissAllowingStateLoss()
        }, mBinding.ivDismiss)
        ViewClickHelper.addClickListener({
            // Toggles the reward section, with an up arrow when it is shown and a down arrow when
            // it is hidden.
            if (mBinding.svPartnerRewardContent.visibility == View.GONE) {
                mBinding.svPartnerRewardContent.visibility = View.VISIBLE
                mBinding.tvPartnerRewardTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_solid_arrow_up, 0)
            } else {
                mBinding.svPartnerRewardContent.visibility = View.GONE
                mBinding.tvPartnerRewardTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_solid_arrow_down, 0)
            }
            // The sheet is expanded after either toggle.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }, mBinding.tvPartnerRewardTitle)
        ViewClickHelper.addClickListener({
            // Tracked before the link is checked, so a share is recorded even when miniAppLink is
            // null and nothing is sent.
            ShareAnalytics
                .setRefer("364")
                .withShareWay("weixin_fri")
                .trackShare()
            viewModel.challengeResult.value?.data?.miniAppLink?.let {
                val platform = ShareSDK.getPlatform(Wechat.NAME)
                val context = requireContext()
                // Mini-program share. The username comes from linkContent, the page from path, and
                // the fallback URL from clientConfigUrl.
                val shareParam = Platform.ShareParams().apply {
                    wxUserName = it.linkContent
                    wxMiniProgramWithShareTicket = true
                    title = context.resString(R.string.share_wechat_create_companion_challenge_tips)
                    setUrl(ApiUrls.clientConfigUrl)
                    wxPath = it.path
                    imageData = BitmapFactory.decodeResource(requireContext().resources, R.drawable.img_partner_challenge_mini_program)
                    shareType = Platform.SHARE_WXMINIPROGRAM
                    wxMiniProgramType = YogaApp.getYoga().miniProgramType
                }
                ShareHelper.shareWithParams(platform, shareParam, viewModel.shareSubject)
            }
        }, mBinding.btnShareWechat)
    }

    companion object {

        /**
         * Takes no arguments. All the content comes from the activity's view model.
         */
        fun newInstance(): PartnerChallengeCreateFragment {
            return PartnerChallengeCreateFragment()
        }
    }

}

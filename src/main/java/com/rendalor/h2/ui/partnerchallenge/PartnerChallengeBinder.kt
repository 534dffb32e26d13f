/*
 * Connects the partner-challenge screen's views to PartnerChallengeViewModel. onCreateBinding
 * registers click handling on three views and attaches one observer per LiveData count or text
 * value. Each observer turns the emitted value into display text and writes it through
 * TextBinding.setTextIfChanged. The ongoing-group observer also switches between the team card and
 * the empty image. Clicks go to accept, which only asks the view model to refresh a LiveData
 * value; what happens next is up to that value's observers.
 */
package com.rendalor.h2.ui.partnerchallenge

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityPartnerChallengeBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.databinding.BindingObserver
import com.rendalor.h2.components.databinding.LiveDataBinding
import com.rendalor.h2.components.databinding.TextBinding
import com.rendalor.kotlin.extensions.getColor
import com.rendalor.kotlin.extensions.getString

class PartnerChallengeBinder(
    private val mBinding: ActivityPartnerChallengeBinding,
    private val mViewModel: PartnerChallengeViewModel
) : LiveDataBinding(), ViewClickHelper.ClickConsumer<View> {

    /**
     * Wires every binding in one pass: bindObservable pairs a view with a view-model LiveData and
     * the observer that renders each new value into that view.
     */
    override fun onCreateBinding() {
        ViewClickHelper.setClickListeners(
            this,
            mBinding.createCompanionChallenge,
            mBinding.challengeRulesMark,
            mBinding.miniProgramButton
        )

        bindObservable(
            mBinding.historyTotalText,
            mViewModel.historyTotalCount,
            HeaderTipsBinder()
        )

        bindObservable(mBinding.dayText, mViewModel.remainDays2, DayBinder())

        bindObservable(mBinding.taskDescText, mViewModel.taskDesc2, TaskDescBinder())

        bindObservable(
            mBinding.ingGroupCountText,
            mViewModel.ingGroupCount,
            object : BindingObserver<TextView> {
                override fun onValueChanged(view: TextView, target: Any) {
                    // The emitted value is cast to Int, so this observer expects ingGroupCount to
                    // carry an Int.
                    val count = target as Int
                    // A count above zero shows the team icon and card and hides the empty image;
                    // zero or less does the reverse, so 0 leaves only the empty image visible. The
                    // count text is written in both cases.
                    if (count > 0) {
                        mBinding.teamIcon.visibility = View.VISIBLE
                        mBinding.cardLayout.visibility = View.VISIBLE
                        mBinding.emptyImage.visibility = View.GONE
                    } else {
                        mBinding.teamIcon.visibility = View.GONE
                        mBinding.cardLayout.visibility = View.GONE
                        mBinding.emptyImage.visibility = View.VISIBLE
                    }
                    TextBinding.setTextIfChanged(view, count.toString())
                }
            }
        )

        bindObservable(
            mBinding.finishGroupCountText,
            mViewModel.finishGroupCount,
            FinishGroupCountBinder()
        )
    }

    /**
     * Each of the three registered views maps to one refresh call, which republishes a LiveData
     * value; a view not listed here is ignored.
     */
    override fun accept(view: View) {
        if (view == mBinding.createCompanionChallenge) {
            mViewModel.refreshWechatBound()
        } else if (view == mBinding.challengeRulesMark) {
            mViewModel.refreshChallengeDescription()
        } else if (view == mBinding.miniProgramButton) {
            mViewModel.refreshAccountBound()
        }
    }

    private class HeaderTipsBinder : BindingObserver<TextView> {
        override fun onValueChanged(view: TextView, target: Any) {
            // The tip text holds a "##" placeholder that is replaced by the highlighted count
            val tip = view.getString(R.string.partner_challenge_header_tips).split("##")
            val spanString = SpannableStringBuilder()
            spanString.append(tip[0]).apply {
                // The length before the count is appended marks where the span starts, so the
                // colour covers exactly the count's characters, up to the new length.
                val start = length
                append(target.toString()).setSpan(
                    ForegroundColorSpan(view.getColor(R.color.yoga_base_color)),
                    start,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.append(tip[1])
            TextBinding.setTextIfChanged(view, spanString)
        }
    }

    private class DayBinder : BindingObserver<TextView> {
        override fun onValueChanged(view: TextView, target: Any) {
            TextBinding.setTextIfChanged(view, target.toString())
        }
    }

    private class TaskDescBinder : BindingObserver<TextView> {
        override fun onValueChanged(view: TextView, target: Any) {
            // Every '#' character is stripped, so "Run #5 km#" is shown as "Run 5 km".
            TextBinding.setTextIfChanged(view, target.toString().replace("#", ""))
        }
    }

    private class FinishGroupCountBinder : BindingObserver<TextView> {
        override fun onValueChanged(view: TextView, target: Any) {
            TextBinding.setTextIfChanged(view, target.toString())
        }
    }
}

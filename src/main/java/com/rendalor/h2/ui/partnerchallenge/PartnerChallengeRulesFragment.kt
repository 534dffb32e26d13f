/*
 * Shows a dialog with the partner challenge rules, taken from the current value of the shared view
 * model's challengeDescription when the activity is created. The text scrolls within its view, and
 * the confirm button closes the dialog.
 */
package com.rendalor.h2.ui.partnerchallenge

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentPartnerChallengeRulesBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicDialogFragment
import com.rendalor.h2.components.analytics.PageviewAnalytics

class PartnerChallengeRulesFragment : BasicDialogFragment() {

    /**
     * Assigned in onCreateView, before onActivityCreated reads it.
     */
    private lateinit var mBinding: FragmentPartnerChallengeRulesBinding

    private val viewModel by activityViewModels<PartnerChallengeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so that the transparent dialog style is in place before the dialog
        // is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentPartnerChallengeRulesBinding.inflate(inflater)
        this.mBinding = binding
        return mBinding.rootLayout
    }

    override fun onResume() {
        super.onResume()
        // page id of the partner challenge screen
        PageviewAnalytics.create("364").track()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mBinding.tvText.movementMethod = ScrollingMovementMethod.getInstance()
        // Read once, not observed. A null value leaves the layout's default text.
        viewModel.challengeDescription.value?.apply {
            mBinding.tvText.text = this
        }
        ViewClickHelper.addClickListener({
            // Allowing state loss means the dismissal still goes through if it runs after the
            // state has been saved.
            dismissAllowingStateLoss()
        }, mBinding.tvConfirm)
    }

    companion object {

        /**
         * No arguments are passed, because the rules text is read from the activity's view model.
         */
        fun newInstance(): PartnerChallengeRulesFragment {
            return PartnerChallengeRulesFragment()
        }
    }
}

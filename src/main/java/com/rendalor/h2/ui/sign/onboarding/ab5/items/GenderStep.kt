/*
 * Asks the user for their gender. A tap on an option writes 0 for female or 1 for male into the
 * shared bean, restyles both options, tracks the answer and moves to the next page. When skippable
 * is set, a skip link leaves onboarding for the home tab without recording a gender.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info1GenderBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.OnboardAnalytics
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil
import com.rendalor.kotlin.extensions.dp

internal class GenderStep(
    private val mActivity: Activity,
    private val mBinding: ViewPerfectTargetAb5Info1GenderBinding,
    private val mInfo: PerfectTargetAb5LocalBean,
    private val mListener: PerfectTargetNavigator,
    private val skippable: Boolean
) : QuestionStep(mActivity, mBinding, mInfo, mListener, skippable) {
    init {
        val layoutParams = mBinding.llOptionContainer.layoutParams
        layoutParams.width = if (mActivity.resources.getBoolean(R.bool.isSw600)) {
            480.dp
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        mBinding.llOptionContainer.layoutParams = layoutParams

        // The skip view is still registered for clicks below, but it is hidden unless skippable is
        // set.
        mBinding.tvSkip.visibility = if (skippable) View.VISIBLE else View.GONE
        ViewClickHelper.setOnClickListener({ handleClick(it) }, mBinding.tvSkip, mBinding.llOptionMen, mBinding.llOptionWomen)
    }

    override fun getTitle(): String = mActivity.getString(R.string.your_gender)

    /**
     * Only 0 maps to the female label, so any other stored value, including one never set, reports
     * the male label.
     */
    override fun getOptionText(): String = if (mInfo.gender == 0) "女" else "男"

    private fun handleClick(view: View?) {
        when (view?.id) {
            R.id.ll_option_men -> {
                selectGender(false)
                mListener.nextPage()
            }
            R.id.ll_option_women -> {
                selectGender(true)
                mListener.nextPage()
            }
            // Skipping tracks the click and marks the new-user training guide for this uid. It
            // also removes this uid's pending-info key and opens the home tab. It never calls
            // nextPage and leaves mInfo.gender unchanged.
            R.id.tv_skip -> {
                OnboardAnalytics.create(getGenderParam(), getTitle(), getSourceParam())
                    .setClickSourceUrl("跳过").trackClick()
                DataStore.getInstance().put(PersistenceUtils.homeFragmentNewUserStartTrainGuide + UserUtil.getUid(), true)
                DataStore.getInstance().remove("PERFECT_TARGET_AB_5_NEED_COMPLETE_INFO" + UserUtil.getUid())
                ActivityRouter.openHomeTab(mActivity)
            }
            else -> {

            }
        }
    }

    /**
     * Both options are restyled on every call, so only the tapped one stays selected.
     */
    private fun selectGender(isFemale: Boolean) {
        mInfo.gender = if (isFemale) 0 else 1

        styleOption(mBinding.llOptionWomen, isFemale)
        styleOption(mBinding.llOptionMen, isFemale.not())

        trackNext()
    }
}

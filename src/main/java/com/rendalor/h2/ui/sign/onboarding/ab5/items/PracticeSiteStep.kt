/*
 * Lets the user pick any number of body areas to practise, with a gender-specific body picture
 * behind them. The option taps only toggle flags and restyle. Nothing reaches the shared bean
 * until the next-step button is pressed. At that point the chest choice is folded into upper limb,
 * a priority site is written to mInfo, and the selection is saved per user. The flag is then
 * restored, the answer tracked and the navigator advanced.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info4PracticeSiteBinding
import com.rendalor.cn.model.LocalIntelligencePracticeSiteBean
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil
import com.rendalor.kotlin.extensions.dp

internal class PracticeSiteStep(
    private val mContext: Context,
    private val mBinding: ViewPerfectTargetAb5Info4PracticeSiteBinding,
    private val mInfo: PerfectTargetAb5LocalBean,
    private val mListener: PerfectTargetNavigator,
    private val isPreview: Boolean
) : QuestionStep(mContext, mBinding, mInfo, mListener, isPreview) {

    /**
     * Holds the upper-limb, lumbar and leg flags that are saved to DataStore; it starts with a
     * fresh bean on every construction.
     */
    private var siteSelection: LocalIntelligencePracticeSiteBean = LocalIntelligencePracticeSiteBean()
    /**
     * The chest choice lives only here and reaches the saved bean through the upper-limb merge at
     * the next step.
     */
    private var chestSelected: Boolean = false

    init {
        val layoutParams = mBinding.llOptionContainer.layoutParams
        layoutParams.width = if(mContext.resources.getBoolean(R.bool.isSw600)) {
            480.dp
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        mBinding.llOptionContainer.layoutParams = layoutParams

        updateImage()

        ViewClickHelper.setOnClickListener({ handleClick(it) }, mBinding.ivPreStep, mBinding.tvBody,
            mBinding.tvUpperLimb, mBinding.tvLumbar, mBinding.tvLeg,
            mBinding.tvNextStep)
    }

    override fun updateImage() {
        mBinding.ivBodyBg.setImageResource(if (mInfo.isMale()) {
            R.drawable.img_practice_site_male
        } else {
            R.drawable.img_practice_site_female
        })
    }

    /**
     * Joins the chosen labels in a fixed order, lumbar, leg, upper limb and then chest, with
     * commas and no spaces. Lumbar plus chest gives the lumbar label, a comma and the chest label.
     * With nothing chosen the result is empty.
     */
    override fun getOptionText(): String {
        val sourceUrl = StringBuilder()

        if (siteSelection.lumbar) {
            sourceUrl.append(mContext.getString(R.string.lumbar))
        }
        if (siteSelection.leg) {
            if (sourceUrl.isNotEmpty()) {
                sourceUrl.append(",")
            }
            sourceUrl.append(mContext.getString(R.string.leg))
        }
        if (siteSelection.upperLimb) {
            if (sourceUrl.isNotEmpty()) {
                sourceUrl.append(",")
            }
            sourceUrl.append(mContext.getString(R.string.upper_limb))
        }
        if (chestSelected) {
            if (sourceUrl.isNotEmpty()) {
                sourceUrl.append(",")
            }
            sourceUrl.append(mContext.getString(R.string.chest))
        }

        return sourceUrl.toString()
    }

    override fun getTitle(): String = mContext.getString(R.string.you_want_practice_site)

    /**
     * Option taps toggle flags and restyle but never navigate; only the next-step button moves
     * forward.
     */
    private fun handleClick(view: View?) {
        when (view?.id) {
            R.id.iv_pre_step -> mListener.previousPage()
            R.id.tv_body -> {
                chestSelected = !chestSelected
                refreshSiteSelection()
            }
            R.id.tv_upper_limb -> {
                siteSelection.upperLimb = !siteSelection.upperLimb
                refreshSiteSelection()
            }
            R.id.tv_lumbar -> {
                siteSelection.lumbar = !siteSelection.lumbar
                refreshSiteSelection()
            }
            R.id.tv_leg -> {
                siteSelection.leg = !siteSelection.leg
                refreshSiteSelection()
            }
            R.id.tv_next_step -> {
                // the chest option is stored as upper limb
                val upperLimbSelected = siteSelection.upperLimb
                siteSelection.upperLimb = upperLimbSelected || chestSelected

                // This is computed while the merge is in effect, so a chest-only pick is passed to
                // getPrioritySite as upper limb.
                mInfo.practiceSite = siteSelection.getPrioritySite()

                // The saved bean already includes the chest-to-upper-limb merge. The flag is put
                // back afterwards, so going back to this step shows only what the user picked.
                DataStore.getInstance().put(PersistenceUtils.intelligenceSchedulePracticeSite + UserUtil.getUid(), siteSelection)
                siteSelection.upperLimb = upperLimbSelected

                // This runs after the restore, so the tracked text lists chest and upper limb as
                // the user chose them.
                trackNext()

                mListener.nextPage()

            }
            else -> {

            }
        }
    }

    private fun refreshSiteSelection() {
        styleOption(mBinding.tvBody, chestSelected)
        styleOption(mBinding.tvUpperLimb, siteSelection.upperLimb)
        styleOption(mBinding.tvLumbar, siteSelection.lumbar)
        styleOption(mBinding.tvLeg, siteSelection.leg)

        // A getPrioritySite result other than -1 enables the button, and chest alone also enables
        // it, because it becomes upper limb on the next step.
        mBinding.tvNextStep.isEnabled = siteSelection.getPrioritySite() != -1 || chestSelected
    }

}

/*
 * Builds one onboarding question that asks for either the current or the target body type, chosen
 * by mBodyTypeCurrent, with three options: thin, normal and fat. The constructor sizes the option
 * column, sets the title, fills the labels and images through updateImage and registers clicks. A
 * click on an option stores its index in the shared PerfectTargetAb5LocalBean, restyles the
 * options, tracks the answer and then asks the navigator for the next page. getOptionText reads
 * the label back from the views, so it reports whatever updateImage last wrote.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info2BodyTypeCurrentBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.dp

internal class BodyTypeStep(
    private val mContext: Context,
    private val mBinding: ViewPerfectTargetAb5Info2BodyTypeCurrentBinding,
    private val mInfo: PerfectTargetAb5LocalBean,
    private val mListener: PerfectTargetNavigator,
    private val mBodyTypeCurrent: Boolean,
    private val showSkip: Boolean
) : QuestionStep(mContext, mBinding, mInfo, mListener, showSkip) {

    /**
     * When the isSw600 resource flag is true the option container gets a fixed width of 480dp;
     * otherwise it fills its parent. The params object is assigned back so that the view applies
     * the new width.
     */
    init {
        val layoutParams = mBinding.llOptionContainer.layoutParams
        layoutParams.width = if (mContext.resources.getBoolean(R.bool.isSw600)) {
            480.dp
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        mBinding.llOptionContainer.layoutParams = layoutParams

        // The title and option labels depend on mBodyTypeCurrent. Labels and images also depend on
        // mInfo.isMale(), so updateImage must run again if the gender changes after this step is
        // built.
        mBinding.tvTitle.text = mContext.getString(if (mBodyTypeCurrent) {
            R.string.your_body_type_current
        } else {
            R.string.your_body_type_target
        })

        // The labels are filled before click listeners exist, so getOptionText never reads an
        // empty option label.
        updateImage()
        ViewClickHelper.setOnClickListener({ handleClick(it) }, mBinding.ivPreStep, mBinding.clThin, mBinding.clNormal, mBinding.clFat)
    }

    /**
     * This must stay in step with the tvTitle choice made in the constructor, since one is shown
     * and the other is reported.
     */
    override fun getTitle(): String = mContext.getString(if (mBodyTypeCurrent) R.string.your_body_type_current else R.string.your_body_type_target)

    /**
     * Each widget takes one of four resources, by gender and by current or target. Current labels
     * are the same for both genders and only the images differ. The target step's third slot uses
     * the "strong" strings and images. For example, a female target step shows
     * body_type_target_female_thin in the thin slot.
     */
    override fun updateImage() {
        mBinding.tvThin.text = mContext.getString(when {
            mInfo.isMale() -> if (mBodyTypeCurrent) {
                R.string.body_type_thin
            } else {
                R.string.body_type_target_male_thin
            }
            else -> if (mBodyTypeCurrent) {
                R.string.body_type_thin
            } else {
                R.string.body_type_target_female_thin
            }
        })
        mBinding.tvNormal.text = mContext.getString(when {
            mInfo.isMale() -> if (mBodyTypeCurrent) {
                R.string.body_type_normal
            } else {
                R.string.body_type_target_male_normal
            }
            else -> if (mBodyTypeCurrent) {
                R.string.body_type_normal
            } else {
                R.string.body_type_target_female_normal
            }
        })
        mBinding.tvFat.text = mContext.getString(when {
            mInfo.isMale() -> if (mBodyTypeCurrent) {
                R.string.body_type_fat
            } else {
                R.string.body_type_target_male_strong
            }
            else -> if (mBodyTypeCurrent) {
                R.string.body_type_fat
            } else {
                R.string.body_type_target_female_strong
            }
        })

        mBinding.ivThin.setImageResource(when {
            mInfo.isMale() -> if (mBodyTypeCurrent) {
                R.drawable.img_body_type_male_thin
            } else {
                R.drawable.img_body_type_target_male_thin
            }
            else -> if (mBodyTypeCurrent) {
                R.drawable.img_body_type_female_thin
            } else {
                R.drawable.img_body_type_target_female_thin
            }
        })
        mBinding.ivNormal.setImageResource(when {
            mInfo.isMale() -> if (mBodyTypeCurrent) {
                R.drawable.img_body_type_male_normal
            } else {
                R.drawable.img_body_type_target_male_normal
            }
            else -> if (mBodyTypeCurrent) {
                R.drawable.img_body_type_female_normal
            } else {
                R.drawable.img_body_type_target_female_normal
            }
        })
        mBinding.ivFat.setImageResource(when {
            mInfo.isMale() -> if (mBodyTypeCurrent) {
                R.drawable.img_body_type_male_fat
            } else {
                R.drawable.img_body_type_target_male_strong
            }
            else -> if (mBodyTypeCurrent) {
                R.drawable.img_body_type_female_fat
            } else {
                R.drawable.img_body_type_target_female_strong
            }
        })
    }

    /**
     * The field read depends on the step's mode: 1 gives the normal label, 2 the fat label, and
     * anything else, 0 included, the thin label. For a male target step with bodyTypeTarget = 2
     * the result is the text of body_type_target_male_strong.
     */
    override fun getOptionText(): String {
        return when (if (mBodyTypeCurrent) mInfo.bodyTypeCurrent else mInfo.bodyTypeTarget) {
            1 -> mBinding.tvNormal.text.toString()
            2 -> mBinding.tvFat.text.toString()
            else -> mBinding.tvThin.text.toString()
        }
    }

    /**
     * Each option stores its value and tracks it before nextPage, so the next page already sees
     * the answer. Ids other than the four registered views are ignored.
     */
    private fun handleClick(view: View?) {
        when (view?.id) {
            R.id.iv_pre_step -> mListener.previousPage()
            R.id.cl_thin -> {
                selectBodyType(0)

                mListener.nextPage()
            }
            R.id.cl_normal -> {
                selectBodyType(1)

                mListener.nextPage()
            }
            R.id.cl_fat -> {
                selectBodyType(2)

                mListener.nextPage()
            }
            else -> {

            }
        }
    }

    /**
     * The indices are 0 for thin, 1 for normal and 2 for fat. Each call restyles all three
     * options, so exactly one shows as selected.
     */
    private fun selectBodyType(bodyType: Int) {
        if (mBodyTypeCurrent) {
            mInfo.bodyTypeCurrent = bodyType
        } else {
            mInfo.bodyTypeTarget = bodyType
        }

        styleOption(mBinding.clThin, bodyType == 0)
        styleOption(mBinding.clNormal, bodyType == 1)
        styleOption(mBinding.clFat, bodyType == 2)

        // Runs after the value is stored, so getOptionText reports the new selection.
        trackNext()
    }
}

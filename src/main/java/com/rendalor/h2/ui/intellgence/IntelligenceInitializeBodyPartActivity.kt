/*
 * Lets the user toggle four body-part flags on a saved practice-site object, then either continues
 * a first-time setup flow or submits a changed site preference. onCreate reads optional tag lists
 * from the intent, and bindViews loads the per-user practice site from DataStore and sets texts by
 * the "type" extra. It also wires click handlers that flip a flag, repaint through
 * updateBodyPartColors and re-check the next button through updateNextButton. Pressing next writes
 * practiceSite back under the same uid-based key before branching on type. The presenter answers
 * through setTagSaving and onTagsSaved, which drive calculationLoadingView and finish with a
 * result.
 */
package com.rendalor.h2.ui.intellgence

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.databinding.ActivityIntelligenceInitializeBodyPartBinding
import com.rendalor.cn.model.LocalIntelligencePracticeSiteBean
import com.rendalor.cn.model.bean.IntelligenceCreateBean
import com.rendalor.cn.model.bean.NewUserGuideTagsBean
import com.rendalor.cn.model.bean.NoviceTagForm
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.DownloadSessionStrategyManager
import com.rendalor.h2.ui.sign.onboarding.NoviceTagPresenter
import com.rendalor.h2.ui.sign.onboarding.NoviceTagView
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil
import com.rendalor.kotlin.extensions.colorOf
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import java.io.Serializable

/**
 * Passes itself to its own presenter as the NoviceTagView, so presenter callbacks arrive at
 * setTagSaving and onTagsSaved below.
 */
class IntelligenceInitializeBodyPartActivity : BasicActivity(), NoviceTagView {
    private lateinit var binding: ActivityIntelligenceInitializeBodyPartBinding
    private lateinit var presenter: NoviceTagPresenter
    /**
     * Null when the launching intent lacks the extra; getFirstTag checks this list first and reads
     * newUserTags only when this one is null.
     */
    private var noviceTags: List<NoviceTagForm.NoviceTag>? = null
    private var newUserTags: List<NewUserGuideTagsBean.TagsBean>? = null
    /**
     * Assigned in bindViews, which runs inside onCreate before any click listener can fire.
     */
    private lateinit var practiceSite: LocalIntelligencePracticeSiteBean
    /**
     * The part passed in by the caller; on the modify path it is compared with the new priority
     * site to decide whether a network update is needed.
     */
    private var selectedPart: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntelligenceInitializeBodyPartBinding.inflate(layoutInflater)
        presenter = NoviceTagPresenter(this)
        setContentView(binding.root)
        // buildIntent stores ArrayList copies, so the Serializable comes back as a list; a missing
        // extra gives null.
        noviceTags =
            intent.getSerializableExtra("novice_tag_list") as List<NoviceTagForm.NoviceTag>?
        newUserTags =
            intent.getSerializableExtra("novice_tag_list_new") as List<NewUserGuideTagsBean.TagsBean>?
        if (noviceTags == null && newUserTags == null) {
            // With neither tag list supplied, both fields on the IntelligenceStore instance are
            // reset to 0 before the views are bound.
            IntelligenceStore.getInstance().durationWeeks = 0
            IntelligenceStore.getInstance().targetPosition = 0
        }
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so coming back from the next screen counts as another page
        // view.
        PageviewAnalytics.create("355").track()
    }

    private fun bindViews() {
        // The key is the shared prefix plus the current uid, so each user keeps a separate
        // selection; when nothing is stored a fresh bean is used.
        practiceSite = DataStore.getInstance()
            .get(
                PersistenceUtils.intelligenceSchedulePracticeSite + UserUtil.getUid(),
                LocalIntelligencePracticeSiteBean::class.java
            )
            ?: LocalIntelligencePracticeSiteBean()
        // Defaults to 1, so an intent without this extra takes the first-time texts and clears the
        // flags.
        val type = intent.getIntExtra("type", 1)
        selectedPart = intent.getIntExtra("selected_part", -1)
        val isFromNewPerfectTarget = intent.getBooleanExtra("is_from_new_perfect_target", false)
        val subtitle: String
        val nextButtonText: String

        if (type == 1) { // 首次进来
            // Fills the format placeholder with the fixed text "1".
            subtitle = String.format(getString(R.string.init_intelligence_title), "1")
            nextButtonText = getString(R.string.next_step)
        } else {
            subtitle = getString(R.string.modify_train_info)
            nextButtonText = getString(R.string.confirm)
        }
        // The subtitle text and skip button stay visible only when the caller set this flag to
        // true.
        if (!isFromNewPerfectTarget) {
            binding.tvSubTitle.text = ""
            binding.tvSkip.visibility = View.GONE
        }
        binding.tvNext.text = nextButtonText
        binding.toolbar.subtitle = subtitle
        // Only type 2 keeps the loaded selection and paints it; any other type clears all four
        // flags and disables next, so the user must pick a part again.
        if (type == 2) {
            updateBodyPartColors()
            updateNextButton()
        } else {
            practiceSite.apply {
                body = false
                lumbar = false
                upperLimb = false
                leg = false
            }
            binding.tvNext.isEnabled = false
        }

        // One listener serves all six views and dispatches on the view id; each part tap flips one
        // flag, then repaints all four parts and re-checks the button.
        ViewClickHelper.setOnClickListener({ v ->
            when (v.id) {
                R.id.view_body -> {
                    practiceSite.body = !practiceSite.body
                    updateBodyPartColors()
                    updateNextButton()
                }

                R.id.view_lumbar -> {
                    practiceSite.lumbar = !practiceSite.lumbar
                    updateBodyPartColors()
                    updateNextButton()
                }

                R.id.view_upper_limb -> {
                    practiceSite.upperLimb = !practiceSite.upperLimb
                    updateBodyPartColors()
                    updateNextButton()
                }

                R.id.view_leg -> {
                    practiceSite.leg = !practiceSite.leg
                    updateBodyPartColors()
                    updateNextButton()
                }

                R.id.tv_next -> {
                    // Saved before branching, so both paths leave the new selection in DataStore
                    // even if the later network update fails.
                    DataStore.getInstance().put(PersistenceUtils.intelligenceSchedulePracticeSite + UserUtil.getUid(), practiceSite)
                    val selectPart = practiceSite.getPrioritySite()
                    IntelligenceStore.getInstance().reportCount = selectPart
                    if (type == 1) {
                        // Runs before the click event and the next screen start; it returns early
                        // when getFirstTag finds no tag, but the code after it still runs.
                        onPreDownloadFinish()
                        ClickAnalytics
                            .create(486)
                            .setClickSourceUrl(practiceSite.getClickSourceUrl(this))
                            .track()
                        startActivity(
                            IntelligenceInitializeFirstActivity.newIntent(
                                this,
                                1
                            )
                        )
                    } else {
                        // Example: caller passed 2 and the priority site is now 3, so a request is
                        // sent; if both are 2, no request is made and the same result is returned
                        // at once.
                        if (selectedPart != selectPart) {
                            submitSitePreference(selectPart)
                        } else {
                            ToastUtil.showToast(R.string.modify_sussces)
                            val intent = Intent()
                            intent.putExtra("site_preference", selectPart)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }
                R.id.tv_skip -> {
                    // Skip passes false as the third argument, while onPreDownloadFinish passes
                    // true.
                    presenter.saveTagsOrOrigin(noviceTags, newUserTags, false)
                }
            }
        }, binding.viewBody, binding.viewLumbar, binding.viewUpperLimb, binding.viewLeg, binding.tvNext, binding.tvSkip)

        // Retry repeats the same save call as the skip button.
        binding.calculationLoadingView.setOnRetryClickListener {
            presenter.saveTagsOrOrigin(
                noviceTags,
                newUserTags,
                false
            )

            // Reports the click to the analytics SDK by hand, since this listener is set directly.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    /**
     * Each part is painted from its own flag: selected gives the base colour background, white
     * text and white icon; unselected gives the background colour, theme text colour and blue
     * icon. A background that is not a GradientDrawable makes the as? cast null, and that
     * background is left unchanged.
     */
    private fun updateBodyPartColors() {
        val mContext = this
        (binding.viewBody.background as? GradientDrawable)?.setColor(
            colorOf(
                mContext,
                if (practiceSite.body) R.color.yoga_base_color else R.color.cn_yoga_base_bg_color
            )
        )

        (binding.viewLumbar.background as? GradientDrawable)?.setColor(
            colorOf(
                mContext,
                if (practiceSite.lumbar) R.color.yoga_base_color else R.color.cn_yoga_base_bg_color
            )
        )

        (binding.viewUpperLimb.background as? GradientDrawable)?.setColor(
            colorOf(
                mContext,
                if (practiceSite.upperLimb) R.color.yoga_base_color else R.color.cn_yoga_base_bg_color
            )
        )

        (binding.viewLeg.background as? GradientDrawable)?.setColor(
            colorOf(
                mContext,
                if (practiceSite.leg) R.color.yoga_base_color else R.color.cn_yoga_base_bg_color
            )
        )


        binding.tvBody.setTextColor(
            colorOf(
                mContext,
                if (practiceSite.body) R.color.cn_white_base_color else R.color.cn_textview_theme_color
            )
        )
        binding.tvLumbar.setTextColor(
            colorOf(
                mContext,
                if (practiceSite.lumbar) R.color.cn_white_base_color else R.color.cn_textview_theme_color

            )
        )
        binding.tvUpperLimb.setTextColor(
            colorOf(
                mContext,
                if (practiceSite.upperLimb) R.color.cn_white_base_color else R.color.cn_textview_theme_color
            )
        )
        binding.tvLeg.setTextColor(
            colorOf(
                mContext,
                if (practiceSite.leg) R.color.cn_white_base_color else R.color.cn_textview_theme_color
            )
        )

        binding.ivBody.setImageResource(if (practiceSite.body) R.drawable.ic_body_white else R.drawable.ic_body_blue)
        binding.ivLumbar.setImageResource(if (practiceSite.lumbar) R.drawable.ic_lumbar_white else R.drawable.ic_lumbar_blue)
        binding.ivUpperLimb.setImageResource(if (practiceSite.upperLimb) R.drawable.ic_upper_limb_white else R.drawable.ic_upper_limb_blue)
        binding.ivLeg.setImageResource(if (practiceSite.leg) R.drawable.ic_leg_white else R.drawable.ic_leg_blue)
    }

    private fun updateNextButton() {
        // Next is enabled only when getPrioritySite returns something other than -1.
        binding.tvNext.isEnabled = practiceSite.getPrioritySite() != -1
    }

    /**
     * Sends the single field site_preference; the loading state stays on until either callback
     * turns it off.
     */
    private fun submitSitePreference(sitePreference: Int) {
        val params = HttpParams().apply {
            put("site_preference", sitePreference)
        }
        setLoading(true)
        YogaHttpCommonRequest.updateUserAttribute(params, object : ApiObserver<String>() {
            // Returns the same site_preference extra as the unchanged path, so the caller handles
            // both outcomes alike.
            override fun onNext(result: String) {
                setLoading(false)
                ToastUtil.showToast(R.string.modify_sussces)
                val intent = Intent()
                intent.putExtra("site_preference", sitePreference)
                // The qualified this is needed because plain this here is the anonymous
                // ApiObserver.
                this@IntelligenceInitializeBodyPartActivity.setResult(Activity.RESULT_OK, intent)
                this@IntelligenceInitializeBodyPartActivity.finish()
            }

            override fun onError(e: YogaApiException) {
                // On error only the loading state is cleared; the activity stays open, so the user
                // can press next again.
                setLoading(false)
            }
        })
    }

    /**
     * With noviceTags present, returns the id of the first tag whose userScheduleAvailable is
     * true, else null. Otherwise it scans newUserTags entries with isIntelligent "1" and non-empty
     * originTagIds and keeps the first non-empty piece of the comma split; for ",12,7" the pieces
     * are "", "12", "7", giving "12".
     */
    private fun getFirstTag(): String? {
        var selectedTagId: String? = null
        if (noviceTags != null) {
            for (tag in noviceTags!!) {
                // Returning here ends the scan; if noviceTags is non-null but no tag matches,
                // newUserTags is never checked and null comes back.
                if (tag.userScheduleAvailable()) return tag.id
            }
        } else if (newUserTags != null) {
            // a later matching entry replaces the id taken from an earlier one
            for (tagsBean in newUserTags!!) {
                if (TextUtils.equals("1", tagsBean.isIntelligent) && !TextUtils.isEmpty(tagsBean.originTagIds)) {
                    val tagIds = tagsBean.originTagIds.split(",").toTypedArray()

                    for (tagId in tagIds) {
                        if (!TextUtils.isEmpty(tagId)) {
                            selectedTagId = tagId
                            break
                        }
                    }
                }
            }
        }
        return selectedTagId
    }

    private fun onPreDownloadFinish() {
        val firstTag = getFirstTag()
        // A null or empty tag skips the download call, the presenter save and the store updates.
        if (TextUtils.isEmpty(firstTag)) return
        DownloadSessionStrategyManager.executeIntelligent()
        presenter.saveTagsOrOrigin(noviceTags, newUserTags, true)
        // These store fields are written only after executeIntelligent and the presenter save have
        // been called.
        IntelligenceStore.getInstance().title = firstTag
        IntelligenceStore.getInstance().subtitle = "1"
    }

    /**
     * A true argument shows the failure state and false starts the calculation animation.
     */
    override fun setTagSaving(saving: Boolean) {
        if (saving) {
            binding.calculationLoadingView.showFailure()
        } else {
            binding.calculationLoadingView.startCalculation()
        }
    }

    override fun onTagsSaved(hasJoin: Boolean) {
        // The result and finish run only once resumeProgress invokes this block, carrying hasJoin
        // as "has_join".
        binding.calculationLoadingView.resumeProgress {
            val intent = Intent()
            intent.putExtra("has_join", hasJoin)
            setResult(Activity.RESULT_OK, intent)
            finish()
            binding.calculationLoadingView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Tag lists are copied into ArrayList so they travel as Serializable; a null list is left
         * out, which makes onCreate read null and reset the store fields.
         */
        fun buildIntent(
            mContext: Context,
            type: Int,
            selectedPart: Int,
            noviceTags: List<NoviceTagForm.NoviceTag>? = null,
            newUserTags: List<NewUserGuideTagsBean.TagsBean>? = null,
            data: IntelligenceCreateBean.FormulateImageBean? = null,
            isFromNewPerfectTarget: Boolean = false
        ): Intent {
            val intent = Intent(mContext, IntelligenceInitializeBodyPartActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("selected_part", selectedPart)
            intent.putExtra("is_from_new_perfect_target",isFromNewPerfectTarget)
            // The cast picks the Serializable overload of putExtra for a nullable bean.
            intent.putExtra("data", data as Serializable?)
            if (noviceTags != null) {
                intent.putExtra("novice_tag_list", ArrayList(noviceTags))
            }
            if (newUserTags != null) {
                intent.putExtra("novice_tag_list_new", ArrayList(newUserTags))
            }
            return intent
        }

        @JvmStatic
        fun newIntent(mContext: Context, type: Int, selectedPart: Int): Intent {
            return buildIntent(mContext, type, selectedPart)
        }

        @JvmStatic
        fun newIntent(
            mContext: Context,
            type: Int,
            selectedPart: Int,
            noviceTags: List<NoviceTagForm.NoviceTag>?,
            newUserTags: List<NewUserGuideTagsBean.TagsBean>?,
            data: IntelligenceCreateBean.FormulateImageBean?
        ): Intent {
            // Leaves isFromNewPerfectTarget at false, so the subtitle is cleared and skip stays
            // hidden.
            return buildIntent(mContext, type, selectedPart, noviceTags, newUserTags, data)
        }
    }
}

/*
 * Shows a VIP reminder bar on the home page and decides, per logged-in user, whether it is due. A
 * JSON list of VipRemindBean entries stored under VIP_REMIND_ID holds each uid's last tip id and
 * close time. isRemindDue loads that list, picks or adds the current user's entry and compares its
 * close time with the tip's closeInterval in days. showRemind combines that check with analytics,
 * styling and click handling. recordClose writes today's date into the same entry, so it depends
 * on isRemindDue having run first.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ViewHomeBottomVipRemindBinding
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean.IndexPageProTips
import com.rendalor.cn.model.bean.UserProperty
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.user.YogaJumpHelper
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.VipRemindBean
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.google.gson.reflect.TypeToken
import com.evvavo.http.utils.GsonUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class HomeBottomVipRemindView : ConstraintLayout {
    /**
     * This is the current uid's entry inside mVipRemindBeans. recordClose changes it and then
     * serialises the whole list, so it must stay the same object that the list holds.
     */
    private var currentBean: VipRemindBean? = null
    private var onHideAction: (() -> Unit)? = null
    private lateinit var binding: ViewHomeBottomVipRemindBinding
    private lateinit var mVipRemindBeans: ArrayList<VipRemindBean>
    /**
     * Both flags flip to false on first use, so block exposure tracking and the fade-in each
     * happen once per view instance, however often showRemind runs.
     */
    private val analyticsPending = AtomicBoolean(true)
    private val animationPending = AtomicBoolean(true)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_bottom_vip_remind, this, true)
        binding = ViewHomeBottomVipRemindBinding.bind(view)
        if (resources.getBoolean(R.bool.isSw600)) {
            val params = binding.mainTitleText.layoutParams as LayoutParams
            params.setMargins(CommonUtil.dpToPx(context, 145f), params.topMargin, CommonUtil.dpToPx(context, 58f), params.bottomMargin)
            binding.mainTitleText.layoutParams = params
        }
    }

    fun setOnHideAction(onHideAction: () -> Unit) {
        this.onHideAction = onHideAction
    }

    private fun isRemindDue(tips: IndexPageProTips): Boolean {
        val remindString = PersistenceUtils.getString2("VIP_REMIND_ID")
        // With nothing stored, the list starts with an entry for this uid at close time 0, which
        // the loop below then picks up.
        if (remindString == null || remindString!!.isEmpty()) {
            mVipRemindBeans = ArrayList()
            mVipRemindBeans.add(VipRemindBean(UserUtil.getUid(), tips.id, 0))
        } else {
            mVipRemindBeans = GsonUtil.parseJson(remindString, object : TypeToken<List<VipRemindBean>>() {}.type)
        }
        currentBean = null
        // There is no break, so if the list holds several entries for one uid, the last one wins.
        for (bean in mVipRemindBeans) {
            if (bean.uid.equals(UserUtil.getUid())) {
                currentBean = bean
            }
        }
        // A new user's entry already carries the tip's id, so the id check below does not save it;
        // it reaches storage only when recordClose runs.
        if (currentBean == null) {
            currentBean = VipRemindBean(UserUtil.getUid(), tips.id, 0)
            mVipRemindBeans.add(currentBean!!)
        }
        // A different tip id resets the close time to 0, so a new tip shows at once even if the
        // previous one was closed recently.
        if (currentBean!!.id != tips.id) {
            currentBean!!.id = tips.id
            currentBean!!.closeTime = 0
            PersistenceUtils.putString("VIP_REMIND_ID", GsonUtil.toJson(mVipRemindBeans))
        }
        val closeInterval = tips.closeInterval
        // The reminder is due once the elapsed time reaches closeInterval days. For example, an
        // interval of 3 is 3 × 86,400,000 = 259,200,000 ms. With an Int interval, the 24L literal
        // keeps the product in Long arithmetic.
        if (System.currentTimeMillis() - currentBean!!.closeTime < closeInterval * 24L * 60 * 60 * 1000)return false
        return true
    }

    private fun trackExposure(tips: IndexPageProTips, sourceType: Int, sourceId: Int) {
        // getAndSet(false) is true only on the first call, so the block view is tracked once,
        // while the ad event below is sent on every showRemind.
        if (analyticsPending.getAndSet(false)) {
            BlockAnalytics.create(sourceType, sourceId)
                .setClickSourceId(tips.link.link_type)
                .setClickSourceType(tips.link.link_type)
                .setClickSourceUrl(tips.link.link_content)
                .setDyUserGroupSliceId(tips.userGroupId)
                .trackView()
        }

        AnalyticsUtil.trackAdClickWithSlice(
            "379",
            0,
            "" + tips.id,
            0,
            "view_operation_recommend",
            tips.link.link_content,
            tips.link.link_type,
            "",
            resources.getString(R.string.practice_banner),
            tips.test_version_id,
            "-1",
            UserProperty.getUserGroup().memberGroupId,
            tips.userGroupId
        )
    }

    private fun trackClick(tips: IndexPageProTips, sourceType: Int, sourceId: Int) {
        BlockAnalytics.create(sourceType, sourceId)
            .setClickSourceId(tips.link.link_type)
            .setClickSourceType(tips.link.link_type)
            .setClickSourceUrl(tips.link.link_content)
            .setDyUserGroupSliceId(tips.userGroupId)
            .trackClick()

        AnalyticsUtil.trackAdClickWithSlice(
            "379",
            0,
            "" + tips.id,
            0,
            "click_operation_recommend",
            tips.link.link_content,
            tips.link.link_type,
            "",
            resources.getString(R.string.practice_banner),
            tips.test_version_id,
            "-1",
            UserProperty.getUserGroup().memberGroupId,
            tips.userGroupId
        )
    }

    fun showRemind(tips: IndexPageProTips?, sourceType: Int, sourceId: Int): Boolean {
        // A null tip or an id of -1 returns false, and the parent then sets the bar to GONE.
        if (tips == null || tips.id == -1) {
            return false
        }
        if (!isRemindDue(tips)) return false
        trackExposure(tips, sourceType, sourceId)
        binding.apply {
            // Style 2 draws the title and content over a bundled drawable; any other style shows
            // only the remote image in the second background.
            if (tips.styleType==2) {
                mainTitleText.text = tips.title
                subContentText.text = tips.content
                subContentText.visibility = View.VISIBLE
                mainTitleText.visibility = View.VISIBLE
                background.visibility = View.VISIBLE
                FrescoImageLoader2.setResImage(background, R.drawable.ic_vip_remind)
                secondBackground.visibility = View.GONE
            }else {
                subContentText.visibility = View.GONE
                mainTitleText.visibility = View.GONE
                // INVISIBLE keeps the background's layout space
                background.visibility = View.INVISIBLE
                secondBackground.visibility = View.VISIBLE
                FrescoImageLoader2.setImageUri(secondBackground, tips.img)
            }
            closeIcon.visibility = VISIBLE
            if (animationPending.getAndSet(false)) {
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha_1_1000))
            }
            // Listeners are replaced on each call, so clicks act on the latest tips and sources.
            ViewClickHelper.of(this@HomeBottomVipRemindView).onClick { onContentClick(tips, sourceType, sourceId) }
            ViewClickHelper.of(closeIcon).onClick { onCloseClick() }
        }
        return true
    }

    private fun onContentClick(tips: IndexPageProTips, sourceType: Int, sourceId: Int) {
        trackClick(tips, sourceType, sourceId)
        // The click is tracked before the login check, so it is recorded even when requireLogin
        // stops the jump.
        if (!UserUtil.requireLogin(context)) return
        VipSourceUtil.getInstance().recordSourceId(30028, tips.id)
        val jumpBean = YogaJumpBean()
        jumpBean.mYogaJumpContent = YogaJumpBean.YogaJumpContent()
        jumpBean.mYogaJumpSourceType = tips.link.link_type
        // The link content serves as both the content id and the link for the jump.
        jumpBean.mYogaJumpContent.mYogaJumpContentId = tips.link.link_content
        jumpBean.mYogaJumpContent.mYogaJumpContentLink = tips.link.link_content
        jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0
        YogaJumpHelper.jump(context, jumpBean, 0, false)
    }

    private fun onCloseClick() {
        // This only notifies the parent; the close is stored when the parent's hideVipRemind calls
        // recordClose.
        onHideAction?.invoke()
    }

    fun recordClose() {
        // Formatting to year/month/day drops the time of day, so the stored close time comes from
        // the date alone.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd")
        val date = Date()
        val nowData = dateFormat.format(date)
        // This throws if isRemindDue has not run on this instance, because currentBean would be
        // null and mVipRemindBeans uninitialized.
        currentBean!!.closeTime = CommonUtil.parseSlashDateToMillis(nowData)
        PersistenceUtils.putString("VIP_REMIND_ID", GsonUtil.toJson(mVipRemindBeans))
    }
}

/*
 * A non-cancelable bottom sheet that shows a start-up promotion built from a parcelable bean in
 * its arguments: an optional title and subtitle, a session or plan card chosen by sourceType, a
 * cover image scaled to screen width, and a button image. When the activity is created,
 * bindContent fills the views and adds up an estimated pixel height in contentHeight. onStart then
 * clamps that estimate to between 60% and 80% of screen height, applies it to contentView and
 * expands the sheet with dragging turned off. Clicks on the close icon, the cards and the button
 * all go to one static handler, which records analytics and then either posts a dismiss result or
 * opens another screen.
 */
package com.rendalor.cn.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.databinding.FragmentTransformAtStartUpBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtils
import com.rendalor.cn.utils.ContentIconUtils
import com.rendalor.cn.widget.ClickBinder
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.AnalyticsEvent
import com.rendalor.h2.components.analytics.AnalyticsTracker
import com.rendalor.h2.model.TransformAtStartUpBean
import com.rendalor.h2.ui.course.plan.YogaPlanActivity
import com.rendalor.h2.ui.course.session.SessionDetailActivity
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.kotlin.extensions.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale

class TransformAtStartUpFragment : BasicBottomSheetFragment() {
    private lateinit var mBinding: FragmentTransformAtStartUpBinding
    /**
     * Null until onActivityCreated reads the arguments, and it stays null if the key is absent;
     * then bindContent sets only the base height, and the click branches that need data return
     * early.
     */
    private var bean: TransformAtStartUpBean? = null

    /**
     * 计算出的内容高度（像素）
     */
    private var contentHeight = 0f

    /**
     * setStyle has to run here, before the dialog is created, or the transparent theme would not
     * apply to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置透明样式
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        // 禁止取消
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog fragment attaches the returned root itself.
        mBinding = FragmentTransformAtStartUpBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * The dialog already exists at this point, so applyWindowAnimations can reach its window. This
     * runs before onStart, which depends on contentHeight having been computed here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 设置底部弹窗动画样式
        applyWindowAnimations(R.style.BottomSheetDialogStyleAnimation)
        // 从参数中获取开通首页数据
        bean = arguments?.getParcelable("TRANSFORM_AT_START")
        // 绑定内容数据
        bindContent()
        // 设置点击事件
        setupClickListeners()
    }

    /**
     * Only records the dismiss analytics; this override contains no dismiss call of its own.
     */
    override fun onBackPressed() {
        trackDismiss()
    }

    override fun trackDismiss() {
        AnalyticsTracker.create("378").track()
        VipSourceUtil.getInstance().track(30164, 0)
    }

    /**
     * 绑定内容数据到UI
     * 初始化基础高度，根据实际内容动态累加各个区域的高度
     */
    private fun bindContent() {
        // 初始化基础高度
        contentHeight = 104.dp.toFloat()

        // Height budget: base 104dp, title +40dp, subtitle +36dp, session card +112dp, plan card
        // +147dp, plus the scaled cover height. A sheet with title, subtitle, plan card and cover
        // comes to 327dp plus the cover pixels.
        bean?.let { data ->
            // 绑定标题文本
            if (!TextUtils.isEmpty(data.title)) {
                mBinding.tvTitle.visibility = View.VISIBLE
                mBinding.tvTitle.text = data.title
                contentHeight += 40.dp
            } else {
                // 标题为空时隐藏标题视图
                mBinding.tvTitle.visibility = View.GONE
            }

            // 绑定副标题文本
            if (!TextUtils.isEmpty(data.subTitle)) {
                mBinding.tvSubtitle.visibility = View.VISIBLE
                mBinding.tvSubtitle.text = data.subTitle
                contentHeight += 36.dp
            } else {
                // 副标题为空时隐藏副标题视图
                mBinding.tvSubtitle.visibility = View.GONE
            }

            // 处理课程/计划卡片显示
            val sourceInfo = data.sourceInfo

            // 1 selects the session card and 2 the plan card. Any other value leaves both cards at
            // their layout visibility and adds no height.
            if (data.sourceType == 1) {
                // 课程类型
                mBinding.clPlan.visibility = View.GONE
                mBinding.clSession.visibility = View.VISIBLE

                // A zero resource id is treated as no icon, so null is passed to the loader as the
                // overlay drawable.
                val iconRes = ContentIconUtils.getIconRes(sourceInfo.sourceId)
                val iconDrawable = if (iconRes != 0) resources.getDrawable(iconRes) else null
                iconDrawable?.setBounds(
                    0, 0, iconDrawable.intrinsicWidth,
                    iconDrawable.intrinsicHeight
                )


                // The session cover is loaded resized to the dp_140 by dp_80 dimensions, with the
                // icon drawable passed to the loader when there is one.
                FrescoImageLoader.loadResized(
                    mBinding.sdvSessionCover,
                    sourceInfo.sourceImage,
                    mBinding.sdvSessionCover.context.resources.getDimension(R.dimen.dp_140),
                    mBinding.sdvSessionCover.context.resources.getDimension(R.dimen.dp_80),
                    iconDrawable
                )

                // 显示VIP标识
                mBinding.ivSessionVip.visibility =
                    if (sourceInfo.sourceIsVip) View.VISIBLE else View.GONE

                mBinding.tvSessionTitle.text = sourceInfo.sourceTitle
                // Locale.CHINA fixes number formatting whatever the device locale; the format gets
                // the session duration and data.level.
                val subTitle = String.format(
                    Locale.CHINA, resources.getString(R.string.session_subtitle),
                    sourceInfo.sourceDuration, data.level
                )
                mBinding.tvSessionSubtitle.text = subTitle
                contentHeight += 112.dp
            } else if (data.sourceType == 2) {
                // 计划类型
                mBinding.clPlan.visibility = View.VISIBLE
                mBinding.clSession.visibility = View.GONE

                // An empty plan image falls back to the shape_default placeholder.
                if (TextUtils.isEmpty(sourceInfo.sourceImage)) {
                    FrescoImageLoader.loadResource(mBinding.sdvPlanCover, R.drawable.shape_default)
                } else {
                    FrescoImageLoader.load(mBinding.sdvPlanCover, sourceInfo.sourceImage)
                }

                // 显示VIP标识
                mBinding.ivPlanVip.visibility =
                    if (sourceInfo.sourceIsVip) View.VISIBLE else View.GONE

                // 平板和手机显示不同的布局
                if (resources.getBoolean(R.bool.isSw600)) {
                    // Tablets (isSw600) show the separate pad title views and hide the phone ones.
                    // Both branches build the same subtitle from programSessionCount and level,
                    // and only the target views differ.
                    mBinding.tvPlanPadTitle.visibility = View.VISIBLE
                    mBinding.tvPlanPadSubtitle.visibility = View.VISIBLE
                    mBinding.tvPlanTitle.visibility = View.GONE
                    mBinding.tvPlanSubtitle.visibility = View.GONE
                    mBinding.tvPlanPadTitle.text = sourceInfo.sourceTitle
                    val subTitle = String.format(
                        Locale.CHINA,
                        resources.getString(R.string.plan_subtitle),
                        sourceInfo.programSessionCount,
                        data.level
                    )
                    mBinding.tvPlanPadSubtitle.text = subTitle
                } else {
                    mBinding.tvPlanPadTitle.visibility = View.GONE
                    mBinding.tvPlanPadSubtitle.visibility = View.GONE
                    mBinding.tvPlanTitle.visibility = View.VISIBLE
                    mBinding.tvPlanSubtitle.visibility = View.VISIBLE
                    mBinding.tvPlanTitle.text = sourceInfo.sourceTitle
                    val subTitle = String.format(
                        Locale.CHINA,
                        resources.getString(R.string.plan_subtitle),
                        sourceInfo.programSessionCount,
                        data.level
                    )
                    mBinding.tvPlanSubtitle.text = subTitle
                }
                // Added once for the plan card on both tablet and phone layouts.
                contentHeight += 147.dp
            }

            // 加载封面图并根据封面图原比例计算高度
            // 如果封面图为空，则隐藏封面图区域
            if (TextUtils.isEmpty(data.coverImage)) {
                mBinding.sdvCover.visibility = View.GONE
            } else {
                //无标题、无副标题、无卡片，只有单张图片时，间距需减去30
                if(TextUtils.isEmpty(data.title) && TextUtils.isEmpty(
                        data.subTitle
                    ) && data.sourceType != 1 && data.sourceType != 2){
                    // Only reached when there is no title, no subtitle and no card. The height
                    // then starts at 104 - 30 = 74dp plus the cover, and the container padding is
                    // cleared to match.
                    contentHeight -= 30.dp
                    mBinding.llContainer.setPadding(0, 0, 0, 0)
                }
                mBinding.sdvCover.visibility = View.VISIBLE
                // The cover height is screen width × coverHeight / coverWidth. For example, a
                // 1080px screen with a 750×500 cover gives 1080 × 500 / 750 = 720px, which is both
                // set on the view and added to contentHeight.
                val coverLp = mBinding.sdvCover.layoutParams
                // 根据服务器返回的coverWidth和coverHeight按屏幕宽度计算图片高度
                val maxHeight = (CommonUtils.getScreenWidth(context) * data.coverHeight / data.coverWidth).toInt()
                contentHeight += maxHeight
                coverLp.height = maxHeight
                mBinding.sdvCover.layoutParams = coverLp
                if (TextUtils.isEmpty(data.coverImage)) {
                    FrescoImageLoader.loadResource(
                        mBinding.sdvCover,
                        R.drawable.shape_default
                    )
                } else {
                    FrescoImageLoader.load(mBinding.sdvCover, data.coverImage)
                }
            }

            // 加载底部按钮图片
            if (TextUtils.isEmpty(data.buttonImage)) {
                // An empty button URL shows the shape_default placeholder instead.
                FrescoImageLoader.loadResource(mBinding.sdvButton, R.drawable.shape_default)

            } else {
                FrescoImageLoader.load(mBinding.sdvButton, data.buttonImage)
            }
        }
    }

    companion object{

        /**
         * The bundle key must match the one read back in onActivityCreated.
         */
        @JvmStatic
        fun createInstance(bean: TransformAtStartUpBean) =
            TransformAtStartUpFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("TRANSFORM_AT_START", bean)
                }
            }

        /**
         * This is static and takes the fragment explicitly, so the listener built in
         * setupClickListeners passes `this`.
         */
        @JvmStatic
        private fun handleClick(self: TransformAtStartUpFragment, view: View) {
            when (view.id) {
                R.id.iv_close -> {
                    // 触发关闭，并通知父 Fragment
                    self.parentFragmentManager.setFragmentResult("RESULT_DISMISS", Bundle())
                    self.dismissAllowingStateLoss()

                }

                R.id.cl_plan -> {
                    // Returns from the whole handler when the fragment is detached or has no data,
                    // so the `!!` reads below cannot hit null.
                    if (self.context == null || self.bean == null) {
                        return
                    }
                    AnalyticsEvent.create("378", 512)
                        .setTitle("顶部推荐计划")
                        .setSourceId(self.bean!!.sourceInfo.sourceId)
                        .track()
                    val intent = Intent(
                        self.requireContext(),
                        YogaPlanActivity::class.java
                    )
                    // YogaPlanActivity receives the plan's sourceId under the "id" extra.
                    intent.putExtra("id", self.bean!!.sourceInfo.sourceId)
                    self.startActivity(intent)
                }

                R.id.cl_session -> {
                    if (self.context == null || self.bean == null) {
                        return
                    }
                    AnalyticsEvent.create("378", 512)
                        .setTitle("顶部推荐计划")
                        .setSourceId(self.bean!!.sourceInfo.sourceId)
                        .track()
                    // The sheet stays open after a card or button click, since none of these
                    // branches dismisses it.
                    self.startActivity(
                        SessionDetailActivity.createIntent(
                            self.requireContext(),
                            self.bean!!.sourceInfo.sourceId
                        )
                    )
                }

                R.id.sdv_button -> {
                    if (self.context == null || self.bean == null) {
                        return
                    }
                    AnalyticsEvent.create("378", 512)
                        .setTitle("底部获取训练计划按钮")
                        .track()

                    // Navigation target comes entirely from the bean's link and is handed to
                    // YogaJumpBean.jump.
                    YogaJumpBean.jump(self.context, self.bean!!.link)
                }
                else -> {
                    // 其他点击事件不处理
                }
            }
        }
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        // All four views share one listener, and handleClick branches on the view id.
        ClickBinder.bind(
            ClickBinder.OnViewClickListener<View> { view -> handleClick(this, view) },
            mBinding.ivClose,
            mBinding.clPlan,
            mBinding.clSession,
            mBinding.sdvButton)
    }

    /**
     * The height is applied before the state is set to expanded, so the sheet opens at its final
     * size, and dragging off means it cannot be pulled down.
     */
    override fun onStart() {
        super.onStart()
        // 配置 BottomSheetBehavior
        updateSheetHeight()
        behavior?.apply {
            isDraggable = false 
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * 更新底部弹窗的高度，使其能够自适应内容
     * 确保最小高度为屏幕高度的60%，最大高度不超过屏幕高度的80%
     * 如果内容高度在最小和最大高度之间，则使用内容计算出的高度
     */
    private fun updateSheetHeight() {
        // Skips sizing when the sheet's content view or the context is not available yet.
        if (contentView == null || context == null) {
            return
        }
        // 获取屏幕高度
        val screenHeight = CommonUtils.getScreenHeight(context)
        // 最小高度：屏幕高度的60%
        val min: Float = screenHeight * 0.6f
        // 最大高度：屏幕高度的80%
        val max: Float = screenHeight * 0.8f
        // 根据内容高度动态计算最终高度
        // 如果内容高度小于最小高度，使用最小高度；如果内容高度大于最大高度，使用最大高度；否则使用内容高度
        val finalHeight = if (contentHeight < min) min else contentHeight.coerceAtMost(max)
        // For example, on a 2000px screen the bounds are 1200 to 1600: a 900px estimate becomes
        // 1200, 1400 stays 1400, and 1800 becomes 1600.
        val lp = contentView!!.layoutParams
        lp.height = finalHeight.toInt()
        contentView!!.layoutParams = lp
    }

    override fun onPause() {
        super.onPause()
        // 清除动画样式
        dialog?.window?.setWindowAnimations(-1)
    }

    /**
     * 应用底部弹窗的动画样式
     *
     * @param resId 动画样式资源ID
     */
    private fun applyWindowAnimations(resId: Int) {
        // Without a dialog the animation style is silently not applied.
        val currentDialog = dialog ?: return
        val window = currentDialog.window
        if (window != null) {
            window.attributes.windowAnimations = resId
        }
    }
}

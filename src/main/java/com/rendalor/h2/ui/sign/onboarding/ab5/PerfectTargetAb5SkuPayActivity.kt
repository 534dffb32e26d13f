/*
 * Shows a paid onboarding page that sells one or two products and hands the chosen product to a
 * shared PayVirtualFragment for payment. Launcher builds the intents, and readIntentExtras turns
 * their extras into entry flags (AB5, unlock-intelligence, pop, home bottom, pageId). It then
 * renders either the bean passed in the intent or the one the presenter loads through
 * onPayOnboardingLoaded. The chosen product lives in selectedProduct, which the SKU taps, the buy
 * button and the stay dialog all read. Payment outcomes come back through two LiveData observers
 * that show a toast, open the stay dialog, or open the result page and finish; finish restores pop
 * state when fromPop is set.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.components.titlebar.StatusBarUtil
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.databinding.ActivityPerfectTargetAb5SkuPayBinding
import com.rendalor.cn.module.paysvip.PayResultActivity
import com.rendalor.cn.module.webbrowser.WebBrowserActivity
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.DebouncedClickSpan
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.cn.widget.loading.YogaStateView
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.OnboardAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.NewUserPayOnBoardingBean
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.h2.model.getPopCountTime
import com.rendalor.h2.model.getUserGroupId
import com.rendalor.h2.ui.course.session.TaskManager
import com.rendalor.h2.ui.pay.virtual.PayVirtualFragment
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.StartupDialogManager
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.h2.widget.CountDownView
import com.rendalor.kotlin.extensions.dpToPx
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The suppression covers the deprecated platform calls below, such as systemUiVisibility,
 * getSerializableExtra(String), Resources.getColor(int), overridePendingTransition and
 * onBackPressed.
 */
@Suppress("DEPRECATION")
class PerfectTargetAb5SkuPayActivity : BasicActivity(), PayOnboardingView {

    /**
     * Every factory targets this activity and writes only its own extras; readIntentExtras falls
     * back to defaults for the rest, so showJumpButton becomes true and every other flag false.
     */
    companion object Launcher {
        @JvmStatic
        fun createIntentWithBean(context: Context, bean: NewUserPayOnBoardingBean): Intent {
            // Same intent as createPopIntent, so the page renders the bean directly and runs the
            // pop handling.
            return createPopIntent(context, bean)
        }

        @JvmStatic
        fun createIntentWithPageId(context: Context, pageId: String?): Intent {
            return createPageIntent(context, pageId)
        }

        /**
         * 创建未解锁智能订阅工厂订阅页面的Intent
         * @param context 上下文
         * @param fromUnlockIntelligence 是否为未解锁智能订阅工厂功能
         * @return Intent
         */
        @JvmStatic
        fun createUnlockIntelligenceIntent(context: Context, fromUnlockIntelligence: Boolean): Intent {
            return createUnlockIntelligenceFactoryIntent(context, fromUnlockIntelligence)
        }

        /**
         * 创建AB5支付页面Intent（无需传pageId）
         */
        @JvmStatic
        fun createAb5Intent(context: Context, showJumpButton: Boolean): Intent {
            // No page id is written here, so readIntentExtras passes a null pageId to
            // presenter.loadPayOnboarding.
            return Intent(context, PerfectTargetAb5SkuPayActivity::class.java).apply {
                putExtra(EXTRA_FROM_AB_5, true)
                putExtra(EXTRA_FROM_AB_5_SHOW_JUMP, showJumpButton)
            }
        }
        
        /**
         * 创建未解锁智能订阅工厂订阅页面的Intent
         * @param context 上下文
         * @param fromUnlockIntelligence 是否为未解锁智能订阅工厂功能
         * @return Intent
         */
        @JvmStatic
        fun createUnlockIntelligenceFactoryIntent(context: Context, fromUnlockIntelligence: Boolean): Intent {
            // The flag is written even when false, and reading it back with a default of false
            // gives the same result as leaving it out.
            return Intent(context, PerfectTargetAb5SkuPayActivity::class.java).apply {
                putExtra(EXTRA_FROM_UNLOCK_INTELLIGENCE, fromUnlockIntelligence)
            }
        }

        @JvmStatic
        fun createPageIntent(context: Context, pageId: String?): Intent {
            return Intent(context, PerfectTargetAb5SkuPayActivity::class.java).apply {
                putExtra(EXTRA_PAGE_ID, pageId)
            }
        }

        @JvmStatic
        fun createHomeBottomIntent(context: Context, pageId: String?): Intent {
            return Intent(context, PerfectTargetAb5SkuPayActivity::class.java).apply {
                putExtra(EXTRA_PAGE_ID, pageId)
                // Marks this entry so the countdown comes from getPopCountTime() and not from the
                // loaded bean.
                putExtra(EXTRA_FROM_HOME_BOTTOM_VIEW, true)
            }
        }

        @JvmStatic
        fun createPopIntent(context: Context, model: NewUserPayOnBoardingBean): Intent {
            return Intent(context, PerfectTargetAb5SkuPayActivity::class.java).apply {
                // Read back in readIntentExtras with getSerializableExtra and a cast, which lets
                // the page skip the network load.
                putExtra(EXTRA_NEW_USER_PAY_ON_BOARDING_BEAN, model)
                putExtra(EXTRA_FROM_POP, true)
            }
        }

        /**
         * Keys are private, so only the factories above can set these values.
         */
        private const val EXTRA_PAGE_ID = "EXTRA_PAGE_ID"
        private const val EXTRA_FROM_POP = "EXTRA_FROM_POP"
        private const val EXTRA_FROM_HOME_BOTTOM_VIEW = "EXTRA_FROM_HOME_BOTTOM_VIEW"
        private const val EXTRA_NEW_USER_PAY_ON_BOARDING_BEAN = "EXTRA_NEW_USER_PAY_ON_BOARDING_BEAN"
        private const val EXTRA_FROM_AB_5 = "EXTRA_FROM_AB_5"
        private const val EXTRA_FROM_AB_5_SHOW_JUMP = "EXTRA_FROM_AB_5_SHOW_JUMP"
        private const val EXTRA_FROM_UNLOCK_INTELLIGENCE = "EXTRA_FROM_UNLOCK_INTELLIGENCE"
    }

    /**
     * Created in readIntentExtras. The retry listener installed earlier uses it only when a retry
     * happens later.
     */
    private lateinit var presenter: PayOnboardingPresenter
    /**
     * Set either from the intent or by onPayOnboardingLoaded. loadSkuImage and showStayDialog read
     * it.
     */
    private var onBoardingBean: NewUserPayOnBoardingBean? = null
    /**
     * Null until renderContent sees at least one product; purchaseSelectedProduct does nothing
     * while it is null.
     */
    private var selectedProduct: ProductInfoBean? = null
    private var fromAb5 = false
    /** 当前是否为【未解锁智能】弹窗入口 */
    private var fromUnlockIntelligence = false
    private var pageId: String? = null
    private var fromPop = false
    private var fromHomeBottomView = false
    /**
     * Stays 0 unless the page was opened from a pop or the home bottom view.
     */
    private var userGroupId = 0
    private lateinit var binding: ActivityPerfectTargetAb5SkuPayBinding
    /**
     * getOrCreate runs on first access, which is in observeViewModels, and the same instance
     * serves the observers and showPayTypes afterwards.
     */
    private val payVirtualFragmentLazy by lazy {
        PayVirtualFragment.getOrCreate(supportFragmentManager)
    }
    private val payVirtualFragment: PayVirtualFragment
        get() = payVirtualFragmentLazy
    /**
     * Default step label sent with analytics; readIntentExtras or onPayOnboardingLoaded may
     * replace it.
     */
    private var analyticsStep = "0"
    private var showJumpButton: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1. 设置全屏和透明状态栏
        setupFullscreen()
        // 2. 创建 ViewBinding
        binding = ActivityPerfectTargetAb5SkuPayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 3. 初始化 Views
        initViews()
        // 4. 读取 Intent 参数
        readIntentExtras()
        // 5. 设置 ViewModel 观察
        observeViewModels()
        // 6. 设置关闭按钮
        setupCloseButton()
    }

    private fun initViews() {
        setupStateView()
        // 调整关闭按钮位置（适配刘海屏）
        (binding.ivClose.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.topMargin = StatusBarUtil.getStatusBarHeight(this) + 10.dpToPx()
            binding.ivClose.layoutParams = params
        }
        // 清理引导记录
        DataStore.getInstance()
            .remove("PERFECT_TARGET_AB_5_NEED_COMPLETE_INFO" + UserUtil.getUid())
    }

    /**
     * 读取 Intent 参数
     */
    private fun readIntentExtras() {
        fromAb5 = intent.getBooleanExtra(EXTRA_FROM_AB_5, false)
        showJumpButton = intent.getBooleanExtra(EXTRA_FROM_AB_5_SHOW_JUMP, true)
        fromUnlockIntelligence = intent.getBooleanExtra(EXTRA_FROM_UNLOCK_INTELLIGENCE, false)
        pageId = intent.getStringExtra(EXTRA_PAGE_ID)
        // The bean is present only for pop intents; without it onBoardingBean stays null and the
        // presenter loads by pageId.
        if (intent.getSerializableExtra(EXTRA_NEW_USER_PAY_ON_BOARDING_BEAN) != null) {
            onBoardingBean =
                intent.getSerializableExtra(EXTRA_NEW_USER_PAY_ON_BOARDING_BEAN) as NewUserPayOnBoardingBean
        }
        fromPop = intent.getBooleanExtra(EXTRA_FROM_POP, false)
        fromHomeBottomView = intent.getBooleanExtra(EXTRA_FROM_HOME_BOTTOM_VIEW, false)

        if (fromAb5) {
            // Stores true under a per-user key (the prefix plus uid) for AB5 entries only.
            DataStore.getInstance()
                .put(PersistenceUtils.homeFragmentNewUserStartTrainGuide + UserUtil.getUid(), true)
        }

        if (fromAb5 || fromUnlockIntelligence) {
            // For pop or home-bottom entries, onPayOnboardingLoaded may later replace this step
            // with the one from getPopCountTime().
            analyticsStep = OnboardAnalytics.getStepName(showJumpButton)
        }

        if (fromPop || fromHomeBottomView) {
            // Other entries keep 0, and that value is what the analytics calls receive.
            userGroupId = getUserGroupId()
        }

        if (fromPop) {
            // Records a fixed source id for pop entries before any purchase click.
            VipSourceUtil.getInstance().recordSourceId(30164, 0)
        }

        presenter = PayOnboardingPresenter(this)
        // The presenter reports back through onPayOnboardingLoaded or onPayOnboardingError. A bean
        // from the intent takes the same render path at once.
        if (onBoardingBean == null) {
            presenter.loadPayOnboarding(pageId)
        } else {
            onPayOnboardingLoaded(onBoardingBean!!)
        }
    }

    /**
     * 设置全屏和透明状态栏
     */
    private fun setupFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the layout extend under the transparent
            // status bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 设置 ViewModel 观察
     */
    private fun observeViewModels() {
        // payFailStep 1 and 3 only show the message, and 2 goes to handlePayResult. Any other
        // value is ignored.
        payVirtualFragment.payStateLiveData.observe(this) { state ->
            when (state.payFailStep) {
                1, 3 -> ToastUtil.showToast(state.payFailMessage)
                2 -> handlePayResult(state.payCancel, state.payFailMessage)
            }
        }

        // Opens the intent the fragment builds from the pair; the lambda supplies the result page
        // that uses the order number. The page then closes itself.
        payVirtualFragment.payResultLiveData.observe(this) { pair ->
            startActivity(
                payVirtualFragment.createPayIntent(pair.first, pair.second) {
                    // 创建跳转结果页的Intent
                    PayResultActivity.createIntentFromAb(this, pair.second, pair.second.orderNumber, fromAb5 || fromUnlockIntelligence)
                }
            )
            finish()
        }
    }

    override fun onPayOnboardingLoaded(data: NewUserPayOnBoardingBean) {
        this.onBoardingBean = data
        // Read before rendering because it can supply both the analytics step and, for home-bottom
        // entries, the countdown.
        val countTime = getPopCountTime()
        if ((fromHomeBottomView || fromPop) && countTime != null && !TextUtils.isEmpty(countTime.step)) {
            analyticsStep = countTime.step
        }
        // Sent on every load, including each retry that succeeds.
        AnalyticsUtil.trackViewDealBySku(analyticsStep, onPreDownloadFinish(), userGroupId)
        if (fromHomeBottomView) {
            // Home-bottom entries take the countdown from getPopCountTime() as given, or 0, which
            // hides the countdown.
            data.countDown = countTime?.skuPaymentPage?.countDown ?: 0L
        } else {
            // Other entries treat the bean value as minutes: 5 becomes 5 * 60 * 1000 = 300000 ms.
            data.countDown = data.countDown * 60 * 1000L
        }
        // 渲染内容
        renderContent(data)
        // 设置购买按钮点击
        ViewClickHelper.bindClick(
            { purchaseSelectedProduct() },
            binding.sdvNextStep
        )
        // 设置倒计时
        // 来自[未解锁智能]弹窗或countDown小于等于0时不显示
        if (!fromUnlockIntelligence && data.countDown > 0) {
            binding.tvCountDownTitle.text = data.countDownText
            startCountDown(data.countDown)
        } else {
            binding.clCountDown.visibility = View.GONE
        }
    }

    private fun onPreDownloadFinish(): Int {
        // Fixed code passed to both analytics calls; AB5 and unlock-intelligence entries share
        // 402, and every other entry gets 404.
        return if (fromAb5 || fromUnlockIntelligence) 402 else 404
    }

    /**
     * 数据加载成功后：隐藏错误态、渲染内容
     */
    private fun renderContent(data: NewUserPayOnBoardingBean) {
        binding.yogaStateView.hideError()
        // Boolean resource chosen by screen width, which switches the fixed dp widths used below.
        val isSw = resources.getBoolean(R.bool.isSw600)
        setupHeadMedia(data)
        setupRightImage(data, isSw)
        // With an empty list the buy button and both SKU layouts keep their XML state and
        // selectedProduct stays null.
        if (data.productList.isNotEmpty()) {
            binding.sdvNextStep.visibility = View.VISIBLE
            if (data.productList.size == 1) {
                selectedProduct = data.productList[0]
                // Ratio is width over height; a 750x500 image gives 1.5, and setupProductImage
                // uses it to size the view.
                val productImageSize = selectedProduct!!.content.productImageSize
                val productRatio = productImageSize.width.toFloat() / productImageSize.height
                setupProductImage(isSw, selectedProduct!!.content.productSelectImage, productRatio)
            } else if (data.productList.size > 1) {
                // With two or more products, only indices 0 and 1 are shown, and the second one
                // starts selected.
                selectedProduct = data.productList[1]
                setupTwoSkuLayout(data, isSw)
            }
            // The buy button shows the button image of whichever product was just selected.
            updateButtonImage()
        }
        setupAgreementText()
    }

    /**
     * 设置两个商品的布局
     */
    private fun setupTwoSkuLayout(data: NewUserPayOnBoardingBean, isSw: Boolean) {
        binding.sdvSkuOne.visibility = View.GONE
        binding.clSkuTwo.visibility = View.VISIBLE
        // 设置宽度
        (binding.clSkuTwo.layoutParams as ViewGroup.LayoutParams).let { params ->
            params.width = if (isSw) 481.dpToPx() else ViewGroup.LayoutParams.MATCH_PARENT
            binding.clSkuTwo.layoutParams = params
        }

        // 加载左右SKU图片
        loadSkuImage(binding.sdvSkuTwoLeft, 0, false)
        // The right image loads in its selected style to match the preselected index 1.
        loadSkuImage(binding.sdvSkuTwoRight, 1, true)

        // 设置默认选中右侧
        updateTabVisibility(1)

        // 设置点击事件
        ViewClickHelper.bindClick({
            // Each tap swaps the selected and plain images, moves the tab highlight and changes
            // the button image, so all four stay in step with selectedProduct.
            when (it.id) {
                R.id.sdv_sku_two_left -> {
                    selectedProduct = data.productList[0]
                    loadSkuImage(binding.sdvSkuTwoLeft, 0, true)
                    loadSkuImage(binding.sdvSkuTwoRight, 1, false)
                    updateTabVisibility(0)
                    updateButtonImage()
                }

                R.id.sdv_sku_two_right -> {
                    selectedProduct = data.productList[1]
                    loadSkuImage(binding.sdvSkuTwoLeft, 0, false)
                    loadSkuImage(binding.sdvSkuTwoRight, 1, true)
                    updateTabVisibility(1)
                    updateButtonImage()
                }
            }
        }, binding.sdvSkuTwoLeft, binding.sdvSkuTwoRight)
    }

    /**
     * 设置单个商品图片
     */
    private fun setupProductImage(isSw: Boolean, imageUrl: String?, productRatio: Float) {
        binding.sdvSkuOne.visibility = View.VISIBLE
        binding.clSkuTwo.visibility = View.GONE

        (binding.sdvSkuOne.layoutParams as ViewGroup.LayoutParams).let { params ->
            params.width = if (!isSw) CommonUtil.getScreenWidth(this) else 480.dpToPx()
            // Height follows the image ratio: a 1080px screen with a ratio of 1.5 gives 720px.
            params.height = (params.width / productRatio).toInt()
            binding.sdvSkuOne.layoutParams = params
        }

        // 设置图片
        if (TextUtils.isEmpty(imageUrl)) {
            FrescoImageLoader2.setResImage(binding.sdvSkuOne, R.drawable.shape_default)
        } else {
            FrescoImageLoader2.setImageUri(binding.sdvSkuOne, imageUrl)
        }
    }

    /**
     * 关闭按钮点击：退出页面（exitPage 已调用 finish，此处不重复）
     */
    private fun setupCloseButton() {
        // exitPage also opens the home tab for AB5 entries before finishing.
        ViewClickHelper.bindClick({ exitPage() }, binding.ivClose)
    }

    /**
     * 处理支付结果
     * @param payCancel 是否支付取消
     * @param payFailMessage 支付失败或取消提示文案
     */
    fun handlePayResult(payCancel: Boolean, payFailMessage: String?) {
        // A cancel opens the stay dialog; any other failure at step 2 only shows its message.
        if (payCancel) {
            showStayDialog()
        } else {
            ToastUtil.showToast(payFailMessage)
        }
    }

    /**
     * 显示留底弹窗
     * @return true=已展示留底弹窗；false=未展示留底弹窗
     */
    private fun showStayDialog(): Boolean {
        // Only an explicit 0 skips the dialog; a null bean compares unequal to 0, so the dialog
        // still shows.
        if (onBoardingBean?.isPopup == 0) return false
        PageviewAnalytics.create("401").track()
        VipSourceUtil.getInstance().recordSourceId(30175, 0)
        // Confirm retries the purchase, cancel leaves the page and close only records a click.
        // Each path sends the same page and click ids with its own label.
        YogaScaleDialog.create(this.context)
            .setType(35)
            .setImageRes(R.drawable.img_on_boarding_ab5_pay_stay)
            .setSubmitText(getString(R.string.unlock_now))
            .setDoubleCancelText(getString(R.string.cruel_reject))
            .setConfirmListener {
                purchaseSelectedProduct()
                ClickAnalytics.create("401", 526).setClickSourceUrl("\u7acb\u5373\u89e3\u9501").track()
            }
            .setCancelListener {
                exitPage()
                ClickAnalytics.create("401", 526).setClickSourceUrl("\u6b8b\u5fcd\u62d2\u7edd").track()
            }
            .setCloseListener {
                ClickAnalytics.create("401", 526).setClickSourceUrl("\u5173\u95ed").track()
            }
            .build()
            .show()
        return true
    }


    private fun updateButtonImage() {
        // Does nothing while no product is selected.
        selectedProduct?.let { product ->
            // 设置按钮图片
            if (TextUtils.isEmpty(product.content.buttonImage)) {
                FrescoImageLoader2.setResImage(binding.sdvNextStep, R.drawable.shape_default)
            } else {
                FrescoImageLoader2.setImageUri(binding.sdvNextStep, product.content.buttonImage)
            }
        }

    }


    /**
     * 设置右侧图片
     */
    private fun setupRightImage(data: NewUserPayOnBoardingBean, isSw: Boolean) {
        // 设置图片
        if (TextUtils.isEmpty(data.rightImage)) {
            binding.sdvRights.visibility = View.GONE
            FrescoImageLoader2.setResImage(binding.sdvRights, R.drawable.shape_default)
        } else {
            (binding.sdvRights.layoutParams as ViewGroup.LayoutParams).let { params ->
                params.width = if (isSw) 525.dpToPx() else ViewGroup.LayoutParams.MATCH_PARENT
                binding.sdvRights.layoutParams = params
            }
            binding.sdvRights.visibility = View.VISIBLE
            FrescoImageLoader2.setImageUri(binding.sdvRights, data.rightImage)
        }
    }

    /**
     * 设置头部媒体（视频或图片）
     */
    private fun setupHeadMedia(data: NewUserPayOnBoardingBean) {
        // headType 2 shows looping muted video from head; any other value shows head as an image.
        if (data.headType == 2) {
            binding.vvTop.visibility = View.VISIBLE
            binding.sdvTop.visibility = View.GONE
            binding.vvTop.setLoop(true)
            binding.vvTop.setRatio(2)
            binding.vvTop.setVolume(0f, 0f)
            binding.vvTop.setMediaPath(data.head)
        } else {
            binding.vvTop.visibility = View.GONE
            binding.sdvTop.visibility = View.VISIBLE
            if (TextUtils.isEmpty(data.head)) {
                FrescoImageLoader2.setResImage(binding.sdvTop, R.drawable.shape_default)
            } else {
                FrescoImageLoader2.setImageUri(binding.sdvTop, data.head)
            }
        }
    }

    /**
     * 加载SKU图片
     */
    private fun loadSkuImage(imageView: SimpleDraweeView, index: Int, isSelected: Boolean) {
        // Leaves the image unchanged if no bean is loaded or the index is outside the product
        // list.
        val data = onBoardingBean ?: return
        if (index < 0 || index >= data.productList.size) return

        val imageUrl = if (isSelected) {
            data.productList[index].content.productSelectImage
        } else {
            data.productList[index].content.productImage
        }

        if (TextUtils.isEmpty(imageUrl)) {
            FrescoImageLoader2.setResImage(imageView, R.drawable.shape_default)
        } else {
            FrescoImageLoader2.setImageUri(imageView, imageUrl)
        }
    }

    /**
     * 更新Tab可见性
     */
    private fun updateTabVisibility(position: Int) {
        // For position 1 the right streamer shows and the right unselect overlay hides, and the
        // left side does the opposite.
        binding.lelgcvSkuTwoLeftStreamer.visibility =
            if (position == 0) View.VISIBLE else View.GONE
        binding.avSkuTwoLeftUnselect.visibility =
            if (position == 0) View.GONE else View.VISIBLE
        binding.lelgcvSkuTwoRightStreamer.visibility =
            if (position == 1) View.VISIBLE else View.GONE
        binding.avSkuTwoRightUnselect.visibility =
            if (position == 1) View.GONE else View.VISIBLE
    }

    private fun startCountDown(countDown: Long) {
        binding.clCountDown.visibility = View.VISIBLE
        // The duration passed in is in milliseconds after the conversion in onPayOnboardingLoaded.
        binding.cdv.start(CountDownView.Type.PERFECT_TARGET, countDown)
        if (!fromAb5) {
            // Only non-AB5 entries hide the countdown block when the view fires its cancel action;
            // AB5 entries keep it shown.
            binding.cdv.setOnCancelAction {
                binding.clCountDown.visibility = View.GONE
            }
        }
    }

    /**
     * 设置协议文本
     */
    private fun setupAgreementText() {
        binding.tvAgreement.visibility = View.VISIBLE
        val builder = SpannableStringBuilder()
        // start marks where the agreement text begins, so both spans cover only the appended
        // agreement part.
        var start = builder.append(resources.getText(R.string.please_read_before_opening)).length
        builder.append(resources.getText(R.string.members_agreement))
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.yoga_base_color)),
            start,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Clicking the agreement span opens the in-app browser with the agreement URL and a title
        // bar.
        builder.setSpan(object : DebouncedClickSpan(
            resources.getColor(R.color.yoga_base_color)
        ) {
            override fun onDebouncedClick() {
                val intent = Intent(
                    this@PerfectTargetAb5SkuPayActivity.context,
                    WebBrowserActivity::class.java
                )
                intent.putExtra("title", getString(R.string.svip_aggrement))
                intent.putExtra("instructor_url", ApiUrls.agreementUrl)
                intent.putExtra("NEED_TITLE_BAR", true)
                this@PerfectTargetAb5SkuPayActivity.startActivity(intent)
            }
        }, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvAgreement.text = builder
        // LinkMovementMethod is needed for the clickable span to receive taps; the transparent
        // highlight hides the press tint.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = resources.getColor(android.R.color.transparent)
    }

    /**
     * 初始化状态页：接入 YogaStateView，重试时重新请求
     */
    private fun setupStateView() {
        // Retry asks the presenter again with the same pageId.
        binding.yogaStateView.yogaStateViewListener = object : YogaStateView.RetryListener {
            override fun onRetry() {
                presenter.loadPayOnboarding(pageId)
            }
        }
    }

    /**
     * 请求失败：显示错误态，点击重试重新请求
     */
    override fun onPayOnboardingError(message: String?) {
        // The error state stays until a later successful load calls hideError in renderContent.
        binding.yogaStateView.showError(message)
    }

    override fun finish() {
        // The pop cleanup runs only for pop entries, and it runs on every exit path because
        // exitPage, the payment observer and the stay dialog all end here.
        super.finish()
        if (fromPop) {
            // 重置静态标志位
            StartupDialogManager.dialogShowing = false

            TaskManager.getInstance().cancelTasks(2)
            // Called after super.finish so this exit animation replaces the default one.
            overridePendingTransition(R.anim.anim_translate_9, R.anim.anim_translate_10)
        }
    }

    /**
     * The back key is consumed; only the close button or the stay dialog's cancel can leave the
     * page.
     */
    override fun onBackPressed() {
        // 禁用返回键
    }

    /**
     * 退出页面
     * 如果是从AB5过来的，返回到首页
     */
    private fun exitPage() {
        if (fromAb5) {
            // 返回到首页
            ActivityRouter.openHomeTab(this)
        }
        finish()
    }

    /**
     * 购买选中的产品：弹出支付方式选择（[PayVirtualFragment.showPayTypes]）
     */
    private fun purchaseSelectedProduct() {
        // Also protects the stay dialog's confirm path when nothing is selected.
        val selectedProduct = selectedProduct ?: return

        // The product id and pay scene are taken from the product selected when the click happens.
        AnalyticsUtil.trackDealClickBySku(analyticsStep, selectedProduct.payInfo.productId, onPreDownloadFinish(), userGroupId, getPayScene())

        // The chosen payment type is handled by the fragment; the outcome returns through the
        // observers set up in observeViewModels.
        val payTypes = selectedProduct.createPayTypeList()
        payVirtualFragment.showPayTypes(
            payTypes,
            selectedProduct.productInfo,
            selectedProduct.payInfo
        )
    }

    /** 按路由传参：AB5/未解锁智能 → 23，其它 → 1 */
    private fun getPayScene(): Int {
        return if (!fromAb5 && !fromUnlockIntelligence) {
            1
        } else {
            23
        }
    }
}

/*
 * Shows a step-by-step guide overlay: a translucent dark layer covers the whole view, and guide
 * images are drawn on top of it at computed positions. startGuide makes the view visible, installs
 * the first step's images and sets a click listener that swaps in the next step's images on each
 * tap. Every change goes through setViewData, which stores the list and invalidates so that onDraw
 * repaints. onDraw relies on the size saved by onMeasure and on a non-null image list; it creates
 * the dim bitmap lazily and keeps it until recycleBitmaps clears it. On the fourth tap the view
 * hides itself and reports completion through GuideCallback.
 */
package com.rendalor.cn.module.course.play.session

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.model.ViewDataBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * 描述: 引导层 View
 */
class SessionPlayGuideView : View {
    /**
     * Width and height come from the last measure specs; onDraw skips drawing while either one is
     * zero or less.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private lateinit var appContext: Context

    // 当前展示的引导层图层集合
    private var guideItems: List<ViewDataBean>? = null

    /**
     * recycleBitmaps releases all three bitmaps; dimBitmap is the one that onDraw creates and
     * reuses.
     */
    private var cachedBitmap: Bitmap? = null
    private var dimBitmap: Bitmap? = null
    private var tempBitmap: Bitmap? = null

    // 绘制图片所需要的画笔
    private val bitmapPaint = Paint()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The view starts hidden, so nothing shows until startGuide sets it visible.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        appContext = getContext()
        visibility = GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sizes are taken from the specs' size fields whatever the mode, and createDimBitmap uses
        // them as the overlay dimensions.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (viewWidth <= 0 || viewHeight <= 0 || guideItems == null) {
            // 绘制条件不满足,不进行绘制
            return
        }
        // The dim bitmap is created on the first draw at the size measured then, and reused on
        // later draws; recycleBitmaps sets it back to null, so the next draw builds a fresh one.
        if (dimBitmap == null) {
            dimBitmap = createDimBitmap()
        }
        // 绘制时关闭位图过滤
        bitmapPaint.isFilterBitmap = false
        // 绘制蒙层
        canvas.drawBitmap(dimBitmap!!, 0f, 0f, bitmapPaint)
        // 新建图层
        canvas.saveLayer(
            0f,
            0f,
            viewWidth.toFloat(),
            viewHeight.toFloat(),
            null,
            Canvas.ALL_SAVE_FLAG
        )
        // 逐个绘制图层,展示新图
        for (dataBean in guideItems!!) {
            // Each image is drawn at its left/top offset with no paint inside the saved layer, so
            // the images stack in list order with later entries on top.
            canvas.drawBitmap(dataBean.bitmap, dataBean.left, dataBean.top, null)
        }
        // This pops the layer opened by saveLayer and composites the guide images over the dim
        // layer drawn before it.
        canvas.restore()
    }


    /**
     * 用于绘制蒙层（背景）
     * @return 创建的背景图片矩阵
     */
    private fun createDimBitmap(): Bitmap {
        // 创建背景图片矩阵
        val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
        // The canvas wraps the new bitmap and fills it once with the translucent color, so each
        // frame draws the whole dim layer in a single call.
        val canvas = Canvas(bitmap)
        // 设置颜色，这里是半透明，以能够看到后面的
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = resources.getColor(R.color.cn_black_60_color)
        canvas.drawRect(RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat()), paint)
        return bitmap
    }

    /**
     * 触发引导层开始
     */
    fun startGuide(callBack: GuideCallback) {
        // The view is made visible first, so the first step's images show once setViewData
        // invalidates.
        visibility = VISIBLE
        val viewDataBeanList = ArrayList<ViewDataBean>()
        // 引导图定位所参照的高度
        val showHeight = if (resources.getBoolean(R.bool.isSw600)) {
            // On layouts where the isSw600 flag is set, the screen width serves as the reference
            // height.
            CommonUtil.getScreenWidth()
        } else {
            // Otherwise the reference is the screen height times 16, divided by 9 through
            // CommonUtil.divide and rounded; for a height of 1080 the dividend passed in is 17280.
            CommonUtil.divide(CommonUtil.getScreenHeight() * 16, 9, 2).roundToInt()
        }
        // 第一步的引导图
        viewDataBeanList.add(
            ViewDataBean(
                CommonUtil.dpToPx(appContext, 99f),
                showHeight - CommonUtil.dpToPx(
                    appContext, 420f
                ) - CommonUtil.dpToPx(appContext, 28f),
                BitmapFactory.decodeResource(resources, R.drawable.bg_first_guide)
            )
        )
        // The second image of step one is anchored a fixed dp distance above the reference height,
        // plus 10 raw pixels.
        viewDataBeanList.add(
            ViewDataBean(
                CommonUtil.dpToPx(appContext, 16f),
                showHeight - CommonUtil.dpToPx(appContext, 264f) - 10,
                BitmapFactory.decodeResource(resources, R.drawable.bg_first_guide_right)
            )
        )
        // Shows step one; the same list object is later cleared, refilled and passed in again by
        // the click listener.
        setViewData(viewDataBeanList)
        // Counts taps; it is held in a mutable reference so the click lambda can increment it
        // across calls.
        val clickIndex = Ref.IntRef()

        // 点击任意位置进入下一步
        isClickable = true
        // Each tap clears the shared list, refills it for the step that matches the new count and
        // passes it back to setViewData to repaint; counts above 4 match no branch and leave the
        // list empty.
        setOnClickListener { v ->
            clickIndex.element++
            // 点击后，擦除绘制过的图层，并重新添加相应的的图层
            viewDataBeanList.clear()
            when (clickIndex.element) {
                1 -> {
                    // Step two centers each image vertically on the reference: half the reference
                    // height minus half the image's dp height.
                    viewDataBeanList.add(
                        ViewDataBean(
                            CommonUtil.dpToPx(appContext, 261f),
                            CommonUtil.divide(showHeight, 2, 2).roundToInt() - CommonUtil.divide(
                                CommonUtil.dpToPx(appContext, 447f), 2, 2
                            ).roundToInt(),
                            BitmapFactory.decodeResource(resources, R.drawable.bg_second_guide)
                        )
                    )
                    viewDataBeanList.add(
                        ViewDataBean(
                            CommonUtil.dpToPx(appContext, 166f),
                            CommonUtil.divide(showHeight, 2, 2).roundToInt() - CommonUtil.divide(
                                CommonUtil.dpToPx(appContext, 228f), 2, 2
                            ).roundToInt(),
                            BitmapFactory.decodeResource(resources, R.drawable.bg_second_guide_next)
                        )
                    )
                }
                2 -> {
                    viewDataBeanList.add(
                        ViewDataBean(
                            CommonUtil.dpToPx(appContext, 123f),
                            showHeight - CommonUtil.dpToPx(appContext, 362f),
                            BitmapFactory.decodeResource(resources, R.drawable.bg_third_guide)
                        )
                    )
                    // This image is offset from the top of the view rather than from the reference
                    // height.
                    viewDataBeanList.add(
                        ViewDataBean(
                            CommonUtil.dpToPx(appContext, 98f),
                            CommonUtil.dpToPx(appContext, 72f),
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.bg_third_guide_slide
                            )
                        )
                    )
                }
                3 -> {
                    viewDataBeanList.add(
                        ViewDataBean(
                            CommonUtil.dpToPx(appContext, 123f),
                            CommonUtil.dpToPx(appContext, 28f),
                            BitmapFactory.decodeResource(resources, R.drawable.bg_fourth_guide)
                        )
                    )
                    // Reuses the slide image from step three, now anchored relative to the
                    // reference height.
                    viewDataBeanList.add(
                        ViewDataBean(
                            CommonUtil.dpToPx(appContext, 98f),
                            showHeight - CommonUtil.dpToPx(appContext, 252f),
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.bg_third_guide_slide
                            )
                        )
                    )
                }
                // The fourth tap ends the guide: the view is hidden and the callback fires, and
                // setViewData below still runs with the now-empty list.
                4 -> {
                    // 隐藏引导层
                    v.visibility = GONE
                    callBack.onFinish()
                }
            }
            setViewData(viewDataBeanList)
            // Every tap is reported to the analytics helper after the step has been updated.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 更新当前引导图层集合
     */
    private fun setViewData(viewDataBeanList: List<ViewDataBean>?) {
        // Stores the reference, not a copy, so when startGuide clears the list it also changes
        // what onDraw iterates.
        this.guideItems = viewDataBeanList
        invalidate()
    }

    /**
     * 回收引导用到的图片
     */
    fun recycleBitmaps() {
        // Each bitmap is recycled only if it is not already recycled, and its field is cleared
        // only in that case.
        cachedBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                cachedBitmap = null
            }
        }
        dimBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                dimBitmap = null
            }
        }
        tempBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                tempBitmap = null
            }
        }
    }

    /**
     * The caller of startGuide implements this; onFinish runs after the fourth tap has hidden the
     * view.
     */
    interface GuideCallback {
        fun onFinish()
    }
}

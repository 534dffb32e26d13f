/*
 * Shows the details of one action in a dialog fragment as a list: the ActionDetail item first,
 * then the extra items built from its extend data, all handled by ActionDetailNewAdapter.
 * newInstance puts the detail and the session id into the arguments. onCreateView then builds the
 * list and its click handlers, reads the action id from the host activity's intent, and binds the
 * data. Once items are set, the adapter's video view and container are picked up after a short
 * delay. From then on the parent drives them through updateVideo, and they are released on close
 * or destroy. The collect button posts a toggle request and flips the local flag only after the
 * request succeeds.
 */
package com.rendalor.cn.module.course.session.fragment

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentSessionFloatBinding
import com.rendalor.cn.module.course.action.ActionDetailNewAdapter
import com.rendalor.cn.module.course.action.ExtendItemBuilder
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicDialogFragment
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.ActionDetail
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.h2.widget.CoachVideoView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.functions.Consumer

/**
 * @描述 动作详情（加载Video）
 */
class SessionFloatingDetailsFragment : BasicDialogFragment(), ViewClickHelper.ClickCallback<View>,
    Consumer<View> {

    /**
     * Assigned first in onCreateView. Every lazy view property below reads from it, so none of
     * them may be touched before inflation.
     */
    private lateinit var binding: FragmentSessionFloatBinding
    private var frameLayout: FrameLayout? = null
    /**
     * Stays null until the delayed lookup in bindData runs, and again after closeDetails or
     * onDestroy. While it is null, updateVideo returns at once.
     */
    private var coachVideoView: CoachVideoView? = null
    private var adapter: ActionDetailNewAdapter? = null
    /**
     * Taken from the host activity's intent extra "id" and may be null. parseIntSafe turns it into
     * the number used for the source type and analytics.
     */
    private var actionId: String? = null
    /**
     * Read from the arguments written by newInstance. collect() changes its isCollect flag in
     * place.
     */
    private lateinit var detail: ActionDetail

    /**
     * Each lazy view is read from binding once and then cached for the life of this fragment
     * instance.
     */
    private val ivShare by lazy {
        binding.shareImage
    }
    private val ivCollect by lazy {
        binding.collectImage
    }
    private val toolbar by lazy {
        binding.toolbar
    }
    private val matchLayout by lazy {
        binding.matchLayout
    }
    private val recyclerView by lazy {
        binding.recyclerView
    }

    /**
     * Falls back to an empty string when the argument is missing. It is sent as page info on each
     * visible event.
     */
    private var sessionId = ""

    /**
     * Lets clicks that arrive as an RxJava Consumer of views go through the same onClick dispatch.
     */
    override fun accept(t: View) {
        onClick(t)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: initRecyclerView creates the adapter, which initFromIntent then
        // dereferences, and detail must be read before bindData uses it.
        binding = FragmentSessionFloatBinding.inflate(inflater)
        initRecyclerView()
        initFromIntent()
        detail = arguments?.getSerializable("detail") as ActionDetail
        sessionId = arguments?.getString("sessionId") ?: ""
        binding.root.fitsSystemWindows = true
        bindData()
        return binding.root
    }

    fun recordVipSource() {
        VipSourceUtil.getInstance().recordSource(30041, "")
    }

    override fun onVisible() {
        super.onVisible()
        // Sends a pageview each time the fragment becomes visible, tagged with the current
        // sessionId.
        PageviewAnalytics.create("349").setPageInfo(sessionId).track()
    }


    private fun initRecyclerView() {
        recyclerView
            .layoutManager = LinearLayoutManager(context)
        adapter = ActionDetailNewAdapter(1, context) {}
        recyclerView.adapter = adapter
        // 最后一项底部留出 72dp 间距
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                //判断最后一个
                if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = CommonUtil.dpToPx(context, 72f)
                } else {
                    outRect.bottom = 0
                }
            }
        })
        // Click listeners are attached during list setup, before any data is bound.
        initListeners()
    }

    private fun initFromIntent() {
        if (activity != null && activity!!.intent != null) {
            actionId = activity!!.intent.getStringExtra("id")
        }
        adapter!!.setSourceType(CommonUtil.parseIntSafe(actionId))
        AnalyticsUtil.trackPageViewLegacy("183", actionId)
    }

    private fun initListeners() {
        ViewClickHelper.setClickListeners(this, ivShare, ivCollect)
        // Closing through the toolbar also reports the click to the Sensors tracking helper.
        toolbar.setOnClickListener { view ->
            closeDetails()
            SensorsDataAutoTrackHelper.trackViewOnClick(
                view
            )
        }
    }

    private fun bindData() {
        //收藏标志设置
        if (detail.isCollect) {
            ivCollect.setImageResource(R.drawable.icon_menu_collect_select)
        } else {
            ivCollect.setImageResource(R.drawable.icon_menu_collect_black)
        }

        // The detail alone is never shown: items are set only when this list is non-empty.
        val ownerList = ExtendItemBuilder.buildItems(detail.extend, 1, true)

        val list = mutableListOf<Any>()
        // With 3 extended items the adapter gets 4 entries, the detail at position 0 and then the
        // three items. An empty or null list leaves the adapter untouched, and no video view is
        // looked up.
        if (ownerList != null && ownerList.size > 0) {
            adapter!!.items = list.apply {
                add(detail)
                addAll(ownerList)
            }
            //延迟获取视频控件
            matchLayout.postDelayed({
                coachVideoView = adapter!!.coachVideoView
                frameLayout = adapter!!.container
            }, 200)
        }
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        // Portrait drops FULLSCREEN and forces not-fullscreen on the activity window; landscape
        // does the reverse. Any other orientation leaves the flags as they are.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onPause() {
        super.onPause()
        // Passes the pause on to the adapter's listener, if one is set, so its playback follows
        // the fragment's lifecycle.
        if (adapter?.pauseListener != null) {
            adapter?.pauseListener?.onPause()
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> closeDetails()
            R.id.iv_collect -> {
                // The click is tracked even when the user is not logged in. The request itself
                // runs only if the login check returns true.
                AnalyticsUtil.trackClickGeneral(
                    "183",
                    224,
                    CommonUtil.parseIntSafe(actionId), "", 0
                )
                if (UserUtil.requireLoginWithCallback(context!!, null)) {
                    collect()
                }
            }
            R.id.iv_share -> {
                // The share URL gets tracking params appended, and the platform picked by the user
                // is logged when sharing starts.
                object : OneKeyShareDialog(
                    activity,
                    detail.title,
                    "经典瑜伽动作解析，练瑜伽，就来青禾练习@@@@",
                    detail.logoDetail,
                    ApiUrls.appendTrackParams(
                        detail.shareUrl,
                        5
                    ), false
                ) {
                    override fun onShareStart(
                        platform: String
                    ) {
                        AnalyticsUtil.trackShare("183", actionId, platform)
                    }
                }.showDialog()
            }
            else -> {}
        }
    }

    private fun closeDetails() {
        // A show type of 0 only hides this detail view; any other value closes the whole sheet. In
        // both cases the video is released and the reference cleared, so later updateVideo and
        // onDestroy calls skip it.
        val parent = parentFragment as SessionContainerFragment
        if (parent.getShowType() == 0) {
            parent.hideDetails()
        } else {
            parent.closeSheet()
        }
        coachVideoView?.release()
        coachVideoView = null
    }

    private fun collect() {
        val params = HttpParams()
        params.put("type", 6)
        params.put("objId", detail.id)
        // Example: when isCollect is true, status 1 is sent; on success the flag turns false and
        // the black icon is shown.
        params.put("status", if (detail.isCollect) 1 else 0) //操作状态（0收藏，1取消收藏）
        YogaHttp.post("user/collect")
            .params(params)
            .generateObservable(String::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer<String>()))
            .subscribe(object : ApiObserver<String>() {

                override fun onNext(t: String) {
                    // The response body is ignored. Local state flips only here, so the icon
                    // always matches the last successful request.
                    detail.isCollect = !detail.isCollect
                    if (detail.isCollect) {
                        ivCollect.setImageResource(R.drawable.icon_menu_collect_select)
                    } else {
                        ivCollect.setImageResource(R.drawable.icon_menu_collect_black)
                    }
                }

                override fun onError(e: YogaApiException) {
                    // On failure the flag and icon stay as they were, and only the error text is
                    // shown.
                    ToastUtil.showToast(e.errorDesc)
                }
            })
    }

    /**
     * 更新视频
     */
    fun updateVideo(showVideo: Boolean, fullScreen: Boolean, currentPosition: Long) {
        // Steps run in this order: play or pause, then enter or leave fullscreen, then seek. For
        // example, (true, false, 5000) plays in the normal layout and jumps to 5000.
        if (coachVideoView == null) return
        if (showVideo) {
            coachVideoView?.play(false)
        } else {
            coachVideoView?.pause()
        }
        if (fullScreen) {
            coachVideoView?.enterFullScreen()
        } else {
            coachVideoView?.exitFullScreen()
        }
        coachVideoView?.seekTo(currentPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player if closeDetails has not already done so.
        if (coachVideoView != null) {
            coachVideoView?.release()
            coachVideoView = null
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Opening slides in from the right and closing slides out to the right. Other transits use
        // the default behavior.
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> AnimationUtils.loadAnimation(
                context,
                R.anim.slide_right_in
            )
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> AnimationUtils.loadAnimation(
                context,
                R.anim.slide_right_out
            )
            else -> super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(detail: ActionDetail, sessionId: String): SessionFloatingDetailsFragment =
            SessionFloatingDetailsFragment().also {
                val bundle = Bundle()
                bundle.putSerializable("detail", detail)
                bundle.putString("sessionId", sessionId)
                it.arguments = bundle
            }
    }
}

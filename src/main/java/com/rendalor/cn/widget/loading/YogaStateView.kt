/*
 * Overlay that switches between a loading spinner and an error panel with a retry button, both
 * inside one shared container. showLoading hides the error first, and showErrorWithIcon hides the
 * loading first, so only one panel shows at a time. Each hide call also collapses the container.
 * Retry taps reach yogaStateViewListener only while the network reports a connection.
 */
package com.rendalor.cn.widget.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewYogaStateLayoutBinding
import com.rendalor.cn.user.NetworkManager
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.ErrorTips

class YogaStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewYogaStateLayoutBinding
    /**
     * Set by the host to receive retry taps; while it is null, taps do nothing.
     */
    var yogaStateViewListener: RetryListener? = null

    init {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        binding = ViewYogaStateLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun showError(error: String?) {
        showErrorWithIcon(error, 0)
    }

    fun showErrorWithIcon(error: String?, imageResource: Int) {
        // hideLoading collapses the shared container, so it must run before the container is made
        // visible again below.
        hideLoading()
        with(binding) {
            container.visibility = VISIBLE
            llEmpty.visibility = VISIBLE

            // An imageResource of 0 means no icon was given, so the no-network image is used;
            // showError always takes this path.
            if (imageResource != 0) {
                ivEmpty.setImageResource(imageResource)
            } else {
                ivEmpty.setImageResource(R.drawable.img_no_net)
            }

            // A null or empty message falls back to the generic network error tip.
            tvEmptyTitle.text = if (error.isNullOrEmpty()) ErrorTips.ApiObserver.networkErrorTips() else error
            tvEmptyDesc.visibility = GONE
            tvEmptyButton.visibility = VISIBLE
            tvEmptyButton.setText(R.string.click_refresh)

            ViewClickHelper.setClickListener(ViewClickHelper.ClickCallback<View> { _ ->
                val listener = yogaStateViewListener
                if (listener != null && isNetworkAvailable()) {
                    listener.onRetry()
                }
            }, tvEmptyButton)
        }
    }

    fun hideError() {
        with(binding) {
            container.visibility = GONE
            llEmpty.visibility = GONE
        }
    }

    fun showLoading() {
        // hideError collapses the shared container, so it must run before the container is made
        // visible below.
        hideError()
        with(binding) {
            container.visibility = VISIBLE
            flLoading.visibility = VISIBLE
            avLoading.visibility = VISIBLE
            avLoading.show()
        }
    }

    fun hideLoading() {
        with(binding) {
            container.visibility = GONE
            flLoading.visibility = GONE
            avLoading.visibility = GONE
            avLoading.hide()
        }
    }

    private fun isNetworkAvailable(): Boolean {
        return NetworkManager.getInstance().isConnected()
    }

    interface RetryListener {
        fun onRetry()
    }
}

/*
 * Prompt bar that offers to skip the head or tail part of a session. showSkipPrompt builds a text
 * with two tappable labels: one runs the given callback through a SkipClickSpan, and the other
 * only hides the bar. Both labels record a click event. The bar hides itself 5 seconds after each
 * build unless a label is tapped first. The head prompt can show any number of times, but the tail
 * prompt shows at most once per view instance.
 */
package com.rendalor.h2.ui.course.play.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewSkipActionBinding
import com.rendalor.cn.widget.DebouncedClickSpan
import com.rendalor.h2.components.analytics.ClickAnalytics
import java.util.concurrent.atomic.AtomicBoolean

class SkipActionView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * The binding is internal so SkipClickSpan can reach the text view.
     */
    internal lateinit var binding: ViewSkipActionBinding
    /**
     * This starts true, is set false by the first tail prompt and is never set back, so the tail
     * prompt is built at most once.
     */
    private val skipPending = AtomicBoolean(true)
    /**
     * A single instance lets each rebuild cancel the hide posted by the previous one.
     */
    private val hideRunnable = Runnable { hideSelf() }

    private fun hideSelf() {
        visibility = View.GONE
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_skip_action, this, true).also {
                binding = ViewSkipActionBinding.bind(it)
            }
        visibility = View.GONE
    }

    fun showSkipPrompt(isHead: Boolean, skipCallback: () -> Unit) {
        // Head prompts bypass skipPending and are rebuilt on every call.
        if (isHead) {
            buildSkipPrompt(true, skipCallback)
            return
        }
        // getAndSet reads and clears the flag in one step, so even two racing calls let only one
        // tail prompt through.
        if (skipPending.getAndSet(false)) {
            buildSkipPrompt(false, skipCallback)
        }
    }

    private fun buildSkipPrompt(isHead: Boolean, skipCallback: () -> Unit) {
        visibility = View.VISIBLE
        // The format string gets one of two fixed names, chosen by isHead.
        val skipContent = context.getString(R.string.click_jump_head_foot_toast)
        val skipContentWithType = String.format(
                skipContent, if (isHead) "调息式" else "挺尸式"
        )
        val builder = SpannableStringBuilder(skipContentWithType)
        builder.append("\t\t")
        // The spans start after the two tabs, so only the label is colored and clickable. Example:
        // a 10-character prompt plus two tabs puts skipStart at 12.
        val skipStart = builder.length
        builder.append(context.getText(R.string.skip))
        builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.yoga_base_color)),
                skipStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The skip span runs skipCallback, while the no-skip span below only hides the bar and
        // records the click.
        val skipSpan = SkipClickSpan(isHead, skipCallback, this)
        builder.setSpan(
                skipSpan, skipStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append("\t\t")
        val noSkipStart = builder.length
        builder.append(context.getText(R.string.no_skip))
        builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.yoga_base_color)),
                noSkipStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(object : DebouncedClickSpan() {
            override fun onDebouncedClick() {
                binding.jumpToastText.removeCallbacks(null)
                hide()
                ClickAnalytics.create(491)
                        .setClickSourceId(491)
                        .setClickSourceUrl(if (isHead) "不跳过片头" else "不跳过片尾")
                        .track()
            }
        }, noSkipStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.jumpToastText.text = builder
        // LinkMovementMethod routes taps on the text to the clickable spans; without it, neither
        // label reacts.
        binding.jumpToastText.movementMethod = LinkMovementMethod.getInstance()
        // The transparent highlight keeps a pressed label from being shaded.
        binding.jumpToastText.highlightColor = resources.getColor(android.R.color.transparent)
        // Removing the earlier hide first means a rebuild within the 5000 ms window restarts the
        // timer.
        binding.jumpToastText.removeCallbacks(hideRunnable)
        binding.jumpToastText.postDelayed(hideRunnable, 5000)
    }

    fun hide() {
        visibility = View.GONE
    }
}

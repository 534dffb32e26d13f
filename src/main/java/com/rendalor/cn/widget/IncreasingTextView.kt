/*
 * Shows a non-negative integer that can roll up to a larger value one digit position at a time. An
 * increase is posted to a background HandlerThread, which builds a list of string frames and posts
 * it back to the main thread into frames. An ObjectAnimator on the valueText property then uses
 * ValueEvaluator to pick a frame for each animation fraction. Detaching sets the animating flag,
 * which stops frame building and animator start. Reattaching starts a new worker thread and clears
 * the flag. Decreases and equal values are applied directly.
 */
package com.rendalor.cn.widget

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.rendalor.cn.R

class IncreasingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var workerThread: HandlerThread? = null
    private var handler: Handler? = null
    private val frames: MutableList<String> = ArrayList()
    private var duration: Int = 800
    private var animator: ObjectAnimator? = null
    @Volatile
    private var animating: Boolean = false
    private val evaluator: ValueEvaluator = ValueEvaluator()

    var value: Int = 0

    var valueText: String = value.toString()
        set(newValue) {
            // If the text does not parse as an integer, value, the stored text and the shown text
            // all stay unchanged and the exception is dropped.
            try {
                value = Integer.parseInt(newValue)
                field = newValue
                text = newValue
            } catch (e: Exception) {
            }
        }

    init {
        init(context,attrs)
    }
    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IncreasingTextView)
        try {
            duration = typedArray.getInt(R.styleable.IncreasingTextView_itv_duration, 800)
            val initialValue = typedArray.getInt(R.styleable.IncreasingTextView_itv_value, 0)
            // This throw is caught below and only printed, so valueText stays at its default and
            // the worker thread is never started.
            if (initialValue < 0) {
                throw IllegalArgumentException("IncreasingTextView value must >= 0")
            }
            valueText = initialValue.toString()

            workerThread = HandlerThread("IncreasingTextView")
            workerThread!!.start()
            handler = Handler(workerThread!!.looper)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    fun setContentNoAnimation(newValue: Int) {
        if (newValue < 0) {
            throw IllegalArgumentException("IncreasingTextView value must >= 0")
        }
        valueText = newValue.toString()
    }

    fun setContentWithAnimation(newValue: Int) {
        if (newValue < 0) {
            throw IllegalArgumentException("IncreasingTextView value must >= 0")
        }
        // Only a strictly larger value animates.
        if (newValue > value) {
            scheduleIncrease(newValue)
        } else {
            setContentNoAnimation(newValue)
        }
    }

    private fun scheduleIncrease(value: Int) {
        // Does nothing while handler is null.
        handler?.post { buildFrames(value) }
    }

    // Builds the rolling-digit frames from the current value up to the target, one digit position per pass.
    private fun buildFrames(value: Int) {
        // Runs on the worker thread into a local list that is handed to the main thread when done.
        val built: MutableList<String> = ArrayList()
        // Trace from 12 to 15: b becomes 1 and a becomes 1, with digits 5 and 2. The lap adds 13
        // through 19, then 10, 11 and 12. The catch-up adds 13, 14 and 15. remain becomes "5", and
        // the loop then breaks because b equals a. That gives 13 frames and a frameCount of 1.
        var a = this.value
        var b = value

        var remain = ""
        var frameCount = 0
        while (b > 0 && !animating) {
            val bMod = b % 10
            b /= 10
            val aMod = a % 10
            a /= 10
            // One full lap of ten values for this digit, ending back on its current digit.
            for (i in aMod + 1 until aMod + 1 + 10) {
                built.add(formatFrame(a, i, remain))
            }
            // Continues past the lap until the shown digit equals the target digit. If the two
            // digits already match, nothing is added.
            var aModTemp = aMod + 10
            while (aModTemp % 10 != bMod) {
                built.add(formatFrame(a, aModTemp + 1, remain))
                aModTemp++
            }
            // The settled digit is put in front of the earlier settled digits. Later passes append
            // it after the rolling digit.
            remain = String.format("%s%s", bMod, remain)
            frameCount++
            if (b == a) {
                break
            }
        }
        if (!animating) {
            // The list is swapped on the main thread, where the evaluator reads it.
            post {
                frames.clear()
                frames.addAll(built)
                startAnimator(frameCount)
            }
        }
    }

    private fun startAnimator(frameCount: Int) {
        if (animating) {
            return
        }
        animator?.apply {
            if (isStarted && isRunning) {
                cancel()
            }
        }
        // The evaluator ignores start and end values and reads frames instead. Duration is the
        // per-position duration times frameCount, for example 800 × 1 = 800 ms.
        animator = ObjectAnimator.ofObject(this, "valueText", evaluator, valueText).apply {
            interpolator = LinearInterpolator()
            duration = (this@IncreasingTextView.duration * frameCount).toLong()
            start()
        }
    }

    /**
     * Joins the higher digits (omitted when a is 0), the rolling digit i % 10 and the settled
     * lower digits. For example, a=1, i=13 and remain "" give "13".
     */
    private fun formatFrame(a: Int, i: Int, remain: String): String {
        return if (a > 0) {
        String.format("%s%s%s", a, i % 10, remain)
    } else {
        String.format("%s%s", i % 10, remain)
    }
}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The old worker looper was quit on detach, so a new thread and handler are needed.
        if (animating) {
            workerThread = HandlerThread("IncreasingTextView")
            workerThread!!.start()
            handler = Handler(workerThread!!.looper)
            animating = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending frame builds are dropped and the flag blocks any build still running from
        // posting its result.
        handler?.removeCallbacksAndMessages(null)
        workerThread?.quit()
        animating = true
    }

    private inner class ValueEvaluator : TypeEvaluator<String> {
        override fun evaluate(fraction: Float, startValue: String?, endValue: String?): String {
            if (frames.size <= 0) {
                return valueText
            }
            // Maps the fraction onto the frame list: with 13 frames, 0.5 gives index 6 and 1.0
            // gives index 12. Setting valueText to the final frame also updates value.
            return frames[(fraction * (frames.size - 1)).toInt()]
        }
    }
}

/*
 * Shows download progress as a bar, a message line and a size line that ends with a speed
 * estimate. Each setProgress call updates all three. The speed is recomputed only when at least
 * one whole second has passed since the last sample and bytes have grown; otherwise the previous
 * speed text is shown again.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewCourseDownloadBinding
import com.rendalor.kotlin.extensions.getString

class CourseDownloadView : androidx.constraintlayout.widget.ConstraintLayout {
    private lateinit var binding: ViewCourseDownloadBinding
    private var lastTimeMillis: Long = 0
    private var lastBytes: Long = 0
    /**
     * Shown until the first computed sample, and reused by resetProgress.
     */
    private var speedText = "324KB/S"

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_course_download, this, true)
        binding = ViewCourseDownloadBinding.bind(view)
    }

    fun setProgress(totalSize: Long, currentSize: Long, progress: Int) {
        binding.progressView.progress = progress
        binding.messageText.text = getString(R.string.cn_plan_loading_text)
        val totalSizeStr = Formatter.formatFileSize(context, totalSize)
        val currentSizeStr = Formatter.formatFileSize(context, currentSize)
        // Whole seconds by integer division. Example: 2,500 ms later with 1,048,576 more bytes
        // gives 2 s and 524,288 bytes per second, formatted and followed by /S.
        val second = (System.currentTimeMillis() - lastTimeMillis) / 1000
        val bytes = currentSize - lastBytes
        // The sample moves only when both are positive, so updates within one second, stalls or a
        // falling byte count keep the old baseline and speed.
        if (second > 0 && bytes > 0) {
            lastTimeMillis = System.currentTimeMillis()
            lastBytes = currentSize

            //速度
            speedText = Formatter.formatFileSize(context, bytes / second) + "/S"
        }

        binding.sizeText.text = currentSizeStr + "/" + totalSizeStr + "（" + speedText + "）"
    }

    fun setMessage(message: String) {
        binding.messageText.text = message
    }

    /**
     * Leaves the bar, the speed baseline and the last speed text untouched.
     */
    fun resetProgress() {
        setMessage(getString(R.string.start_download))
        binding.sizeText.text = "0MB/0MB（$speedText）"
    }

    fun setPolymerizeColor(backgroundColor: Int, progressColor: Int, textColor: Int) {
        binding.progressView.mProgressBackgroundColor = backgroundColor
        binding.progressView.mProgressColor = progressColor
        binding.messageText.setTextColor(textColor)
        binding.sizeText.setTextColor(textColor)
    }

    /**
     * Read back from the bar, so it equals the last progress set through setProgress or on the bar
     * directly.
     */
    val progress: Int
        get() = binding.progressView.progress
}

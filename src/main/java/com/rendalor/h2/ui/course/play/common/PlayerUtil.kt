/*
 * Tracks whether the device can decode the quick video formats named in the client config, and
 * reports codec details to analytics. executeFormatSupport probes decoders for the configured
 * formats and sets two shared support flags. isQuickVideoAvailable and isForceExoplayer combine
 * those flags with config switches, so both return false until a probe has set both flags. When
 * playback fails for capability reasons, formatExceedsCapabilities clears both flags and fetches
 * the media item's real track formats asynchronously. FormatSupportCallback then builds and sends
 * a second report tagged with the session id.
 */
package com.rendalor.h2.ui.course.play.common

import android.os.Build
import com.rendalor.cn.YogaApp
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.h2.components.analytics.JsonObject
import com.rendalor.h2.model.ClientConfig
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.plugin.droidassist.LogTransform
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MetadataRetriever
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.util.MimeTypes
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import java.util.Collections
import java.util.concurrent.Executors

internal object PlayerUtil {
    /**
     * Written by buildFormatReport and read by the two config checks; both start false, so the
     * checks fail until a probe runs.
     */
    private var videoFormatSupported = false
    private var audioFormatSupported = false

    fun isQuickVideoAvailable(): Boolean {
        val configList = StartupConfigManager.getClientConfig().configList
        val quickVideo = configList.getQuickVideo()
        return videoFormatSupported && audioFormatSupported && quickVideo.isOpen
    }

    fun isForceExoplayer(): Boolean {
        val configList = StartupConfigManager.getClientConfig().configList
        val quickVideo = configList.getQuickVideo()
        return videoFormatSupported && audioFormatSupported && quickVideo.forceUseExoplayer
    }

    fun executeFormatSupport(config: ClientConfig) {
        val quickVideo = config.configList.getQuickVideo()
        // Formats and their string forms are collected in the same pass; the joined strings
        // identify this format set for the once-only check.
        val list = arrayListOf<Format>()
        val sb = StringBuilder()
        try {
            if (quickVideo.available()) {
                quickVideo.formats().forEach {
                    list.add(it.format)
                    sb.append(it.toString())
                }
                // The report is built, and the support flags updated, before the once-only check.
                // The flags are therefore refreshed on every call, even when nothing is sent.
                val report = buildFormatReport(list)
                var sp_key = CommonUtil.md5Hash(sb.toString())
                // If the hash is null, one shared fallback key is used, so all such format sets
                // share a single reported flag.
                if (sp_key == null) {
                    sp_key = "exo_format_support"
                }
                // Each set of formats is reported only once
                if (PersistenceUtils.getBoolean(sp_key, false)) return
                PersistenceUtils.putBoolean(sp_key, true)
                LogTransform.d(
                    "com.rendalor.h2.ui.course.play.common.PlayerUtil.executeFormatSupport(com.rendalor.h2.model.ClientConfig)",
                    "PlayerUtil",
                    "properties:$report"
                )
                AnalyticsUtil.trackEvent("exo_format_support", report)
            }
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            e.printStackTrace()
        }
    }

    fun formatExceedsCapabilities(sessionId: String, t: Throwable, mediaItem: MediaItem) {
        t.printStackTrace()
        // Both flags are cleared first, so the quick video checks fail while the metadata lookup
        // runs; the callback may set them again from the retrieved formats.
        videoFormatSupported = false
        audioFormatSupported = false
        // The future yields the item's track groups; each call creates a new single-thread
        // executor to run the callback.
        val retrieveMetadata = MetadataRetriever.retrieveMetadata(YogaApp.getContext(), mediaItem)
        Futures.addCallback(
            retrieveMetadata,
            FormatSupportCallback(sessionId, mediaItem),
            Executors.newSingleThreadExecutor()
        )
    }

    private fun buildFormatReport(list: MutableList<Format>): JsonObject {
        val report = JsonObject()
        // When there are several formats of one kind, the last one decides the flag and overwrites
        // the report keys. For example, a supported video followed by an unsupported video leaves
        // videoFormatSupported false. Any format without a video MIME type, including a null type,
        // is treated as audio.
        for (format in list) {
            val decoderInfo = findDecoder(format)
            // A format with no decoder, or whose best decoder cannot handle it, counts as
            // unsupported.
            val formatSupported = decoderInfo?.isFormatSupported(format) == true
            val codecInfo = buildCodecInfo(format, decoderInfo)
            if (MimeTypes.isVideo(format.sampleMimeType)) {
                videoFormatSupported = formatSupported
                report.put("video", codecInfo.toString())
                report.put("video_format_supported", formatSupported)
            } else {
                audioFormatSupported = formatSupported
                report.put("audio", codecInfo.toString())
                report.put("audio_format_supported", formatSupported)
            }
            // Only the last format's description survives under this key.
            report.put("format", format.toString())
        }
        return report
    }

    /**
     * Returns an empty object when there is no decoder or no capabilities. Otherwise it records
     * the format's own values next to the decoder's advertised ranges.
     */
    private fun buildCodecInfo(format: Format, decoderInfo: MediaCodecInfo?): JsonObject {
        val json = JsonObject()
        val codecCapabilities = decoderInfo?.capabilities
        if (decoderInfo != null && codecCapabilities != null) {
            json.put("name", decoderInfo.name)
            if (MimeTypes.isVideo(format.sampleMimeType)) {
                json.put("width", format.width)
                json.put("height", format.height)
                json.put("frame_rate", format.frameRate)
                json.put("sample_mime_type", format.sampleMimeType)
                json.put("codecs", format.codecs)
                // Capability queries need API 21. Older devices report only the maximum H.264
                // frame size for video and add no capability fields for audio.
                if (Build.VERSION.SDK_INT >= 21) {
                    val bitrateRange = codecCapabilities.videoCapabilities.bitrateRange
                    val frameRates = codecCapabilities.videoCapabilities.getSupportedFrameRates()
                    val supportedFrameRatesFor =
                        codecCapabilities.videoCapabilities.getSupportedFrameRatesFor(
                            format.width,
                            format.height
                        )
                    val widthRange = codecCapabilities.videoCapabilities.getSupportedWidths()
                    val heightRange = codecCapabilities.videoCapabilities.getSupportedHeights()
                    json.put("bitrate_range", bitrateRange.toString())
                    json.put("supported_frame_rates", frameRates.toString())
                    json.put("supported_frame_rates_for", supportedFrameRatesFor.toString())
                    json.put("supported_widths", widthRange.toString())
                    json.put("supported_heights", heightRange.toString())
                } else {
                    json.put("supported_heights", MediaCodecUtil.maxH264DecodableFrameSize())
                }
            } else {
                json.put("sample_rate", format.sampleRate)
                json.put("channel_count", format.channelCount)
                json.put("sample_mime_type", format.sampleMimeType)
                if (Build.VERSION.SDK_INT >= 21) {
                    val bitrateRange = codecCapabilities.audioCapabilities.getBitrateRange()
                    val supportedSampleRates =
                        codecCapabilities.audioCapabilities.getSupportedSampleRates()
                    val supportedSampleRateRanges =
                        codecCapabilities.audioCapabilities.getSupportedSampleRateRanges()
                    val maxInputChannelCount =
                        codecCapabilities.audioCapabilities.getMaxInputChannelCount()
                    json.put("bitrate_range", bitrateRange.toString())
                    // Array results use contentToString so the report shows the values rather than
                    // an array reference.
                    json.put("supported_sample_rates", supportedSampleRates.contentToString())
                    json.put(
                        "supported_sample_rate_ranges",
                        supportedSampleRateRanges.contentToString()
                    )
                    json.put("max_input_channel_count", maxInputChannelCount.toString())
                }
            }
        }
        return json
    }

    /**
     * Takes the first entry, which after sorting is the decoder ranked best for this format, or
     * null when there is none.
     */
    private fun findDecoder(format: Format): MediaCodecInfo? {
        val decoderInfos =
            getDecoderInfos(MediaCodecSelector.DEFAULT, format, false)
        return if (decoderInfos.isEmpty()) null else decoderInfos[0]
    }

    private fun getDecoderInfos(
        mediaCodecSelector: MediaCodecSelector,
        format: Format,
        requiresSecureDecoder: Boolean
    ): List<MediaCodecInfo> {
        // A format without a sample MIME type yields no decoders.
        val mimeType = format.sampleMimeType ?: return emptyList()
        var decoderInfos: MutableList<MediaCodecInfo> = mediaCodecSelector.getDecoderInfos(
            mimeType,
            requiresSecureDecoder, false
        )!!
        // Decoders that support the format are moved ahead of those that do not, so index 0 is the
        // preferred one.
        decoderInfos = MediaCodecUtil.getDecoderInfosSortedByFormatSupport(
            decoderInfos, format
        )
        // Plain E-AC3 decoders are appended after the sorted JOC decoders as fallbacks; the copy
        // makes the list mutable before adding.
        if (MimeTypes.AUDIO_E_AC3_JOC == mimeType) {
            decoderInfos = ArrayList(decoderInfos)
            decoderInfos.addAll(
                mediaCodecSelector.getDecoderInfos(
                    MimeTypes.AUDIO_E_AC3,
                    requiresSecureDecoder, false
                )
            )
        }
        return Collections.unmodifiableList(decoderInfos)
    }

    /**
     * Receives the result of the metadata lookup and sends one analytics event on success or
     * failure, with the session id and media URI attached.
     */
    class FormatSupportCallback(
        private val sessionId: String,
        private val mediaItem: MediaItem
    ) :
        FutureCallback<Any> {
        override fun onSuccess(o: Any?) {
            // The cast relies on the future yielding a TrackGroupArray.
            onTrackGroupsAvailable(o as TrackGroupArray)
        }

        fun onTrackGroupsAvailable(trackGroups: TrackGroupArray) {
            val list = arrayListOf<Format>()
            run {
                var i = 0
                val length = trackGroups.length
                while (i < length) {
                    val trackGroup = trackGroups[i++]
                    // Only the first format of each track group is probed.
                    val format = trackGroup.getFormat(0)
                    list.add(format)
                }
            }
            // The shared buildFormatReport also rewrites the support flags, so they become true
            // again if the retrieved formats turn out to be supported.
            val report = buildFormatReport(list)
            report(report)
        }

        override fun onFailure(t: Throwable) {
            t.printStackTrace()
            val report = JsonObject()
            // Failure reports carry only the exception message, with no codec details.
            report.put("failure", t.message)
            report(report)
        }

        private fun report(report: JsonObject) {
            report.put("sessionId", sessionId)
            // If playback properties are missing, the value becomes the string "null".
            report.put("mediaItem", mediaItem.playbackProperties?.uri.toString())
            // 设备编解码能力不支持此次播放任务，并且此时正在播放
            LogTransform.d(
                "com.rendalor.h2.ui.course.play.common.PlayerUtil\$formatExceedsCapabilities\$1.report(com.rendalor.h2.components.analytics.JsonObject)",
                "PlayerUtil",
                "设备不支持播放,播放中，即将切换至老播放页面\n$report"
            )
            AnalyticsUtil.trackEvent("exo_format_support_playing", report)
        }
    }
}

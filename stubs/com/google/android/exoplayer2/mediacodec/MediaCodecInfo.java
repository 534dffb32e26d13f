// Stand-in for ExoPlayer 2.13's MediaCodecInfo (com.google.android.exoplayer2; not served): a decoder of the device, from the
// platform's MediaCodecList, and whether it can decode a format.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecInfo.AudioCapabilities;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.VideoCapabilities;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public final class MediaCodecInfo {

    public final String name;
    public final CodecCapabilities capabilities;

    MediaCodecInfo(String name, CodecCapabilities capabilities) {
        this.name = name;
        this.capabilities = capabilities;
    }

    /** Whether the decoder takes the format's size and frame rate, or its sample rate and channels. */
    public boolean isFormatSupported(Format format) {
        if (MimeTypes.isVideo(format.sampleMimeType)) {
            VideoCapabilities video = capabilities.getVideoCapabilities();
            if (video == null) {
                return false;
            }
            if (format.width <= 0 || format.height <= 0) {
                return true;
            }
            return format.frameRate > 0
                    ? video.areSizeAndRateSupported(format.width, format.height, format.frameRate)
                    : video.isSizeSupported(format.width, format.height);
        }
        AudioCapabilities audio = capabilities.getAudioCapabilities();
        if (audio == null) {
            return false;
        }
        return (format.sampleRate <= 0 || audio.isSampleRateSupported(format.sampleRate))
                && (format.channelCount <= 0 || format.channelCount <= audio.getMaxInputChannelCount());
    }
}

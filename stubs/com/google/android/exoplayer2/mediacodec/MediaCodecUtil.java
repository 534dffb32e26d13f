// Stand-in for ExoPlayer 2.13's MediaCodecUtil (com.google.android.exoplayer2; not served): the device's decoders, from the
// platform's MediaCodecList.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
        DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }

    static List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean secure, boolean tunneling)
            throws DecoderQueryException {
        List<MediaCodecInfo> decoders = new ArrayList<>();
        try {
            for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }
                    android.media.MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                    if ((!secure || caps.isFeatureSupported(android.media.MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback))
                            && (!tunneling || caps.isFeatureSupported(android.media.MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback))) {
                        decoders.add(new MediaCodecInfo(info.getName(), caps));
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new DecoderQueryException(e);
        }
        return decoders;
    }

    /** The decoders that support the format first, the others after, each in the given order. */
    public static List<MediaCodecInfo> getDecoderInfosSortedByFormatSupport(List<MediaCodecInfo> decoders, Format format) {
        List<MediaCodecInfo> sorted = new ArrayList<>();
        List<MediaCodecInfo> unsupported = new ArrayList<>();
        for (MediaCodecInfo decoder : decoders) {
            (decoder.isFormatSupported(format) ? sorted : unsupported).add(decoder);
        }
        sorted.addAll(unsupported);
        return sorted;
    }

    /** The most pixels a frame can have that the first H.264 decoder takes, or 0 without one. */
    public static int maxH264DecodableFrameSize() throws DecoderQueryException {
        List<MediaCodecInfo> decoders = getDecoderInfos(MediaFormat.MIMETYPE_VIDEO_AVC, false, false);
        if (decoders.isEmpty() || decoders.get(0).capabilities.getVideoCapabilities() == null) {
            return 0;
        }
        android.media.MediaCodecInfo.VideoCapabilities video = decoders.get(0).capabilities.getVideoCapabilities();
        return video.getSupportedWidths().getUpper() * video.getSupportedHeights().getUpper();
    }
}

// Stand-in for ExoPlayer 2.13's MediaCodecSelector (com.google.android.exoplayer2; not served): picks the device's decoders
// for a MIME type.
package com.google.android.exoplayer2.mediacodec;

import java.util.List;

public interface MediaCodecSelector {

    /** All the device's decoders of the type, as the platform lists them. */
    MediaCodecSelector DEFAULT = MediaCodecUtil::getDecoderInfos;

    List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException;
}

// Stand-in for ExoPlayer 2.13's MimeTypes (com.google.android.exoplayer2; not served).
package com.google.android.exoplayer2.util;

public final class MimeTypes {

    public static final String AUDIO_E_AC3 = "audio/eac3";
    public static final String AUDIO_E_AC3_JOC = "audio/eac3-joc";

    private MimeTypes() {
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}

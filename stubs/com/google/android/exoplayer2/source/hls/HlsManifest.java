// Stand-in for ExoPlayer 2.13's HlsManifest (com.google.android.exoplayer2; not served): the code only names the class, to
// list it among the app's libraries.
package com.google.android.exoplayer2.source.hls;

public final class HlsManifest {

    private HlsManifest() {
    }
}

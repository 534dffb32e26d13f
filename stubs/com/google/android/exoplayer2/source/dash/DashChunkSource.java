// Stand-in for ExoPlayer 2.13's DashChunkSource (com.google.android.exoplayer2; not served): the code only names the type, to
// list it among the app's libraries.
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {
}

// Stand-in for ExoPlayer 2.13's BehindLiveWindowException (com.google.android.exoplayer2; not served): a live stream moved on
// past the position being played.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}

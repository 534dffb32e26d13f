// Stand-in for ExoPlayer 2.13's ErrorMessageProvider (com.google.android.exoplayer2; not served): the code and text that a
// player view shows for an error.
package com.google.android.exoplayer2.util;

import android.util.Pair;

public interface ErrorMessageProvider<T extends Throwable> {
    Pair<Integer, String> getErrorMessage(T throwable);
}

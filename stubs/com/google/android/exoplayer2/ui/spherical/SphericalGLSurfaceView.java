// Stand-in for ExoPlayer 2.13's SphericalGLSurfaceView (com.google.android.exoplayer2; not served): the view for 360° video.
// The app never makes one (it only checks for it), so this stand-in draws nothing.
package com.google.android.exoplayer2.ui.spherical;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.google.android.exoplayer2.Player;

public final class SphericalGLSurfaceView extends GLSurfaceView {

    public SphericalGLSurfaceView(Context context) {
        super(context);
    }

    public void setVideoComponent(Player.VideoComponent videoComponent) {
    }
}

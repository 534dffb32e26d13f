// Stand-in for Google's CameraView sample widget (com.google.android.cameraview; never published): a camera
// preview. There is no camera here: the view stays empty, the camera never opens and no picture is taken.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void takePicture() {
    }

    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}

package com.rendalor.cn.widget.crop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void confirmWritesTheSquareFrameToTheOutput() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(dir, "cropped.jpg");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCropper.of(Uri.fromFile(source), Uri.fromFile(output)).asSquare().setOutputSize(100, 100).start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();

        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, started).setup();
        CropImageActivity activity = controller.get();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 800, 600);
        Button confirm = (Button) ((ViewGroup) page.getChildAt(1)).getChildAt(1);
        confirm.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(output), ImageCropper.getOutput(shadow.getResultIntent()));
        Bitmap written;
        try (FileInputStream in = new FileInputStream(output)) {
            written = BitmapFactory.decodeStream(in);
        }
        assertEquals(written.getWidth(), written.getHeight());
        assertEquals(100, written.getWidth());
    }
}

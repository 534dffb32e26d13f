package com.rendalor.cn.module.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rendalor.cn.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** A web page asks for pictures: the picker lists the device's pictures and hands back the chosen ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectImagesActivityTest {

    /** The device's pictures, newest first, as the media store answers. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
    }

    @Test
    public void theChosenPicturesGoBackWithThePagesCallbackAndNoMoreThanAsked() {
        Intent intent = SelectImagesActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "onImages");
        ActivityController<SelectImagesActivity> controller = Robolectric.buildActivity(SelectImagesActivity.class, intent).setup();
        Activity activity = controller.get();
        GridView grid = activity.findViewById(R.id.gv_images);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());

        adapter.getView(1, null, grid).findViewById(R.id.img_selector).performClick();
        // one picture was asked for: a second one is refused
        adapter.getView(0, null, grid).findViewById(R.id.img_selector).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), result.getCharSequenceArrayListExtra("images"));
        assertEquals("onImages", result.getStringExtra("callback"));
    }
}

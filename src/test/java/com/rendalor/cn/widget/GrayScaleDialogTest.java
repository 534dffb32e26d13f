package com.rendalor.cn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.rendalor.cn.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The downloaded upgrade's prompt: its install button hands the package to the installer. */
@RunWith(RobolectricTestRunner.class)
public class GrayScaleDialogTest {

    @Test
    public void theInstallerGetsThePackageItMayRead() throws Exception {
        // Where the main frame keeps the downloaded package (ConstServer.ROOT_PATH, fixed once per
        // process, so built anew on this test's storage), and the path that it gives the prompt.
        File upgrade = new File(Environment.getExternalStorageDirectory(), ".fitnessappCN2/.upgrade/Yoga_H2_9.11.0.apk");
        upgrade.getParentFile().mkdirs();
        upgrade.createNewFile();
        Activity host = Robolectric.setupActivity(Activity.class);
        GrayScaleDialog dialog = new GrayScaleDialog(host);
        dialog.setDesc("Faster start");
        dialog.setPath("file://" + upgrade.getAbsolutePath());
        dialog.show();

        dialog.findViewById(R.id.submit).performClick();
        Intent install = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}

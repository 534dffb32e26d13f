package com.ixnetro.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rendalor.cn.R;
import com.rendalor.h2.startup.FrescoStartTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ranking row shows the user's score and, apart from it, the number of practices. */
@RunWith(RobolectricTestRunner.class)
public class RankAdapterTest {

    @Test
    public void showsScoreAndPracticeCountEachInItsOwnField() {
        Application app = RuntimeEnvironment.getApplication();
        new FrescoStartTask("fresco").execute();
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        RankAdapter adapter = new RankAdapter(app,
                "[{\"iconurl\":\"\",\"firstname\":\"Mia\",\"lastname\":\"Li\",\"score\":\"12\",\"exercise\":\"30\"}]");

        View row = adapter.getView(0, null, new FrameLayout(app));

        assertEquals("12k", ((TextView) row.findViewById(R.id.txtPortion)).getText().toString());
        assertEquals("30次", ((TextView) row.findViewById(R.id.txtPractice)).getText().toString());
    }
}

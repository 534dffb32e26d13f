package com.rendalor.cn.model.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rendalor.cn.R;
import com.rendalor.h2.startup.FrescoStartTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A reply notice's row shows the reply it is given, and a long press offers to delete it. */
@RunWith(RobolectricTestRunner.class)
public class ReplyItemTest {

    @Test
    public void showsTheReplyAndOffersDeleteOnLongPress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FrescoStartTask("fresco").execute();
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        ReplyItem item = new ReplyItem(new JSONObject("{\"username\":\"Mia\",\"isVip\":0,\"artist\":0,"
                + "\"comment\":\"Nice\",\"action\":\"replied\",\"auth\":0,\"logo\":\"\",\"uid\":7,"
                + "\"postImage\":\"\",\"postContent\":\"Morning flow\",\"id\":3}"));
        item.setActivity(activity);

        View row = item.onCreateView(null, activity.getLayoutInflater());

        assertEquals("Mia", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("replied:", ((TextView) row.findViewById(R.id.action)).getText().toString());
        assertEquals("Morning flow", ((TextView) row.findViewById(R.id.post_tv)).getText().toString());
        assertTrue(row.performLongClick());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

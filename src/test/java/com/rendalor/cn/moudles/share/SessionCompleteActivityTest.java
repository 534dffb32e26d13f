package com.rendalor.cn.moudles.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.ShareSessionImageActivity;
import com.rendalor.cn.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The end of a practised session: what was done is shown, and the share button opens the share card. */
@RunWith(RobolectricTestRunner.class)
public class SessionCompleteActivityTest {

    @Test
    public void aFinishedSessionShowsItsFiguresAndSharesTheCard() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("type", "2");
        extras.putString("sessionId", "31");
        extras.putString("title", "Sun salutation");
        extras.putString("subtitle", "Sun salutation");
        extras.putLong("playtime", 5 * 60 * 1000L);
        extras.putInt("action_count", 12);
        Activity screen = AppHost.start(SessionCompleteActivity.class.getName(), new Intent().putExtras(extras));

        assertTrue(((TextView) screen.findViewById(R.id.content)).getText().toString().contains("Sun salutation"));
        assertEquals("5", ((TextView) screen.findViewById(R.id.practice_time)).getText().toString());
        assertEquals("12", ((TextView) screen.findViewById(R.id.action_count)).getText().toString());
        assertEquals("25", ((TextView) screen.findViewById(R.id.calorie_count)).getText().toString());

        screen.findViewById(R.id.begin_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareSessionImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("31", share.getStringExtra("id"));
        assertTrue(screen.isFinishing());
    }
}

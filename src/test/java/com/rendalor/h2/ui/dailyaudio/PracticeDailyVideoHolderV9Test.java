package com.rendalor.h2.ui.dailyaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The home tab's daily audio card: its tap target holds the newest audio's title, play mark and the way to past episodes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PracticeDailyVideoHolderV9Test {

    @Test
    public void theCardsTapTargetHoldsTheNewestAudio() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View card = LayoutInflater.from(home).inflate(R.layout.include_practice_daily_video_v9, new FrameLayout(home), false);
        PracticeDailyVideoHolderV9 holder = new PracticeDailyVideoHolderV9(card, null);
        DailyAudio audio = new DailyAudio();
        audio.id = "51";
        audio.title = "Calm Breath";
        DailyAudioForm.DailyAudioGroup group = new DailyAudioForm.DailyAudioGroup();
        group.is_subscribe = true;
        group.column_name = "Breathing Minutes";
        group.getAudioList().add(audio);
        holder.bind2(group, 0);
        home.setContentView(card);
        AppHost.idle();

        View target = card.findViewById(R.id.cl_daily_audio);
        Rect box = new Rect();
        assertTrue(target.hasOnClickListeners() && target.getGlobalVisibleRect(box) && box.height() > 0);
        for (int id : new int[]{R.id.tv_title, R.id.tv_stage, R.id.tv_history, R.id.iv_play}) {
            Rect shown = new Rect();
            assertTrue(card.findViewById(id).getGlobalVisibleRect(shown) && box.contains(shown));
        }
        assertEquals("Calm Breath", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aTapAfterRebindingToAGroupWithNoAudioKeepsTheShownAudio() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View card = LayoutInflater.from(home).inflate(R.layout.include_practice_daily_video_v9, new FrameLayout(home), false);
        PracticeDailyVideoHolderV9 holder = new PracticeDailyVideoHolderV9(card, null);
        DailyAudio audio = new DailyAudio();
        audio.id = "51";
        audio.title = "Calm Breath";
        DailyAudioForm.DailyAudioGroup group = new DailyAudioForm.DailyAudioGroup();
        group.is_subscribe = true;
        group.getAudioList().add(audio);
        holder.bind2(group, 0);
        home.setContentView(card);
        AppHost.idle();

        holder.bind2(new DailyAudioForm.DailyAudioGroup(), 0);
        card.findViewById(R.id.cl_daily_audio).performClick();
        assertEquals("Calm Breath", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
    }
}

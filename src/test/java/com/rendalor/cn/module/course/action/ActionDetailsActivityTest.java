package com.rendalor.cn.module.course.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** A pose tapped in the action library opens its detail page, which asks the server for that pose. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActionDetailsActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aTappedPoseIsAskedForByItsId() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("action_library/action/list", Backend.ok(
                "{\"page_num\":1,\"list\":[{\"action_id\":\"12\",\"title\":\"Tree Pose\"},{\"action_id\":\"13\",\"title\":\"Boat Pose\"}]}"));
        backend = new Backend(answers);
        Activity library = Robolectric.buildActivity(ActionMainActivity.class, ActionMainActivity.newIntent(
                AppHost.application(), 0)).setup().get();
        Backend.textsOnceShown("Tree Pose");
        ScreenWait.viewWithText("Tree Pose").performClick();

        Activity detail = AppHost.follow(library);
        assertTrue(detail instanceof ActionDetailsActivity);
        for (int i = 0; i < 40 && backend.request("action_library/action/detail") == null; i++) Thread.sleep(50);
        assertEquals("12", backend.request("action_library/action/detail").queryParameter("action_library_id"));
    }

    @Test
    public void theShareIconOpensTheShareSheet() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("action_library/action/detail", Backend.ok("{\"title\":\"Tree Pose\",\"effect_title\":[\"Balance\"],\"place_title\":[\"Legs\"],\"extend_desc\":[],\"share_url\":\"http://127.0.0.1/pose\"}"));
        backend = new Backend(answers);
        Robolectric.buildActivity(ActionDetailsActivity.class, ActionDetailsActivity.newIntent(
                AppHost.application(), "12", 1)).setup();
        Backend.textsOnceShown("Tree Pose");

        AppHost.find("iv_share").performClick();
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OneKeyShareDialog);
    }

    /** The pose's video plays, then its stream fails (the network drops): the play button offers to play again. */
    @Test
    public void aVideoWhoseStreamFailsOffersToPlayAgain() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("action_library/action/detail", Backend.ok("{\"title\":\"Tree Pose\",\"effect_title\":[\"Balance\"],\"place_title\":[\"Legs\"],\"extend_desc\":[],\"video_url\":\"http://127.0.0.1/pose.mp4\"}"));
        backend = new Backend(answers);
        Robolectric.buildActivity(ActionDetailsActivity.class, ActionDetailsActivity.newIntent(
                AppHost.application(), "12", 1)).setup();
        Backend.textsOnceShown("Tree Pose");

        AppHost.find("pltv").performClick();
        PLVideoTextureView video = (PLVideoTextureView) AppHost.find("plVideo");
        for (int i = 0; i < 40 && !video.isPlaying(); i++) Finger.frames(50);
        assertTrue(video.isPlaying());

        MediaPlayer stream = ReflectionHelpers.getField(video, "mediaPlayer");
        shadowOf(stream).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        Finger.frames(4000);
        View play = AppHost.find("iv_play");
        assertNotNull(play);
        assertFalse(play.isSelected());
    }
}

/*
 * Runs the getting-ready screen of the pose challenge: it shows positioning instructions, plays an
 * intro video and, when speech recognition is available, listens for a spoken start word. Control
 * passes to the host's showChallenge on a tap of the start button or a voice match. Timing is
 * driven by delayed messages on one Handler, forming a loop that onResume starts and onPause stops
 * by clearing every pending message. The host is reached through the PoseChallengeActions it
 * implements, picked up in onAttach.
 */
package com.rendalor.h2.components.posechallenge.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.posechallenge.mvp.ActionVideoPlayer;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeActions;
import com.rendalor.h2.components.posechallenge.mvp.SpeechRecognizer;
import com.rendalor.h2.model.PoseChallengeSource;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.List;

public class PrepareFragment extends BasicFragment {
    private static final int MSG_CHECK_START_COMMAND = 1;
    private static final int MSG_START_RECOGNITION = 2;
    private static final int MSG_PLAY_INTRO = 3;

    private AttributeTextView startButton;
    private TextView hintText;

    private SpeechRecognizer recognizer;
    private boolean voiceAvailable;
    private PoseChallengeActions listener;
    /**
     * All three message types are posted with delays from the intro and listen loop and are
     * dispatched here on the Looper of the thread that constructed the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_START_COMMAND:
                    checkStartCommand();
                    break;
                case MSG_START_RECOGNITION:
                    startRecognition();
                    break;
                case MSG_PLAY_INTRO:
                    playIntro();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    public static PrepareFragment newInstance() {
        PrepareFragment fragment = new PrepareFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PoseChallengeActions) {
            // The host is stored only if it implements PoseChallengeActions; otherwise listener
            // stays null.
            listener = (PoseChallengeActions) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_pose_challenge_prepare, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recognizer = new SpeechRecognizer();
        // Availability is checked once here. It decides both the hint text and which branch of
        // playIntro runs for the life of this view.
        voiceAvailable = recognizer.isAvailable(getContext());
        if (voiceAvailable) {
            // The voice hint adds the spoken start word as an alternative to tapping the button.
            hintText.setText("请后退，距离手机约1.5米位置，保持自己完全出现在手机屏幕上。如果你准备好了，请点击屏幕上的开始按钮，或者请说：开始");
        } else {
            hintText.setText("请后退，距离手机约1.5米位置，保持自己完全出现在手机屏幕上。如果你准备好了，请点击屏幕上的开始按钮");
        }
        ViewClickHelper.setOnClickListener(view -> {
            listener.showChallenge();
        }, startButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        playIntro();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the video and listening and removes every queued message, so no timer
        // fires while paused. onResume then restarts the loop from the intro.
        ActionVideoPlayer.getInstance().pause();
        recognizer.stop();
        handler.removeCallbacksAndMessages(null);
    }

    private void playIntro() {
        String path;
        if (voiceAvailable) {
            // With voice, recognition starts 13 seconds after the intro, so one cycle lasts about
            // 18 seconds: 13 s of intro, then 5 s of listening. Without voice, the intro simply
            // replays every 16 seconds until the user taps start.
            path = PoseChallengeSource.getIntroducePath(true);
            ActionVideoPlayer.getInstance().play(path);
            handler.sendEmptyMessageDelayed(MSG_START_RECOGNITION, 13 * 1000);
        } else {
            path = PoseChallengeSource.getIntroducePath(false);
            ActionVideoPlayer.getInstance().play(path);
            handler.sendEmptyMessageDelayed(MSG_PLAY_INTRO, 16 * 1000);
        }
    }

    private void startRecognition() {
        // Listening runs for a fixed 5-second window before the results are checked.
        recognizer.startListening(getContext());
        handler.sendEmptyMessageDelayed(MSG_CHECK_START_COMMAND, 5 * 1000);
    }

    private void checkStartCommand() {
        // The recognizer is stopped first, then its results are read. A miss restarts the whole
        // intro-then-listen cycle.
        recognizer.stop();
        List<String> list = recognizer.getResults();
        boolean containsStart = false;
        // Any result containing the start word counts as a match. Null or
        // empty results count as no match.
        for (int i = 0; list != null && i < list.size(); ++i) {
            containsStart |= list.get(i).contains("开始");
        }
        if (containsStart) {
            listener.showChallenge();
        } else {
            playIntro();
        }
    }

    private void bindViews(View view) {
        startButton = (AttributeTextView) view.findViewById(R.id.tv_start);
        hintText = (TextView) view.findViewById(R.id.tv_text);
    }
}

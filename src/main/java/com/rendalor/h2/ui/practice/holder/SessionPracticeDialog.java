package com.rendalor.h2.ui.practice.holder;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.CourseTransformKt;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.ui.course.play.SessionPlayActivity;
import com.rendalor.h2.ui.practice.listener.PracticeListener;
import com.rendalor.h2.util.NetworkUtil;

import java.util.List;

/**
 * The last-practice card's "practice again": the session's durations (a meditation's languages) to
 * pick from; the session is downloaded first where it isn't yet, the download told to the listener
 * (state 0 with its percent, 1 done, -1 failed), then the pick is played.
 */
public class SessionPracticeDialog implements DownloadListener2 {

    public interface Listener {
        void onStateChanged(int state, int progress);
    }

    protected final Context mContext;
    protected final Session mSession;
    private Listener mListener;
    private String mPlayMajorInfo;

    public SessionPracticeDialog(Context context, Session session, PracticeListener practiceListener) {
        mContext = context;
        mSession = session;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void show() {
        String[] choices;
        String[] majors;
        if (mSession.isMeditation()) {
            choices = mSession.getButtonContent();
            if (choices.length == 0) {
                choices = new String[]{mContext.getString(R.string.cn_meditation_chinese_text)};
            }
            majors = choices;
        } else {
            List<Session.Intensity> intensities = mSession.getIntensity();
            choices = new String[intensities.size()];
            majors = new String[intensities.size()];
            for (int i = 0; i < intensities.size(); i++) {
                choices[i] = intensities.get(i).getDisplayDuration();
                majors[i] = intensities.get(i).getDurationXml();
            }
        }
        final String[] playMajors = majors;
        new AlertDialog.Builder(mContext)
                .setTitle(mSession.title)
                .setItems(choices, (dialog, which) -> practice(playMajors[which]))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void practice(String playMajorInfo) {
        if (mSession.downloadCompleted()) {
            play(playMajorInfo);
            return;
        }
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
            return;
        }
        mPlayMajorInfo = playMajorInfo;
        notifyState(0, 0);
        DownloadManager.getInstance().addListener(this);
        DownloadManager.getInstance().startDownload(mSession.getDownloadWrapper());
    }

    @Override
    public void onProgress(DownloadWrapper wrapper, int progress) {
        if (!DownloadWrapper.equals(wrapper, mSession.getDownloadWrapper())) return;
        if (progress < 100) {
            notifyState(0, progress);
            return;
        }
        DownloadManager.getInstance().removeListener(this);
        notifyState(1, 100);
        play(mPlayMajorInfo);
    }

    @Override
    public void onError(DownloadWrapper wrapper, int errorCode, long length) {
        if (!DownloadWrapper.equals(wrapper, mSession.getDownloadWrapper())) return;
        DownloadManager.getInstance().removeListener(this);
        notifyState(-1, 0);
        ToastUtil.show(DownloadListener2.getErrorMessage(errorCode));
    }

    @Override
    public void onCancelled(DownloadWrapper wrapper) {
        if (!DownloadWrapper.equals(wrapper, mSession.getDownloadWrapper())) return;
        DownloadManager.getInstance().removeListener(this);
        notifyState(-1, 0);
    }

    private void notifyState(int state, int progress) {
        if (mListener != null) {
            mListener.onStateChanged(state, progress);
        }
    }

    /** Plays the downloaded session at the picked duration (a meditation in the picked language). */
    protected void play(String playMajorInfo) {
        startPlay(CoursePlayLevel.sessionToCoursePlay(false, 1, playMajorInfo, CourseTransformKt.transformSession(mSession)));
    }

    protected void startPlay(CoursePlay coursePlay) {
        Intent intent = mSession.isMeditation()
                ? MeditationSessionPlayActivity.createIntent(mContext, coursePlay)
                : SessionPlayActivity.newIntent(mContext, coursePlay, false);
        mContext.startActivity(intent);
    }
}

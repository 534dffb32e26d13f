/*
 * Renders a session's duration choice buttons and, while that session's download runs, a progress
 * row in their place, passing choices and download events to a listener. bind stores the session
 * and listener, takes the session's download wrapper as the one to follow, registers with the
 * download manager and draws the buttons; detaching from the window unregisters. Buttons come from
 * meditation button content or from the intensity list, and clicks must pass a login check and an
 * availability check before reaching the listener. Callbacks for other downloads, or for sessions
 * with a single intensity, are ignored.
 */
package com.rendalor.h2.components.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.plugin.droidassist.LogTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Locale;

public class SessionDownloadView extends ConstraintLayout implements DownloadObserver {
    private static final String TAG = SessionDownloadView.class.getName();

    private ConstraintLayout timeAllLayout;
    private TextView session1Text;
    private View divider1;
    private TextView session2Text;
    private View divider2;
    private TextView session3Text;

    private ConstraintLayout downloadLayout;
    private LinearLayout downloadContainer;
    private TextView downloadText;
    private AVLoadingIndicatorView loadingView;

    private Session session;
    private ImageView remindAddIcon;
    private TextView remindAddText;

    private SessionDownloadListener listener;
    /**
     * The download this view follows; progress and events are matched against it with
     * DownloadWrapper.equals.
     */
    private DownloadWrapper currentDownload;

    public SessionDownloadView(Context context) {
        this(context, null);
    }

    public SessionDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(LayoutInflater.from(context).inflate(R.layout.view_session_download, this, true));
    }

    /**
     * Must run before any download callback arrives, since those handlers read session and
     * listener without null checks; the observer added here is removed in onDetachedFromWindow.
     */
    public void bind(Session session, SessionDownloadListener listener) {
        this.session = session;
        this.listener = listener;
        currentDownload = session.getDownloadWrapper();
        DownloadManager.getInstance().addObserver(this);
        refreshSessionViews();
    }

    /**
     * Resets to the choice state with the time buttons shown and the progress row hidden; also
     * called when a download reaches 100.
     */
    private void refreshSessionViews() {
        timeAllLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        if(session.isMeditation()){
            bindMeditationButtons();
        }else {
            bindIntensityButtons();
        }
    }

    private void bindMeditationButtons() {
        if (session == null) {
            return;
        }
        // One entry shows a single download label instead of the entry text; two entries show both
        // texts with a divider. Any other count leaves texts and visibilities as they were.
        String[] times = session.getButtonContent();
        switch (times.length) {
            case 1:
                session1Text.setText(R.string.session_state_dwn);
                session1Text.setVisibility(View.VISIBLE);
                session2Text.setVisibility(View.GONE);
                session3Text.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                break;
            case 2:
                session1Text.setText(times[0]);
                session2Text.setText(times[1]);
                session1Text.setVisibility(View.VISIBLE);
                session2Text.setVisibility(View.VISIBLE);
                session3Text.setVisibility(View.GONE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Only the first two buttons get this handler, and the times array is captured so clicks
        // use the content from this bind.
        ViewClickBinder.bind(view -> onMeditationClicked(times, view), session1Text, session2Text);
    }

    /**
     * The second button maps to index 1 and any other view to 0; clicks past the array end are
     * dropped. With one entry the first button sends times[0] even though it shows the download
     * label.
     */
    private void onMeditationClicked(String[] times, View view) throws Exception {
        int index = 0;
        switch (view.getId()){
            case R.id.tv_session2:
                index = 1;
                break;
            default:
                break;
        }
        if (index >= times.length) {
            return;
        }
        // The listener doubles as the login callback; when checkLogin returns false nothing else
        // happens here.
        if (ConnectionUtils.checkLogin(getContext(), listener)) {
            // An available session clears preDownload and hands over the chosen entry; otherwise
            // the listener gets status 0.
            if (session.available()) {
                session.preDownload = false;
                listener.onPreDownloadSelected(times[index]);
            } else {
                listener.onStatusChanged(0);
            }
        }
    }

    private void bindIntensityButtons() {
        if (session == null) {
            return;
        }
        List<Session.Intensity> list = session.getIntensity();
        // List sizes 1 to 3 set the button count and dividers; texts are written only when the
        // public intensity field also has the matching size.
        switch (list.size()) {
            case 1:
                session1Text.setText(R.string.session_state_dwn);
                session1Text.setVisibility(View.VISIBLE);
                session2Text.setVisibility(View.GONE);
                session3Text.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                break;
            case 2:
                if (session.intensity != null && session.intensity.size() == 2) {
                    // Shows the display duration followed by the minute string, e.g. a duration of
                    // 15 becomes "15" then that string; Locale.CHINA fixes the digit format.
                    session1Text.setText(String.format(Locale.CHINA, "%d%s", session.intensity.get(0).display_duration, getResources().getString(R.string.minute)));
                    session2Text.setText(String.format(Locale.CHINA, "%d%s", session.intensity.get(1).display_duration, getResources().getString(R.string.minute)));
                }
                session1Text.setVisibility(View.VISIBLE);
                session2Text.setVisibility(View.VISIBLE);
                session3Text.setVisibility(View.GONE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.GONE);
                break;
            case 3:
                if (session.intensity != null && session.intensity.size() == 3) {
                    session1Text.setText(String.format(Locale.CHINA, "%d%s", session.intensity.get(0).display_duration, getResources().getString(R.string.minute)));
                    session2Text.setText(String.format(Locale.CHINA, "%d%s", session.intensity.get(1).display_duration, getResources().getString(R.string.minute)));
                    session3Text.setText(String.format(Locale.CHINA, "%d%s", session.intensity.get(2).display_duration, getResources().getString(R.string.minute)));
                }
                session1Text.setVisibility(View.VISIBLE);
                session2Text.setVisibility(View.VISIBLE);
                session3Text.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        ViewClickBinder.bind(this::onIntensityClicked, session1Text, session2Text, session3Text);
    }

    /**
     * Buttons map to index 0, 1 or 2 by id; an index beyond the intensity list returns early but
     * is still auto-tracked like every other path.
     */
    private void onIntensityClicked(View view) throws Exception {
        int index = 0;
        switch (view.getId()){
            case R.id.tv_session2:
                index = 1;
                break;
            case R.id.tv_session3:
                index = 2;
                break;
            default:
                break;
        }
        if (index >= session.getIntensity().size()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (ConnectionUtils.checkLogin(getContext(), listener)) {
            if (session.available()) {
                session.preDownload = false;
                listener.onIntensitySelected(session.getIntensity().get(index));
            } else {
                listener.onStatusChanged(0);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.getInstance().unregister(this);
    }

    @Override
    public void onProgress(DownloadWrapper downloadWrapper, int progress) {
        LogTransform.d("com.rendalor.h2.components.download.SessionDownloadView.onProgress(com.rendalor.h2.model.DownloadWrapper,int)",
                TAG, "progress:" + progress);
        // downloadLayout is null only before bindViews runs; wrappers not equal to currentDownload
        // belong to other sessions.
        if (downloadLayout == null || !DownloadWrapper.equals(downloadWrapper, currentDownload)) {
            return;
        }
        // Single-intensity sessions never switch to the progress row.
        if(session.getIntensity().size() == 1){
            return;
        }
        downloadLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
        // Example: progress 42 gives the download label, a space, "42%" and a trailing space.
        downloadText.setText(String.format(Locale.CHINA, "%s %d%% ", getResources().getString(R.string.cn_plan_download_text), progress));

        // At 100 refreshSessionViews brings the choice buttons back and hides the progress row
        // again.
        if (progress == 100) {
            refreshSessionViews();
        }
    }

    @Override
    public void onDownloadEvent(DownloadWrapper wrapper, int event, long downloadId) {
        if (!DownloadWrapper.equals(wrapper, currentDownload)) {
            return;
        }
        if(session.getIntensity().size() == 1){
            return;
        }
        // Event 5 hands the download id to onRemainingTime; every other event code shows the toast
        // text from DownloadObserver.getEventMessage.
        if (event == 5) {
            listener.onRemainingTime(downloadId);
        } else {
            ToastUtil.show(DownloadObserver.getEventMessage(event));
        }
    }

    private void bindViews(View view) {
        timeAllLayout = view.findViewById(R.id.cl_session_time_all);
        session1Text = view.findViewById(R.id.tv_session1);
        divider1 = view.findViewById(R.id.view_divider_1);
        session2Text = view.findViewById(R.id.tv_session2);
        divider2 = view.findViewById(R.id.view_divider_2);
        session3Text = view.findViewById(R.id.tv_session3);
        downloadText = view.findViewById(R.id.tv_download);
        loadingView = view.findViewById(R.id.av_loading);
        downloadLayout = view.findViewById(R.id.cl_download);
        downloadContainer = view.findViewById(R.id.ll_download);
        remindAddIcon = view.findViewById(R.id.iv_remind_add);
        remindAddText = view.findViewById(R.id.tv_remind_add);
    }

    /**
     * Extends the login callback so the same listener object can be passed to
     * ConnectionUtils.checkLogin.
     */
    public interface SessionDownloadListener extends ConnectionUtils.LoginCallback {

        void onStatusChanged(int status);

        void onRemainingTime( long downloadTime);

        void onIntensitySelected(Session.Intensity intensity);

        void onPreDownloadSelected(String preVideo);
    }
}

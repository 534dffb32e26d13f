/*
 * Downloads one meditation session and shows its progress while this fragment is on screen.
 * newInstance puts the plan and the session in the arguments and onCreate reads them back.
 * onActivityCreated takes the session's DownloadWrapper and starts the download. The fragment
 * registers itself as a listener with the DownloadManager singleton, cancels a running download on
 * pause, restarts a paused one on resume, and unregisters on destroy.
 */
package com.rendalor.h2.ui.now_meditation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.widget.NowMeditationDownloadView;

public class NowMeditationDownloadFragment extends BasicFragment implements DownloadListener2 {

    //params
    private Session session;
    private YogaPlanData planData;

    //views
    private NowMeditationDownloadView downloadView;

    //vars
    private DownloadWrapper downloadWrapper;

    /**
     * Both objects are stored under their class names, the same keys onCreate uses to read them
     * back.
     */
    public static NowMeditationDownloadFragment newInstance(YogaPlanData planData, Session session) {
        NowMeditationDownloadFragment fragment = new NowMeditationDownloadFragment();
        Bundle args = new Bundle();
        args.putSerializable(YogaPlanData.class.getName(), planData);
        args.putSerializable(Session.class.getName(), session);
        fragment.setArguments(args);
        return fragment;
    }

    public NowMeditationDownloadFragment() {
        // Required empty public constructor
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        planData = (YogaPlanData)args.getSerializable(YogaPlanData.class.getName());
        session = (Session) args.getSerializable(Session.class.getName());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_now_meditation_session_download, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a session no wrapper is set, so onPause and onResume then do nothing.
        if (session == null) {
            return;
        }
        this.downloadWrapper = session.getDownloadWrapper();
        startDownload();
    }

    @Override public void onPause() {
        super.onPause();
        if (downloadWrapper == null) {
            return;
        }
        // The listener is removed before the cancel call, so this fragment stops receiving updates
        // for the cancelled download.
        if (downloadWrapper.isDownloading()) {
            DownloadManager.getInstance().removeListener(this);
            DownloadManager.getInstance().cancelDownload(downloadWrapper);
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (downloadWrapper != null && downloadWrapper.isPause()) {
            startDownload();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeListener(this);
    }

    private void startDownload() {
        // With no network, a toast is shown and the listener is not added, so nothing is reported
        // until a later call gets through.
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
            return;
        }
        // state 6: the previous attempt failed, restart from zero
        if (downloadWrapper.state == 6) {
            downloadWrapper.progress = 0;
        }
        // The listener is added on every start and removed in onPause and onDestroy.
        DownloadManager.getInstance().addListener(this);
        DownloadManager.getInstance().startDownload(downloadWrapper);
    }

    // region DownloadListener2 override
    @Override public void onProgress(DownloadWrapper wrapper, int currProgress) {
        // Progress for other downloads is ignored, as is any update that arrives before the view
        // exists.
        if (downloadView != null && DownloadWrapper.equals(wrapper, downloadWrapper)) {
            downloadView.setProgress(currProgress);
        }
    }

    @Override public void onError(DownloadWrapper wrapper, int errorCode, long createTime) {
        // Errors are not filtered by wrapper, so any failure reported to this listener shows a
        // toast.
        ToastUtil.show(DownloadListener2.getErrorMessage(errorCode));
    }
    // endregion

    private void bindViews(View rootView) {
        downloadView = rootView.findViewById(R.id.downloadView);
    }
}

package com.pelvitix.bm.model;

import android.app.Activity;

import com.rendalor.cn.download.BownloadUpdate;
import com.rendalor.cn.download.DownloadManager;

/**
 * The download buttons of the background-music list: a BownloadUpdate whose tasks are music
 * packages, so a download is added as a music task.
 */
public class MusicUpdate extends BownloadUpdate {
    private Activity mActivity;

    public MusicUpdate(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void addDownload(String taskId) {
        DownloadManager.getManager(mActivity).appentMusicTask(taskId, "", "");
    }
}
